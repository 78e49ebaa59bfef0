package app.main.callbacks;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;

/**
 * Dialog choice callback; only the first choice has an effect.
 */
public class DialogChoiceCallback implements b.a.a.a.c_2 {
  public final MainActivity activity;
  public final b.a.a.a.a_2 item;

  public DialogChoiceCallback(final MainActivity activity, final b.a.a.a.a_2 item) {
    this.activity = activity;
    this.item = item;
  }

  /**
   * Left empty so this callback takes no action.
   */
  @Override
  public void a() {
  }

  @Override
  public void a(final int index) {
    // Any index other than 0 is ignored.
    if (index == 0) {
      MainActivity.dispatchReferrerSetup(activity, item);
    }
  }
}
