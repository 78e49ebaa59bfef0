/*
 * Hosts the main screen: a drawer, a three-tab pager of chat, media and status lists, banner ads,
 * and a local chat store. onCreate does all setup in order: it asks for storage permissions,
 * creates the app's folders, starts the media listener service, loads the banner, opens chatDao,
 * wires tabs and drawer, and connects the install referrer client. chatDao stays open for the
 * activity's life and is closed in onDestroy. Back presses go first to selection mode, then to the
 * drawer, then to an exit dialog.
 */
package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.selection.SelectionMode;
import app.status.adapters.TabPagerAdapter;
import app.main.callbacks.DialogChoiceCallback;
import app.main.callbacks.DismissDialogListener;
import app.main.callbacks.RestartServiceListener;
import app.main.callbacks.ShowBannerAdListener;
import app.db.ChatDao;
import app.statussaver.ui.ChatFragment;
import app.statussaver.ui.MediaFragment;
import app.statussaver.ui.StatusFragment;

import b.c.b.c.a.d_2;
import b.c.b.c.f.a.x32;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Services.MediaListenerService;

import java.io.File;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{
    /**
     * The banner placed by onCreate; the lifecycle callbacks skip it while it is still null.
     */
    public AdView adView;
    /**
     * Opened in onCreate and closed in onDestroy, so it is open whenever the activity is live.
     */
    public ChatDao chatDao;
    public DrawerLayout drawerLayout;
    public ViewPager viewPager;
    /**
     * The ad view inside the exit dialog, looked up again each time that dialog is built.
     */
    public AdView recAdView;

    // Reads the install referrer details and then closes the referrer connection
    public final void readInstallReferrer(InstallReferrerClient referrerClient)
    {
        ReferrerDetails details;
        try {
            details = referrerClient.getInstallReferrer();
        } catch (RemoteException e) {
            e.printStackTrace();
            details = null;
        }
        if (details != null) {
            details.getInstallReferrer();
            details.getReferrerClickTimestampSeconds();
            details.getInstallBeginTimestampSeconds();
            details.getGooglePlayInstantParam();
        }
        referrerClient.endConnection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("WMR");
        setSupportActionBar(toolbar);


        //Requesting Permission
        boolean permission1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        // This is true only when the rationale applies to both permissions, so one permission
        // alone never blocks the request below.
        boolean shouldProvaideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // The first request runs only when both permissions are missing and no rationale is due;
        // both requests use code 12.
        if (permission1 && permission2) {
            if (!shouldProvaideRationale) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        12
                );
            }
        }

        //create media folder in sdcard
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Wamr RecoverMedia");
        if (!file.exists()) {
            // mkdir makes one level only, so this folder must exist before Backup Media is made
            // inside it below.
            file.mkdir();
        }

        //create media folder in sdcard
        File file1 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        if (!file1.exists()) {
            // The Download folder is ensured before the three subfolders below are created in it.
            file1.mkdir();
        }

        //create media folder in sdcard
        File file2 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "Downloaded Status");
        if (!file2.exists()) {
            file2.mkdir();
        }

        //create media folder in sdcard
        File file3 = new File((Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Gallery Media"));
        if (!file3.exists()) {
            file3.mkdir();
        }

        //create media folder in sdcard
        File file4 = new File(Environment.getExternalStorageDirectory().getPath() + "/Wamr RecoverMedia/Backup Media");
        // Works only because Wamr RecoverMedia was created a few steps earlier.
        if (!file4.exists()) {
            file4.mkdir();
        }
        //create media folder in sdcard
        File file5 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "Downloaded Media");
        if (!file5.exists()) {
            file5.mkdir();
        }

        //Start Services
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                final Intent serviceStart = new Intent(getBaseContext(), MediaListenerService.class);
                startService(serviceStart);
            }
        }, 2000);


        String id = getResources().getString(R.string.appid);
        // Gets the app id string from resources; the call receives the activity, that id and null.
        x32.a().a(this, id, null);

        //Show the Ads
        adView = findViewById(R.id.adView_main);
        d_2 adRequest = new d_2.a_2().a();
        adView.a(adRequest);
        adView.setAdListener(new ShowBannerAdListener(this));

        chatDao = new ChatDao(MainActivity.this);
        chatDao.open();

        // Create the adapter that will return a fragment for each of the three
        // primary sections of the activity.
        TabPagerAdapter mSectionsPagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager());

        //Pager Adapter Setup
        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(mSectionsPagerAdapter);

        //Set up the tabs
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // getTabAt returns null for a missing index, so if the adapter has fewer than three pages
        // the exception is caught and the remaining tabs stay unlabelled.
        try {
            TabLayout.Tab chatTab = tabLayout.getTabAt(0);
            chatTab.setText(R.string.txt_chat);
            chatTab.setIcon(R.drawable.ic_chat);
            TabLayout.Tab mediaTab = tabLayout.getTabAt(1);
            mediaTab.setText(R.string.txt_media);
            mediaTab.setIcon(R.drawable.ic_attachment);
            TabLayout.Tab statusTab = tabLayout.getTabAt(2);
            statusTab.setText(R.string.txt_status);
            statusTab.setIcon(R.drawable.ic_status);
        } catch (Exception e) {
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Sync the drawer indicator with the current drawer state
        drawerToggle.syncState();


        //Requesting Permission
        boolean permission3 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        boolean permission4 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;

        // Repeats the request only when the first one was skipped for the rationale.
        if (permission3 && permission4 && shouldProvaideRationale) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    12
            );
        }

        // Connect to the Play Store install referrer service
        InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(this).build();
        // The callback receives both the activity and the client, so it can reach
        // readInstallReferrer through dispatchReferrerSetup.
        DialogChoiceCallback listener = new DialogChoiceCallback(MainActivity.this, installReferrerClient);
        installReferrerClient.startConnection(listener);
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Only the help and privacy cases set this intent; it is started once after the switch.
        Intent intent = null;
        // Never changed, so every item reports the selection as handled.
        boolean result = true;

        int id = item.getItemId();
        switch (id)
        {
            case R.id.action_share_app:

                try {
                    // The shared text is the app's store page, built from this package's name.
                    String shareMessage = "https://play.google.com/store/apps/details?id=" + this.getPackageName() ;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "App");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Share App"));

                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "can not share App", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.action_more_app:

                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // resolveActivity guards startActivity, so nothing opens and no error is thrown
                // when no app can view the link.
                if (goToMarket.resolveActivity(getPackageManager()) != null) {
                    startActivity(goToMarket);
                }
                break;

            case R.id.action_problem:
                intent = new Intent(MainActivity.this, HelpActivity.class);

                break;

            case R.id.action_privacy:
                intent = new Intent(MainActivity.this, PrivacyPoilcy.class);

                break;

            case R.id.reset_service:

                final AlertDialog.Builder materialAlertDialogBuilder = new AlertDialog.Builder(this);
                materialAlertDialogBuilder.setTitle("Reset");
                materialAlertDialogBuilder.setMessage("Do you want to Reset service ?");
                // Yes and No are handled by separate listener objects that hold this activity.
                materialAlertDialogBuilder.setPositiveButton("Yes", new RestartServiceListener(MainActivity.this));
                materialAlertDialogBuilder.setNegativeButton("No", new DismissDialogListener(MainActivity.this));
                materialAlertDialogBuilder.create();
                materialAlertDialogBuilder.show();

                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
        return result;
    }

    /**
     * A static route into readInstallReferrer for code that holds the activity and its client.
     */
    public static void dispatchReferrerSetup(MainActivity activity, InstallReferrerClient referrerClient)
    {
        activity.readInstallReferrer(referrerClient);
    }


    @Override
    public void onBackPressed()
    {
        // In selection mode, the visible tab's list is reloaded and the flag is cleared; the
        // drawer and the exit dialog are left alone.
        if (SelectionMode.selectionMode) {
            int i = viewPager.getCurrentItem();

            // The tag format "android:switcher:<pager id>:<position>" is the one
            // FragmentPagerAdapter gives its pages; e.g. position 1 finds the media fragment.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);

            // If the fragment is not found, selectionMode stays true and the press does nothing.
            if (fragment != null) {
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        ChatFragment chatFragment = (ChatFragment) fragment;
                        chatFragment.loadChats();
                        break;
                    case 1:
                        MediaFragment mediaFragment = (MediaFragment) fragment;
                        mediaFragment.loadMedia();
                        break;
                    case 2:
                        StatusFragment statusFragment = (StatusFragment) fragment;
                        statusFragment.loadDownloadedStatuses();
                        break;
                    default:
                        // An index past 2 returns at once, without clearing selectionMode.
                        return;
                }

                SelectionMode.selectionMode = false;
            }
        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // Reached only when not in selection mode and the drawer is closed.
            showExitDialog();
        }
    }

    public void onPause()
    {
        if (adView != null) {
            // The ad view's call runs before super.onPause.
            adView.b();
        }
        super.onPause();
    }

    /**
     * Returning true shows the menu inflated from R.menu.main.
     */
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public void onResume()
    {
        if (adView != null) {
            // The ad view's call runs before super.onResume.
            adView.c();
        }
        super.onResume();
    }

    public void onDestroy()
    {
        if (adView != null) {
            // The ad view's call runs before the activity itself is torn down.
            adView.a();
        }

        super.onDestroy();

        // The activity calls super.onDestroy before closing, and only closes chatDao if it is
        // still open.
        if (chatDao.isOpen()) {
            chatDao.close();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The help item opens HelpActivity, and the settings item opens the system
        // notification-listener settings screen by its action string.
        int id = item.getItemId();

        Intent intent = null;

        if (id == R.id.action_help) {
            intent = new Intent(MainActivity.this, HelpActivity.class);
        }

        if (id == R.id.action_settings) {
            intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        }

        if (intent != null) {
            startActivity(intent);
        }

        // The result comes from the superclass, not from whether an intent was started here.
        return super.onOptionsItemSelected(item);
    }


    /**
     * The whole build is inside a try, so any exception, such as a missing view id, leaves the
     * dialog unshown or only partly wired with no message.
     */
    public void showExitDialog() {
        try {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.exit_dialog, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);

            // The dialog is shown before its buttons are wired; the listeners close over dialog,
            // so every button can dismiss it.
            final AlertDialog dialog = dialogBuilder.create();
            dialog.show();


            dialogView.findViewById(R.id.ll_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialogView.findViewById(R.id.ll_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Yes closes the dialog and then finishes this activity.
                    finish();
                }
            });

            dialogView.findViewById(R.id.ll_rate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                    dialog.dismiss();
                }
            });
            // Looked up on the shown dialog, whose content is the inflated exit_dialog view.
            recAdView = dialog.findViewById(R.id.rec_adView);
            recAdView.a(new d_2.a_2().a());
            recAdView.setAdListener(new b.c.b.c.a.b_2() {
                @Override
                public void d() {
                    // The ad view is made visible only when the listener's d callback fires.
                    recAdView.setVisibility(View.VISIBLE);
                }
            });

        } catch (Exception e) {
        }
    }

}
