/*
 * Answers a JSON request with an Intent aimed at ReaderService in the com.edu.yila package. The
 * Intent is wrapped in a response entity named yila, with status codes 0 and 0 and an empty
 * message. MainEntry registers this class under yila.kitReaderService, and the reply goes out
 * through the inherited response field's callJson.
 */
package com.huawei.yila;

import android.content.ComponentName;
import android.content.Intent;

import com.huawei.hms.bridge.ResponseEntity;
import com.huawei.hms.bridge.StatusInfo;
import com.huawei.hms.core.common.message.AIDLRequest;
import com.huawei.hms.support.api.transport.IMessageEntity;

import org.json.JSONException;

public class ReaderServiceAidlRequest extends AIDLRequest<IMessageEntity> {

    private static final String TAG = "ReaderAidlRequest";

    @Override
    protected void onRequest(IMessageEntity requestEntity) {

    }

    @Override
    protected void onRequest(String requestInfo) throws JSONException {
        StatusInfo statusInfo = new StatusInfo(0, 0, "");
        ResponseEntity responseEntity = new ResponseEntity("yila", statusInfo);

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName("com.edu.yila", "com.huawei.yila.ReaderService");
        intent.setComponent(componentName);

        responseEntity.setIntent(intent);
        response.callJson(responseEntity);
    }
}
