package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The splash stays up for 2 seconds of main-looper time, then finishes. This returns the
     * activity it started.
     */
    private Intent nextAfterTwoSeconds(SplashActivity splash) {
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensTheTutorialThenLaterRunsOpenTheMainScreen() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first start already writes isfirstTime=false to "onceinstall". That is why the
        // second splash in this test goes to the main screen.
        assertFalse(first.getSharedPreferences("onceinstall", 0).getBoolean("isfirstTime", true));
        assertEquals(TutorialActivity.class.getName(), nextAfterTwoSeconds(first).getComponent().getClassName());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextAfterTwoSeconds(second).getComponent().getClassName());
    }
}
