// Stand-in for the app-gallery log library's entry point (library code that is not available here).
package com.huawei.appgallery.log;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes log lines to the nodes set by {@link #init}: logcat (android.util.Log) and a file
 * {@code <logDir>/<prefix>.log} that lines are appended to. Before init lines go to logcat only.
 */
public final class Log {
    public static final int LOGCAT_NODE = 1;

    public static final int FILE_NODE = 2;

    private static final String LEVELS = "??VDIWEA";

    private static LogParam param = LogParam.Builder.newBuilder().addLogNode(LOGCAT_NODE).build();

    private Log() {
    }

    public static synchronized void init(Context context, LogParam logParam) {
        param = logParam;
    }

    static synchronized void println(int level, String fixedTag, int depth, String tag, String msg,
            Throwable tr) {
        if (level < param.level) {
            return;
        }
        String text = tag + ": " + msg + (param.traceStack ? " (" + caller(depth) + ")" : "");
        if (param.logNodes.contains(LOGCAT_NODE)) {
            android.util.Log.println(level, fixedTag, tr == null ? text
                    : text + '\n' + android.util.Log.getStackTraceString(tr));
        }
        if (param.logNodes.contains(FILE_NODE) && param.logDir != null) {
            StringBuilder line = new StringBuilder();
            if (param.buildLogLine) {
                line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                        .format(new Date())).append(' ').append(android.os.Process.myPid())
                        .append('-').append(Thread.currentThread().getId()).append(' ');
            }
            line.append(LEVELS.charAt(level)).append('/').append(fixedTag).append(' ')
                    .append(text).append('\n');
            if (tr != null) {
                line.append(android.util.Log.getStackTraceString(tr)).append('\n');
            }
            append(new File(param.logDir, param.filePrefix + ".log"), line.toString());
        }
    }

    /**
     * The frame {@code depth} frames above the first one outside this library.
     */
    private static String caller(int depth) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        int i = 0;
        while (i < stack.length && (stack[i].getClassName().equals(Log.class.getName())
                || stack[i].getClassName().equals(LogAdaptor.class.getName()))) {
            i++;
        }
        i += depth;
        return i < stack.length ? stack[i].toString() : "unknown";
    }

    private static void append(File file, String text) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true),
                StandardCharsets.UTF_8)) {
            writer.write(text);
        } catch (IOException e) {
            android.util.Log.w("Log", "cannot write " + file, e);
        }
    }
}
