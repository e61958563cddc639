/*
 * Robolectric tests of the QuanoZoViewer facade: startBookViewer must launch the given activity
 * class with the bundle's extras, and the static NativeCpp entry points must reach the registered
 * callback. The second test also checks the teardown rules. A normal exit clears both the callback
 * and the normal-exit flag, while an abnormal end leaves the callback registered.
 */
package cn.quanozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.reader.control.ReaderControl;

import com.quanozo.sdk.reader.EllaReaderActivity;
import com.quanozo.sdk.reader.Screen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The viewer facade and the callbacks the engine calls. */
@RunWith(RobolectricTestRunner.class)
public class QuanoZoViewerTest {

    @After
    public void reset() throws Exception {
        Screen.reset();
    }

    @Test
    public void startBookViewerStartsTheActivityWithTheBundle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("bookPath", "normal");
        QuanoZoViewer.startBookViewer(host, EllaReaderActivity.class, bundle, null);

        // bookPath is read from the started intent, so the bundle's extras must have been carried
        // onto it.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(EllaReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("normal", started.getStringExtra("bookPath"));
    }

    @Test
    public void pageTapTogglesTheHudAndNoticesReachTheCallbackUntilANormalTeardown() {
        Screen s = Screen.open();
        View hud = s.activity.getHudView();
        // The page view is the first child of the HUD's parent. Two taps on it hide the HUD and
        // then show it again.
        View page = ((ViewGroup) hud.getParent()).getChildAt(0);
        s.tap(page);
        assertEquals(View.INVISIBLE, hud.getVisibility());
        s.tap(page);
        assertEquals(View.VISIBLE, hud.getVisibility());

        final List<String> seen = new ArrayList<>();
        // The anonymous ReaderControl replaces the registered callback and records every call. The
        // order of seen is therefore the order of delivery.
        QuanoZoViewer.setBookViewerCallback(new ReaderControl(new Bundle(), s.activity) {
            @Override
            public void onViewerNotice(int notice) {
                seen.add("notice " + notice);
            }

            @Override
            public void onTipsEnable(boolean enable) {
                seen.add("tips enable " + enable);
            }

            @Override
            public void onTipsShow(boolean show) {
                seen.add("tips show " + show);
            }

            @Override
            public void onPageStateNotice(int state, int page) {
                seen.add("state " + state + " page " + page);
            }

            @Override
            public void onMemoryOverflow() {
                seen.add("overflow");
            }
        });
        NativeCpp.isEducationEnable(true);
        NativeCpp.ouTipsShow(false);
        NativeCpp.onPageStateNotice(2, 1);
        NativeCpp.bookMemoryOverflowCallback();
        // A memory overflow while on page 1 sets the normal-exit flag, and the teardown below
        // depends on it.
        assertTrue("overflow on page 1 is a normal exit", QuanoZoViewer.isNormalExit());

        s.activity.finish();
        s.close();
        // Notices 5 and 10 arrive during finish and close, after the four direct calls. The normal
        // teardown then leaves no callback and clears the flag.
        assertEquals(Arrays.asList("tips enable true", "tips show false", "state 2 page 1", "overflow",
                "notice 5", "notice 10"), seen);
        assertNull(QuanoZoViewer.getBookViewerCallback());
        assertFalse(QuanoZoViewer.isNormalExit());

        // A fresh screen closed without the overflow ends abnormally, so its own control stays
        // registered.
        Screen t = Screen.open();
        t.activity.finish();
        t.close();
        assertSame("an abnormal end keeps the callback", t.control, QuanoZoViewer.getBookViewerCallback());
    }
}
