package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Services.MediaListenerService;

import app.db.ChatDao;
import app.selection.SelectionMode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The package name is appended to this prefix to form the store listing URL that share and
     * rate are expected to use.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";
    private Application app;

    /**
     * ChatDao.database is static, so it is cleared here to keep a handle left by an earlier test
     * from carrying into this one.
     */
    @Before
    public void freshStore() {
        ChatDao.database = null;
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The selection flag is static and would otherwise leak into the next test's back handling.
     */
    @After
    public void leaveSelectionMode() {
        SelectionMode.selectionMode = false;
    }

    /**
     * Start-up starts activities of its own, so they are dropped here. Later
     * getNextStartedActivity calls then see only what the test itself caused.
     */
    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * 100 ms of main-looper time runs short posted work but stops well before the 2-second service
     * start, which is why no service has started right after open().
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Registers a browser for ACTION_VIEW on exactly this URL. Without it the screen is expected
     * to start nothing at all, as the null checks before each call show.
     */
    private void canShow(String url) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void mainScreenMakesItsFoldersShowsItsTabsStartsTheServiceAndBindsNoReferrerWithoutTheStore() {
        MainActivity activity = open();
        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        for (String folder : new String[]{Environment.getExternalStorageDirectory() + "/Wamr RecoverMedia/Backup Media",
                downloads + "/Downloaded Status", downloads + "/Gallery Media", downloads + "/Downloaded Media"}) {
            assertTrue(folder, new File(folder).isDirectory());
        }
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        String[] titles = {"Chats", "Media", "Status"};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            assertTrue(tabs.getTabAt(i).getIcon() != null);
        }
        // The storage permission is expected to be requested with request code 12.
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        assertNull(shadowOf(app).getNextStartedService());
        // The listener service starts only after 2 seconds of main-looper time, not during open().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MediaListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void optionsMenuOpensHelpAndTheListenerSettings() {
        MainActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.action_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Runs the drawer menu action directly, as a tap would, without opening the drawer.
     */
    private static void pick(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void drawerItemsShareOpenStoreHelpAndPrivacy() {
        MainActivity activity = open();
        pick(activity, R.id.action_share_app);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(STORE_PAGE + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        String morePage = "https://play.google.com/store/apps/developer?id=Sample+Developer";
        // With no resolver registered, "more apps" starts nothing. After canShow the same tap
        // opens the page.
        pick(activity, R.id.action_more_app);
        assertNull(shadowOf(activity).getNextStartedActivity());
        canShow(morePage);
        pick(activity, R.id.action_more_app);
        assertEquals(morePage, shadowOf(activity).getNextStartedActivity().getDataString());

        pick(activity, R.id.action_problem);
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        pick(activity, R.id.action_privacy);
        assertEquals(PrivacyPoilcy.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resetServiceAsksThenRestartsTheServiceOnYesOnly() {
        MainActivity activity = open();
        pick(activity, R.id.reset_service);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStoppedService());

        pick(activity, R.id.reset_service);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MediaListenerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(MediaListenerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("Service been restored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesSelectionModeThenClosesTheDrawerThenAsksToExit() {
        // One stored message gives the chat list a row to long-press. It has to exist before
        // open() so the list loads it.
        ChatDao store = new ChatDao(app);
        store.open();
        store.addDeletedMessage("Family", "hello", "10:00 AM", "2026-01-01 10:00:00.000", "Ann", 1);
        MainActivity activity = open();
        RecyclerView chats = activity.findViewById(R.id.chat_recycler);
        chats.getChildAt(0).findViewById(R.id.char_cardview).performLongClick();
        idle();
        assertTrue(SelectionMode.selectionMode);
        CheckBox box = chats.getChildAt(0).findViewById(R.id.checkbox_delete_select);
        assertEquals(View.VISIBLE, box.getVisibility());

        activity.onBackPressed();
        idle();
        assertFalse(SelectionMode.selectionMode);
        assertEquals(View.GONE, chats.getChildAt(0).findViewById(R.id.checkbox_delete_select).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Opened without animation, so the drawer is fully open before back is pressed.
        activity.drawerLayout.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        // The host draws no frames, so the drawer's closing slide is stepped here as drawing would.
        for (int frame = 0; frame < 60; frame++) {
            activity.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * With nothing selected and the drawer closed, back shows the exit dialog. This returns that
     * dialog.
     */
    private AlertDialog exitDialog(MainActivity activity) {
        activity.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void exitDialogNoStaysYesFinishesRateOpensTheStorePage() {
        MainActivity activity = open();
        AlertDialog dialog = exitDialog(activity);
        dialog.findViewById(R.id.ll_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = exitDialog(activity);
        // Rate closes the dialog even when no app can show the store page; it then starts nothing.
        dialog.findViewById(R.id.ll_rate).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        canShow(STORE_PAGE + activity.getPackageName());
        exitDialog(activity).findViewById(R.id.ll_rate).performClick();
        assertEquals(STORE_PAGE + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());

        dialog = exitDialog(activity);
        dialog.findViewById(R.id.ll_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installReferrerIsReadAndTheClientClosedWhenTheStoreConnects() {
        ComponentName referrer = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        Intent bind = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(referrer);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = referrer.getPackageName();
        info.serviceInfo.name = referrer.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        // A one-element array lets the anonymous Binder count calls.
        final int[] calls = {0};
        shadowOf(app).setComponentNameAndServiceForBindService(referrer, new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                calls[0]++;
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=test");
                // AIDL reply layout: no exception, then 1 to mark a non-null result, then the
                // bundle itself.
                reply.writeNoException();
                reply.writeInt(1);
                details.writeToParcel(reply, 0);
                return true;
            }
        });

        open();
        assertEquals(1, calls[0]);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }
}
