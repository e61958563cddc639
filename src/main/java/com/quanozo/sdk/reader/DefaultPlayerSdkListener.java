/*
 * Adapter for PlayerSdkListener. Every activity lifecycle callback is an empty no-op, and only
 * onFinish stays abstract. An SDK user passing a listener to EllaReaderApi.startRead therefore has
 * to supply just the reading-finished callback.
 */
package com.quanozo.sdk.reader;

import android.os.Bundle;

import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;

public abstract class DefaultPlayerSdkListener implements PlayerSdkListener {

    /**
     * The only callback a subclass must write; it receives the courseProgress values defined on
     * PlayerSdkListener.
     */
    @Override
    public abstract void onFinish(String courseId, String lessonId, int courseProgress, long durationRead, boolean isClickBuyCourse);

    @Override
    public void onActivityResumed(KitActivity activity) {

    }

    @Override
    public void onActivityDestroyed(KitActivity activity) {

    }

    @Override
    public void onActivityPaused(KitActivity activity) {

    }

    @Override
    public void onActivityCreated(KitActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(KitActivity activity) {

    }

    @Override
    public void onActivityStopped(KitActivity activity) {

    }
}
