package material.transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.FabTransformationBehavior;

/**
 * At the end of a reveal, widens the radius so the whole view stays shown.
 */
public class RevealEndListener extends AnimatorListenerAdapter {
  public final b.c.b.d.o.d_2 revealView;

  public RevealEndListener(FabTransformationBehavior behavior, b.c.b.d.o.d_2 revealView) {
    super();
    this.revealView = revealView;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    // The info is read, changed and set back, so the change applies only through the setter.
    b.c.b.d.o.d_2.e info = revealView.getRevealInfo();
    // Float.MAX_VALUE makes the radius cover any view size.
    info.c = Float.MAX_VALUE;
    revealView.setRevealInfo(info);
  }
}
