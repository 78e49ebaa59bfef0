/*
 * Shows available statuses from a list of KeyRecord as round thumbnails that Glide loads from each
 * record's key, with a video icon on records whose active flag is true. Tapping a thumbnail opens
 * VideoPlayActivity for active records and ImageViewActivity otherwise, passing the key as
 * "FileToDownload" and false as "isFromDownloaded". Unlike the saved-status list, it has no
 * selection mode and no delete button.
 */
package app.status.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.model.KeyRecord;

import com.bumptech.glide.Glide;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<KeyRecord> statuses;
    public Context context;

    public StatusAdapter(Context context, ArrayList<KeyRecord> statuses) {
        this.context = context;
        this.statuses = statuses;
    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.available_status_model, null);
        return new StatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StatusViewHolder) {
            StatusViewHolder viewHolder = (StatusViewHolder) holder;
            // Glide loads asynchronously, so the thumbnail may appear after binding has returned.
            Glide.with(context).load(statuses.get(position).key).into(viewHolder.imageView);
            boolean isVideo = statuses.get(position).active;
            // The else branch matters for recycled rows: without it, an image row could keep the
            // icon from an earlier video record.
            if(isVideo) viewHolder.videoIconView.setVisibility(View.VISIBLE);
            else viewHolder.videoIconView.setVisibility(View.GONE);
        }
    }

    public class StatusViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView imageView;
        public ImageView videoIconView;

        public StatusViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.available_image);
            videoIconView = itemView.findViewById(R.id.video_icon_img);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // The position is read at tap time, so the record opened is the one the holder
                    // shows at that moment.
                    boolean isVideo = getStatusAdapter().statuses.get(getAdapterPosition()).active;
                    if (isVideo) {
                        intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("FileToDownload", getStatusAdapter().statuses.get(getAdapterPosition()).key);
                        // False is always sent here, while DownloadedStatusAdapter sends true for
                        // the same extra.
                        intent.putExtra("isFromDownloaded", false);
                        context.startActivity(intent);
                    } else {
                        intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("FileToDownload", getStatusAdapter().statuses.get(getAdapterPosition()).key);
                        intent.putExtra("isFromDownloaded", false);
                        context.startActivity(intent);
                    }
                }
            });
        }

        final StatusAdapter getStatusAdapter() {
            return StatusAdapter.this;
        }
    }
}
