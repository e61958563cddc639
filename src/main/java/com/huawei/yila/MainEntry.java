/*
 * Module lifecycle hook that registers ReaderServiceAidlRequest with the KMS message center under
 * yila.kitReaderService when the module is created and removes that registration when it is
 * destroyed.
 */
package com.huawei.yila;

import android.content.Context;

import com.huawei.hms.fwkit.message.KmsMessageCenter;
import com.huawei.hms.support.api.KmsModuleLifecycleCallback;

public class MainEntry implements KmsModuleLifecycleCallback {
    private static final String READER_SERVICE_URL = "yila.kitReaderService";

    @Override
    public void onCreated(Context context) {
        KmsMessageCenter.getInstance()
                .register(READER_SERVICE_URL, ReaderServiceAidlRequest.class, true, false);
    }

    @Override
    public void onDestroyed(Context context) {
        KmsMessageCenter.getInstance().unregister(READER_SERVICE_URL);
    }
}
