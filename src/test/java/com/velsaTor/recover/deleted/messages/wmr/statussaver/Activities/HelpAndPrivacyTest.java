package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndPrivacyTest {

    /**
     * The three arrays run in parallel: index i in each belongs to the same help section, so they
     * must keep the same length and order.
     */
    private static final int[] BUTTONS = {R.id.expand_btn_1, R.id.expand_btn_2, R.id.expand_btn_3, R.id.expand_btn_4,
            R.id.expand_btn_5, R.id.expand_btn_6, R.id.expand_btn_7, R.id.expand_btn_8};
    private static final int[] LAYOUTS = {R.id.expand_lay_1, R.id.expand_lay_2, R.id.expand_lay_3, R.id.expand_lay_4,
            R.id.expand_lay_5, R.id.expand_lay_6, R.id.expand_lay_7, R.id.expand_lay_8};
    private static final int[] ARROWS = {R.id.img_expand_1, R.id.img_expand_2, R.id.img_expand_3, R.id.img_expand_4,
            R.id.img_expand_5, R.id.img_expand_6, R.id.img_expand_7, R.id.img_expand_8};

    /**
     * Gives the drawable resource that section i's arrow was built from, with i counted from 0.
     */
    private static int arrowOf(HelpActivity activity, int i) {
        return shadowOf(((ImageView) activity.findViewById(ARROWS[i])).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachHelpButtonOpensAndClosesOnlyItsOwnSection() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        for (int id : LAYOUTS) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        // Opening a section leaves earlier ones open, so after button i only sections 0 to i are
        // shown. For example, after the third click sections 1 to 3 are visible and 4 to 8 are
        // gone.
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            for (int j = 0; j < LAYOUTS.length; j++) {
                assertEquals("section " + (j + 1), j <= i ? View.VISIBLE : View.GONE,
                        activity.findViewById(LAYOUTS[j]).getVisibility());
            }
            assertEquals(R.drawable.ic_expand_less, arrowOf(activity, i));
        }
        // A second click closes only its own section and turns its arrow back to "more".
        for (int i = 0; i < BUTTONS.length; i++) {
            activity.findViewById(BUTTONS[i]).performClick();
            assertEquals(View.GONE, activity.findViewById(LAYOUTS[i]).getVisibility());
            assertEquals(R.drawable.ic_expand_more, arrowOf(activity, i));
        }
    }

    @Test
    public void toolbarBackClosesHelpAndPrivacyPolicy() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        clickNavigation(help.findViewById(R.id.help_toolbar));
        assertTrue(help.isFinishing());

        PrivacyPoilcy privacy = Robolectric.buildActivity(PrivacyPoilcy.class).setup().get();
        Toolbar toolbar = privacy.findViewById(R.id.privacy_toolbar);
        assertEquals("Privacy Policy", toolbar.getTitle());
        clickNavigation(toolbar);
        assertTrue(privacy.isFinishing());
    }

    /**
     * The navigation button is found as the first ImageView child that has a click listener, since
     * nothing else marks it. The test fails if there is none.
     */
    private static void clickNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageView && child.hasOnClickListeners()) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }
}
