// Stand-in for the app-gallery log library's settings (library code that is not available here).
package com.huawei.appgallery.log;

import java.util.ArrayList;
import java.util.List;

/**
 * What {@link Log#init} is given: the lowest level written, whether lines name their caller and
 * carry time and thread, the file prefix, the log nodes and the log folder.
 */
public class LogParam {
    int level = android.util.Log.VERBOSE;
    boolean traceStack;
    boolean buildLogLine;
    String filePrefix = "log";
    final List<Integer> logNodes = new ArrayList<>();
    String logDir;

    private LogParam() {
    }

    /**
     * Builds a {@link LogParam}.
     */
    public static class Builder {
        private final LogParam param = new LogParam();

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * @param level an android.util.Log priority; lines below it are dropped
         */
        public Builder setLevel(int level) {
            param.level = level;
            return this;
        }

        public Builder setTraceStack(boolean traceStack) {
            param.traceStack = traceStack;
            return this;
        }

        public Builder setBuildLogLine(boolean buildLogLine) {
            param.buildLogLine = buildLogLine;
            return this;
        }

        public Builder setFilePrefix(String filePrefix) {
            param.filePrefix = filePrefix;
            return this;
        }

        public Builder addLogNode(int logNode) {
            param.logNodes.add(logNode);
            return this;
        }

        public Builder setLogDir(String logDir) {
            param.logDir = logDir;
            return this;
        }

        public LogParam build() {
            return param;
        }
    }
}
