/*
 * Hosts the book viewer. When launched in landscape, it configures the QuanoZoViewer engine from
 * the intent extras built by EllaReaderApi.buildParams before the superclass onCreate, and marks
 * the API active until onDestroy. A ReaderControl made here becomes the viewer callback: its read
 * timer stops on pause and restarts on resume, and its handler is cleared on destroy. Each
 * forwarded lifecycle event reaches the PlayerSdkListener only after the superclass call.
 */
package com.quanozo.sdk.reader;

import app.reader.control.ReaderControl;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.quanozo.QuanoZoViewer;
import cn.quanozo.QuanoZoViewerActivity;
import cn.quanozo.ReaderHelper;

public class EllaReaderActivity extends QuanoZoViewerActivity {

    /**
     * Created only on the landscape path, so it is null in any other orientation.
     */
    public ReaderControl bookCallback;
    public boolean landscape;
    /**
     * Copied from EllaReaderApi once in onCreate, so a later startRead that replaces the API
     * listener does not redirect this activity's callbacks.
     */
    public PlayerSdkListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the landscape path sets up the viewer. In any other requested orientation,
        // bookCallback stays null and active is not set, so the landscape branches in pause,
        // resume and destroy are skipped as well.
        landscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        String logText = "------isLandScape=" + landscape;
        if (EllaReaderApi.getInstance().isDebug()) {
            Log.d("EllaReaderActivity", logText);
        }
        if (landscape) {
            QuanoZoViewer.initLib(this);

            Bundle extras = getIntent().getExtras();
            int cocos2dxWidth = extras.getInt("width");
            int cocos2dxHeight = extras.getInt("height");
            float cocos2dxAspectRatio = extras.getFloat("aspectRatio");
            String cocos2dxResolutionPolicy = extras.getString("resolutionPolicy");
            // Values come from buildParams, e.g. width 1334, height 750, aspect 1.0 and
            // FIXED_HEIGHT on a screen other than Iphone2208.
            QuanoZoViewer.initResource(cocos2dxWidth, cocos2dxHeight, cocos2dxAspectRatio);
            QuanoZoViewer.setResolutionPolicy(cocos2dxResolutionPolicy);


            byte preloadMode = extras.getByte("preloadMode");//图书预加载文档模式
            float memorySize = extras.getFloat("memorySize");//设备可用内存
            QuanoZoViewer.setPreloadMode(preloadMode);
            QuanoZoViewer.setDeviceMemorySize(memorySize);

            String bookPath = extras.getString("bookPath");//图书内容的路径
            int pageIndex = extras.getInt("page");//默认起始页
            QuanoZoViewer.setBookPath(bookPath, pageIndex);

            String jsonParam = extras.getString("jsonParam");
            // jsonParam carries the signature plus the key-sorted signedParam string built in
            // buildParams.
            ReaderHelper.setReadPermissionParams(jsonParam);
            String serviceUrl = extras.getString("serviceUrl");
            ReaderHelper.setUserDataInformation(serviceUrl);

            // ReaderControl gets the whole extras bundle and this activity, and is then registered
            // as the viewer's callback.
            bookCallback = new ReaderControl(extras, this);
            QuanoZoViewer.setBookViewerCallback(bookCallback);


            // While this is true, EllaReaderApi.startRead refuses new launches; onDestroy clears
            // it again.
            EllaReaderApi.getInstance().active = true;
        }
        super.onCreate(savedInstanceState);
        listener = EllaReaderApi.getInstance().listener;
        if (listener != null) {
            listener.onActivityCreated(this, savedInstanceState);
        }
    }


    @Override
    public void onDestroy() {
        if (landscape) {
            EllaReaderApi.getInstance().active = false;
            if (bookCallback != null) {
                // Drops every pending ReaderControl message and task so none runs after the
                // activity is gone.
                bookCallback.handler.removeCallbacksAndMessages(null);
            }
        }
        super.onDestroy();
        if (listener != null) {
            listener.onActivityDestroyed(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (landscape) {
            // Being landscape means onCreate assigned bookCallback, so no null check is made here.
            bookCallback.updateReadTimer(false);
        }
        if (listener != null) {
            listener.onActivityPaused(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (landscape) {
            bookCallback.updateReadTimer(true);
        }
        if (listener != null) {
            listener.onActivityResumed(this);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Null outside landscape, where no language is reapplied on configuration change.
        if (bookCallback != null) {
            bookCallback.applyLanguage(this);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and never reaches the superclass handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (listener != null) {
            listener.onActivityStopped(this);
        }
    }
}
