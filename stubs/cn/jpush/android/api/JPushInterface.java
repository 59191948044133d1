// Stand-in for the JPush client SDK: init registers the app and makes its registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    private static String registrationID = "";

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
        registrationID = "jpush-" + context.getPackageName();
    }

    public static String getRegistrationID(Context context) {
        return registrationID;
    }
}
