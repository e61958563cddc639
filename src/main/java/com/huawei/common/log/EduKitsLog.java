/*
 * Static facade over the single EduKitsLogWraper instance. Each call forwards unchanged, so
 * callers can log with a tag and message without holding a logger, and init, getTag and getLogDir
 * expose the same context-based setup that the crash handler uses to place its files.
 */
package com.huawei.common.log;

import android.content.Context;

public class EduKitsLog
{

    public static void init(Context context)
    {
        EduKitsLogWraper.LOG.init(context);
    }

    public static String getTag(Context context)
    {
        return EduKitsLogWraper.LOG.getTag(context);
    }

    public static String getLogDir(Context context)
    {
        return EduKitsLogWraper.LOG.getLogDir(context);
    }

    public static void i(String tag, String msg)
    {
        EduKitsLogWraper.LOG.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr)
    {
        EduKitsLogWraper.LOG.i(tag, msg, tr);
    }

    public static void d(String tag, String msg)
    {
        EduKitsLogWraper.LOG.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        EduKitsLogWraper.LOG.d(tag, msg, tr);
    }

    public static void w(String tag, String msg)
    {
        EduKitsLogWraper.LOG.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr)
    {
        EduKitsLogWraper.LOG.w(tag, msg, tr);
    }

    public static void e(String tag, String msg)
    {
        EduKitsLogWraper.LOG.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        EduKitsLogWraper.LOG.e(tag, msg, tr);
    }

    /**
     * Unlike the other e overloads, only a short text built from the throwable's type reaches the
     * log, not its stack trace.
     */
    public static void e(String tag, Throwable tr)
    {
        EduKitsLogWraper.LOG.e(tag, tr);
    }

}
