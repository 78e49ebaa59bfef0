/*
 * Shows saved statuses from a list of KeyRecord as thumbnails that Glide loads from each record's
 * key, with a video icon on records whose active flag is true. Tapping a thumbnail opens
 * VideoPlayActivity for active records and ImageViewActivity otherwise, passing the key as
 * "FileToDownload" and true as "isFromDownloaded". A long press turns on selection for the whole
 * list by locking every record, showing the delete button and setting SelectionMode.selectionMode.
 * Each checkbox then stores its state in its record's visible flag.
 */
package app.status.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.media.model.KeyRecord;
import app.selection.SelectionMode;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class DownloadedStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Records are read by position: locked marks that selection is on, and visible holds each
     * row's checked state.
     */
    public ArrayList<KeyRecord> items;
    public Context context;
    public FloatingActionButton deleteButton;

    public DownloadedStatusAdapter(Context context, ArrayList<KeyRecord> items, FloatingActionButton deleteButton) {
        this.context = context;
        this.items = items;
        this.deleteButton = deleteButton;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.downloaded_status_model, null);
        return new DownloadedStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DownloadedStatusViewHolder) {
            DownloadedStatusViewHolder viewHolder = (DownloadedStatusViewHolder) holder;
            // Glide loads the key into the view asynchronously, so binding returns before the
            // image appears.
            Glide.with(context).load(items.get(position).key)
                .into(viewHolder.imageView);
            // The icon is set both ways because recycled rows may still show it from an earlier
            // binding.
            if (items.get(position).active) {
                viewHolder.videoIconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.videoIconView.setVisibility(View.GONE);
            }

            // Only the first record's locked flag is checked; it stands for the whole list because
            // a long press locks every record together.
            if (items.get(0).locked) {
              viewHolder.selectBox.setVisibility(CheckBox.VISIBLE);
            }
            viewHolder.selectBox.setChecked(items.get(position).visible);
        }
    }

    public class DownloadedStatusViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView videoIconView;
        public CheckBox selectBox;

        public DownloadedStatusViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.downloaded_image);
            videoIconView = (ImageView) itemView.findViewById(R.id.video_icon_img_2);
            selectBox = (CheckBox) itemView.findViewById(R.id.is_selected);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // The active flag picks the target activity; both branches pass the same two
                    // extras with the same key.
                    boolean isVideo = getDownloadedStatusAdapter().items.get(getAdapterPosition()).active;
                    if (isVideo) {
                        intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("FileToDownload", getDownloadedStatusAdapter().items.get(getAdapterPosition()).key);
                        // This adapter always sends true for isFromDownloaded and StatusAdapter
                        // sends false, which lets the opened activity tell the two lists apart.
                        intent.putExtra("isFromDownloaded", true);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("FileToDownload", getDownloadedStatusAdapter().items.get(getAdapterPosition()).key);
                        intent.putExtra("isFromDownloaded", true);
                        context.startActivity(intent);
                    }
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                @SuppressLint("RestrictedApi")
                public boolean onLongClick(View view) {
                  // Locks every record so that, after the refresh, the first record's flag turns
                  // on each row's checkbox.
                  for (int i = 0; i <= items.size() - 1; i++) {
                    items.get(i).locked = true;
                  }
                  deleteButton.setVisibility(View.VISIBLE);
                  SelectionMode.selectionMode = true;
                  // A full refresh is needed because every row's checkbox visibility changes, not
                  // only the pressed row's.
                  DownloadedStatusAdapter.this.notifyDataSetChanged();
                  // Returning true consumes the long press, so the thumbnail's click listener does
                  // not also open a viewer.
                  return true;
                }
            });
            selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getDownloadedStatusAdapter().items.get(getAdapterPosition()).visible = isChecked;
                }
            });
        }

        final DownloadedStatusAdapter getDownloadedStatusAdapter() {
            return DownloadedStatusAdapter.this;
        }
    }
}
