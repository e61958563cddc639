// Stand-in for the viewer engine's activity base (engine code that is not available here).
package org.quanozo.lib;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;

/**
 * Holds the engine's page view in {@link #mFrameLayout}; a tap on the page is handed to the engine.
 */
public class Cocos2dxActivity extends KitActivity {

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.setActivity(this);
        init();
    }

    public void init() {
        mFrameLayout = new FrameLayout(this);
        View pageView = new View(this);
        pageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Cocos2dxHelper.nativeOnTap();
            }
        });
        mFrameLayout.addView(pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Cocos2dxHelper.clearActivity(this);
    }
}
