package com.sk.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the app's SharedPreferences "sk_share": the push channel in use ("push_type")
 * and the registration id it gave ("channel_id").
 */
public class ShareManager {

    public static void setPushType(Context context, int type) {
        prefs(context).edit().putInt("push_type", type).apply();
    }

    public static void setChannelID(Context context, String channelID) {
        prefs(context).edit().putString("channel_id", channelID).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sk_share", Context.MODE_PRIVATE);
    }
}
