// Stand-in for the module message center's answer (host code that is not available here).
package com.huawei.hms.bridge;

import android.content.Intent;

/**
 * What a request handler answers: a body, its status and an optional intent for the requester.
 */
public class ResponseEntity {
    private final String body;
    private final StatusInfo statusInfo;
    private Intent intent;

    public ResponseEntity(String body, StatusInfo statusInfo) {
        this.body = body;
        this.statusInfo = statusInfo;
    }

    public String getBody() {
        return body;
    }

    public StatusInfo getStatusInfo() {
        return statusInfo;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
