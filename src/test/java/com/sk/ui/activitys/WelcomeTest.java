/*
 * Runs the welcome activity under Robolectric and checks three things: the root view's background
 * comes from the welcome drawable, nothing starts before the delay, and advancing the main looper
 * records exactly one start of LoginActivity and finishes the activity.
 */
package com.sk.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sk.cfw.chenksoft.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void opensLoginOnceAfterItsDelay() {
        ActivityController<welcome> controller = Robolectric.buildActivity(welcome.class).setup();
        welcome activity = controller.get();
        View bg = activity.findViewById(com.sk.customize.R.id.rl_welcome_bg);
        assertEquals(R.drawable.welcome_bg, shadowOf(bg.getBackground()).getCreatedFromResId());

        // The delay has not passed right after setup, so no start is recorded and the activity is
        // still running.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // A second resume posts a second callback; isFirst lets only the first one through.
        controller.pause().resume();
        // Advancing the main looper's clock by 500 ms runs every callback due by then, so both
        // callbacks posted by the two resumes run here.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The queue is empty after one poll, which shows the second callback started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
