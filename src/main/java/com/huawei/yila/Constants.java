/*
 * Bundle keys ReaderService uses for read time and buy-click reports.
 */
package com.huawei.yila;

public interface Constants {

    interface PictureBookBundle {
        String AIDL_IS_CLICK_BUY_COURSE = "IS_CLICK_BUY_COURSE";
        String AIDL_READ_TIME_IN_SECONDS = "READ_TIME_IN_SECONDS";
    }
}
