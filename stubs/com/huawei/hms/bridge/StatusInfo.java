// Stand-in for the module message center's answer status (host code that is not available here).
package com.huawei.hms.bridge;

/**
 * Status of an answer: status code, error code and error text.
 */
public class StatusInfo {
    private final int statusCode;
    private final int errorCode;
    private final String errorReason;

    public StatusInfo(int statusCode, int errorCode, String errorReason) {
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorReason() {
        return errorReason;
    }
}
