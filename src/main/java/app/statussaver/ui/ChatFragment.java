/*
 * Shows the records returned by ChatDao.getAllChats in a vertical list with pull-to-refresh, and
 * deletes chosen records in bulk from a floating button behind a Yes/No dialog. onCreateView binds
 * the views, creates the store and wires the refresh and delete listeners; onResume then calls
 * loadChats, which swaps in the new list and a fresh ChatListAdapter. The chats list, the adapter
 * and the store handle are shared by every method. Confirming the dialog goes through
 * deleteSelectedChats, which removes records by name and reloads, while declining goes through
 * clearSelection.
 */
package app.statussaver.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.db.ChatDao;
import app.media.model.FileRecord;
import app.status.adapters.ChatListAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import java.util.ArrayList;

/**
 * Lists chat records from ChatDao and lets the user delete checked ones by title. The store is
 * opened in onCreateView, closed in onPause() and reopened on demand by loadChats and
 * deleteSelectedChats.
 */
public class ChatFragment extends Fragment  {
    /**
     * Reassigned on each load to the list getAllChats returns; onCreateView starts it as an empty
     * list.
     */
    public ArrayList<FileRecord>  chats;
    public ChatListAdapter  chatAdapter;
    public ChatDao  chatStore;
    public FloatingActionButton  deleteFab;
    public SwipeRefreshLayout  refreshLayout;
    public ProgressBar  progressBar;
    public RecyclerView  recyclerView;

    /**
     * Sets pinned to false on every chat, hides the delete button and rebinds all rows. It runs
     * when the dialog is declined, and also when deleteSelectedChats finds no chat to delete.
     */
    @SuppressLint({"RestrictedApi"})
    public final void clearSelection() {
        for (int i = 0; i <= this.chats.size() - 1; i++) {
            this.chats.get(i).pinned = false;
        }
        this.deleteFab.setVisibility(View.GONE);
        this.chatAdapter.notifyDataSetChanged();
    }

    @SuppressLint({"RestrictedApi"})
    public void loadChats() {
        this.progressBar.setVisibility(View.VISIBLE);
        // The previous list object is emptied in place before chats is pointed at the new query
        // result.
        ArrayList<FileRecord>  previousChats = this.chats;
        if (previousChats != null) {
            previousChats.clear();
        }
        // The store is reopened before the query, since onPause() closes it.
        if (!this.chatStore.isOpen()) {
            this.chatStore.open();
        }
        this.chats = this.chatStore.getAllChats();
        // A null result skips the adapter rebuild, but the button, spinner and refresh state below
        // are reset either way.
        if (this.chats != null) {
            Context context = getContext();
            ArrayList<FileRecord> chatList = this.chats;
            ChatDao chatDao = this.chatStore;
            FloatingActionButton floatingActionButton = this.deleteFab;
            // A new adapter is built on every load and is given the store and the delete button
            // along with the list.
            this.chatAdapter = new ChatListAdapter(context, chatList, chatDao, floatingActionButton);
            RecyclerView  recyclerView = this.recyclerView;
            // Orientation 1 is LinearLayoutManager.VERTICAL, not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            this.recyclerView.setAdapter(this.chatAdapter);
            this.chatAdapter.notifyDataSetChanged();
        }
        // Hidden after each load, so a reload leaves no delete button showing from an earlier
        // selection.
        this.deleteFab.setVisibility(View.GONE);
        this.refreshLayout.setRefreshing(false);
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Closes the store when the fragment stops being active. onResume() reloads, which reopens the store
     * if needed.
     */
    @Override 
    public void onPause() {
        super.onPause();
        if (this.chatStore.isOpen()) {
            this.chatStore.close();
        }
    }

    @Override 
    public void onResume() {
        super.onResume();
        loadChats();
    }

    /**
     * Collects the name of each chat whose hidden flag is set and passes them all to
     * deleteByTitles in one call. Example: with three chats where the second and third have hidden
     * set, titles holds their two names in list order. If deleteByTitles returns 2, loadChats
     * rebuilds the list; a result of 0 or less returns at once, leaving the flags and the button
     * as they were. With no flagged chat the store is not touched and clearSelection runs instead.
     */
    public final void deleteSelectedChats() {
        ArrayList selectedTitles = new ArrayList();
        for (int i = 0; i <= this.chats.size() - 1; i++) {
            if (this.chats.get(i).hidden) {
                selectedTitles.add(this.chats.get(i).name);
            }
        }
        String[] titles = new String[selectedTitles.size()];
        for (int index = 0; index <= selectedTitles.size() - 1; index++) {
            titles[index] = (String) selectedTitles.get(index);
        }
        if (this.chatStore.isOpen()) {
            if (titles.length > 0) {
                if (this.chatStore.deleteByTitles(titles) <= 0) {
                    return;
                }
                loadChats();
                return;
            }
        } else if (titles.length > 0) {
            this.chatStore.open();
            if (this.chatStore.deleteByTitles(titles) <= 0) {
                return;
            }
            loadChats();
            return;
        }
        clearSelection();
    }

    /**
     * Yes runs deleteSelectedChats and No runs clearSelection; each handler dismisses the dialog
     * after its work.
     */
    public final void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Delete");
        builder.setMessage("Do you want to delete ?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ChatFragment.this.deleteSelectedChats();
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ChatFragment.this.clearSelection();
                dialogInterface.dismiss();
            }
        });
        // The result of create is unused; Builder.show() builds and displays its own dialog.
        builder.create();
        builder.show();
    }

    @Override 
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_chat, viewGroup, false);
        this.deleteFab = (FloatingActionButton) view.findViewById(R.id.delete_chats);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.chat_recycler);
        this.refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_chat);
        this.progressBar = (ProgressBar) view.findViewById(R.id.chat_progress);
        this.chatStore = new ChatDao(getContext());
        // Opened here, so the store is ready before the first load.
        this.chatStore.open();
        this.chats = new ArrayList<>();
        // A pull-to-refresh runs loadChats, which ends with setRefreshing(false) to stop the
        // spinner.
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ChatFragment.this.loadChats();
            }
        });
        this.refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.deleteFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatFragment.this.showDeleteDialog();
            }
        });
        return view;
    }
}
