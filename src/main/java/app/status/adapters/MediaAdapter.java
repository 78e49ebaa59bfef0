/*
 * Shows a list of ItemRecord entries in a RecyclerView, giving each row one of three layouts:
 * audio with a duration, image or video with a thumbnail, or document with its extension. A tap
 * opens the file either in this app's image or video screen or in another app through a view
 * intent. For that, the holder's openFile and openAudio build a FileProvider content URI on
 * Android 7.0 and later and a file URI before that. A long press on any row starts selection mode
 * through selectAll, which flags every item, shows the floating button and notifies
 * selectionListener. Checkbox changes are written straight back onto the shared items list.
 */
package app.status.adapters;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import app.fileutil.FilenameUtils;
import app.media.model.ItemRecord;
import app.selection.SelectionMode;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, load thumbnails with Glide, start activities and show toasts.
     */
    public Context context;
    /**
     * Held by reference and changed in place: selection sets flagged, and checkbox changes set
     * archived, on these same objects.
     */
    public ArrayList<ItemRecord> items;
    /**
     * Not set by the constructor; the owner must assign it before any long press, because
     * selectAll calls it unconditionally.
     */
    public SelectionListener selectionListener;
    /**
     * selectAll makes this button visible when selection starts.
     */
    public FloatingActionButton fab;

    public MediaAdapter(Context context, ArrayList<ItemRecord> items, FloatingActionButton fab) {
        this.context = context;
        this.items = items;
        this.fab = fab;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout holding all three sub-layouts, and binding decides
        // which one is visible, so one view type is enough.
        View view = LayoutInflater.from(context).inflate(R.layout.media_model, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            MediaViewHolder viewHolder = (MediaViewHolder) holder;
            ItemRecord object = items.get(position);
            // read picks the audio layout; otherwise starred picks the document layout, and the
            // rest get the image/video layout. Each branch hides the other two, which a recycled
            // holder needs, since it may still show another item's layout.
            if (object.read) {
                viewHolder.audioModel.setVisibility(View.VISIBLE);
                viewHolder.videoModel.setVisibility(View.GONE);
                viewHolder.documentModel.setVisibility(View.GONE);
                viewHolder.audioName.setText(object.author);
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                long duration = 0;
                try {
                    // Throughout this adapter, title is used as the media location and author as
                    // the visible name.
                    retriever.setDataSource(context, Uri.parse(object.title));
                    // A file without a duration, or one that cannot be read, shows 00:00.
                    duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    retriever.release();
                } catch (Exception e) {
                }
                // Converts milliseconds to mm:ss: 125000 ms gives 2 minutes and 125 % 60 = 5
                // seconds, so "02:05". Minutes are not capped, so 6000000 ms gives "100:00".
                @SuppressLint("DefaultLocale") String timeString = String.format("%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration)) + ":" + String.format("%02d",
                        TimeUnit.MILLISECONDS.toSeconds(duration) % 60);
                viewHolder.audioDuration.setText(timeString);
            } else {
                if (!object.starred) {
                    viewHolder.videoModel.setVisibility(View.VISIBLE);
                    viewHolder.audioModel.setVisibility(View.GONE);
                    viewHolder.documentModel.setVisibility(View.GONE);
                    viewHolder.title.setText(object.author);
                    // Glide loads the image or video frame from title straight into the thumbnail
                    // view.
                    Glide.with(context)
                            .load(object.title)
                            .into(viewHolder.thumbnail);
                    // Only names ending in ".mp4" get the play overlay.
                    if (object.author.endsWith(".mp4")) {
                        viewHolder.playThumb.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.playThumb.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.documentModel.setVisibility(View.VISIBLE);
                    viewHolder.audioModel.setVisibility(View.GONE);
                    viewHolder.videoModel.setVisibility(View.GONE);
                    viewHolder.documentTitle.setText(object.author);
                    viewHolder.documentTitle2.setText(object.author);
                    // The extension is taken from the display name, not from the stored path.
                    viewHolder.fileExtension.setText(FilenameUtils.getExtension(object.author));
                }
            }
            // In selection mode every item is flagged, so the checkboxes are shown
            if (items.get(0).flagged) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // setChecked fires the holder's checked-change listener, so the bound value is also
            // written back to the item at the holder's adapter position.
            viewHolder.checkBox.setChecked(object.archived);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds all row views once and attaches listeners that look the item up through
     * getAdapterPosition() at click time, so they follow the holder as it is rebound to other
     * positions.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public ImageView thumbnail, audioPlay, playThumb;
        public TextView title, audioName, audioDuration, documentTitle, fileExtension, documentTitle2;
        public LinearLayout videoModel, audioModel, documentModel;
        public CardView imageClick, documentClick;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.media_checkbox);
            RelativeLayout videoLayout = itemView.findViewById(R.id.char_cardview);
            videoModel = itemView.findViewById(R.id.video_model);
            thumbnail = itemView.findViewById(R.id.image_video_gif_thumbnail);
            playThumb = itemView.findViewById(R.id.video_play_thumb);
            title = itemView.findViewById(R.id.image_video_gif_title);
            audioModel = itemView.findViewById(R.id.audio_model);
            audioName = itemView.findViewById(R.id.audio_name);
            audioDuration = itemView.findViewById(R.id.audio_duration);
            audioPlay = itemView.findViewById(R.id.audio_play);
            documentModel = itemView.findViewById(R.id.document_model);
            documentTitle2 = itemView.findViewById(R.id.document_title2);
            documentTitle = itemView.findViewById(R.id.document_title);
            fileExtension = itemView.findViewById(R.id.file_extention);
            imageClick = itemView.findViewById(R.id.image_video_gif_click);
            documentClick = itemView.findViewById(R.id.document_click);
            // Document rows hand the stored path to another app through openFile.
            documentClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFile(items.get(getAdapterPosition()).title);
                }
            });
            imageClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    // The display name's suffix decides the screen: ".mp4" opens the video player
                    // and everything else opens the image viewer. Both get the path under
                    // "FileToDownload" and isFromDownloaded set to true.
                    if (items.get(getAdapterPosition()).author.endsWith(".mp4")) {
                        intent = new Intent(context, VideoPlayActivity.class);
                        intent.putExtra("FileToDownload", items.get(getAdapterPosition()).title);
                        intent.putExtra("isFromDownloaded", true);
                    } else {
                        intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("FileToDownload", items.get(getAdapterPosition()).title);
                        intent.putExtra("isFromDownloaded", true);
                    }
                    context.startActivity(intent);
                }
            });
            // Long presses on any of the three row kinds start selection for the whole list, and
            // returning true consumes the press so no click follows.
            imageClick.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectAll(MediaAdapter.this);
                    return true;
                }
            });
            audioModel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectAll(MediaAdapter.this);
                    return true;
                }
            });
            documentClick.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    selectAll(MediaAdapter.this);
                    return true;
                }
            });
            // The play button acts only on audio items, the ones with read set.
            audioPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(getAdapterPosition()).read) {
                        openAudio(items.get(getAdapterPosition()).title);
                    }
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Stores the box state on the item, so it survives recycling and is restored
                    // by setChecked in onBindViewHolder.
                    items.get(getAdapterPosition()).archived = isChecked;
                }
            });
        }

        /**
         * Opens the file at path with whatever app handles its MIME type, which comes from the
         * extension; a path without a dot yields a null type. Only ActivityNotFoundException is
         * caught, so other failures reach the caller.
         */
        public final void openFile(String path) {
            try {
                File newObject = new File(path);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android 7.0, file URIs may not leave the app, so a content URI is made
                    // through FileProvider with the authority declared for this app.
                    uri = FileProvider.getUriForFile(context, "com.velsaTor.recover.deleted.messages.wmr.statussaver.fileprovider", newObject);
                    context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(newObject.getAbsoluteFile());
                }
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(path));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, type);
                // setFlags replaces all flags, so it has to come before addFlags; swapped, the
                // read grant would be wiped. NEW_TASK lets a non-activity context start the
                // viewer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The read grant rides on the intent so the viewer can open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Start Activity
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app can open this file type
                Toast.makeText(context, "No handler for this type of file.", Toast.LENGTH_SHORT).show();
            }
        }

        public final void openAudio(String currentPictureFilePath) {
            File newObject = new File(currentPictureFilePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, "com.velsaTor.recover.deleted.messages.wmr.statussaver.fileprovider", newObject);
                context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(newObject.getAbsoluteFile());
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setDataAndType(uri, "audio/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Pulls a lowercase extension from a path or URI string, or returns null when there is no
         * dot. For "clip.MP4?x=1" the query is cut to give "clip.MP4", then "MP4", then "mp4".
         */
        public final String getExtension(String uri) {
            if (uri.indexOf("?") > -1) {
                uri = uri.substring(0, uri.indexOf("?"));
            }

            int dot = uri.lastIndexOf(".");
            if (dot >= 0) {
                String ext = uri.substring(dot + 1);
                // The extension is cut at an escape or a slash after the dot: "a.pdf%20x" gives
                // "pdf", and "dir.v2/file", where the last dot is in a folder name, gives "v2".
                if (ext.indexOf("%") > -1) {
                    ext = ext.substring(0, ext.indexOf("%"));
                }
                if (ext.indexOf("/") > -1) {
                    ext = ext.substring(0, ext.indexOf("/"));
                }
                return ext.toLowerCase();
            } else {
                return null;
            }
        }
    }

    /**
     * Flags every item, shows the floating button, sets the global SelectionMode flag and tells
     * the listener. It does not notify the adapter, so rows show their checkboxes only when they
     * are bound again.
     */
    public static void selectAll(MediaAdapter adapter) {
        for (int i = 0; i <= adapter.items.size() - 1; i++) {
            adapter.items.get(i).flagged = true;
        }
        adapter.fab.setVisibility(View.VISIBLE);
        SelectionMode.selectionMode = true;
        adapter.selectionListener.onSelectionStarted();
    }
}
