// Stand-in for the Vivo push SDK: turnOnPush answers state 0, then getRegId gives the app's reg id.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static boolean on;
    private final Context context;

    private PushClient(Context context) {
        this.context = context;
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public void initialize() throws VivoPushException {
    }

    public void turnOnPush(IPushActionListener listener) {
        on = true;
        listener.onStateChanged(0);
    }

    public String getRegId() {
        return on ? "vivo-" + context.getPackageName() : null;
    }
}
