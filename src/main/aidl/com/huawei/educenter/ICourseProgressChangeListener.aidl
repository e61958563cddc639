package com.huawei.educenter;

import android.os.Bundle;

interface ICourseProgressChangeListener {
    void onProgressChange(String courseId, String lessonId, int progress, in Bundle extras);
}
