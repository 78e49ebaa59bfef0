package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * Both gate flags are static, so they are cleared after each test.
     */
    @After
    public void clearFlags() {
        TutorialActivity.featureOneEnabled = false;
        TutorialActivity.featureTwoEnabled = false;
    }

    private void tap(TutorialActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the drawable resource the next-button image was built from.
     */
    private int drawableOf(TutorialActivity activity) {
        return shadowOf(activity.nextButtonImage.getDrawable()).getCreatedFromResId();
    }

    /**
     * There are six pages, 0 to 5. Next moves freely up to page 4, then holds there until both
     * flags are set. Setting only the first flag still holds it. The last page shows a check icon,
     * and Next there opens the main screen and finishes.
     */
    @Test
    public void nextWalksThePagesThroughTheGateAndOpensTheMainScreen() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(6, activity.viewPager.getAdapter().getCount());
        for (int page = 1; page <= 4; page++) {
            tap(activity, R.id.next);
            assertEquals(page, activity.viewPager.getCurrentItem());
        }

        // With the first flag unset, the held Next shows this toast.
        tap(activity, R.id.next);
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals("First Click enable Button", ShadowToast.getTextOfLatestToast());

        TutorialActivity.featureOneEnabled = true;
        tap(activity, R.id.next);
        assertEquals(4, activity.viewPager.getCurrentItem());

        TutorialActivity.featureTwoEnabled = true;
        tap(activity, R.id.next);
        assertEquals(5, activity.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_check, drawableOf(activity));

        tap(activity, R.id.previous);
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_arrow_forward, drawableOf(activity));
        tap(activity, R.id.next);

        // Nothing has been started before the final Next on the last page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap(activity, R.id.next);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * A tab may jump to page 3 and the buttons carry on from there. Selecting tab 5 past the gate
     * is pulled back to page 4 with the same toast.
     */
    @Test
    public void theButtonsGoOnFromAPageReachedByTabAndTheGateHoldsThere() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        tap(activity, R.id.next);
        assertEquals(4, activity.viewPager.getCurrentItem());

        tabs.getTabAt(5).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.viewPager.getCurrentItem());
        assertEquals("First Click enable Button", ShadowToast.getTextOfLatestToast());
        tap(activity, R.id.previous);
        assertEquals(3, activity.viewPager.getCurrentItem());
    }

    /**
     * Previous on page 0 stays on page 0. The privacy text must hold exactly one link and use
     * LinkMovementMethod so that the link responds to taps.
     */
    @Test
    public void previousStopsAtTheFirstPageWhosePrivacyLinksAreTappable() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        tap(activity, R.id.previous);
        assertEquals(0, activity.viewPager.getCurrentItem());

        TextView privacy = activity.findViewById(R.id.privacy_txt);
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
        Spanned text = (Spanned) privacy.getText();
        assertEquals(1, text.getSpans(0, text.length(), URLSpan.class).length);
    }
}
