// Stand-in for the secure library's crash callback (library code that is not available here).
package com.huawei.secure.android.common.activity.protect;

/**
 * Told by {@link ActivityProtect} of each uncaught exception.
 */
public abstract class ExceptionHandler {
    /**
     * An exception no code caught on a thread other than the main thread.
     */
    protected abstract void onUncaughtExceptionHappened(Thread thread, Throwable ex);

    /**
     * An exception no code caught on the main thread.
     */
    protected abstract void onBandageExceptionHappened(Throwable throwable);
}
