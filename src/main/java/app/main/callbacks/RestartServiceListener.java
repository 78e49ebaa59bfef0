/*
 * Dialog button listener that restarts MediaListenerService from the given activity and then
 * confirms it to the user with a short toast.
 */
package app.main.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Services.MediaListenerService;

public class RestartServiceListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    public RestartServiceListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent mServiceIntent = new Intent(activity.getBaseContext(), MediaListenerService.class);
        // The service is stopped first and then started with an intent for the same service class,
        // so a running service is restarted and a stopped one is simply started.
        activity.stopService(mServiceIntent);
        activity.startService(new Intent(activity.getBaseContext(), MediaListenerService.class));
        Toast.makeText(activity,"Service been restored", Toast.LENGTH_SHORT).show();
    }
}
