package com.sk.cfw.chenksoft;

import android.app.Application;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

/**
 * Initialises XLog, which throws on any call before init, ahead of SKLogger's first message.
 */
public class SKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XLog.init(LogLevel.ALL);
    }
}
