/*
 * Lists the stored records whose title matches the ChatTitle extra and lets the user select and
 * delete them. A long click swaps the toolbar to a contextual menu. In that mode each record's
 * hidden flag marks it as selected, and selectedList and selectedCount are kept in step with the
 * flags. Delete hands selectedList to the adapter before exitSelectionMode clears everything. The
 * ChatDao is opened in onCreate and closed in onDestroy.
 */
package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.ChatDao;
import app.media.model.FileRecord;
import app.status.adapters.ChatDetailsAdapter;

import b.c.b.c.a.b_2;
import b.c.b.c.a.d_2;

import com.google.android.gms.ads.AdView;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

public class ChatDetailsActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public ChatDetailsAdapter chatAdapter;
    public ChatDao dataManager;
    public ArrayList<FileRecord> chatList,selectedList;
    public AdView adView;
    public boolean inSelectionMode = false;
    /**
     * Kept by hand next to selectedList rather than read from its size, so every change to one
     * must change the other.
     */
    public int selectedCount = 0;
    public TextView selectedCounterText;
    public Toolbar toolbar;
    /**
     * Stays null when the intent has no extras, and that null then goes to both the toolbar title
     * and the title query.
     */
    public String chatTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_details);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            chatTitle = extras.getString("ChatTitle");
        }

        toolbar = findViewById(R.id.chat_detail_toolbar);
        toolbar.setTitle(chatTitle);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode the back icon only leaves the mode; a second press finishes
                // the activity.
                if (inSelectionMode){
                    exitSelectionMode();
                }else {
                    finish();
                }
            }
        });

        selectedCounterText = findViewById(R.id.selected_counter_text);
        selectedCounterText.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.chat_details_recycler);
        dataManager = new ChatDao(this);
        // Opened before the query below and closed in onDestroy; the adapter receives this same
        // ChatDao.
        dataManager.open();
        chatList = new ArrayList<>();
        selectedList =new ArrayList<>();
        if (dataManager!=null){
            chatList = dataManager.getChatsByTitle(chatTitle);
        }
        // The adapter gets the chatList instance itself, so flag changes made here show once it is
        // notified.
        chatAdapter = new ChatDetailsAdapter(this,this,chatList, dataManager);
        RecyclerView.LayoutManager chatLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(chatLayoutManager);
        recyclerView.setAdapter(chatAdapter);
        adView = findViewById(R.id.adView_chat_detial);
        d_2 adRequest = new d_2.a_2().a();
        adView.a(adRequest);
        // The listener's d callback is what makes the ad view visible.
        adView.setAdListener(new b_2() {

            @Override
            public void d() {
                adView.setVisibility(View.VISIBLE);

            }

        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataManager.isOpen()) {
            dataManager.close();
        }
    }

    /**
     * Replaces the toolbar menu and blanks the title; selectedCount and selectedList keep what
     * they held, so a fresh mode relies on exitSelectionMode having cleared them.
     */
    public void ChatItemLongClock(View view) {
        toolbar.getMenu().clear();
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.chat_detail_contextual_menu);
        inSelectionMode = true;
        selectedCounterText.setVisibility(View.VISIBLE);
        chatAdapter.notifyDataSetChanged();

    }

    /**
     * With false, only flags are cleared; the list and count are left to the caller, as
     * exitSelectionMode does. Example: 5 records with 2 picked by hand gain 3 entries, ending with
     * 5 listed and a count of 5.
     */
    public final void selectAll(boolean isSelect){
        if (isSelect){
            // Records picked one by one before are not added again; the count is reset to the
            // list size, not summed.
            for (int i = 0; i <= chatList.size() -1; i++) {
                chatList.get(i).hidden = true;
                if (!selectedList.contains(chatList.get(i))) {
                    selectedList.add(chatList.get(i));
                }
            }
            selectedCount = chatList.size();
            updateSelectedCount();
        }else {
            for (int i = 0; i <= chatList.size() -1; i++) {
                if (chatList.get(i).hidden){
                    chatList.get(i).hidden = false;
                }
            }
        }
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * position must be a valid chatList index; outside selection mode nothing happens. Example: at
     * a count of 2, tapping an unmarked record adds it and shows "3 Selected"; tapping it again
     * returns to 2.
     */
    public void toggleSelection(int position)
    {
        if (inSelectionMode){
            if (!chatList.get(position).hidden){
                selectedList.add(chatList.get(position));
                selectedCount++;
                updateSelectedCount();
                chatList.get(position).hidden = true;
                chatAdapter.notifyItemRangeChanged(position,1);
            }else
            {
                selectedList.remove(chatList.get(position));
                selectedCount--;
                updateSelectedCount();
                chatList.get(position).hidden = false;
                chatAdapter.notifyItemRangeChanged(position,1);
            }
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // true is returned for every item, including ids not handled here.
        switch (item.getItemId()){

            case R.id.action_select_all:
                selectAll(true);
                break;

            case R.id.action_delete:
                // Removal must run before exitSelectionMode, which empties selectedList.
                chatAdapter.removeItems(selectedList);
                exitSelectionMode();
                break;

        }

        return true;
    }

    /**
     * Clears the list and count first, then selectAll(false) drops every flag and refreshes the
     * whole list.
     */
    public final void exitSelectionMode()
    {
        toolbar.getMenu().clear();
        inSelectionMode = false;
        toolbar.setTitle(chatTitle);
        selectedCount = 0;
        selectedList.clear();
        selectedCounterText.setVisibility(View.GONE);
        selectAll(false);
    }

    /**
     * Also makes the counter visible, so any count change shows it.
     */
    public final void updateSelectedCount()
    {
        selectedCounterText.setVisibility(View.VISIBLE);
        String title = selectedCount + " Selected";
        selectedCounterText.setText(title);
    }

}
