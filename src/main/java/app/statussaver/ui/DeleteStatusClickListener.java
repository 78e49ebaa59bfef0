/*
 * Handles the Yes button of the saved-status delete dialog. It deletes the file named by the key
 * of each entry in StatusFragment.downloadedItems whose visible flag is set, and shows a toast
 * when a delete fails. It then rebuilds the list through loadDownloadedStatuses, refreshes
 * whichever adapter that left in place, and dismisses the dialog.
 */
package app.statussaver.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;

public class DeleteStatusClickListener implements DialogInterface.OnClickListener {
    public final StatusFragment fragment;
    /**
     * A one-slot array shared with the code that builds the dialog. Each matched file overwrites
     * slot 0, so after the loop it holds the last one seen.
     */
    public final File[] fileHolder;

    public DeleteStatusClickListener(StatusFragment fragment, File[] fileHolder) {
        this.fragment = fragment;
        this.fileHolder = fileHolder;
    }

    @Override 
    public void onClick(DialogInterface dialogInterface, int i) {
        int index = 0;
        while (index < this.fragment.downloadedItems.size()) {
            if (this.fragment.downloadedItems.get(index).visible) {
                this.fileHolder[0] = new File(this.fragment.downloadedItems.get(index).key);
                if (this.fileHolder[0].exists()) {
                    // A failed delete says so; the reload shows the file again.
                    if (!this.fileHolder[0].delete()) {
                        Toast.makeText(this.fragment.context, "Can not delete this file", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            index ++;
        }
        this.fragment.downloadedItems.clear();
        this.fragment.loadDownloadedStatuses();
        this.fragment.downloadedAdapter.notifyDataSetChanged();
        dialogInterface.dismiss();
    }
}
