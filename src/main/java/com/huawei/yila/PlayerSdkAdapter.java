/*
 * Empty implementation of PlayerSdkListener, so the reader sessions in KitService and
 * ReaderService can subclass it anonymously and override only onActivityDestroyed and onFinish.
 * Each callback here does nothing, so the super calls in those overrides have no effect.
 */
package com.huawei.yila;

import android.os.Bundle;

import com.quanozo.sdk.reader.PlayerSdkListener;
import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;

public class PlayerSdkAdapter implements PlayerSdkListener {
    @Override
    public void onActivityPaused(KitActivity activity) {

    }

    @Override
    public void onActivityCreated(KitActivity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(KitActivity activity) {
    }

    @Override
    public void onActivityResumed(KitActivity activity) {
    }

    @Override
    public void onActivityStopped(KitActivity activity) {
    }

    @Override
    public void onActivityDestroyed(KitActivity activity) {
    }

    @Override
    public void onFinish(String courseId, String lessonId, int progress, long readTimeInSeconds,
                         boolean isClickBuyCourse) {

    }
}
