/*
 * Starts the kit the way its host does and prints what happens. The kit's entry point gets the
 * application, a route request answers with an intent naming a service, and that service is bound
 * through KitHost so that every AIDL call crosses a binder. The player is then initialised and
 * asked to play the course and lesson given as -D properties, with a listener that prints each
 * progress report. If the kit started a reader, the reader is launched and run for nine seconds of
 * main-looper time. The test then prints the page text and the tags of any dialogs, and presses
 * exit.
 */
package com.huawei.yila;

import static com.huawei.yila.KitHost.idleFor;

import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.educenter.ICourseProgressChangeListener;
import com.huawei.educenter.PictureBookPlayService;
import com.huawei.hms.fwkit.message.KmsMessageCenter;
import com.quanozo.sdk.reader.EllaReaderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the kit as its host does, with -Dsigns, -Dcourse and -Dlesson from the command line (README).
 */
@RunWith(RobolectricTestRunner.class)
public class KitStartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The entry point runs on the test application before any route is requested, as it would
        // when the kit loads.
        new MainEntry().onCreated(app);
        Intent named = KmsMessageCenter.getInstance().request("yila.kitReaderService", "{}").getIntent();
        System.out.println("route answered: " + named.getComponent().flattenToShortString());
        // The service class is resolved from the component the route answered with, so the test
        // binds whichever service the route names; asSubclass throws ClassCastException if that
        // class is not a Service.
        Class<? extends Service> cls = Class.forName(named.getComponent().getClassName()).asSubclass(Service.class);
        // KitHost.bind returns null from queryLocalInterface, so asInterface builds the remote
        // proxy and each call below is marshalled through the stub's onTransact.
        PictureBookPlayService player = PictureBookPlayService.Stub.asInterface(KitHost.bind(cls, named));

        player.init();
        // System.getProperty gives null for a -D option that was not set, and that null is passed
        // on unchanged.
        player.startPBPlayer(System.getProperty("signs"), System.getProperty("course"), System.getProperty("lesson"),
                System.currentTimeMillis(), true, new ICourseProgressChangeListener.Stub() {
                    @Override
                    public void onProgressChange(String courseId, String lessonId, int progress, Bundle extras) {
                        System.out.println("onProgressChange: course " + courseId + ", lesson " + lessonId
                                + ", progress " + progress + ", " + extras);
                    }
                });
        // Null here means startPBPlayer started no activity.
        ActivityController<EllaReaderActivity> reader = KitHost.launchReader();
        if (reader == null) {
            System.out.println("no reader started");
            return;
        }
        // The book is on disk 6 s after the engine starts; then the read timer runs.
        idleFor(9_000);
        System.out.println("page text: " + reader.get().bookCallback.pagesText.getText());
        for (Fragment dialog : reader.get().getFragmentManager().getFragments()) {
            System.out.println("dialog shown: " + dialog.getTag());
        }
        // idleFor(0) runs whatever the exit click posted to the main looper before the activity is
        // torn down.
        reader.get().bookCallback.exitButton.performClick();
        idleFor(0);
        reader.pause().stop().destroy();
    }
}
