package com.sk.cfw.chenksoft;

import android.app.Application;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.sk.util.SKPictureUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

/**
 * Initialises XLog, which throws on any call before init, and Bugly, which drops BuglyLog's lines
 * before init, ahead of SKLogger's first message, and points SKPictureUtil at the stored svg icons.
 */
public class SKApplication extends Application {
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        XLog.init(LogLevel.ALL);
        CrashReport.initCrashReport(this, BUGLY_APP_ID, false);
        SKPictureUtil.svgDir = new File(getFilesDir(), "svg");
    }
}
