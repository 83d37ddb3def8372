// Part of the com.vise.log (ViseLog) replacement: the config object ViseLog.getLogConfig() returns,
// holding the switch that lets ViseLog print at all.
package com.vise.log;

public class LogConfig {

    private volatile boolean allowLog = true;

    public LogConfig configAllowLog(boolean allowLog) {
        this.allowLog = allowLog;
        return this;
    }

    public boolean isAllowLog() {
        return allowLog;
    }
}
