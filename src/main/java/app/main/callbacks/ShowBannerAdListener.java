/*
 * Subclass of b_2 whose override d() makes the activity's adView visible; the activity's adView
 * must already be set when d() runs.
 */
package app.main.callbacks;

import android.view.View;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;

public class ShowBannerAdListener extends b.c.b.c.a.b_2 {
    public final MainActivity activity;

    public ShowBannerAdListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void d() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
