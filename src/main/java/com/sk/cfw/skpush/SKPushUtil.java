/*
 * Picks one push service from the ROM the device runs, registers with that SDK, and saves the
 * chosen push type and registration ID through ShareManager. initSKPush is the entry point: it
 * branches on the Rom checks and calls one init method, and the static isInitPush flag, set on the
 * calling thread, a worker thread or SDK callbacks, lets later calls skip repeat registration for
 * the MIUI, OPPO and fallback JPush paths. Notification payloads arrive as JSON;
 * RecordNotifyMessage and onNotifyMessageOpened read type, content and msgid from them and send an
 * in-package broadcast on one shared action, the record variant adding a flag.
 */
package com.sk.cfw.skpush;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.hms.aaid.HmsInstanceId;
import com.meizu.cloud.pushsdk.PushManager;
import com.sk.manager.ShareManager;
import com.sk.util.InternetChecked;
import com.sk.util.Rom;
import com.sk.util.SKLogger;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONObject;

public class SKPushUtil {
    /**
     * Codes passed to ShareManager.setPushType to mark which service was chosen; only OPPO is
     * final, so the others can be reassigned at runtime.
     */
    public static int Push_Type_NULL = 0;
    public static int Push_Type_JIGUANG = 1;
    public static int Push_Type_XIAOMI = 2;
    public static int Push_Type_HUAWEI = 3;
    public static int Push_Type_SAMSUNG = 4;
    public static final int Push_Type_OPPO = 5;
    public static int Push_Type_VIVO = 6;
    public static int Push_Type_MEIZU = 7;

    public static final String HUAWEI_APP_ID = "YOUR_HUAWEI_APP_ID";
    public static final String HUAWEI_APP_SECRET = "YOUR_HUAWEI_APP_SECRET";

    public static final String OPUSH_APP_MASTER_SECRET = "YOUR_OPUSH_APP_MASTER_SECRET";
    public static final String OPUSH_APP_KEY = "YOUR_OPUSH_APP_KEY";
    public static final String OPUSH_APP_SECRECT = "YOUR_OPUSH_APP_SECRET";


    public static final String VIVO_PUSH_APP_KEY = "YOUR_VIVO_PUSH_APP_KEY";
    public static final String VIVO_PUSH_APP_SECRET = "YOUR_VIVO_PUSH_APP_SECRET";

    public static final String MEIZU_PUSH_APP_ID = "YOUR_MEIZU_PUSH_APP_ID";
    public static final String MEIZU_PUSH_APP_KEY = "YOUR_MEIZU_PUSH_APP_KEY";
    public static final String MEIZU_PUSH_APP_SECRET = "YOUR_MEIZU_PUSH_APP_SECRET";


    public static final String JG_APP_KEY = "YOUR_JG_APP_KEY";
    public static final String JG_SECRET_KEY = "YOUR_JG_SECRET_KEY";

    public static final String MI_APP_ID = "YOUR_MI_APP_ID";
    public static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    public static final String MI_SECRET_KEY = "YOUR_MI_SECRET_KEY";

    /**
     * Used as both the id and the name of the notification channel created in initOpush; it is a
     * fixed string, not read from the context's package name.
     */
    public static final String PACKET_NAME = "com.sk.cfw.chenksoft";

    /**
     * Set to true once the OPPO path has ended, either when the register result is handled or at
     * once when push is unsupported; it does not tell whether registration succeeded.
     */
    private static boolean OPUSH_INIT_FINISH = false;

    /**
     * Written by initJPush, the Huawei token thread and the vivo and OPPO callbacks, and read by
     * initSKPush to skip repeat registration.
     */
    public static boolean isInitPush = false;

