package com.huawei.yila;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.quanozo.sdk.reader.EllaReaderActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's side, for the tests and the example: binds a kit service as from another process and
 * launches the reader activity the kit started.
 */
final class KitHost {
    private KitHost() {
    }

    /** A binder from another process has no local interface, so every call goes through onTransact. */
    static IBinder bind(Class<? extends Service> cls, Intent intent) {
        final IBinder binder = Robolectric.buildService(cls, intent).create().get().onBind(intent);
        return (IBinder) Proxy.newProxyInstance(KitHost.class.getClassLoader(), new Class<?>[]{IBinder.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("queryLocalInterface")) {
                        return null;
                    }
                    try {
                        return method.invoke(binder, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                });
    }

    /** Launches the started reader and lets the engine open the book; null when none was started. */
    static ActivityController<EllaReaderActivity> launchReader() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        ActivityController<EllaReaderActivity> reader =
                Robolectric.buildActivity(EllaReaderActivity.class, started).setup();
        idleFor(0);
        return reader;
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
