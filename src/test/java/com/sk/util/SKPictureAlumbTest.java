/*
 * Checks that each SKPictureAlumb picker starts an activity for result with its own request code
 * and intent action. It feeds an OK result back to a small host activity, which records the code
 * it received.
 */
package com.sk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SKPictureAlumbTest {

    public static class Host extends Activity {
        /**
         * Starts at -1 and is set from the request code in onActivityResult, so after a result it
         * holds the request code that picks() compares against.
         */
        int resultCode = -1;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = requestCode;
        }
    }

    /**
     * Runs one picker, checks the request code and action of the activity started for result, then
     * returns RESULT_OK to the host so the code is seen to come back.
     */
    private void picks(Host host, Runnable show, int code, String action) {
        show.run();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(code, started.requestCode);
        assertEquals(action, started.intent.getAction());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(code, host.resultCode);
    }

    @Test
    public void pickersAnswerUnderTheirRequestCodes() {
        Host host = Robolectric.setupActivity(Host.class);
        picks(host, () -> SKPictureAlumb.showAlumb(host), 188, Intent.ACTION_CHOOSER);
        // The camera shares request code 188 with the album chooser but uses the image capture
        // action.
        picks(host, () -> SKPictureAlumb.openCamera(host), 188, MediaStore.ACTION_IMAGE_CAPTURE);
        picks(host, () -> SKPictureAlumb.showAlumbOfVideo(host), 11, Intent.ACTION_CHOOSER);
        picks(host, () -> SKPictureAlumb.showAlumbOfRecord(host), 12, Intent.ACTION_CHOOSER);
        // The file picker's intent is expected to have no action.
        picks(host, () -> SKPictureAlumb.showFilePicker(host), 14, null);
    }
}
