/*
 * Animator listener that, when an animation ends, sets the reveal widget's circle radius to the
 * largest float value, so the finished view is no longer held to the animated radius.
 */
package material.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;
import com.google.android.material.transformation.FabTransformationBehavior;

public class RevealEndListener extends AnimatorListenerAdapter {
  public final CircularRevealWidget revealView;

  public RevealEndListener(FabTransformationBehavior behavior, CircularRevealWidget revealView) {
    super();
    this.revealView = revealView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    CircularRevealWidget.RevealInfo info = revealView.getRevealInfo();
    info.radius = Float.MAX_VALUE;
    // The changed info is applied through setRevealInfo so that the widget receives the new
    // radius.
    revealView.setRevealInfo(info);
  }
}
