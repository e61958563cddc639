/*
 * Tests EduKitsLog through the files that EduKitApplicationTest.logs reads. The tests cover the
 * line format of each level, how the tag is picked from the package name, and how e(tag,
 * throwable) hides the message of some exception types.
 */
package com.huawei.common.log;

import static com.huawei.common.EduKitApplicationTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.database.SQLException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class EduKitsLogTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Wraps the application so that only getPackageName returns the given name. Every other call
     * still reaches the application.
     */
    private static ContextWrapper packageNamed(String name) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return name;
            }
        };
    }

    @Test
    public void logsEveryLevelWithAndWithoutThrowable() throws Exception {
        EduKitsLog.d("T", "d1");
        EduKitsLog.d("T", "d2", new IOException("xd"));
        EduKitsLog.i("T", "i1");
        EduKitsLog.i("T", "i2", new IOException("xi"));
        EduKitsLog.w("T", "w1");
        EduKitsLog.w("T", "w2", new IOException("xw"));
        EduKitsLog.e("T", "e1");
        EduKitsLog.e("T", "e2", new IOException("xe"));
        String log = logs(app, "EduKitsLog_yila.log");
        for (String level : new String[] {"d", "i", "w", "e"}) {
            String upper = level.toUpperCase();
            // A line is the upper-case level, /EduKitsLog, then the tag and message. With a
            // throwable, its text follows on the next line, for example D/EduKitsLog T: d2 and
            // then java.io.IOException: xd.
            assertTrue(log, log.contains(upper + "/EduKitsLog T: " + level + "1\n"));
            assertTrue(log, log.contains(upper + "/EduKitsLog T: " + level + "2\njava.io.IOException: x" + level));
        }
    }

    @Test
    public void tagIsTheListedOneOrTheLastNamePart() {
        // The app's own package gives its listed tag. Other names give the part after the last
        // dot, or the whole name when there is no dot.
        assertEquals("yila", EduKitsLog.getTag(app));
        assertEquals("app", EduKitsLog.getTag(packageNamed("com.example.app")));
        assertEquals("solo", EduKitsLog.getTag(packageNamed("solo")));
    }

    @Test
    public void errorWithThrowableGivesOnlyTheNameOfListedTypes() throws Exception {
        EduKitsLog.e("T", new FileNotFoundException("/secret/path"));
        EduKitsLog.e("T", new SQLException("select secret"));
        EduKitsLog.e("T", new IllegalStateException("plain"));
        EduKitsLog.e("T", (Throwable) null);
        String log = logs(app, "EduKitsLog_yila.log");
        // FileNotFoundException and SQLException are written as their simple name, two spaces and
        // error, so their messages never reach the file. Other types keep their full text, and a
        // null throwable writes tr is null.
        assertTrue(log.contains("T: FileNotFoundException  error\n"));
        assertTrue(log.contains("T: SQLException  error\n"));
        assertFalse(log.contains("secret"));
        assertTrue(log.contains("T: java.lang.IllegalStateException: plain\n"));
        assertTrue(log.contains("T: tr is null\n"));
    }
}
