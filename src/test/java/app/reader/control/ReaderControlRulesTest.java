/*
 * Robolectric tests that drive a ReaderControl opened through Screen. The first test checks the
 * exit report and the saved records across trial, second-lesson and error states. The second test
 * checks how read-permission notices set the free pages, the lessons and the trial flag. Each test
 * opens its own Screen, and reset clears it afterwards.
 */
package app.reader.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.reader.Screen;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules exitReader and onViewerReadPermissionNotice branch on, each branch once. */
@RunWith(RobolectricTestRunner.class)
public class ReaderControlRulesTest {

    @After
    public void reset() throws Exception {
        Screen.reset();
    }

    /**
     * Goes to the page, idles, exits, drains, then returns the last report. Later calls in one
     * test reuse the same control, so any field set between calls carries into the next exit.
     */
    private static String exitAt(Screen s, int page) throws Exception {
        QuanoZoViewer.gotoPage(page);
        Screen.idle(0);
        ReaderControl.exitReader(s.control);
        Screen.drainDisk();
        return s.last();
    }

    @Test
    public void exitReportsStatusAndLessonAndSavesProgressByTrialAndPage() throws Exception {
        Screen s = Screen.open();
        // On a trial with only lesson l1, exits on pages 2 and 3 both name l1, with 1 and then 2
        // in the third field, and neither exit saves a record.
        assertEquals("finish c1 l1 1 false", exitAt(s, 2));
        assertEquals("trial on its last free page", "finish c1 l1 2 false", exitAt(s, 3));
        assertEquals(Collections.emptyList(), Screen.records());

        // With a second lesson set, exits name l2 instead of l1, and only the exit on page 10 adds
        // a record, 10/10 at 100%.
        s.control.secondLessonId = "l2";
        assertEquals("finish c1 l2 1 false", exitAt(s, 5));
        assertEquals("finish c1 l2 2 false", exitAt(s, 10));
        assertEquals(Collections.singletonList("u1 c1 10/10 100%"), Screen.records());

        s.control.secondLessonId = null;
        s.control.isTry = false;
        s.control.errorShown = true;
        assertEquals("finish c1 l1 1 false", exitAt(s, 4));
        assertEquals("no save after an error", Collections.singletonList("u1 c1 10/10 100%"), Screen.records());

        // This HTTP notice also produces a report without an exit call, with 0 in the third field.
        s.control.onHttpRequestNotice(16, 14, "Close download");
        assertEquals("finish c1 l1 0 false", s.last());
    }

    @Test
    public void permissionNoticeSetsFreePagesAndLessonsFromTheList() throws Exception {
        ReaderControl c = Screen.open().control;
        String trial = "{\"lessonId\":\"A\",\"readType\":\"TRIAL_READ\"}";
        String paid = "{\"lessonId\":\"B\",\"readType\":\"READ\"}";

        // Free pages come from the third argument: "4" gives 4, while the non-numeric "x" below
        // gives 5. The list's readType sets isTry.
        c.onViewerReadPermissionNotice(11, "", "4", "{\"lessonList\":[" + paid + "]}");
        assertEquals(4, c.freePages);
        assertEquals("B", c.lessonId);
        assertFalse(c.isTry);

        c.onViewerReadPermissionNotice(11, "", "x", "{\"lessonList\":[" + trial + "]}");
        assertEquals(5, c.freePages);
        assertEquals("A", c.lessonId);
        assertTrue(c.isTry);

        c.onViewerReadPermissionNotice(11, "", "3", "{\"lessonList\":[" + trial + "," + paid + "]}");
        // With a trial and a paid lesson, the trial one becomes lessonId whatever the list order,
        // and the paid one becomes secondLessonId.
        assertEquals("A B", c.lessonId + " " + c.secondLessonId);
        c.onViewerReadPermissionNotice(11, "", "3", "{\"lessonList\":[" + paid + "," + trial + "]}");
        assertEquals("the trial lesson comes first", "A B", c.lessonId + " " + c.secondLessonId);
        assertTrue(c.isTry);

        // An empty list, broken JSON or empty text each leave the earlier lessons and the trial
        // flag unchanged.
        c.onViewerReadPermissionNotice(11, "", "3", "{\"lessonList\":[]}");
        c.onViewerReadPermissionNotice(11, "", "3", "{not json");
        c.onViewerReadPermissionNotice(11, "", "3", "");
        assertEquals("A B", c.lessonId + " " + c.secondLessonId);
        assertTrue(c.isTry);
    }
}
