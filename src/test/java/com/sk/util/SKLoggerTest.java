/*
 * Checks SKLogger's output. Messages reach the Android log with their levels, calls with a null
 * class, object or message write nothing, and with the system log off a message still ends up in
 * BuglyLog's zipped buffer, read through its internal executor and accessor.
 */
package com.sk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.tencent.bugly.proguard.ao;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SKLoggerTest {

    /**
     * Collects every captured log item whose message contains the text, skipping items with a null
     * message.
     */
    private static List<ShadowLog.LogItem> logged(String text) {
        List<ShadowLog.LogItem> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) found.add(item);
        }
        return found;
    }

    @Test
    public void messagesReachTheLogThroughXLog() {
        SKLogger.i(SKLoggerTest.class, "info-line");
        SKLogger.e(SKLoggerTest.class, "error-line");
        assertEquals(Log.INFO, logged("info-line").get(0).type);
        assertEquals(Log.ERROR, logged("error-line").get(0).type);
    }

    @Test
    public void nullClassOrMessageIsDropped() {
        SKLogger.i((Class<?>) null, "no-class-line");
        SKLogger.d((Object) null, "no-object-line");
        // A null message must not be logged as the string "null", so no captured message may equal
        // it.
        SKLogger.e(SKLoggerTest.class, null);
        assertEquals(0, logged("no-class-line").size() + logged("no-object-line").size());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertEquals(false, "null".equals(item.msg));
        }
    }

    @Test
    public void withoutSystemLogBuglyKeepsTheMessage() throws Exception {
        // The flag is static, so it is set back to true straight after the call and later tests
        // see the default.
        SKLogger.isShowSystemLog = false;
        SKLogger.e(SKLoggerTest.class, "bugly-line");
        SKLogger.isShowSystemLog = true;
        Field executor = ao.class.getDeclaredField("o"); // BuglyLog's single-thread executor
        // Bugly writes on its single-thread executor, so waiting on an empty task first makes sure
        // the earlier write has finished before the buffer is read.
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get();
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(ao.a())); // one entry, BuglyLog.txt
        zip.getNextEntry();
        // The \A delimiter makes Scanner return the whole entry as one token.
        String log = new Scanner(zip, "UTF-8").useDelimiter("\\A").next();
        assertTrue(log.contains("SKLoggerTest") && log.contains("bugly-line"));
    }
}
