/*
 * Stand-in for the settings object of the bytedance AppLog analytics SDK (no registry serves it):
 * it holds what the app sets and AppLog.init reads it.
 */
package com.bytedance.applog;

public final class InitConfig {
    /** Receives the SDK's log lines when set. */
    public interface Logger {
        void log(String info, Throwable e);
    }

    private final String appId;
    private final String channel;
    private int uriConfig = 0;
    private Logger logger = null;
    private boolean enablePlay = false;
    private boolean abEnable = false;
    private boolean autoStart = false;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "appId = " + appId + ", channel = " + channel + ", uriConfig = " + uriConfig
                + ", enablePlay = " + enablePlay + ", abEnable = " + abEnable + ", autoStart = " + autoStart;
    }
}
