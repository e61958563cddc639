// Stand-in for the app-gallery log library's tagged logger (library code that is not available here).
package com.huawei.appgallery.log;

/**
 * A logger under one fixed tag; each line also carries the tag given with it. {@code depth} is the
 * number of wrapper frames between the code that logs and this class, skipped when a line names
 * its caller.
 */
public class LogAdaptor {
    private final String fixedTag;

    private final int depth;

    public LogAdaptor(String fixedTag, int depth) {
        this.fixedTag = fixedTag;
        this.depth = depth;
    }

    public void d(String tag, String msg) {
        log(android.util.Log.DEBUG, tag, msg, null);
    }

    public void d(String tag, String msg, Throwable tr) {
        log(android.util.Log.DEBUG, tag, msg, tr);
    }

    public void i(String tag, String msg) {
        log(android.util.Log.INFO, tag, msg, null);
    }

    public void i(String tag, String msg, Throwable tr) {
        log(android.util.Log.INFO, tag, msg, tr);
    }

    public void w(String tag, String msg) {
        log(android.util.Log.WARN, tag, msg, null);
    }

    public void w(String tag, String msg, Throwable tr) {
        log(android.util.Log.WARN, tag, msg, tr);
    }

    public void e(String tag, String msg) {
        log(android.util.Log.ERROR, tag, msg, null);
    }

    public void e(String tag, String msg, Throwable tr) {
        log(android.util.Log.ERROR, tag, msg, tr);
    }

    private void log(int level, String tag, String msg, Throwable tr) {
        Log.println(level, fixedTag, depth, tag, msg, tr);
    }
}
