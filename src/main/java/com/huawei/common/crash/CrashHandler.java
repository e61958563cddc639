/*
 * Turns an uncaught exception into a text crash report and appends it to a file in the kit's log
 * directory. init stores the context and either hands capture to ActivityProtect, whose callbacks
 * call handleException, or installs this singleton as the default uncaught-exception handler and
 * remembers the previous one. handleException fills one StringBuilder with package and version
 * data, the Build fields other than SERIAL, the time and the stack trace. saveCrashInfo2File then
 * names the file from the log tag and the crash time. Nothing is recorded until init has set the
 * context.
 */
package com.huawei.common.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.huawei.common.Constants;
import com.huawei.common.log.EduKitsLog;
import com.huawei.secure.android.common.activity.protect.ActivityProtect;
import com.huawei.secure.android.common.activity.protect.ExceptionHandler;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * edukit集成时候调用 初始化方法:CrashHandler.getInstance().init(context, true).
 */

public class CrashHandler implements UncaughtExceptionHandler
{
    private static final String TAG = "CrashHandler";

    /**
     * Set only on the init path without ActivityProtect; uncaughtException does nothing while it
     * is null.
     */
    private UncaughtExceptionHandler mDefaultHandler;

    /**
     * Null until init runs; handleException returns early while it is null.
     */
    private Context mContext;

    private static final CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler()
    {
    }

    public static CrashHandler getInstance()
    {
        return INSTANCE;
    }

    /**
     * 获取应用包的信息
     *
     * @param packageName
     *            应用包名
     * @param context
     *            上下文
     * @param flags
     *            信息标签
     * @return 返回应用包信息
     */
    public static PackageInfo getPackageInfo(String packageName,
            Context context, int flags)
    {
        // Returns null when the package is unknown or the lookup throws anything else, after
        // logging which case it was, so callers must check for null.
        try
        {
            return context.getPackageManager().getPackageInfo(
                    packageName, flags);
        }
        catch (NameNotFoundException e)
        {
            // 包名不存在
            EduKitsLog.e(TAG, "not found: " + packageName);
        }
        catch (Exception ex)
        {
            EduKitsLog.e(TAG, "PackageInfo exception " + packageName);
        }
        return null;
    }

    private static void closeQuietly(Closeable closeable)
    {
        // Closing failures are logged and swallowed, so the finally block in writeFile always goes
        // on to the next stream.
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (IOException ignored)
        {
            EduKitsLog.w(TAG, "Exception when closing the closeable.");
        }
    }

