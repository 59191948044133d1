/*
 * Static logging helpers at three levels (i, d, e) that use a Class or an Object's class as the
 * tag. The Class overloads drop the call when the class or message is null, then send the message
 * to XLog through SKLog or to BuglyLog depending on isShowSystemLog. The Object overloads always
 * go through SKLog, whatever that flag says.
 */
package com.sk.util;

import android.util.Log;

import com.elvishew.xlog.XLog;
import com.tencent.bugly.crashreport.BuglyLog;

public class SKLogger {
    /**
     * Read only by the Class overload of d, and it only matters on the BuglyLog path, where true
     * writes at info level instead of debug.
     */
    public static boolean isDebug = false;
    public static boolean isShowSystemLog = true; //采用XLog输出,否则采用BuglyLog写入log文件

    public static String Path = "";

    public static void i(Class<?> clas, String str) {
        if (clas == null) return;
        if (str == null) return;
        if (isShowSystemLog) {
            SKLog(clas, str, Log.INFO);
        } else {
            BuglyLog.i(clas.getSimpleName(), str);
        }
    }

    /**
     * Only the object is null-checked here, so a null message still reaches SKLog.
     */
    public static void i(Object obj, String str) {
        if (obj == null) return;
        SKLog(obj.getClass(), str, Log.INFO);
    }

    public static void d(Class<?> clas, String str) {
        if (clas == null) return;
        if (str == null) return;
        if (isShowSystemLog) {
            if (isDebug) {
                SKLog(clas, str, Log.DEBUG);
            } else {
                SKLog(clas, str, Log.DEBUG);
            }
        } else {
            if (isDebug) {
                BuglyLog.i(clas.getSimpleName(), str);
            } else {
                BuglyLog.d(clas.getSimpleName(), str);
            }
        }
    }

    public static void d(Object obj, String str) {
        if (obj == null) return;
        SKLog(obj.getClass(), str, Log.DEBUG);
    }

    public static void e(Class<?> clas, String str) {
        if (clas == null) return;
        if (str == null) return;
        if (isShowSystemLog) {
            SKLog(clas, str, Log.ERROR);
        } else {
            if (str != null) {
                BuglyLog.e(clas.getSimpleName(), str);
            }
        }
    }

    public static void e(Object obj, String str) {
        if (obj == null) return;
        SKLog(obj.getClass(), str, Log.ERROR);
    }


    /**
     * Maps an android.util.Log priority to the matching XLog call, so Log.WARN or any other value
     * falls through to verbose. A RuntimeException from XLog is printed and kept from reaching the
     * caller.
     */
    private static void SKLog(Class<?> clas, String msg, int level) {
        try {
            if (level == Log.DEBUG) {
                XLog.tag(clas.getSimpleName()).d(msg);
            } else if (level == Log.INFO) {
                XLog.tag(clas.getSimpleName()).i(msg);
            } else if (level == Log.ERROR) {
                XLog.tag(clas.getSimpleName()).e(msg);
            } else {
                XLog.tag(clas.getSimpleName()).v(msg);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
