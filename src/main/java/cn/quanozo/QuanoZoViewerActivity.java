/*
 * Hosts the reader engine's activity and turns its lifecycle into listener notices: pause, resume
 * and save-state send codes 5, 6 and 7, and teardown sends 10. The listener supplies a HUD view
 * once in onCreate, and the native menu callback later shows or hides it. Teardown goes through
 * destroyData, whose flag makes it run once whether onPause while finishing or onDestroy triggers
 * it.
 */
package cn.quanozo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import org.quanozo.lib.Cocos2dxActivity;

/**
 * 阅读器的容器UI，布局，环境上下文
 */
public class QuanoZoViewerActivity extends Cocos2dxActivity {

    /**
     * HUD视图，底部插入的视图
     */
    private View mHudView = null;

    /**
     * 是否已销毁过数据，避免重复销毁
     */
    private boolean isDestroy = false;

    /**
     * 是否设计为横屏竖屏的设计的变量
     */
    private boolean isLandscape = false;

    public View getHudView() {
        return mHudView;
    }

    @Override
    public void init() {
        super.init();
        // 开启硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // forbid sleep when reading book
        setKeepScreenOn(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isDestroy = false;
        super.onCreate(savedInstanceState);
        Log.i("QuanoZoViewerActivity", "onCreate: ");
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            // The HUD is requested only here, so a listener registered after onCreate supplies no
            // HUD for this activity.
            mHudView = QuanoZoViewer.getBookViewerCallback().getHudView(mFrameLayout);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("QuanoZoViewerActivity", "onNewIntent: ");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("QuanoZoViewerActivity", "onStart: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("QuanoZoViewerActivity", "onStop: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("QuanoZoViewerActivity", "onPause: ");
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_PAUSE);
        }

        // Activity 正在结束时销毁数据
        if (isFinishing()) {
            Log.i("QuanoZoViewerActivity", "onPause: destroyData");
            // isFinishing lets teardown run as soon as the activity is leaving, rather than
            // waiting for onDestroy. The flag then turns the later call into a no-op.
            destroyData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("QuanoZoViewerActivity", "onResume: ");
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_RESUME);
        }

        // 重新开启页面状态回调
        NativeCpp.enablePageCallback();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("QuanoZoViewerActivity", "onSaveInstanceState: ");
        if (null != QuanoZoViewer.getBookViewerCallback()) {
            QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_SAVE_INSTANCE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("QuanoZoViewerActivity", "onDestroy: ");
        // If onPause already tore down while finishing, destroyData returns at once.
        destroyData();
    }

    /**
     * 销毁页面的数据，并通知阅读器关闭
     */
    private void destroyData() {
        if (isDestroy) {
            return;
        }
        Log.i("QuanoZoViewerActivity", "destroyData() ");
        isDestroy = true;
        // endBookViewer and the page-1 memory-overflow path mark a normal exit. Only then is the
        // listener cleared and the flag reset to false for the next session; otherwise the
        // listener stays registered after the end notice.
        if (QuanoZoViewer.isNormalExit()) {
            mHudView = null;
            if (null != QuanoZoViewer.getBookViewerCallback()) {
                QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_END_SUCCESS);
                // 结束阅读器之后，置空状态的监听
                QuanoZoViewer.setBookViewerCallback(null);
            }
            QuanoZoViewer.setExitMode(false);
        } else {
            if (null != QuanoZoViewer.getBookViewerCallback()) {
                QuanoZoViewer.getBookViewerCallback().onViewerNotice(BookViewerCallback.NOTICE_END_SUCCESS);
            }
        }
    }

}
