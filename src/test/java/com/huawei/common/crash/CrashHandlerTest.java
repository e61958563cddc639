/*
 * Checks that CrashHandler, set up with false as its second argument, writes a crash file and
 * still hands the same exception to the default handler that was in place before init.
 */
package com.huawei.common.crash;

import static com.huawei.common.EduKitApplicationTest.logs;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void withoutActivityProtectTheCrashIsSavedThenPassedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> passedOn = new ArrayList<>();
        try {
            // The collecting handler is installed before init, so it is the handler that
            // CrashHandler must pass the exception on to.
            Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
            CrashHandler.getInstance().init(app, false);
            IllegalStateException crash = new IllegalStateException("late");
            Thread worker = new Thread(() -> {
                throw crash;
            });
            worker.start();
            worker.join();
            assertSame(crash, passedOn.get(0));
            assertTrue(logs(app, "EduKitsLog_Crash_yila_").contains("IllegalStateException: late"));
        } finally {
            // Restores the original default handler, so later tests in the same JVM see the usual
            // one.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }
}
