/*
 * Robolectric tests that read back the files written under the app data's Log folder to check file
 * logging and crash capture. A worker-thread crash must write a crash file with the package,
 * version, model and stack trace, and must note the uncaught-exception path in the main log. A
 * crash reported for the main thread goes to the bandage path instead and still writes the crash
 * file. The tests install no logger or handler themselves.
 */
package com.huawei.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.huawei.common.log.EduKitsLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EduKitApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The text of every file in {@code <data>/Log/} whose name starts with the prefix. */
    public static String logs(Application app, String prefix) throws Exception {
        StringBuilder text = new StringBuilder();
        // Log sits beside the files directory under its parent. A missing folder makes listFiles
        // return null, which yields an empty string.
        File[] files = new File(app.getFilesDir().getParentFile(), "Log").listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Matching files are joined in the order listFiles gives, which File does not fix, so
            // the callers only use contains or startsWith.
            if (file.getName().startsWith(prefix)) {
                text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            }
        }
        return text.toString();
    }

    @Test
    public void applicationSetsUpFileLoggingAndCapturesCrashes() throws Exception {
        EduKitsLog.i("Reader", "opened");
        assertTrue(logs(app, "EduKitsLog_yila.log").contains("Reader: opened"));
        assertEquals("Reader: opened", ShadowLog.getLogsForTag("EduKitsLog").get(0).msg);

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        // join returns only after the worker has died, and the default handler runs on that thread
        // before then, so the crash file already exists when the next line reads it.
        worker.join();
        String crash = logs(app, "EduKitsLog_Crash_yila_");
        assertTrue(crash, crash.startsWith("packageName=com.edu.yila"));
        assertTrue(crash.contains("versionName=1.0.0"));
        assertTrue(crash.contains("MODEL="));
        assertTrue(crash.contains("StackTrace=java.lang.IllegalStateException: boom"));
        assertTrue(logs(app, "EduKitsLog_yila.log").contains("onUncaughtExceptionHappened"));
    }

    @Test
    public void crashOnMainThreadGoesToTheBandageCallback() throws Exception {
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Looper.getMainLooper().getThread(), new OutOfMemoryError("big"));
        assertTrue(logs(app, "EduKitsLog_yila.log").contains("onBandageExceptionHappened: true"));
        assertTrue(logs(app, "EduKitsLog_Crash_yila_").contains("java.lang.OutOfMemoryError: big"));
        assertFalse(logs(app, "EduKitsLog_yila.log").contains("onUncaughtExceptionHappened"));
    }
}