    /**
     * 初始化
     *
     * @param context
     * @param enableActivityProtect
     *            true 采用ActivityProtect捕获异常, false 设置为程序的默认异常处理器
     */
    public synchronized void init(Context context, boolean enableActivityProtect)
    {
        // The context is stored before either branch, because both capture routes end in
        // handleException, which needs it.
        mContext = context;
        // With true, mDefaultHandler stays null, so uncaughtException on this object does nothing;
        // with false, the previous default handler is kept so the crash can be passed on after it
        // is recorded.
        if (enableActivityProtect)
        {
            initActivityProtect(context);
        }
        else
        {
            // 获取系统默认的UncaughtException处理器
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // 设置该CrashHandler为程序的默认处理器
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    private void initActivityProtect(Context context)
    {
        // Both callbacks go to the same handleException, so a crash caught by ActivityProtect
        // produces the same report as one caught by the default handler.
        ActivityProtect.init(context, new ExceptionHandler(){
            @Override
            protected void onUncaughtExceptionHappened(Thread thread,
                    final Throwable ex)
            {
                EduKitsLog.w(TAG, "onUncaughtExceptionHappened");
                CrashHandler.this.handleException(ex);
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable)
            {
                EduKitsLog.w(TAG, "onBandageExceptionHappened: "
                        + (throwable instanceof VirtualMachineError));
                CrashHandler.this.handleException(throwable);
            }
        });
    }

    @Override
    public synchronized void uncaughtException(Thread thread, Throwable ex)
    {
        // The report is written before forwarding, so it is on disk before the previous handler
        // runs.
        if (mDefaultHandler != null)
        {
            handleException(ex);
            // 交给系统默认的UncaughtException处理器处理
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void handleException(Throwable ex)
    {
        // 导致崩溃的堆栈为null
        if (ex == null || mContext == null)
        {
            return;
        }
        // 使用StringBuilder拼接各种保存信息和基础信息
        StringBuilder mSb = new StringBuilder(Constants.LOG_FILE_MAX_SIZE);
        // One timestamp is taken per crash and used both inside the report and in the file name,
        // so the two always match; this SimpleDateFormat constructor uses the default locale.
        SimpleDateFormat format = new SimpleDateFormat(
                Constants.LOG_TIME_FORMAT);
        String crashTime = format.format(new Date(System.currentTimeMillis()));
        // The call order fixes the report layout: device and build data come first, then the
        // StackTrace= section.
        collectDeviceInfo(mContext, crashTime, mSb);
        collectStackInfo(ex, mSb);
        saveCrashInfo2File(crashTime, mSb);
    }

    /**
     * 保存崩溃信息到本地
     *
     * @param mSb
     *            信息
     */
    private void saveCrashInfo2File(String crashTime,
            StringBuilder mSb)
    {
        // For a package a.b.demo with no fixed tag, this gives EduKitsLog_Crash_demo_ followed by
        // the crash time and .log.
        String fileName = Constants.LOG_FILENAME_HEADER.concat(
                EduKitsLog.getTag(mContext)).concat(Constants.LOG_TAG_LOW_LINE)
                .concat(crashTime).concat(Constants.LOG_FILENAME_FOOTER);
        // getLogDir can return null, and new File then uses the file name on its own.
        String logDir = EduKitsLog.getLogDir(mContext);
        File crashFile = new File(logDir, fileName);
        writeFile(crashFile, mSb.toString());
    }

    private boolean writeFile(File file, String text)
    {
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        OutputStreamWriter writer = null;
        try
        {
            // Opens in append mode, so two crashes in the same second share a name and end up in
            // one file.
            fileOutputStream = new FileOutputStream(file, true);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            writer = new OutputStreamWriter(bufferedOutputStream,
                    Constants.UTF_8);
            writer.write(text);
            writer.flush();
            return true;
        }
        catch (IOException ioe)
        {
            EduKitsLog.e(TAG, ioe);
        }
        finally
        {
            // Each layer is closed separately, so if an inner constructor threw, the streams
            // already opened are still released.
            closeQuietly(writer);
            closeQuietly(bufferedOutputStream);
            closeQuietly(fileOutputStream);
        }
        // Reached only after an IOException; saveCrashInfo2File ignores the result.
        return false;
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context ctx, String crashTime,
            StringBuilder sb)
    {
        String currentVersionName = "";
        int currentVersionCode = -1;
        PackageInfo pInfo = getPackageInfo(ctx.getPackageName(), ctx,
                PackageManager.GET_ACTIVITIES);
        sb.append(Constants.LOG_TAG_PACKAGENAME);
        sb.append(ctx.getPackageName());
        sb.append(System.lineSeparator());
        // When package info is missing, the version lines are left out and only an error is
        // logged; the package name line is still written.
        if (pInfo != null)
        {
            currentVersionName = (pInfo.versionName == null) ? "null"
                    : pInfo.versionName;
            currentVersionCode = pInfo.versionCode;
            sb.append(Constants.LOG_TAG_VERSIONNAME);
            sb.append(currentVersionName);
            sb.append(System.lineSeparator());
            sb.append(Constants.LOG_TAG_VERSIONCODE);
            sb.append(currentVersionCode);
            sb.append(System.lineSeparator());
        }
        else
        {
            EduKitsLog.e(TAG, "an error occured when collect package info");
        }
        // Reflection reads every field declared on Build and writes each one as name=value on its
        // own line.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                if (field.getName().equalsIgnoreCase(
                        Constants.LOG_FILE_TAG_NOT_EXIST))
                {
                    continue;
                }
                sb.append(field.getName());
                sb.append(Constants.LOG_TAG_EQUAL);
                // get(null) reads a static field; a null value makes toString throw
                // NullPointerException, which the catch below logs before the loop moves on to the
                // next field.
                sb.append(field.get(null).toString());
                sb.append(System.lineSeparator());
            }
            catch (SecurityException e)
            {
                EduKitsLog.w(TAG, "an error occured when collect crash info: "
                        + "SecurityException");
            }
            catch (IllegalArgumentException | NullPointerException e)
            {
                EduKitsLog.w(TAG, "an error occured when collect crash info: "
                        + e.toString());
            }
            catch (IllegalAccessException e)
            {
                EduKitsLog.w(TAG, "an error occured when collect crash info: "
                        + e.toString());
            }
        }
        sb.append(Constants.LOG_TAG_TIME);
        sb.append(crashTime);
        sb.append(System.lineSeparator());
        sb.append(Constants.LOG_TAG_BUILDCONFIG);
        sb.append(String.valueOf(false));
        sb.append(System.lineSeparator());
    }

    /**
     * 收集出错堆栈信息
     */
    private void collectStackInfo(Throwable ex, StringBuilder sb)
    {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        try
        {
            // printStackTrace writes into the StringWriter, and the loop then prints each cause's
            // trace in turn until getCause returns null.
            ex.printStackTrace(printWriter);
            Throwable cause = ex.getCause();
            while (cause != null)
            {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
        }
        finally
        {
            // Closing the PrintWriter before info is read ensures all buffered text has reached
            // the StringWriter.
            printWriter.close();
        }
        sb.append(Constants.LOG_TAG_STACKTRACE);
        sb.append(info.toString());
        sb.append(System.lineSeparator());
    }
}
