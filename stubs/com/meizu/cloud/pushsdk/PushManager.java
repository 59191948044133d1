// Stand-in for the Meizu push SDK: keeps the app's registration; its result goes to no one here.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    private static String pushId;

    public static void register(Context context, String appId, String appKey) {
        pushId = "meizu-" + context.getPackageName();
    }

    public static void unRegister(Context context, String appId, String appKey) {
        pushId = null;
    }
}
