package material.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.circularreveal.CircularRevealFrameLayout;
import com.google.android.material.circularreveal.CircularRevealWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransformListenersTest {

    private CircularRevealFrameLayout view;
    private ValueAnimator animator;

    @Before
    public void layOutARevealView() {
        view = new CircularRevealFrameLayout(RuntimeEnvironment.getApplication());
        // A 100 by 100 view with the reveal centred at (50, 50), so the furthest corner is
        // hypot(50, 50), about 70.71, away.
        view.layout(0, 0, 100, 100);
        view.setRevealInfo(new CircularRevealWidget.RevealInfo(50, 50, 10));
        animator = ValueAnimator.ofFloat(0, 1);
    }

    @Test
    public void revealEndWidensTheRadiusToTheWholeView() {
        animator.addListener(new RevealEndListener(null, view));
        animator.start();
        // Starting leaves the radius at 10; only the end of the animation widens it.
        assertEquals(10, view.getRevealInfo().radius, 0.01);
        animator.end();
        // A radius past the furthest corner reveals everything: the view reports that corner's distance.
        assertEquals(Math.hypot(50, 50), view.getRevealInfo().radius, 0.01);
    }

    @Test
    public void revealOverlayShowsOnlyWhileTheAnimationRuns() {
        Drawable overlay = new ColorDrawable(0xff00ff00);
        animator.addListener(new RevealOverlayListener(null, view, overlay));
        animator.start();
        assertSame(overlay, view.getCircularRevealOverlayDrawable());
        animator.end();
        // Ending the animation takes the overlay off again.
        assertNull(view.getCircularRevealOverlayDrawable());
    }

    @Test
    public void everyFrameRedrawsTheView() {
        View target = new View(RuntimeEnvironment.getApplication());
        animator.addUpdateListener(new ViewInvalidateListener(null, target));
        // The flag is cleared first so that only invalidation from the animation counts.
        shadowOf(target).clearWasInvalidated();
        assertFalse(shadowOf(target).wasInvalidated());
        animator.start();
        // end() runs the last frame, so the update listener fires at least once.
        animator.end();
        assertTrue(shadowOf(target).wasInvalidated());
    }
}
