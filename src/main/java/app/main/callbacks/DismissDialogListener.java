/*
 * Dialog button listener whose only action is to dismiss the dialog, whatever button index it
 * receives.
 */
package app.main.callbacks;

import android.content.DialogInterface;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {


    public DismissDialogListener(final MainActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
