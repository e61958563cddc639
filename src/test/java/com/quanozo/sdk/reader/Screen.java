/*
 * Launches EllaReaderActivity from the intent EllaReaderApi.startRead starts, with this object as
 * the reader's listener. Its callbacks are recorded in heard, and the seconds of the last finish
 * are kept in seconds. Instance methods act on the launched screen: click waits out the HUD's tap
 * guard before tapping, tap only runs the main looper, and paid feeds a permission answer. Static
 * helpers advance the main looper, wait for the disk executor, set the active network and read the
 * saved records. reset must run after each test, because the API, database and viewer singletons
 * persist.
 */
package com.quanozo.sdk.reader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Fragment;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.reader.control.AppExecutors;
import app.reader.control.ReaderControl;
import app.reader.control.progress.AppDatabaseHolder;
import cn.quanozo.QuanoZoViewer;

import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;
import com.quanozo.sdk.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The reading screen launched as EllaReaderApi.startRead launches it, and what its listener heard. */
public class Screen implements PlayerSdkListener {
    /**
     * Signed params for user u1, course c1 and lesson l1, as used by open(); tests swap "c1" for
     * another course.
     */
    public static final String PARAMS = "{\"openId\":\"u1\",\"lessonId\":\"l1\",\"courseId\":\"c1\"}";
    /**
     * A permission answer listing l1 as READ, which paid() hands to the reader.
     */
    public static final String PAID = "{\"lessonList\":[{\"lessonId\":\"l1\",\"readType\":\"READ\"}]}";
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Holds one entry per listener callback, in the order they arrive; last() reads the newest.
     */
    public final List<String> heard = new ArrayList<>();
    /**
     * Stays -1 until onFinish reports a duration.
     */
    public long seconds = -1;
    public final ActivityController<EllaReaderActivity> controller;
    public final EllaReaderActivity activity;
    public final ReaderControl control;

    public Screen(String signature, String signedParam, boolean nonWifiDownload) {
        EllaReaderApi api = EllaReaderApi.getInstance();
        // Zeroing lastStartTime lets a Screen be built right after another without the
        // one-call-per-second guard refusing it.
        api.lastStartTime = 0;
        api.init(app(), EllaReaderApi.LinkMode_Api);
        Bundle params = new Bundle();
        params.putString("signature", signature);
        params.putString("signedParam", signedParam);
        params.putBoolean("nonWifiDownload", nonWifiDownload);
        api.startRead(app(), params, this);
        // setup() takes the activity through create, start and resume, so the listener has heard
        // created, started and resumed by the time the constructor returns.
        controller = Robolectric.buildActivity(EllaReaderActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        activity = controller.get();
        control = activity.bookCallback;
    }

    /** Unpaid book c1 / lesson l1, download allowed on any network. */
    public static Screen open() {
        return new Screen("sig", PARAMS, true);
    }

    /** Puts the process singletons back as a fresh process has them. */
    public static void reset() throws Exception {
        // Disk work is drained before the database is closed, so no pending write runs against a
        // closed database.
        drainDisk();
        EllaReaderApi api = EllaReaderApi.getInstance();
        api.lastStartTime = 0;
        api.active = false;
        api.listener = null;
        // With the holder cleared, the next getInstance opens the database afresh; a test can also
        // check the field for null to see that nothing was opened.
        if (AppDatabaseHolder.instance != null) {
            AppDatabaseHolder.instance.database.close();
            AppDatabaseHolder.instance = null;
        }
        QuanoZoViewer.setExitMode(false);
        QuanoZoViewer.setBookViewerCallback(null);
    }

    public static void drainDisk() throws Exception {
        // Waits until a no-op task submitted after the earlier disk work has run, throwing
        // TimeoutException after 10 s; idle(0) then runs what that work posted to the main thread.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AppExecutors.getInstance().diskExecutor.execute(done);
        done.get(10, TimeUnit.SECONDS);
        idle(0);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void network(int type) {
        ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
        // Marks a connected network of the given ConnectivityManager type as the active one, for
        // example TYPE_WIFI or TYPE_MOBILE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Rows of read_record as "uid book page/total progress". */
    public static List<String> records() {
        List<String> rows = new ArrayList<>();
        // Reads through the holder's database, so calling this opens the database if no test step
        // has yet.
        try (Cursor c = AppDatabaseHolder.getInstance(app()).database.getOpenHelper().getReadableDatabase()
                .query("select uid, book_code, page, total_page, progress from read_record")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getInt(2) + "/" + c.getInt(3) + " " + c.getString(4));
            }
        }
        return rows;
    }

    /** A user's tap, a second after the last one (the HUD ignores faster taps). */
    public Screen click(int id) {
        // The 1001 ms wait is just over a second, and all main-looper timers, auto play and the
        // read timer included, advance with it.
        idle(1001);
        return tap(activity.findViewById(id));
    }

    public Screen tap(View view) {
        // No wait here; idle(0) runs only what the click posted, so this also suits views outside
        // the HUD.
        view.performClick();
        idle(0);
        return this;
    }

    public Screen downs(int n) {
        for (int i = 0; i < n; i++) {
            click(R.id.down);
        }
        return this;
    }

    /** The answer of a server that knows the course is bought. */
    public Screen paid() throws Exception {
        control.onViewerReadPermissionNotice(11, "", "3", PAID);
        // Draining lets disk work started by the answer finish and post its results, such as the
        // saved-page offer, before paid returns.
        drainDisk();
        return this;
    }

    public View view(int id) {
        return activity.findViewById(id);
    }

    public String text() {
        return ((TextView) view(R.id.pages)).getText().toString();
    }

    public Fragment dialog(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    public String last() {
        // Throws IndexOutOfBoundsException if nothing has been heard yet.
        return heard.get(heard.size() - 1);
    }

    public void close() {
        // The destroy step adds "destroyed" to heard.
        controller.pause().stop().destroy();
    }

    @Override
    public void onFinish(String courseId, String lessonId, int courseProgress, long durationRead, boolean isClickBuyCourse) {
        // The record keeps course, lesson, progress and the buy flag; durationRead goes to seconds
        // alone.
        heard.add("finish " + courseId + " " + lessonId + " " + courseProgress + " " + isClickBuyCourse);
        seconds = durationRead;
    }

    @Override
    public void onActivityResumed(KitActivity a) {
        heard.add("resumed");
    }

    @Override
    public void onActivityPaused(KitActivity a) {
        heard.add("paused");
    }

    @Override
    public void onActivityCreated(KitActivity a, Bundle savedInstanceState) {
        heard.add("created");
    }

    @Override
    public void onActivityDestroyed(KitActivity a) {
        heard.add("destroyed");
    }

    @Override
    public void onActivityStarted(KitActivity a) {
        heard.add("started");
    }

    @Override
    public void onActivityStopped(KitActivity a) {
        heard.add("stopped");
    }
}
