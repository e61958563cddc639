// Stand-in for the viewer engine's helper (engine code that is not available here).
package org.quanozo.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The engine's current activity, and the glue its native part calls: work posted to the main
 * looper.
 */
public class Cocos2dxHelper {

    private static Activity sActivity;

    static void setActivity(Activity activity) {
        sActivity = activity;
    }

    static void clearActivity(Activity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static Activity getActivity() {
        return sActivity;
    }

    /**
     * Ends the viewer: finishes the current viewer activity.
     */
    public static void terminateProcess() {
        if (sActivity != null) {
            sActivity.finish();
        }
    }

    /**
     * Called by the engine: runs nativeEvent(event, token, arg) on the main looper after delayMillis.
     */
    static void postEvent(final int event, final int token, final int arg, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeEvent(event, token, arg);
            }
        }, delayMillis);
    }

    static native void nativeEvent(int event, int token, int arg);

    static native void nativeOnTap();
}
