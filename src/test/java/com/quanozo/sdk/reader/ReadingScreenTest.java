/*
 * Drives the reading screen through Screen as a user would: clicks spaced a second apart, menu and
 * dialog taps, lifecycle steps and locale changes. The main looper is advanced in virtual time
 * between steps. The timings the tests rely on are that the book is on disk 6 s after launch, auto
 * play turns a page every 4 s, and the saved-page offer lapses within 3 s. The trial has 3 free
 * pages of 10. Dialogs are found by fragment tag. Listener reports are read from Screen.heard.
 * Screen.reset after each test puts the process singletons back.
 */
package com.quanozo.sdk.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import app.reader.control.progress.AppDatabaseHolder;
import cn.quanozo.QuanoZoViewer;

import com.quanozo.sdk.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

/** The reading screen, each part driven as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public class ReadingScreenTest {

    @After
    public void reset() throws Exception {
        // Drains pending disk work first, then clears the singletons, so no write from this test
        // lands in the next one.
        Screen.reset();
    }

    private static PopupWindow openMenu(Screen s) {
        s.click(R.id.menu);
        // The menu popup is not in the activity's view tree, so it is taken from the shadow's
        // latest popup.
        return shadowOf(Screen.app()).getLatestPopupWindow();
    }

    /**
     * Uses tap rather than click, so no extra second of virtual time passes, which would also run
     * the auto-play clock.
     */
    private static void chooseMode(Screen s, int mode) {
        s.tap(openMenu(s).getContentView().findViewById(R.id.tvPlaySetting));
        s.tap(s.view(mode));
    }

    /**
     * Reads the gravity from the window layout params of the popup's root view, which is where the
     * popup's placement is recorded.
     */
    private static int gravity(PopupWindow popup) {
        return ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).gravity;
    }

    @Test
    public void landscapeLaunchOpensTheBookWithTheHudAndReportsTheLifecycle() throws Exception {
        Screen s = Screen.open();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, s.activity.getRequestedOrientation());
        assertEquals(s.control.hudView, s.activity.getHudView());
        for (int id : new int[] {R.id.menu, R.id.exit, R.id.down, R.id.pages}) {
            assertEquals(View.VISIBLE, s.view(id).getVisibility());
        }
        // the engine loaded from lib_name answered for the signed lesson it was given
        assertEquals("l1", s.control.lessonId);
        // Three free pages is the trial limit; the trial test hits the buy dialog at page 3.
        assertEquals(3, s.control.freePages);
        assertEquals("1/10", s.text());
        // Back returns true, yet the activity does not start finishing (checked below), so the key
        // is swallowed.
        assertTrue(s.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        s.controller.pause().stop();
        // setup() produced created, started and resumed; the pause and stop steps add the last two
        // entries.
        assertEquals(Arrays.asList("created", "started", "resumed", "paused", "stopped"), s.heard);
        assertFalse(s.activity.isFinishing());
    }

    @Test
    public void downAndUpTurnThePageAndTheTextFollows() throws Exception {
        Screen s = Screen.open();
        assertTrue(s.view(R.id.down).isEnabled() && s.view(R.id.up).isEnabled() && s.view(R.id.menu).isEnabled());
        // On page 1 the up button is hidden, although it is enabled.
        assertEquals(View.GONE, s.view(R.id.up).getVisibility());

        s.click(R.id.down);
        assertEquals("2/10", s.text());
        assertEquals(View.VISIBLE, s.view(R.id.up).getVisibility());

        s.click(R.id.up);
        Screen.idle(1000);
        assertEquals("1/10", s.text());
        assertEquals(View.GONE, s.view(R.id.up).getVisibility());
    }

    @Test
    public void pauseHoldsTheAutoPlayAndPlayResumesItWithAudioFocus() throws Exception {
        // The test switches to auto play before pausing, so the 9 s idle would turn two pages if
        // the pause did not hold.
        Screen s = Screen.open();
        chooseMode(s, R.id.rb_play_mode_auto);
        s.click(R.id.pause);
        assertTrue(QuanoZoViewer.getPaused());
        assertEquals(View.GONE, s.view(R.id.pause).getVisibility());
        assertEquals(View.VISIBLE, s.view(R.id.play).getVisibility());
        Screen.idle(9000);
        assertEquals("1/10", s.text());

        ShadowAudioManager audio = shadowOf(Screen.app().getSystemService(AudioManager.class));
        ShadowAudioManager.AudioFocusRequest before = audio.getLastAudioFocusRequest();
        s.click(R.id.play);
        assertFalse(QuanoZoViewer.getPaused());
        assertEquals(View.VISIBLE, s.view(R.id.pause).getVisibility());
        // A new request object shows that play asked for audio focus again rather than reusing the
        // old request.
        assertNotSame(before, audio.getLastAudioFocusRequest());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);
        Screen.idle(4000);
        // One 4 s auto-play period after play gives one turn, 1 → 2.
        assertEquals("2/10", s.text());
    }

    @Test
    public void exitReportsTheReadSecondsAndEndsTheViewer() throws Exception {
        Screen s = Screen.open();
        // The timer starts when the book lands at 6 s and runs 14 s; the click's 1.001 s wait
        // makes 15 whole seconds.
        Screen.idle(6000 + 14000);
        s.click(R.id.exit);
        Screen.drainDisk();

        // The last field is isClickBuyCourse, false because exit was used rather than buy.
        assertEquals("finish c1 l1 1 false", s.last());
        assertEquals(15, s.seconds);
        assertFalse(s.control.timing);
        assertNull("a trial without second lesson saves no progress", AppDatabaseHolder.instance);
        assertTrue(s.activity.isFinishing());
        s.close();
        assertEquals("destroyed", s.last());
        assertFalse(EllaReaderApi.getInstance().active);
    }

    @Test
    public void trialStopsAtTheFreePagesOrGoesOnWithASecondLesson() throws Exception {
        // Three downs reach the free-page limit, 3/10, and the buy dialog appears; tapping its
        // view dismisses it.
        Screen s = Screen.open().downs(3);
        assertEquals("3/10", s.text());
        assertNotNull(s.dialog("reader_to_buy"));
        s.tap(s.dialog("reader_to_buy").getView());
        chooseMode(s, R.id.rb_play_mode_auto);
        // Eight 4 s periods plus 0.5 s are more than the 7 turns from page 3 to page 10.
        Screen.idle(8 * 4000 + 500);
        assertNotNull("book end of a trial offers the purchase", s.dialog("reader_to_buy"));
        s.close();

        Screen t = Screen.open();
        // The notice lists l1 as a trial lesson and l2 as READ, so paging may go past the free
        // pages.
        t.control.onViewerReadPermissionNotice(11, "", "3",
                "{\"lessonList\":[{\"lessonId\":\"l1\",\"readType\":\"TRIAL_READ\"},{\"lessonId\":\"l2\",\"readType\":\"READ\"}]}");
        t.downs(3);
        // Passing page 3 under that notice reports l1 finished and moves on to page 4.
        assertEquals("finish c1 l1 2 false", t.last());
        assertEquals("4/10", t.text());
        chooseMode(t, R.id.rb_play_mode_auto);
        // From page 4, 6 turns reach page 10; seven periods leave room for the end dialog to show.
        Screen.idle(7 * 4000 + 500);
        assertNotNull(t.dialog("reader_end"));
    }

    @Test
    public void buyDialogBuysExitsOrJustCloses() throws Exception {
        Screen s = Screen.open().downs(3);
        s.tap(s.dialog("reader_to_buy").getView());
        assertNull(s.dialog("reader_to_buy"));
        assertFalse(QuanoZoViewer.getPaused());
        // At the free-page limit, a further down brings the buy dialog back, so its buy button can
        // be clicked.
        s.click(R.id.down).click(R.id.bt_to_buy);
        assertNull(s.dialog("reader_to_buy"));
        assertTrue("a pending purchase keeps the viewer paused", QuanoZoViewer.getPaused());
        Screen.idle(500);
        // The finish report comes only after the 500 ms idle, with isClickBuyCourse true.
        assertEquals("finish c1 l1 2 true", s.last());
        assertTrue(s.activity.isFinishing());
        s.close();

        Screen t = Screen.open().downs(3).click(R.id.to_buy_exit);
        Screen.idle(500);
        assertEquals("finish c1 l1 2 false", t.last());
        assertTrue(t.activity.isFinishing());
    }

    @Test
    public void endDialogRereadsOrExits() throws Exception {
        // paid() lifts the trial limit; ten downs from page 1 reach 10/10, with the last down
        // landing on the final page.
        Screen s = Screen.open().paid().downs(10);
        assertEquals("10/10", s.text());
        assertNotNull(s.dialog("reader_end"));
        assertTrue(QuanoZoViewer.getPaused());
        // Reread closes the end dialog and goes back to page 1.
        s.click(R.id.reader_reread);
        assertNull(s.dialog("reader_end"));
        assertEquals("1/10", s.text());

        s.downs(10).click(R.id.reader_exit);
        assertEquals("finish c1 l1 2 false", s.last());
        assertTrue(s.activity.isFinishing());
    }

    @Test
    public void savedPageIsOfferedOnceAndTakenOrLeftToLapse() throws Exception {
        // Four downs leave the reader on page 5, and exit saves it; drainDisk waits for that write
        // before the screen closes.
        Screen s = Screen.open().paid().downs(4).click(R.id.exit);
        Screen.drainDisk();
        s.close();

        Screen t = Screen.open().paid();
        assertNotNull(t.dialog("reader_history"));
        assertTrue(QuanoZoViewer.getPaused());
        // The offer lapses on its own within 3 s.
        Screen.idle(3000);
        assertNull(t.dialog("reader_history"));
        // A second permission answer does not bring the offer back.
        t.paid();
        assertNull("offered once", t.dialog("reader_history"));
        t.close();

        // Here the saved page is still 5, since the screen before was closed without exit, so
        // taking the offer opens 5/10.
        Screen u = Screen.open().paid().click(R.id.bt_read_history_yes);
        assertNull(u.dialog("reader_history"));
        assertEquals("5/10", u.text());
    }

    @Test
    public void progressReplacesTheUsersRecordAndIsReadBack() throws Exception {
        Screen s = Screen.open().paid().downs(6).click(R.id.exit);
        Screen.drainDisk();
        // Seven of 10 pages gives 70%; the row holds user u1, book c1, page 7.
        assertEquals(Collections.singletonList("u1 c1 7/10 70%"), Screen.records());
        s.close();

        Screen t = Screen.open().paid();
        assertEquals(7, t.control.historyPage);
        t.click(R.id.bt_read_history_no).click(R.id.exit);
        assertNull(t.dialog("reader_history"));
        Screen.drainDisk();
        // Declining the offer and exiting on page 1 replaces the row with one of 1/10 and 10%, not
        // a second row.
        assertEquals(Collections.singletonList("u1 c1 1/10 10%"), Screen.records());
    }

    @Test
    public void menuChoosesThePlayModeWhileTheViewerWaits() {
        Screen s = Screen.open();
        PopupWindow popup = openMenu(s);
        assertTrue(popup.isShowing());
        // The menu opens at the top right in a left-to-right locale; the RTL test expects top
        // left.
        assertEquals(Gravity.TOP | Gravity.RIGHT, gravity(popup));
        s.tap(popup.getContentView().findViewById(R.id.tvPlaySetting));
        assertFalse(popup.isShowing());
        // The mode dialog opens with hand mode checked and the viewer paused while it waits.
        assertTrue(((RadioButton) s.view(R.id.rb_play_mode_hand)).isChecked());
        assertTrue(QuanoZoViewer.getPaused());
        s.click(R.id.tv_play_mode_cancel);
        assertNull(s.dialog("reader_mode"));
        // Cancel closes the dialog and lets the viewer go on.
        assertFalse(QuanoZoViewer.getPaused());

        chooseMode(s, R.id.rb_play_mode_auto);
        assertNull(s.dialog("reader_mode"));
        // Auto mode is mode 1 and shows pause in place of down; one 4 s period then turns a page.
        assertEquals(1, QuanoZoViewer.getBookPlayMode());
        assertEquals(View.VISIBLE, s.view(R.id.pause).getVisibility());
        assertEquals(View.GONE, s.view(R.id.down).getVisibility());
        Screen.idle(4000);
        assertEquals("2/10", s.text());

        s.tap(openMenu(s).getContentView().findViewById(R.id.tvPlaySetting));
        assertTrue(((RadioButton) s.view(R.id.rb_play_mode_auto)).isChecked());
        // Tapping hand mode switches at once to mode 0, with no confirm step.
        s.tap(s.view(R.id.rb_play_mode_hand));
        assertEquals(0, QuanoZoViewer.getBookPlayMode());
        assertEquals(View.GONE, s.view(R.id.pause).getVisibility());
        assertEquals(View.VISIBLE, s.view(R.id.down).getVisibility());
    }

    @Test
    public void meteredNetworkAsksBeforeTheDownload() {
        // nonWifiDownload false makes the reader ask before downloading on a metered network.
        Screen s = new Screen("sig", Screen.PARAMS, false);
        Screen.idle(1000);
        assertNotNull("Robolectric's network is mobile", s.dialog("reader_network"));
        s.click(R.id.bt_read_network_yes);
        assertNull(s.dialog("reader_network"));
        // One second until the question plus 5 s of download makes the same 6 s after which the
        // book is on disk.
        Screen.idle(5000);
        assertTrue(new File(Screen.app().getFilesDir(), "quanozo/c1/Iphone1334/json.txt").exists());
        assertTrue("download done starts the timer", s.control.timing);
        s.close();

        // Course c1 is already on disk from the first screen, so nothing is asked and the timer
        // starts at once.
        Screen u = new Screen("sig", Screen.PARAMS, false);
        Screen.idle(1000);
        assertNull("book on disk", u.dialog("reader_network"));
        assertTrue(u.control.timing);
        u.close();

        Screen.network(ConnectivityManager.TYPE_WIFI);
        // Course c2 is not on disk; on Wi-Fi the download starts without a question.
        Screen t = new Screen("sig", Screen.PARAMS.replace("c1", "c2"), false);
        Screen.idle(1000);
        assertNull(t.dialog("reader_network"));
        Screen.network(ConnectivityManager.TYPE_MOBILE);
        Screen.idle(3000);
        // The network is checked again while the download runs, so switching to mobile raises the
        // question within 3 s.
        assertNotNull("the poll sees the metered network", t.dialog("reader_network"));
        t.click(R.id.bt_read_network_no);
        // Declining reports finish with progress 0 for course c2.
        assertEquals("finish c2 l1 0 false", t.last());
        Screen.idle(0);
        assertTrue(t.activity.isFinishing());
    }

    @Test
    public void permissionOrResourceFailureShowsTheErrorThatExits() {
        // A null signature shows the error dialog during launch, before any idle.
        Screen s = new Screen(null, Screen.PARAMS, true);
        assertNotNull(s.dialog("check_error"));
        s.click(R.id.bt_read_close);
        assertEquals("finish c1 l1 0 false", s.last());
        assertTrue(s.activity.isFinishing());
        s.close();

        // Params without a courseId pass launch, and the error shows only once a second has
        // passed.
        Screen t = new Screen("sig", "{\"lessonId\":\"l1\"}", true);
        assertNull(t.dialog("check_error"));
        Screen.idle(1000);
        assertNotNull(t.dialog("check_error"));
    }

    @Test
    public void readTimerRunsOnlyWhileResumedWithTheBookOnDisk() {
        Screen s = Screen.open();
        // At 5 s the book is not yet on disk, so nothing is timed.
        Screen.idle(5000);
        assertFalse(s.control.timing);
        // Book at 6 s, then 10 s timed up to the pause; the 20 s paused add nothing; then 4 s plus
        // the click's 1.001 s give 10 + 4 + 1 = 15 seconds.
        Screen.idle(1000 + 10000);
        s.controller.pause();
        assertFalse(s.control.timing);
        Screen.idle(20000);
        s.controller.resume();
        assertTrue(s.control.timing);
        Screen.idle(4000);
        s.click(R.id.exit);
        assertEquals(15, s.seconds);
    }

    @Test
    public void rightToLeftLocaleTurnsTheHudAndTheOpenBuyDialog() {
        Screen s = Screen.open().downs(3);
        assertEquals("3/10", s.text());
        assertEquals(0f, s.view(R.id.to_buy_exit).getRotation(), 0f);

        // Switching the qualifiers to Arabic and passing the new configuration turns the arrows
        // 180° and also the exit button of the buy dialog that is already open.
        RuntimeEnvironment.setQualifiers("ar");
        s.controller.configurationChange(Screen.app().getResources().getConfiguration());
        for (int id : new int[] {R.id.exit, R.id.up, R.id.down, R.id.to_buy_exit}) {
            assertEquals(180f, s.view(id).getRotation(), 0f);
        }
        // The page text is reversed, "3/10" becoming "10/3", and the menu moves to the top left.
        assertEquals("10/3", s.text());
        assertEquals(Gravity.TOP | Gravity.LEFT, gravity(openMenu(s)));
    }
}
