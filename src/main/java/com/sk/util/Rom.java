package com.sk.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * 判断手机的 ROM: 各厂商 ROM 写在系统属性里的版本号, Flyme 写在 Build.DISPLAY 里。
 */
public class Rom {

    public static boolean isMiui() {
        return hasProp("ro.miui.ui.version.name");
    }

    public static boolean isEmui() {
        return hasProp("ro.build.version.emui");
    }

    public static boolean isOppo() {
        return hasProp("ro.build.version.opporom");
    }

    public static boolean isVivo() {
        return hasProp("ro.vivo.os.version");
    }

    public static boolean isFlyme() {
        return Build.DISPLAY.toUpperCase().contains("FLYME");
    }

    // android.os.SystemProperties is hidden from apps, so it is reached by reflection.
    private static boolean hasProp(String key) {
        try {
            return !TextUtils.isEmpty((String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key));
        } catch (Exception e) {
            return false;
        }
    }
}
