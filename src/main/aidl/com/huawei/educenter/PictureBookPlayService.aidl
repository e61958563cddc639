package com.huawei.educenter;

import com.huawei.educenter.ICourseProgressChangeListener;

interface PictureBookPlayService {
    void init();

    void setUserId(String openId);

    void startPBPlayer(String signStr, String courseId, String lessonId, long timeStamp,
            boolean isOpenNonWifiDownload, ICourseProgressChangeListener listener);
}
