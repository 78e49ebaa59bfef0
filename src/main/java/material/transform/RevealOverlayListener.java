/*
 * Animator listener that places the given drawable over a circular reveal widget while an
 * animation runs. The drawable is set when the animation starts and cleared when it ends, so the
 * overlay never outlasts the animation.
 */
package material.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealOverlayListener extends AnimatorListenerAdapter {
  public final CircularRevealWidget revealView;
  public final Drawable overlayDrawable;

  public RevealOverlayListener(FabTransformationBehavior behavior,
      CircularRevealWidget revealView, Drawable overlayDrawable) {
    super();
    this.revealView = revealView;
    this.overlayDrawable = overlayDrawable;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // Setting null removes the overlay, so the widget draws without it afterwards.
    revealView.setCircularRevealOverlayDrawable(null);
  }

  @Override
  public void onAnimationStart(Animator animation) {
    revealView.setCircularRevealOverlayDrawable(overlayDrawable);
  }
}
