/*
 * Robolectric tests of the kit entry points: ReaderService and KitService bound through KitHost,
 * and MainEntry's message-center registration. Each service test starts the reader with signed
 * parameters and drives the reader activity on the scheduler. It then checks what the host hears
 * through a progress listener or an IKitCallback. Malformed input must start nothing, and failures
 * must reach the caller as RemoteException. EllaReaderApi is one shared instance, so resetApi
 * clears the fields the tests touch.
 */
package com.huawei.yila;

import static com.huawei.yila.KitHost.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.reader.control.ReaderControl;

import com.huawei.educenter.ICourseProgressChangeListener;
import com.huawei.educenter.IKitCallback;
import com.huawei.educenter.IKitService;
import com.huawei.educenter.PictureBookPlayService;
import com.huawei.hms.bridge.ResponseEntity;
import com.huawei.hms.fwkit.message.KmsMessageCenter;
import com.quanozo.sdk.reader.EllaReaderActivity;
import com.quanozo.sdk.reader.EllaReaderApi;
import com.quanozo.sdk.reader.ReaderToBuyFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KitEntriesTest {
    /**
     * Passed as sdkParam together with the signature sig.
     */
    private static final String SIGNED = "{\"courseId\":\"C1\",\"lessonId\":\"L1\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final EllaReaderApi api = EllaReaderApi.getInstance();
    private final List<String> heard = new ArrayList<>();

    /**
     * Records each report as the course, lesson and progress, then the read seconds and buy flag
     * taken from the extras.
     */
    private final ICourseProgressChangeListener progressListener = new ICourseProgressChangeListener.Stub() {
        @Override
        public void onProgressChange(String courseId, String lessonId, int progress, Bundle extras) {
            heard.add(courseId + " " + lessonId + " " + progress + " "
                    + extras.getLong(Constants.PictureBookBundle.AIDL_READ_TIME_IN_SECONDS) + " "
                    + extras.getBoolean(Constants.PictureBookBundle.AIDL_IS_CLICK_BUY_COURSE));
        }
    };

    @After
    public void resetApi() {
        api.lastStartTime = 0;
        api.active = false;
        api.listener = null;
    }

    private static PictureBookPlayService readerService() {
        // Binds the service through KitHost and wraps the returned binder as its AIDL client
        // interface.
        return PictureBookPlayService.Stub.asInterface(KitHost.bind(ReaderService.class, new Intent()));
    }

    private static IKitService kitService() {
        return IKitService.Stub.asInterface(KitHost.bind(KitService.class, new Intent()));
    }

    private static Bundle startArgs() {
        Bundle args = new Bundle();
        args.putString("sdkParam", SIGNED);
        args.putString("sdkParamSignature", "sig");
        args.putBoolean("isAllowDownloadNoWifi", true);
        return args;
    }

    @Test
    public void readerServiceStartsTheReaderAndReportsOnDestroy() throws Exception {
        PictureBookPlayService service = readerService();
        service.init();
        api.serverUrl = null;
        service.init();
        // A later init does not set serverUrl again.
        assertNull(api.serverUrl);
        service.setUserId("u1");
        String signs = new JSONObject().put("sdkParam", SIGNED).put("sdkParamSignature", "sig").toString();
        service.startPBPlayer(signs, "C1", "L1", 0L, true, progressListener);

        ActivityController<EllaReaderActivity> reader = KitHost.launchReader();
        ReaderControl control = reader.get().bookCallback;
        // The book is on disk 6 s after the start notice; then the read timer runs.
        idleFor(8_100);
        // Exit is pressed 8.1 s in, about 2.1 s after the 6 s wait, which is why readMillis is
        // expected to reach 1 s.
        control.exitButton.performClick();
        idleFor(0);
        assertTrue(reader.get().isFinishing());
        reader.pause().stop().destroy();

        assertTrue(control.readMillis >= 1_000);
        // Read seconds are readMillis divided by 1000 with truncation, so 2100 ms gives 2. The one
        // report carries progress 1 and no buy click.
        assertEquals(Arrays.asList("C1 L1 1 " + control.readMillis / 1000 + " false"), heard);
    }

    @Test
    public void readerServiceStartsNothingOnBadSignsAndFailsRemotely() throws Exception {
        PictureBookPlayService service = readerService();
        service.init();
        // Null, empty text, non-JSON and an sdkParam of {} with no signature each start nothing
        // and throw nothing.
        for (String signs : new String[]{null, "", "not json", "{\"sdkParam\":\"{}\"}"}) {
            service.startPBPlayer(signs, "C1", "L1", 0L, false, progressListener);
        }
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the api marked uninitialized, the otherwise valid call fails, and the failure
        // crosses the binder as RemoteException.
        api.initialized = false;
        String signs = new JSONObject().put("sdkParam", SIGNED).put("sdkParamSignature", "sig").toString();
        assertThrows(android.os.RemoteException.class,
                () -> readerService().startPBPlayer(signs, "C1", "L1", 0L, false, progressListener));
        assertTrue(heard.isEmpty());
    }

    @Test
    public void kitServiceStartsTheReaderAndSendsPurchaseThenStop() throws Exception {
        IKitService service = kitService();
        service.registerCallback(new IKitCallback.Stub() {
            @Override
            public void invoke(String cmd, Bundle args) {
                // A null bundle records just the command, as for purchase; otherwise progress and
                // read seconds follow it.
                heard.add(args == null ? cmd : cmd + " " + args.getInt("progress") + " " + args.getLong("readTimeInSeconds"));
            }
        });
        service.invoke("start", startArgs());

        ActivityController<EllaReaderActivity> reader = KitHost.launchReader();
        ReaderControl control = reader.get().bookCallback;
        idleFor(8_100);
        // The engine grants 3 free pages: down on page 3 offers the purchase.
        for (int i = 0; i < 3; i++) {
            control.downButton.performClick();
            idleFor(1_500);
        }
        ReaderToBuyFragment buy = (ReaderToBuyFragment) reader.get().getFragmentManager().findFragmentByTag("reader_to_buy");
        // Buying finishes the reader. The callback hears purchase first and then stop, with
        // progress 2 and the read seconds.
        buy.buyButton.performClick();
        idleFor(500);
        assertTrue(reader.get().isFinishing());
        reader.pause().stop().destroy();

        assertTrue(control.readMillis >= 1_000);
        assertEquals(Arrays.asList("purchase", "stop 2 " + control.readMillis / 1000), heard);
    }

    @Test
    public void kitServiceIgnoresOtherCommandsAndFailsRemotely() throws Exception {
        IKitService service = kitService();
        // Only start with arguments launches anything; stop and a null command are ignored without
        // error.
        service.invoke("stop", startArgs());
        service.invoke(null, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        // start with a null bundle is not ignored: it fails and reaches the caller as
        // RemoteException.
        assertThrows(android.os.RemoteException.class, () -> service.invoke("start", null));
    }

    @Test
    public void mainEntryAnswersWithTheReaderServiceUntilDestroyed() throws Exception {
        MainEntry entry = new MainEntry();
        entry.onCreated(app);
        // A successful answer has status and error code 0 and an explicit intent for
        // ReaderService.
        ResponseEntity answer = KmsMessageCenter.getInstance().request("yila.kitReaderService", "{}");
        assertEquals(0, answer.getStatusInfo().getStatusCode());
        assertEquals(0, answer.getStatusInfo().getErrorCode());
        assertEquals(new ComponentName("com.edu.yila", "com.huawei.yila.ReaderService"),
                answer.getIntent().getComponent());

        entry.onDestroyed(app);
        // After onDestroyed the same request gets null, so the registration lasts only between the
        // two calls.
        assertNull(KmsMessageCenter.getInstance().request("yila.kitReaderService", "{}"));
    }
}
