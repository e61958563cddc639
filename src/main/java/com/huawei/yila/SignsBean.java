/*
 * Holds the sdkParam and sdkParamSignature strings that ReaderService.getBeanFromJson reads from
 * the signs JSON and startPBPlayer copies into the reader bundle.
 */
package com.huawei.yila;

public class SignsBean {
    private String sdkParam;

    private String sdkParamSignature;

    public String getSdkParamSignature() {
        return sdkParamSignature;
    }

    public void setSdkParamSignature(String sdkParamSignature) {
        this.sdkParamSignature = sdkParamSignature;
    }

    public String getSdkParam() {
        return sdkParam;
    }

    public void setSdkParam(String sdkParam) {
        this.sdkParam = sdkParam;
    }
}
