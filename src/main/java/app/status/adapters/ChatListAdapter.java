/*
 * Lists chats from a list of FileRecord, showing each record's name, time, mobile number and
 * message. Tapping a card opens ChatDetailsActivity with the record's name as the "ChatTitle"
 * extra. When adHelper.a() returns true, the opening runs later in the a() callback of a b_2
 * handed to adHelper; otherwise it runs at once. A long press turns on selection for the whole
 * list by setting every record's pinned flag, showing the delete button and setting
 * SelectionMode.selectionMode. After that, each row's checkbox writes into its record's hidden
 * flag.
 */
package app.status.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import b.c.b.c.a.b_2;
import b.c.b.c.a.d_2;
import b.c.b.c.a.h;

import app.db.ChatDao;
import app.media.model.FileRecord;
import app.selection.SelectionMode;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.ChatDetailsActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Created and set up in the constructor with the R.string.interstitial text; the direct-open
   * branch of the card click calls it without a null check.
   */
  public h adHelper;
  public Context context;
  public ArrayList<FileRecord> chats;
  public FloatingActionButton deleteButton;

  public ChatListAdapter(Context context, ArrayList<FileRecord> chats, ChatDao chatsStore,
      FloatingActionButton delete) {
    this.context = context;
    this.chats = chats;
    this.deleteButton = delete;
    adHelper = new h(context);
    adHelper.a(context.getResources().getString(R.string.interstitial));
    adHelper.a_5.a(new d_2.a_2().a().a);
  }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chat_model,parent,false);
        return new ChatListViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChatListViewHolder) {
            ChatListViewHolder viewHolder = (ChatListViewHolder) holder;
            viewHolder.filePathView.setText(chats.get(position).name);
            viewHolder.timeView.setText(chats.get(position).time);
            viewHolder.mobileView.setText(chats.get(position).mobileNumber);
            viewHolder.messageView.setText(chats.get(position).message);
            // Checkbox visibility follows the first record's pinned flag, which stands for all
            // rows because a long press sets the flag on every record together; with an empty list
            // no row is bound.
            if (chats.get(0).pinned) {
              viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
              viewHolder.checkBox.setVisibility(View.GONE);
            }
            // The checked state comes from hidden, the per-row choice, which is kept apart from
            // pinned, the flag that only marks that selection is on.
            viewHolder.checkBox.setChecked(chats.get(position).hidden);
        }
    }

    public class ChatListViewHolder extends RecyclerView.ViewHolder {
        public TextView filePathView;
        public TextView timeView;
        public TextView messageView;
        public TextView mobileView;
        public CardView cardView;
        public CheckBox checkBox;

        public ChatListViewHolder(View itemView) {
            super(itemView);
            filePathView = itemView.findViewById(R.id.filePath);
            timeView = itemView.findViewById(R.id.time);
            messageView = itemView.findViewById(R.id.message);
            mobileView = itemView.findViewById(R.id.mobile_number);
            cardView = itemView.findViewById(R.id.char_cardview);
            checkBox = itemView.findViewById(R.id.checkbox_delete_select);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (adHelper != null && adHelper.a()) {
                    // show the loaded interstitial and open the chat once it is closed
                    adHelper.a_5.c();
                    adHelper.a(new b_2() {
                      @Override
                      public void a() {
                        Intent intent = new Intent(context, ChatDetailsActivity.class);
                        // The position is looked up when the callback runs, not when the card was
                        // tapped, so it refers to wherever the holder is bound at that moment.
                        intent.putExtra("ChatTitle", getChatListAdapter().chats.get(ChatListViewHolder.this.getAdapterPosition()).name);
                        context.startActivity(intent);
                        // Each time a chat is opened, on either path, the constructor's a_5.a call
                        // is repeated with a newly built d_2 value.
                        adHelper.a_5.a(new d_2.a_2().a().a);
                      }
                    });
                  } else {
                    Intent intent = new Intent(context, ChatDetailsActivity.class);
                    intent.putExtra("ChatTitle", getChatListAdapter().chats.get(getAdapterPosition()).name);
                    context.startActivity(intent);
                    adHelper.a_5.a(new d_2.a_2().a().a);
                  }
                }
            });
            cardView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                  // Every record is marked pinned, not only the pressed one, so all rows show
                  // their checkbox after the refresh below.
                  for (int i = 0; i <= getChatListAdapter().chats.size() - 1; i++) {
                    getChatListAdapter().chats.get(i).pinned = true;
                  }
                  getChatListAdapter().deleteButton.setVisibility(View.VISIBLE);
                  // The static flag records that selection mode is on where code outside this
                  // adapter can read it.
                  SelectionMode.selectionMode = true;
                  getChatListAdapter().notifyDataSetChanged();
                  // Returning true consumes the long press, so the card's click listener does not
                  // also open the chat.
                  return true;
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                  // Each checkbox change writes to the record at the holder's current position,
                  // and onBindViewHolder later reads it back into setChecked.
                  getChatListAdapter().chats.get(getAdapterPosition()).hidden = isChecked;
                }
            });
        }

        final ChatListAdapter getChatListAdapter() {
            return ChatListAdapter.this;
        }
    }
}
