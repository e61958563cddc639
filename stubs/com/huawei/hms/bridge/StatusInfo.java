// Stand-in for the module message center's answer status (host code that is not available here).
package com.huawei.hms.bridge;

/**
 * Status of an answer: status code and error code (this host reads no error text).
 */
public class StatusInfo {
    private final int statusCode;
    private final int errorCode;

    public StatusInfo(int statusCode, int errorCode, String errorReason) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
