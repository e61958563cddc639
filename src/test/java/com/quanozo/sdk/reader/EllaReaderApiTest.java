/*
 * Checks EllaReaderApi.startRead without a launched activity: the intent it starts, the extras it
 * builds from the signature bundle, and the cases where it starts nothing. Each check reads the
 * started intent back through the application's shadow. The API is a singleton whose fields
 * outlive each test, so the tests set its lastStartTime, active, listener and initialized fields
 * directly. After each test, resetApi puts those fields back.
 */
package com.quanozo.sdk.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EllaReaderApiTest {
    /**
     * getInstance gives the same object to every test, which is why resetApi clears the fields
     * that startRead sets.
     */
    private final EllaReaderApi api = EllaReaderApi.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetApi() {
        // A zero lastStartTime lets the next startRead pass the one-call-per-second guard.
        api.lastStartTime = 0;
        api.active = false;
        api.listener = null;
    }

    /**
     * Builds the two strings startRead reads, with a fixed signature "sig".
     */
    private static Bundle params(String signedParam) {
        Bundle params = new Bundle();
        params.putString("signature", "sig");
        params.putString("signedParam", signedParam);
        return params;
    }

    @Test
    public void startReadStartsTheReaderWithTheBuiltExtrasOncePerSecond() throws Exception {
        api.init(app, EllaReaderApi.LinkMode_Api);
        Bundle params = params("{\"lessonId\":\"L1\",\"openId\":\"u7\",\"courseId\":\"C1\"}");
        params.putBoolean("nonWifiDownload", true);

        api.startRead(app, params, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(EllaReaderActivity.class.getName(), started.getComponent().getClassName());
        JSONObject json = new JSONObject(started.getStringExtra("jsonParam"));
        assertEquals("sig", json.getString("signature"));
        // The keys come back as courseId, lessonId, openId rather than in the order they were
        // sent, so the signed param is written out again rather than copied as a string.
        assertEquals("{\"courseId\":\"C1\",\"lessonId\":\"L1\",\"openId\":\"u7\"}", json.getString("signedParam"));
        assertEquals("C1", started.getStringExtra("courseId"));
        assertEquals("L1", started.getStringExtra("lessonId"));
        // The book path is the files directory plus quanozo/<courseId>/Iphone1334, here
        // quanozo/C1/Iphone1334.
        assertEquals(new File(app.getFilesDir(), "quanozo/C1/Iphone1334").getAbsolutePath(), started.getStringExtra("bookPath"));
        assertEquals("https://api.reader.example", started.getStringExtra("serviceUrl"));
        assertEquals(true, started.getBooleanExtra("isOpenNonWifiDownload", false));
        assertEquals("u7", api.getUid());

        // This second call comes within a second of the first, so the guard refuses it and no
        // intent is started.
        api.startRead(app, params, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void startReadRefusesWithoutInitBadParamsOrAnActiveReader() {
        // Clearing initialized stands for an API that was never set up.
        api.initialized = false;
        assertThrows(RuntimeException.class, () -> api.startRead(app, params("{}"), null));
        assertThrows(IllegalArgumentException.class, () -> api.init(null, EllaReaderApi.LinkMode_Api));

        api.init(app, EllaReaderApi.LinkMode_Qa);
        // lastStartTime is zeroed between these three calls, so the throttle is not what refuses
        // them: the signed param is not JSON, then the bundle is empty, then a reader is already
        // active.
        api.startRead(app, params("not json"), null);
        api.lastStartTime = 0;
        api.startRead(app, new Bundle(), null);
        api.lastStartTime = 0;
        api.active = true;
        api.startRead(app, params("{\"courseId\":\"C1\"}"), null);
        assertNull(shadowOf(app).getNextStartedActivity());

        api.lastStartTime = 0;
        api.active = false;
        api.startRead(app, params("{\"courseId\":\"C1\"}"), null);
        // With the reader no longer active, the same params start the reader, and LinkMode_Qa
        // selects the QA service URL.
        assertEquals("https://qa.reader.example", shadowOf(app).getNextStartedActivity().getStringExtra("serviceUrl"));
    }
}
