/*
 * Callback contract between the reader SDK and its host app. onFinish reports the course and
 * lesson, reading progress, total read time and whether buy was clicked. The remaining methods
 * mirror the lifecycle of EllaReaderActivity, which calls them after each superclass lifecycle
 * step.
 */
package com.quanozo.sdk.reader;

import android.os.Bundle;

import com.huawei.hms.runtimekit.container.kitsdk.KitActivity;

public interface PlayerSdkListener {

    int CourseProgress_NONE = 0;//未开始播放课程
    int CourseProgress_START = 1;//开始播放课程
    int CourseProgress_FINISH = 2;//课程播放完成

    /**
     * 课程阅读完成回调
     *
     * @param courseProgress 0-未开始播放课程；1-课程开始播放；2-课程播放完成
     * @param durationRead   阅读总时长
     */
    void onFinish(String courseId, String lessonId, int courseProgress, long durationRead, boolean isClickBuyCourse);

    /**
     * The activity passed is EllaReaderActivity, typed as KitActivity.
     */
    void onActivityResumed(KitActivity activity);

    void onActivityPaused(KitActivity activity);

    void onActivityCreated(KitActivity activity, Bundle savedInstanceState);

    void onActivityDestroyed(KitActivity activity);

    void onActivityStarted(KitActivity activity);

    void onActivityStopped(KitActivity activity);
}
