/*
 * Holds the shared string keys, command names and integer codes used across the kit, together with
 * the pieces that CrashHandler and EduKitsLogWraper join into crash-log file names, report line
 * tags and the log folder name.
 */
package com.huawei.common;

public interface Constants
{
    String LESSON_ID = "lessonId";

    String READ_TIME_IN_SECONDS = "readTimeInSeconds";

    String NULL = "null";

    String COURSE_ID = "courseId";

    String CUR_PAGE = "curPage";

    String PURCHASE_RESULT = "purchaseResult";

    String PURCHASE_CMD = "purchase";

    String CHECK_UPDATE_CMD = "checkUpdate";

    String PROGRESS = "progress";

    String KIT_PARAM = "kitParam";

    String OPEN_ID = "openId";

    String IS_ALLOW_DOWNLOAD_NO_WIFI = "isAllowDownloadNoWifi";

    String START_CMD = "start";

    String STOP_CMD = "stop";

    String NOTIFY_PURCHASE_RESULT_CMD = "notifyPurchaseResult";

    String SDK_PARAM = "sdkParam";

    String SDK_PARAM_SIGNATURE = "sdkParamSignature";

    String UTF_8 = "UTF-8";

    int MS_PER_SECOND = 1000;

    int PURCHASE_SUCCESS = 0;

    int DEFAULT = 0;

    int LEARNING = 1;

    int LEARNED = 2;

    /**************************日志相关**************************/
    String LOG_FILENAME_HEADER = "EduKitsLog_Crash_";

    String LOG_FILENAME_FOOTER = ".log";

    String LOG_TAG_BUILDCONFIG = "BuildConfig=";

    String LOG_TAG_STACKTRACE = "StackTrace=";

    String LOG_TAG_TIME = "time=";

    String LOG_TAG_VERSIONNAME = "versionName=";

    String LOG_TAG_VERSIONCODE = "versionCode=";

    String LOG_TAG_PACKAGENAME = "packageName=";

    String LOG_TAG_LOW_LINE = "_";

    String LOG_TAG_EQUAL = "=";

    /**
     * Name of the Build field that CrashHandler leaves out of a crash report; the match ignores
     * case.
     */
    String LOG_FILE_TAG_NOT_EXIST = "SERIAL";

    /**
     * Only the starting capacity of the crash report StringBuilder; a longer report still grows
     * past it.
     */
    int LOG_FILE_MAX_SIZE = 4096;

    /**
     * Uses underscores only, so the formatted time can go straight into a crash file name.
     */
    String LOG_TIME_FORMAT = "yyyy_MM_dd_HH_mm_ss";

    String LOG_FOLDER_NAME = "Log";
}
