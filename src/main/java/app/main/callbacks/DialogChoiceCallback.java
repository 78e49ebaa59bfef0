package app.main.callbacks;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;

/**
 * Install referrer state listener; only a setup that finished with code 0 reads the referrer.
 */
public class DialogChoiceCallback implements InstallReferrerStateListener {
  public final MainActivity activity;
  public final InstallReferrerClient referrerClient;

  public DialogChoiceCallback(final MainActivity activity, final InstallReferrerClient referrerClient) {
    this.activity = activity;
    this.referrerClient = referrerClient;
  }

  /**
   * Left empty so this callback takes no action.
   */
  @Override
  public void onInstallReferrerServiceDisconnected() {
  }

  @Override
  public void onInstallReferrerSetupFinished(final int responseCode) {
    // Any code other than 0 is ignored.
    if (responseCode == 0) {
      MainActivity.dispatchReferrerSetup(activity, referrerClient);
    }
  }
}
