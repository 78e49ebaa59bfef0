/*
 * Lists the files in the "Downloaded Media" folder under the public Downloads directory, newest
 * first, and deletes chosen ones through a custom confirmation dialog. loadMedia rebuilds
 * mediaItems from the folder and installs a new MediaAdapter that has this fragment as its
 * SelectionListener; onCreateView runs it once and pull-to-refresh runs it again. The floating
 * delete button opens showDeleteDialog. Its Yes button deletes the file named by the title of each
 * item with archived set and reloads, while No clears the flagged and archived flags. mediaItems,
 * files and the adapter are shared fields that each of these paths reads and rewrites.
 */
package app.statussaver.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.media.model.ItemRecord;
import app.status.adapters.MediaAdapter;
import app.status.adapters.SelectionListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MediaFragment extends Fragment implements SelectionListener {
    public FloatingActionButton deleteFab;
    /**
     * Starts as an empty array, not null. It is reassigned only when the folder exists; when the
     * folder is created instead, the previous listing is used.
     */
    public File[] files = new File[0];
    public ArrayList<ItemRecord> mediaItems;
    /**
     * Bound to the dialog checkbox; it starts true and each check change stores the new state.
     */
    public boolean askBeforeDelete = true;
    public Context context;
    public MediaAdapter mediaAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Sorts the folder listing newest first with LASTMODIFIED_REVERSE and maps every non-empty
     * file to an ItemRecord by its name suffix, keeping that order. Every path ends by stopping
     * the refresh spinner and hiding the delete button.
     */
    @SuppressLint({"RestrictedApi"})
    public void loadMedia() {
        this.mediaItems.clear();
        File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "Downloaded Media");
        if (imageFile.exists()) {
            this.files = imageFile.listFiles();
            File[] listedFiles = this.files;
            if (listedFiles != null && listedFiles.length > 0) {
                // listFiles can return null for a folder that cannot be listed, hence the null
                // check before sorting.
                Arrays.sort(listedFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            }
        } else {
            imageFile.mkdir();
        }
        File[] currentFiles = this.files;
        if (currentFiles != null && currentFiles.length > 0) {
            for (int i = 0; i <= this.files.length - 1; i++) {
                String file = this.files[i].toString();
                // Zero-length entries get no row; File.length() also returns 0 for a path that no
                // longer exists.
                if (this.files[i].length() > 0) {
                    // Suffix checks are case-sensitive and run in this order. clip.mp4 sets the
                    // first boolean argument, song.ogg the second, photo.jpeg the third and
                    // sticker.webp the fourth. Any other name, such as PHOTO.JPG, sets the fourth
                    // and the fifth.
                    if (file.endsWith(".mp4")) {
                        this.mediaItems.add(new ItemRecord(this.files[i].getAbsolutePath(), this.files[i].getName(), true, false, false, false, false, false, false));
                    } else if (file.endsWith(".mp3") || file.endsWith(".ogg")) {
                        this.mediaItems.add(new ItemRecord(this.files[i].getAbsolutePath(), this.files[i].getName(), false, true, false, false, false, false, false));
                    } else if (file.endsWith(".jpg") || file.endsWith(".jpeg") || file.endsWith(".png") || file.endsWith(".gif")) {
                        this.mediaItems.add(new ItemRecord(this.files[i].getAbsolutePath(), this.files[i].getName(), false, false, true, false, false, false, false));
                    } else if (file.endsWith(".webp")) {
                        this.mediaItems.add(new ItemRecord(this.files[i].getAbsolutePath(), this.files[i].getName(), false, false, false, true, false, false, false));
                    } else {
                        this.mediaItems.add(new ItemRecord(this.files[i].getAbsolutePath(), this.files[i].getName(), false, false, false, true, true, false, false));
                    }
                }
            }
            // The adapter is only replaced when files exist. With an empty folder the old adapter
            // is told that the list was cleared at the top of this method.
            this.mediaAdapter = new MediaAdapter(this.context, this.mediaItems, this.deleteFab);
            // Gives the adapter this fragment as its SelectionListener, the interface that
            // onSelectionStarted implements.
            this.mediaAdapter.selectionListener = this;
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));
            this.recyclerView.setAdapter(this.mediaAdapter);
            this.mediaAdapter.notifyDataSetChanged();
        } else if (this.mediaAdapter != null) {
            this.mediaAdapter.notifyDataSetChanged();
        }
        this.refreshLayout.setRefreshing(false);
        // Hidden after each reload, so no earlier selection leaves the button visible.
        this.deleteFab.setVisibility(View.GONE);
    }

    /**
     * A long press flagged every item: rebinding the rows shows their checkboxes.
     */
    @Override
    public void onSelectionStarted() {
        this.mediaAdapter.notifyDataSetChanged();
    }

    @Override 
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_media, viewGroup, false);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.media_recycler);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.media_refresh);
        this.deleteFab = (FloatingActionButton) view.findViewById(R.id.delete_media);
        this.context = getContext();
        this.mediaItems = new ArrayList<>();
        // Loaded here rather than in onResume, so the list is rebuilt only on view creation and on
        // pull-to-refresh.
        loadMedia();
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MediaFragment.this.loadMedia();
            }
        });
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.deleteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MediaFragment.this.showDeleteDialog();
            }
        });
        return view;
    }

    /**
     * Inflates ask_delete_dialog into a cancelable dialog, shows it, and then wires its No, Yes
     * and checkbox views. Any exception ends the setup silently, so a dialog that was already
     * shown may be left without its handlers.
     */
    public final void showDeleteDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.ask_delete_dialog, null);
            builder.setView(dialogView);
            builder.setCancelable(true);
            final AlertDialog dialog = builder.create();
            dialog.show();
            dialogView.findViewById(R.id.delete_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Clears flagged on every item and archived where it is set, then rebinds all
                    // rows; nothing is deleted.
                    for (int i = 0; i <= MediaFragment.this.mediaItems.size() - 1; i++) {
                        MediaFragment.this.mediaItems.get(i).flagged = false;
                        if (MediaFragment.this.mediaItems.get(i).archived) {
                            MediaFragment.this.mediaItems.get(i).archived = false;
                        }
                    }
                    MediaFragment.this.mediaAdapter.notifyDataSetChanged();
                }
            });
            dialogView.findViewById(R.id.delete_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only items with archived set are deleted, and only when the title names an
                    // existing regular file. Directories and missing paths are skipped without a
                    // message.
                    for (int i = 0; i <= MediaFragment.this.mediaItems.size() - 1; i++) {
                        if (MediaFragment.this.mediaItems.get(i).archived) {
                            File file = new File(MediaFragment.this.mediaItems.get(i).title);
                            if (file.isFile() && file.exists()) {
                                if (MediaFragment.this.askBeforeDelete) {
                                    if (!file.delete()) {
                                        Toast.makeText(MediaFragment.this.context, "Can not delete this file", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (!file.delete()) {
                                    Toast.makeText(MediaFragment.this.context, "Can not delete this file", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                    // The list is cleared and the adapter told before the reload. If the folder is
                    // now empty, loadMedia keeps this adapter and only notifies it.
                    MediaFragment.this.mediaItems.clear();
                    MediaFragment.this.mediaAdapter.notifyDataSetChanged();
                    MediaFragment.this.loadMedia();
                    // Dismissed after the reload, whereas the No handler dismisses first.
                    dialog.dismiss();
                }
            });
            ((CheckBox) dialogView.findViewById(R.id.ask_delete_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    MediaFragment.this.askBeforeDelete = checked;
                }
            });
        } catch (Exception e) {
        }
    }
}
