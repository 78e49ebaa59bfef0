/*
 * Update listener that invalidates the given view on every animation frame, so the view is redrawn
 * at each step.
 */
package material.transform;

import android.animation.ValueAnimator;
import android.view.View;

import com.google.android.material.transformation.FabTransformationBehavior;

public class ViewInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
  public final View view;

  public ViewInvalidateListener(FabTransformationBehavior behavior, View view) {
    this.view = view;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator valueAnimator) {
    view.invalidate();
  }
}
