/*
 * Robolectric tests of SKPushUtil. Each push run clears the "sk_share" preferences, sets at most
 * one ROM system property and calls initSKPush, then the test checks the push_type and channel_id
 * that were written. The static isInitPush flag is cleared before every run, so each initSKPush
 * call starts from an uninitialised state. The last test checks that RecordNotifyMessage and
 * onNotifyMessageOpened send broadcasts addressed to the app's own package.
 */
package com.sk.cfw.skpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;
import com.heytap.msp.push.HeytapPushManager;
import com.vivo.push.PushClient;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class SKPushUtilTest {
    private Application ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The flag is static, so it is cleared here as well as inside push() so each test begins
        // uninitialised.
        SKPushUtil.isInitPush = false;
        ctx = RuntimeEnvironment.getApplication();
        // This is the same preference file that initSKPush writes; the helpers read push_type and
        // channel_id from it.
        prefs = ctx.getSharedPreferences("sk_share", Context.MODE_PRIVATE);
    }

    /** Sets the phone's ROM by a system property, runs initSKPush afresh, returns the push type stored. */
    private int push(String key, String value) {
        SKPushUtil.isInitPush = false;
        // Clearing first means a channel_id left by the previous ROM can never satisfy the next
        // assertion.
        prefs.edit().clear().commit();
        // Resetting both shadows drops the previous ROM's property. With key null, as in the last
        // call of romsStoreTheirChannels, no ROM property is set at all.
        ShadowSystemProperties.reset();
        if (key != null) ShadowSystemProperties.override(key, value);
        ShadowBuild.reset();
        SKPushUtil.initSKPush(ctx);
        // 0 means initSKPush stored no type yet, as the OPPO case shows before its registration
        // answers.
        return prefs.getInt("push_type", 0);
    }

    private String channel() {
        return prefs.getString("channel_id", null);
    }

    private void huaweiTokenArrives() throws InterruptedException {
        // The hms- channel is written asynchronously, so this polls every 10 ms for up to 300
        // tries (about 3 s) before asserting.
        for (int i = 0; i < 300 && channel() == null; i++) Thread.sleep(10);
        assertEquals("hms-" + SKPushUtil.HUAWEI_APP_ID + "-" + ctx.getPackageName(), channel());
    }

    /**
     * Shared by the online and offline tests. EMUI stores 3 with an hms- channel, vivo stores 6
     * with PushClient's regId, Flyme stores 7, and no ROM property falls back to 1 with the JPush
     * registration ID.
     */
    private void romsStoreTheirChannels() throws Exception {
        assertEquals(3, push("ro.build.version.emui", "EmotionUI_10"));
        huaweiTokenArrives();
        assertEquals(6, push("ro.vivo.os.version", "9.0"));
        assertEquals(PushClient.getInstance(ctx).getRegId(), channel());
        assertEquals(7, push("ro.build.display.id", "Flyme 8.0.5A"));
        assertEquals(1, push(null, null));
        assertEquals(JPushInterface.getRegistrationID(ctx), channel());
    }

    @Test
    public void eachRomStoresItsPushType() throws Exception {
        // With a network, MIUI stores 2 and a channel built from the package name.
        assertEquals(2, push("ro.miui.ui.version.name", "V12"));
        assertEquals("mipush-" + ctx.getPackageName(), channel());
        romsStoreTheirChannels();
    }

    @Test
    public void offlineBranchesRun() throws Exception {
        // With no active network, the MIUI run stores 1 instead of 2, while every other ROM still
        // stores the same type as when online.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(1, push("ro.miui.ui.version.name", "V12"));
        romsStoreTheirChannels();
    }

    @Test
    public void oppoStoresItsIdOnceRegistrationAnswered() {
        // OPPO stores nothing at first. Its registration answers on the main looper, which sets
        // isInitPush, and a second initSKPush then stores 5 with HeytapPushManager's register ID.
        assertEquals(0, push("ro.build.version.opporom", "V7.1"));
        ShadowLooper.idleMainLooper();
        assertTrue(SKPushUtil.isInitPush);
        // Prefs and the flag are not reset here, so this call sees the registration that already
        // answered.
        SKPushUtil.initSKPush(ctx);
        assertEquals(5, prefs.getInt("push_type", 0));
        assertEquals(HeytapPushManager.getRegisterID(), channel());
    }

    @Test
    public void notifyMessagesBroadcastTheirFields() throws Exception {
        JSONObject json = new JSONObject("{\"type\":3,\"msgid\":42,\"content\":\"hi\"}");
        SKPushUtil.RecordNotifyMessage(ctx, json);
        SKPushUtil.onNotifyMessageOpened(ctx, json);
        // A non-numeric msgid makes this message malformed.
        JSONObject wrong = new JSONObject("{\"type\":3,\"msgid\":\"x\"}");
        SKPushUtil.RecordNotifyMessage(ctx, wrong);
        SKPushUtil.onNotifyMessageOpened(ctx, wrong);
        List<Intent> sent = shadowOf(ctx).getBroadcastIntents();
        // Four calls yield two broadcasts, and both carry msgid 42 and content "hi", so the
        // malformed message sends nothing.
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            Intent intent = sent.get(i);
            Bundle b = intent.getBundleExtra("chenk.push.bundle");
            assertEquals("filter.chenk.push.message.opened", intent.getAction());
            assertEquals(3, intent.getIntExtra("chenk.push.type", 0));
            assertEquals(42, b.getInt("msgid"));
            assertEquals("hi", b.getString("content"));
            // record is true only in the first broadcast, which comes from RecordNotifyMessage;
            // the one from onNotifyMessageOpened carries false.
            assertEquals(i == 0, b.getBoolean("record"));
            assertEquals(ctx.getPackageName(), intent.getPackage());
        }
    }
}
