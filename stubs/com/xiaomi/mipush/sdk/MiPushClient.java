// Stand-in for the Xiaomi push SDK: registerPush makes the app's reg id, getRegId gives it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appId, String appKey) {
        regId = "mipush-" + context.getPackageName();
    }

    public static String getRegId(Context context) {
        return regId;
    }
}
