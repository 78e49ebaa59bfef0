/*
 * Handles the No button of the saved-status delete dialog: it rebuilds the saved grid, which also
 * hides the delete button, and then closes the dialog.
 */
package app.statussaver.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

public class ReloadClickListener implements DialogInterface.OnClickListener {
    public final StatusFragment fragment;

    public ReloadClickListener(StatusFragment fragment) {
        this.fragment = fragment;
    }

    @Override 
    @SuppressLint({"RestrictedApi"})
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.loadDownloadedStatuses();
        dialogInterface.dismiss();
    }
}
