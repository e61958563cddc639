/*
 * Supplies one lazily created holder with a single-thread disk executor and a main-thread
 * executor, plus a static helper that runs work on the UI thread through it. The main-thread
 * executor hands each runnable to a Handler bound to the main Looper.
 */
package app.reader.control;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    public static AppExecutors instance;
    public final Executor diskExecutor;
    public final Executor mainExecutor;

    /**
     * Builds the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(3),
                    new MainThreadExecutor());
        }
        return instance;
    }

    public AppExecutors(Executor diskIO, Executor networkIO, Executor mainThread) {
        this.diskExecutor = diskIO;
        this.mainExecutor = mainThread;
    }

    public static void postToMainThread(Runnable runnable) {
        getInstance().mainExecutor.execute(runnable);
    }

    public static class MainThreadExecutor implements Executor {
        public Handler mainHandler = new Handler(Looper.getMainLooper());

        public MainThreadExecutor() {}

        @Override
        public void execute(Runnable command) {
            // Posting queues the runnable even when called from the main thread, so it never runs
            // inline.
            mainHandler.post(command);
        }
    }
}
