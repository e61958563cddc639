/*
 * Configures the LogAdaptor-based logger and derives two things from the context: a short tag from
 * the package name and a Log folder beside the app's files directory. init feeds both into the log
 * parameters, so log file names start with EduKitsLog_ plus the tag, and the files land in that
 * folder. The e overload that takes a Throwable logs a fixed label for several exception types
 * instead of the throwable itself.
 */
package com.huawei.common.log;

import android.content.Context;
import android.database.SQLException;
import android.text.TextUtils;

import com.huawei.appgallery.log.Log;
import com.huawei.appgallery.log.LogAdaptor;
import com.huawei.appgallery.log.LogParam;
import com.huawei.common.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.BindException;
import java.security.acl.NotOwnerException;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.jar.JarException;

/**
 * LOG统一管理
 *
 */
public class EduKitsLogWraper extends LogAdaptor
{

    private static final String TAG = "EduKitsLog";

    public static final EduKitsLogWraper LOG = new EduKitsLogWraper();

    /**
     * Package names that have a fixed tag; any other package falls back to the last segment of its
     * name in getTag.
     */
    private static HashMap<String, String> tags = new HashMap<>();
    static
    {
        tags.put("com.edu.yila", "yila");
        tags.put("com.edu.namibox", "namibox");
        tags.put("com.huawei.educenter.fingerdetect", "fingerdetect");
        tags.put("com.huawei.common", "common");
    }

    private EduKitsLogWraper()
    {
        super(TAG, 1);
    }

    private EduKitsLogWraper(String fixedTag, int depth)
    {
        super(fixedTag, depth);
    }

    public String getTag(Context context)
    {
        // For a package a.b.demo with no entry, lastIndexOf gives 3 and the tag is demo; a name
        // without a dot gives -1, so substring(0) returns the whole name.
        String tag = tags.get(context.getPackageName());
        if (TextUtils.isEmpty(tag))
        {
            int pos = context.getPackageName().lastIndexOf('.');
            tag = context.getPackageName().substring(pos + 1);
        }
        return tag;
    }

    public void init(Context context)
    {
        // With a null context only a warning is logged, and the logger is not configured.
        if (context == null)
        {
            LOG.w(TAG, "init context is null");
            return;
        }
        String tag = LOG.getTag(context);
        // Output goes to both the logcat and file nodes, in the same directory where CrashHandler
        // writes its crash reports.
        Log.init(context, LogParam.Builder.newBuilder().setLevel(3)
                .setTraceStack(false).setBuildLogLine(true)
                .setFilePrefix(TAG.concat(Constants.LOG_TAG_LOW_LINE)
                        .concat(tag))
                .addLogNode(Log.LOGCAT_NODE).addLogNode(Log.FILE_NODE)
                .setLogDir(getLogDir(context)).build());
    }

    public String getLogDir(Context context)
    {
        String path = File.separator.concat(Constants.LOG_FOLDER_NAME)
                .concat(File.separator);
        // Takes the parent of the files directory, so for <app dir>/files the result is <app
        // dir>/Log/ with a trailing separator.
        String name = context.getFilesDir().getParent();
        if (TextUtils.isEmpty(name))
        {
            return null;
        }
        String logPath = name.concat(path);
        File file = new File(logPath);
        // Returns null when the parent is empty or the folder neither exists nor can be created;
        // callers get no exception.
        if (file.exists() || file.mkdirs())
        {
            return logPath;
        }
        return null;
    }

    public void e(String tag, Throwable tr)
    {
        // Calls the two-string e overload inherited from LogAdaptor, so the Throwable's stack
        // trace is not logged.
        LOG.e(tag, getExceptionMsg(tr));
    }

    private String getExceptionMsg(Throwable e)
    {
        if (e == null)
        {
            return "tr is null";
        }
        // The listed types are logged only by their class name; any other throwable falls through
        // to toString, which includes its message.
        if (e instanceof FileNotFoundException)
        {
            return "FileNotFoundException  error";
        }
        else if (e instanceof JarException)
        {
            return "JarException  error";
        }
        else if (e instanceof MissingResourceException)
        {
            return "MissingResourceException  error";
        }
        else if (e instanceof NotOwnerException)
        {
            return "NotOwnerException  error";
        }
        else if (e instanceof ConcurrentModificationException)
        {
            return "ConcurrentModificationException  error";
        }
        else if (e instanceof BindException)
        {
            return "BindException  error";
        }
        else if (e instanceof OutOfMemoryError)
        {
            return "OutOfMemoryError  error";
        }
        else if (e instanceof StackOverflowError)
        {
            return "StackOverflowError  error";
        }
        else if (e instanceof SQLException)
        {
            return "SQLException  error";
        }
        else
        {
            return e.toString();
        }
    }
}
