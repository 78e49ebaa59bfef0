package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionTutorialTest {

    private TutorialActivity activity;

    /**
     * Page 4, counted from 0, holds the permission buttons. Idling lets the page switch settle.
     * Tests also call this again to get a fresh activity.
     */
    @Before
    public void openPermissionPage() {
        activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        activity.viewPager.setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both flags are static and survive into later tests unless reset.
     */
    @After
    public void clearFlags() {
        TutorialActivity.featureOneEnabled = false;
        TutorialActivity.featureTwoEnabled = false;
    }

    /**
     * Two permissions are requested, so both grant results carry the same answer. Only the low 16
     * bits are compared with 12, so bits added above them do not fail the check.
     */
    private void answerStorageRequest(int result) {
        activity.findViewById(R.id.permission_enable).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(12, request.requestCode & 0xffff);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
    }

    @Test
    public void storageGrantHidesTheButtonAndSetsTheFirstFlag() {
        answerStorageRequest(PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.permission_enable).getVisibility());
        assertFalse(TutorialActivity.featureOneEnabled);

        // The host lets an activity ask for one set of permissions at a time: a fresh page asks again.
        openPermissionPage();
        answerStorageRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals(View.GONE, activity.findViewById(R.id.permission_enable).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enable1).getVisibility());
        assertTrue(TutorialActivity.featureOneEnabled);
    }

    /**
     * Opens listener settings with request code 13 (low 16 bits) and returns RESULT_CANCELED.
     * Access is then judged from the secure setting, not from the result code.
     */
    private void backFromNotificationSettings() {
        activity.findViewById(R.id.notification_reder).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, sent.intent.getAction());
        assertEquals(13, sent.requestCode & 0xffff);
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void notificationAccessIsCheckedOnReturnFromSettings() {
        backFromNotificationSettings();
        // Without access, returning reopens the listener settings.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(TutorialActivity.featureTwoEnabled);

        // Access counts once this package's Services.NotificationService is listed in
        // enabled_notification_listeners.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                activity.getPackageName() + "/" + activity.getPackageName() + ".Services.NotificationService");
        backFromNotificationSettings();
        assertEquals(View.GONE, activity.findViewById(R.id.notification_reder).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.enable2).getVisibility());
        assertTrue(TutorialActivity.featureTwoEnabled);
    }
}
