// Stand-in for the Heytap (OPPO) push SDK: register answers 0 and a register id on the main thread.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    private static String registerID;

    /**
     * Always true in this stub, unlike the Heytap SDK, which answers false on devices without its
     * push service.
     */
    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void init(Context context, boolean debug) {
    }

    public static void register(Context context, String appKey, String appSecret, final ICallBackResultService callback) {
        registerID = "heytap-" + context.getPackageName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(0, registerID);
            }
        });
    }

    public static String getRegisterID() {
        return registerID;
    }
}
