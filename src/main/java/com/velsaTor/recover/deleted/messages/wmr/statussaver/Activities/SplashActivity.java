/*
 * Shows a splash screen for two seconds and then opens the tutorial on the first launch or the
 * main screen on later launches. The first-run flag is read and cleared in onCreate, and firstTime
 * keeps it for the rest of this launch. An interstitial is set up at once; if its check passes
 * when the delay ends, the next screen opens from its listener, or otherwise opens directly.
 */
package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import b.c.b.c.a.d_2;
import b.c.b.c.a.h;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

public class SplashActivity extends AppCompatActivity
{
    public h interstitialAd;
    /**
     * Holds this launch's first-run value after the stored flag has been cleared.
     */
    public boolean firstTime = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The flag is written false at once, so only the first launch after install ever sees
        // true.
        SharedPreferences pref = getSharedPreferences("onceinstall", 0); // 0 - for private mode
        firstTime = pref.getBoolean("isfirstTime", true);
        if (firstTime) {
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("isfirstTime", false);
            editor.apply();
        }

        interstitialAd = new h(this);
        interstitialAd.a(getResources().getString(R.string.interstitial));

        d_2 adRequest = new d_2.a_2().a();

        interstitialAd.a_5.a(adRequest.a);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A splash that the user left with back opens nothing.
                if (isFinishing()) {
                    return;
                }
                // If the check fails or the ad is missing, the next screen opens at once instead.
                if (interstitialAd != null && interstitialAd.a()) {
                    interstitialAd.a_5.c();

                    interstitialAd.a(new b.c.b.c.a.b_2() {
                        public void a() {
                            // The next screen opens from the listener only when its a callback
                            // fires.
                            openNextActivity(SplashActivity.this);

                            d_2 adRequest = new d_2.a_2().a();

                            interstitialAd.a_5.a(adRequest.a);
                        }
                    });
                } else {
                    openNextActivity(SplashActivity.this);
                }
            }
        }, 2 * 1000);
    }


    /**
     * Picks TutorialActivity when firstTime is true and MainActivity otherwise, then finishes the
     * splash so back does not return to it.
     */
    public static void openNextActivity(SplashActivity splashActivity) {

        Intent intent;
        if (splashActivity.firstTime) {
            intent = new Intent(splashActivity, TutorialActivity.class);
        } else {
            intent = new Intent(splashActivity, MainActivity.class);
        }

        splashActivity.startActivity(intent);
        splashActivity.finish();
    }
}
