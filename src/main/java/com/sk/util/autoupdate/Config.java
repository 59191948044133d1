/*
 * Looks up the app's own PackageInfo. If the package manager can't find it, the code reads -1 and
 * the name reads empty instead of throwing.
 */
package com.sk.util.autoupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version code and name of the installed package.
 */
public class Config {

    public static int getVerCode(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        return info == null ? -1 : info.versionCode;
    }

    public static String getVerName(Context ctx) {
        PackageInfo info = getPackageInfo(ctx);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context ctx) {
        try {
            // Flags 0 asks for the basic package info only, which is enough for versionCode and
            // versionName.
            return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