    /**
     * Both network branches test the same ROM families but in different orders (vivo before Flyme
     * online, Flyme before vivo offline), and the offline branch has no isMiui case, so a device
     * matching only isMiui falls through to JPush when there is no network.
     */
    public static void initSKPush(final Context context) {

        if (InternetChecked.isNetworkAvalible(context)) {

            SKLogger.i(SKPushUtil.class, "initSKPush");

            // Registration is skipped once isInitPush is true, but the push type is recorded on
            // every call.
            if (Rom.isMiui()) {
                if (!isInitPush) {
                    initMiPush(context.getApplicationContext());
                }
                ShareManager.setPushType(context.getApplicationContext(), Push_Type_XIAOMI);
            } else if (Rom.isEmui()) { // 华为Rom
                // initHuaweiPush returns before its token thread finishes, so the push type is
                // saved here while the channel ID may still be unset.
                initHuaweiPush(context);
                ShareManager.setPushType(context.getApplicationContext(), Push_Type_HUAWEI);
            } else if (Rom.isOppo()) {
                SKLogger.i(SKPushUtil.class, "initSKPush OPPO");
                initOpush(context);
                // isInitPush turns true only when the register callback's Handler message is
                // handled, so while it is false this returns before saving the OPPO ID and type; a
                // later initSKPush call saves them.
                if (!isInitPush) {
                    return;
                }
                String channelID = HeytapPushManager.getRegisterID();
                SKLogger.i(SKPushUtil.class, "OPUSH ChannelID " + channelID);
                ShareManager.setChannelID(context, HeytapPushManager.getRegisterID());
                ShareManager.setPushType(context.getApplicationContext(), Push_Type_OPPO);
            } else if (Rom.isVivo()) {
                SKLogger.i(SKPushUtil.class, "init Vivo Push");
                // initVivoPush records the push type itself, once at the end and again on success.
                initVivoPush(context);
            } else if (Rom.isFlyme()) {
                initMeizuPush(context);
            } else {
                // Fallback for any ROM not matched above; isInitPush is set by initJPush only when
                // it got a non-empty registration ID, so an empty ID lets a later call try again.
                if (isInitPush) {
                    return;
                }
                initJPush(context.getApplicationContext(), false);
            }
        } else {
            if (Rom.isEmui()) { // 华为Rom
                initHuaweiPush(context);
                ShareManager.setPushType(context.getApplicationContext(), Push_Type_HUAWEI);
            } else if (Rom.isOppo()) {
                // Here OPPO init runs on a new thread, so the isInitPush check below does not wait
                // for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        initOpush(context);
                    }
                }).start();

                if (!isInitPush) {
                    return;
                }

                String channelID = HeytapPushManager.getRegisterID();
                SKLogger.i(SKPushUtil.class, "OPUSH ChannelID " + channelID);

