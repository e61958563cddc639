// Stand-in for the module message center's answer (host code that is not available here).
package com.huawei.hms.bridge;

import android.content.Intent;

/**
 * What a request handler answers: its status and an optional intent for the requester (this host
 * reads no body).
 */
public class ResponseEntity {
    private final StatusInfo statusInfo;
    private Intent intent;

    public ResponseEntity(String body, StatusInfo statusInfo) {
        this.statusInfo = statusInfo;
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
