/*
 * Shows one chat's messages from a list of FileRecord, one row per record with its time, mobile
 * number and message text, plus an overlay that appears when the record's hidden flag is true. Row
 * taps and long presses report the row's adapter position to the ChatDetailsActivity, which keeps
 * the selection; a long press also calls ChatItemLongClock and redraws that row. removeItems takes
 * records out of both the shared list and the ChatDao store.
 */
package app.status.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.ChatDao;
import app.media.model.FileRecord;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.ChatDetailsActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class ChatDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public Context context;
  /**
   * The list is held by reference, so the adapter shows whatever the caller or removeItems has
   * changed in it after the next notify.
   */
  public ArrayList<FileRecord> messages;
  public ChatDetailsActivity activity;
  public ChatDao historyStore;


  /**
   * Each record is removed from the list and deleted from the store by its id, then the whole
   * list is refreshed.
   */
  public void removeItems(ArrayList<FileRecord> toArray) {
    // Removal from the list matches by equals, while the store delete uses the id, so a record
    // absent from the list is still deleted from the store.
    for (FileRecord record : toArray) {
      messages.remove(record);
      historyStore.deleteById(record.id);
    }
    // One full refresh covers removals at scattered positions, where per-item notifications would
    // need an index taken before each removal.
    notifyDataSetChanged();
  }

  public ChatDetailsAdapter(Context context, final ChatDetailsActivity activity,
      ArrayList<FileRecord> messages, final ChatDao historyStore) {
    this.context = context;
    this.messages = messages;
    this.activity = activity;
    this.historyStore = historyStore;
  }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_detial_model, null);
        return new ChatDetailsViewHolder(view, activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatDetailsViewHolder) {
            ChatDetailsViewHolder viewHolder = (ChatDetailsViewHolder) holder;
            viewHolder.timeView.setText(messages.get(position).time);
            viewHolder.mobileView.setText(messages.get(position).mobileNumber);
            viewHolder.messageView.setText(messages.get(position).message);
            // The hidden flag drives the selection overlay: true shows it, false removes it from
            // the layout.
            boolean visible = messages.get(position).hidden;
            viewHolder.selectedOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

  public class ChatDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView timeView;
        public TextView messageView;
        public TextView mobileView;
        public TextView selectedOverlay;
        public RelativeLayout rowLayout;
        public ChatDetailsActivity activity;

        public ChatDetailsViewHolder(View itemView, ChatDetailsActivity activity) {
            super(itemView);
            this.activity = activity;
            timeView = (TextView) itemView.findViewById(R.id.chat_deatil_time);
            messageView = (TextView) itemView.findViewById(R.id.chat_message);
            mobileView = (TextView) itemView.findViewById(R.id.chat_mobile_number);
            selectedOverlay = (TextView) itemView.findViewById(R.id.selected_overlay);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.chat_rowItem);
            rowLayout.setOnClickListener(this);
            rowLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read once, so the activity and the row refresh use the same
                    // index.
                    int cp = getAdapterPosition();
                    activity.ChatItemLongClock(v);
                    activity.toggleSelection(cp);
                    ChatDetailsAdapter.this.notifyItemChanged(cp);
                    // Returning true consumes the long press, so the row's click listener does not
                    // also toggle the same position.
                    return true;
                }
            });
        }

        @Override
        public void onClick(View v) {
            // A tap only toggles selection at the current position; unlike the long press, it does
            // not ask the adapter to redraw the row.
            activity.toggleSelection(getAdapterPosition());
        }
    }
}
