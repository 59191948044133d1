package com.sk.cfw.chenksoft;

import android.app.Application;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.sk.util.SKPictureUtil;

import java.io.File;

/**
 * Initialises XLog, which throws on any call before init, ahead of SKLogger's first message, and
 * points SKPictureUtil at the stored svg icons.
 */
public class SKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        XLog.init(LogLevel.ALL);
        SKPictureUtil.svgDir = new File(getFilesDir(), "svg");
    }
}
