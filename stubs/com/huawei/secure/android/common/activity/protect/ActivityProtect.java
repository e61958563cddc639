// Stand-in for the secure library's crash capture (library code that is not available here).
package com.huawei.secure.android.common.activity.protect;

import android.content.Context;
import android.os.Looper;

/**
 * Installs a default uncaught-exception handler that hands each crash to an
 * {@link ExceptionHandler} instead of letting it end the process.
 */
public final class ActivityProtect {
    private ActivityProtect() {
    }

    public static void init(Context context, final ExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (thread == Looper.getMainLooper().getThread()) {
                    handler.onBandageExceptionHappened(ex);
                } else {
                    handler.onUncaughtExceptionHappened(thread, ex);
                }
            }
        });
    }
}
