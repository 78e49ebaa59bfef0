package app.statussaver.ui;

import android.content.DialogInterface;

import java.io.File;

/**
 * The "Yes" action for deleting saved statuses: it removes every checked file, then rebuilds the
 * grid.
 */
public class DeleteStatusClickListener implements DialogInterface.OnClickListener {
    public final StatusFragment fragment;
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
                    // The result of delete is ignored, so a failed delete shows no message. The
                    // reload shows the file again.
                    this.fileHolder[0].delete();
                }
            }
            index ++;
        }
        this.fragment.downloadedItems.clear();
        // loadDownloadedStatuses sets downloadedAdapter again when files remain. Otherwise the old
        // adapter is notified here with its list cleared.
        this.fragment.loadDownloadedStatuses();
        this.fragment.downloadedAdapter.notifyDataSetChanged();
        dialogInterface.dismiss();
    }
}