                ShareManager.setChannelID(context, HeytapPushManager.getRegisterID());
                ShareManager.setPushType(context.getApplicationContext(), Push_Type_OPPO);
            } else if (Rom.isFlyme()) {
                initMeizuPush(context);
            } else if (Rom.isVivo()) {
                initVivoPush(context);
            } else {
                if (isInitPush) {
                    return;
                }
                initJPush(context.getApplicationContext(), false);
            }
        }
    }

    /**
     * Unregisters before registering again, and saves the MEIZU push type without waiting for any
     * result.
     */
    private static void initMeizuPush(final Context context) {
        PushManager.unRegister(context, MEIZU_PUSH_APP_ID, MEIZU_PUSH_APP_KEY);
        PushManager.register(context, MEIZU_PUSH_APP_ID, MEIZU_PUSH_APP_KEY);
        ShareManager.setPushType(context.getApplicationContext(), Push_Type_MEIZU);
    }


    /**
     * Registers only in the main process, as decided by shouldInitMi; the channel ID saved is
     * whatever getRegId returns right after registerPush.
     */
    private static void initMiPush(final Context context) {
        SKLogger.d(SKPushUtil.class, "initMiPush()");
        if (shouldInitMi(context.getApplicationContext())) {
            MiPushClient.registerPush(context, MI_APP_ID, MI_APP_KEY);
            ShareManager.setChannelID(context.getApplicationContext(), MiPushClient.getRegId(context.getApplicationContext()));
        }
    }

    /**
     * Every call in this class passes false for bDebugMode. The registration ID is read right
     * after init; only a non-empty ID saves the channel ID, sets isInitPush and records JIGUANG as
     * the push type.
     */
    private static void initJPush(Context context, boolean bDebugMode) {
        SKLogger.d(SKPushUtil.class, "initJPush()");
        // 初始化极光推送
        JPushInterface.setDebugMode(bDebugMode);
        JPushInterface.init(context);

        String id = JPushInterface.getRegistrationID(context);

        if(!TextUtils.isEmpty(id)){
            ShareManager.setChannelID(context,id);
            isInitPush = true;
            ShareManager.setPushType(context.getApplicationContext(), Push_Type_JIGUANG);
        }
        Log.e("jiguang","jiguang:" + id);
    }

    /**
     * Fetches the HCM token on a new thread, so the caller returns at once. A non-empty token
     * becomes the channel ID and sets isInitPush; any exception is logged and leaves both
     * unchanged. The push type is set by initSKPush, not here.
     */
    private static void initHuaweiPush(final Context context) {
        Log.i("Huawei", "context:" + context);

        new Thread() {
            @Override
            public void run() {
                try {
                    String appId = HUAWEI_APP_ID;
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    Log.i("Huawei", "get token:" + token + " length=" + token.length());
                    if (!TextUtils.isEmpty(token)) {

                        ShareManager.setChannelID(context.getApplicationContext() ,token);
                        isInitPush = true;
                    }

                } catch (Exception e) {
                    Log.e("Huawei", "get token failed, " + e);
                }
            }
        }.start();

    }

    /**
     * Returns true only when the current pid is listed under a process name equal to the package
     * name, that is the main process; a process named with the package plus a ":suffix" gets
     * false, as does a pid missing from the list.
     */
    private static boolean shouldInitMi(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

        /**
         * Missing or JSON-null keys keep the defaults type 0, content null and msgid -1. A value
         * of the wrong type throws, and a null customJson does too; the catch prints it and no
         * broadcast is sent. Example: {"type":2,"content":"x"} broadcasts type 2, content "x",
         * msgid -1.
         */
        public static void RecordNotifyMessage(final Context context, final JSONObject customJson){
            int type = 0;
            String content = null;
            int msgId = -1;

            try {
                if(!customJson.isNull("type")){
                    type = customJson.getInt("type");
                }

                if(!customJson.isNull("content")){
                    content = customJson.getString("content");
                }

                if(!customJson.isNull("msgid")){
                    msgId = customJson.getInt("msgid");
                }
                RecordPushMessage(context,type,msgId,content);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    /**
     * Same parsing and defaults as RecordNotifyMessage, but hands off to startPushIntent, so the
     * broadcast carries no record flag.
     */
    public static void onNotifyMessageOpened(final Context context, final JSONObject customJson) {
        int type = 0;
        String content = null;
        int msgId = -1;

        try {

            if(!customJson.isNull("type")){
                type = customJson.getInt("type");
            }

            if(!customJson.isNull("content")){
                content = customJson.getString("content");
            }

            if(!customJson.isNull("msgid")){
                msgId = customJson.getInt("msgid");
            }
            startPushIntent(context,type,msgId,content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setPackage limits delivery to receivers in this app's package. type is an extra on the
     * intent itself, while content and msgid sit in the nested bundle, so receivers must read both
     * levels.
     */
    public static void startPushIntent(final Context context, final int type, final int msgId, String content) {
        Intent i = new Intent("filter.chenk.push.message.opened");
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("msgid", msgId);
        i.putExtra("chenk.push.type",type);
        i.putExtra("chenk.push.bundle", bundle);
        i.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(i);
    }
    /**
     * Same action and extras as startPushIntent plus record=true in the bundle; receivers can tell
     * a recorded message from an opened one only by that flag.
     */
    public static void RecordPushMessage(final Context context, final int type, final int msgId, String content) {
        Intent i = new Intent("filter.chenk.push.message.opened");
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("msgid", msgId);
        bundle.putBoolean("record",true);
        i.putExtra("chenk.push.type",type);
        i.putExtra("chenk.push.bundle", bundle);
        i.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(i);
    }

    /**
     * initialize and turnOnPush can throw VivoPushException, which is printed; the type is set to
     * VIVO at the end either way, so it is recorded even when init fails. The listener treats
     * state 0 as success and only then sets isInitPush and saves the registration ID.
     */
    private static void initVivoPush(final Context context) {
        try {
            PushClient.getInstance(context).initialize();
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    if (state == 0) {
                        SKLogger.i(SKPushUtil.class, "initVivoPush success");
                        isInitPush = true;
                        String channelID = PushClient.getInstance(context).getRegId();
                        SKLogger.i(SKPushUtil.class, "Init Vivo Push channelId " + channelID);
                        ShareManager.setChannelID(context, PushClient.getInstance(context).getRegId());
                        ShareManager.setPushType(context.getApplicationContext(), Push_Type_VIVO);
                    } else {
                        SKLogger.i(SKPushUtil.class, "initVivoPush fail");
                    }
                }
            });
        } catch (VivoPushException e) {
            e.printStackTrace();
        }

        ShareManager.setPushType(context.getApplicationContext(), Push_Type_VIVO);
    }

    private static void initOpush(final Context context) {

        // When push is unsupported, the else branch marks OPPO init finished with isInitPush
        // false, so initSKPush returns without recording OPPO.
        boolean bSupport = HeytapPushManager.isSupportPush(context);

        SKLogger.i(SKPushUtil.class, "initOPush bSupport " + bSupport);


        if (bSupport) {
            Notification.Builder builder;
            // Notification channels exist from API 26 (O), and the channel is created before a
            // builder is bound to its id.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                String id = PACKET_NAME;
                String name = PACKET_NAME;
                String description = "推送通道";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);


                mChannel.enableLights(true);
                mChannel.setLightColor(Color.BLUE);
                mChannel.setShowBadge(true);
                mChannel.setDescription(description);
                mNotificationManager.createNotificationChannel(mChannel);

                builder = new Notification.Builder(context.getApplicationContext(), id)
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            } else {
                builder = new Notification.Builder(context.getApplicationContext())
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            }
            // build() exists from API 16; older levels use getNotification.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                builder.build();
            } else {
                builder.getNotification();
            }

            HeytapPushManager.init(context, true);

            HeytapPushManager.register(context, OPUSH_APP_KEY, OPUSH_APP_SECRECT, new ICallBackResultService() {
                @Override
                public void onRegister(int code, String registerID) {
                    SKLogger.i(SKPushUtil.class, "onRegister i " + code + " s " + registerID);

                    // The result code and ID are packed into a Message and handled by a Handler
                    // bound to the current thread's looper, so isInitPush and OPUSH_INIT_FINISH
                    // change in handleMessage. Code 0 counts as success; any other code still
                    // marks init finished.
                    Message msg = new Message();
                    msg.what = Push_Type_OPPO;
                    Bundle bundle = new Bundle();
                    bundle.putInt("OPPO_REGISTER_RES", code);
                    bundle.putString("OPPO_REGISTER_ID", registerID);
                    msg.setData(bundle);
                    Handler oppoHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            int res = msg.getData().getInt("OPPO_REGISTER_RES");
                            if (res == 0) {
                                isInitPush = true;
                            }
                            OPUSH_INIT_FINISH = true;
                        }
                    };
                    oppoHandler.sendMessage(msg);
                }

                @Override
                public void onUnRegister(int code) {

                }

                @Override
                public void onSetPushTime(int code, String time) {

                }

                @Override
                public void onGetPushStatus(int code, int status) {

                }

                @Override
                public void onGetNotificationStatus(int code, int status) {

                }

                @Override
                public void onError(int code, String message) {
                    // Only logs; OPUSH_INIT_FINISH is not set here, so an error reported through
                    // this callback leaves it unchanged.
                    SKLogger.i(SKPushUtil.class, "onError i " +code + " s " + message );
                }
            });


        } else {
            isInitPush = false ;
            OPUSH_INIT_FINISH = true;
        }
    }
}
