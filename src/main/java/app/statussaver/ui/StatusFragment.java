/*
 * Shows two lists: status files from the .Statuses media folder in a horizontal row, and files
 * saved to the "Downloaded Status" folder under public Downloads in a three-column grid.
 * onCreateView binds the views and listeners. onResume and pull-to-refresh call loadStatuses,
 * which checks storage permission, rebuilds the available list and then calls
 * loadDownloadedStatuses. The floating delete button opens a Yes/No dialog whose listeners,
 * DeleteStatusClickListener and ReloadClickListener, read and reload this fragment's public
 * fields, so downloadedItems and downloadedAdapter are shared with them.
 */
package app.statussaver.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fileutil.ExternalStorage;
import app.media.model.KeyRecord;
import app.status.adapters.DownloadedStatusAdapter;
import app.status.adapters.StatusAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StatusFragment extends Fragment {
    public StatusAdapter availableAdapter;
    public RecyclerView availableRecycler;
    public ArrayList<KeyRecord>  availableItems;
    public Context context;
    public FloatingActionButton  deleteFab;
    /**
     * Reassigned only when the saved folder exists; when the folder has to be created, the
     * previous listing is used.
     */
    public File[] downloadedFiles;
    public ArrayList<KeyRecord>  downloadedItems;
    public DownloadedStatusAdapter downloadedAdapter;
    public RecyclerView downloadedRecycler;
    public LinearLayout  noDownloadedView;
    public LinearLayout  noStatusView;
    public SwipeRefreshLayout  refreshLayout;
    /**
     * Reassigned only when the status folder exists.
     */
    public File[] statusFiles;


    /**
     * Hides the delete button, rebuilds downloadedItems from the saved folder newest first and
     * installs a new grid adapter; an empty listing shows the no-downloads view instead. Only
     * names ending in .mp4 get true: a.mp4 gives KeyRecord(path, true, false, false) and a.jpg
     * gives KeyRecord(path, false, false, false).
     */
    @SuppressLint({"RestrictedApi"})
    public void loadDownloadedStatuses() {
        this.deleteFab.setVisibility(View.GONE);
        this.downloadedItems.clear();
        // A missing folder is created with mkdir, so the next load finds it present and empty.
        File statusFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "Downloaded Status");
        if (statusFile.exists()) {
            this.downloadedFiles = statusFile.listFiles();
            // listFiles returns null when the folder cannot be listed; the check below shows the
            // empty view then.
            if (this.downloadedFiles != null) {
                Arrays.sort(this.downloadedFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            }
        } else {
            statusFile.mkdir();
        }
        File[] downloaded = this.downloadedFiles;
        if (downloaded != null && downloaded.length > 0) {
            for (int i = 0; i <= this.downloadedFiles.length - 1; i++) {
                if (this.downloadedFiles[i].length() > 0) {
                    if (this.downloadedFiles[i].toString().endsWith(".mp4")) {
                        this.downloadedItems.add(new KeyRecord(this.downloadedFiles[i].toString(), true, false, false));
                    } else {
                        this.downloadedItems.add(new KeyRecord(this.downloadedFiles[i].toString(), false, false, false));
                    }
                }
            }
            this.noDownloadedView.setVisibility(View.GONE);
            this.downloadedAdapter = new DownloadedStatusAdapter(this.context, this.downloadedItems, this.deleteFab);
            // Three columns; a new layout manager and a new adapter are set on every reload that
            // finds files.
            this.downloadedRecycler.setLayoutManager(new GridLayoutManager(this.context, 3));
            this.downloadedRecycler.setAdapter(this.downloadedAdapter);
            this.downloadedAdapter.notifyDataSetChanged();
            return;
        }
        // When nothing is listed, the existing adapter, if any, is notified after the clear above,
        // and the empty view is shown.
        if (this.downloadedAdapter != null) {
            this.downloadedAdapter.notifyDataSetChanged();
        }
        this.noDownloadedView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests both storage permissions with request code 12 only when neither is granted. Because
     * 0 is PackageManager.PERMISSION_GRANTED, one granted permission is enough to go on. Otherwise
     * the method rebuilds availableItems from the status folder, newest first, shows a horizontal
     * list or the empty view, and then reloads the saved grid.
     */
    public final void loadStatuses() {
        if (ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE") != 0 && ContextCompat.checkSelfPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 12);
            // On this path neither list is rebuilt; only the spinner is stopped until a later
            // resume or refresh.
            this.refreshLayout.setRefreshing(false);
        } else {
            this.availableItems.clear();
            // The path is built by ExternalStorage.path, under the external storage root.
            File whatsappDir = new File(ExternalStorage.path(new StringBuilder(), "/WhatsApp/Media/.Statuses"));
            if (whatsappDir.exists()) {
                this.statusFiles = whatsappDir.listFiles();
                // Null when the folder exists but cannot be listed.
                if (this.statusFiles != null) {
                    Arrays.sort(this.statusFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                }
            }
            File[] statuses = this.statusFiles;
            if (statuses != null && statuses.length > 0) {
                for (int i = 0; i <= this.statusFiles.length - 1; i++) {
                    // Zero-length entries are skipped, and a name ending in .mp4 gets true as the
                    // second KeyRecord argument.
                    if (this.statusFiles[i].length() > 0) {
                        if (this.statusFiles[i].toString().endsWith(".mp4")) {
                            this.availableItems.add(new KeyRecord(this.statusFiles[i].toString(), true));
                        } else {
                            this.availableItems.add(new KeyRecord(this.statusFiles[i].toString(), false));
                        }
                    }
                }
                this.noStatusView.setVisibility(View.GONE);
                this.availableAdapter = new StatusAdapter(this.context, this.availableItems);
                // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed.
                this.availableRecycler.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
                this.availableRecycler.setAdapter(this.availableAdapter);
                this.availableAdapter.notifyDataSetChanged();
            } else {
                if (this.availableAdapter != null) {
                    this.availableAdapter.notifyDataSetChanged();
                }
                this.noStatusView.setVisibility(View.VISIBLE);
            }
            // The saved grid only reloads after the permission check passes.
            loadDownloadedStatuses();
            this.refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Runs the full load on every resume, so returning to the screen repeats the permission check
     * and rescans both folders.
     */
    @Override 
    public void onResume() {
        super.onResume();
        loadStatuses();
    }

    @Override 
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_status, viewGroup, false);
        this.context = getContext();
        this.availableRecycler = (RecyclerView) view.findViewById(R.id.available_recycler);
        this.downloadedRecycler = (RecyclerView) view.findViewById(R.id.downloaded_recycler);
        this.deleteFab = (FloatingActionButton) view.findViewById(R.id.delete_downloaded_status);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.status_refresh);
        this.noDownloadedView = (LinearLayout) view.findViewById(R.id.no_downloaded);
        this.noStatusView = (LinearLayout) view.findViewById(R.id.no_status);
        // 8 is the value of View.GONE; both empty views stay hidden until a load decides.
        this.noStatusView.setVisibility(8);
        this.noDownloadedView.setVisibility(View.GONE);
        // The shown code never reassigns these lists; loads only clear and refill them, so the
        // dialog listeners work on the same objects.
        this.downloadedItems = new ArrayList<>();
        this.availableItems = new ArrayList<>();
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                StatusFragment.this.loadStatuses();
            }
        });
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.deleteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a fresh dialog with its own fileHolder. Yes runs
                // DeleteStatusClickListener and No runs ReloadClickListener, and both dismiss the
                // dialog.
                StatusFragment fragment = StatusFragment.this;
                // single-slot holder shared with the delete listener
                final File[] fileHolder = new File[1];
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
                builder.setTitle("Delete");
                builder.setMessage("Do you want to delete");
                DialogInterface.OnClickListener deleteListener = new DeleteStatusClickListener(fragment, fileHolder);
                builder.setPositiveButton("Yes", deleteListener);
                DialogInterface.OnClickListener reloadListener = new ReloadClickListener(fragment);
                builder.setNegativeButton("No", reloadListener);
                // builder.create() is called twice and only the second result is shown, so the
                // first built dialog is thrown away.
                builder.create();
                builder.create().show();
            }
        });
        return view;
    }
}
