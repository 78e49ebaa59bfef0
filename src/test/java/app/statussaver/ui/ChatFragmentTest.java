package app.statussaver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.db.ChatDao;
import app.selection.SelectionMode;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.ChatDetailsActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private ChatDao store;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openChatsTab() {
        // The static database is cleared so that each test starts from only the four rows added
        // below.
        ChatDao.database = null;
        store = new ChatDao(RuntimeEnvironment.getApplication());
        store.open();
        add("Family", "hello", "Ann");
        add("Family", "dinner?", "Ben");
        add("Work", "meeting", "Boss");
        // With an empty sender, Bob still shows up as a chat of its own.
        add("Bob", "hi", "");
        // Rows are stored before setup so the first load sees them. Rows added later need a
        // refresh or a resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        list = activity.findViewById(R.id.chat_recycler);
    }

    @After
    public void leaveSelectionMode() {
        // The selection flag is static and would otherwise leak into the next test.
        SelectionMode.selectionMode = false;
    }

    private void add(String title, String text, String sender) {
        store.addDeletedMessage(title, text, "10:00 AM", "2026-01-01 10:00:00.000", sender, 1);
    }

    private static void idle() {
        // Runs queued main-looper work for 100 ms, so posted loads and UI updates finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows are found by the title shown, not by position, because these tests do not rely
            // on row order.
            if (title.contentEquals(((android.widget.TextView) row.findViewById(R.id.filePath)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private int visibleBoxes() {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += list.getChildAt(i).findViewById(R.id.checkbox_delete_select).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    private AlertDialog deleteDialog() {
        // A long press enters selection mode, and all three rows show their checkbox.
        row("Family").findViewById(R.id.char_cardview).performLongClick();
        idle();
        assertEquals(3, visibleBoxes());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_chats).getVisibility());
        // This checks Family, which has two stored rows, and Bob, which has one; Work stays
        // unchecked.
        row("Family").findViewById(R.id.checkbox_delete_select).performClick();
        row("Bob").findViewById(R.id.checkbox_delete_select).performClick();
        activity.findViewById(R.id.delete_chats).performClick();
        // The latest dialog is the delete confirmation opened by the click above.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void chatsAreListedOncePerTitleAndATapOpensThatChat() {
        assertEquals(3, list.getChildCount());
        row("Work").findViewById(R.id.char_cardview).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Work", intent.getStringExtra("ChatTitle"));
    }

    @Test
    public void pullToRefreshShowsNewChats() throws Exception {
        add("Club", "game tonight", "Cid");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh_chat);
        PullToRefresh.pull(refresh);
        idle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void yesDeletesEveryRowOfTheCheckedTitles() {
        deleteDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Deleting by title removes both Family rows, not only the one row that was shown.
        assertNull(store.getChatsByTitle("Family"));
        assertNull(store.getChatsByTitle("Bob"));
        assertEquals(1, store.getChatsByTitle("Work").size());
        assertEquals(1, list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_chats).getVisibility());
    }

    @Test
    public void noHidesTheSelectionAndDeletesNothing() {
        deleteDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // After No, all three titles remain in the store and the selection UI is gone.
        assertEquals(3, store.getAllChats().size());
        assertEquals(0, visibleBoxes());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_chats).getVisibility());
    }

    @Test
    public void rowsScrolledIntoViewShowTheirOwnChecks() {
        // Thirty more chats make the list longer than the screen, so rows get recycled while
        // scrolling.
        for (int i = 0; i < 30; i++) {
            add("Chat " + i, "text", "");
        }
        // Pause and resume reload the list so the new chats appear.
        controller.pause().resume();
        idle();
        list.getChildAt(0).findViewById(R.id.char_cardview).performLongClick();
        idle();
        list.getChildAt(0).findViewById(R.id.checkbox_delete_select).performClick();
        // After every scroll step, only adapter position 0 may be checked. A recycled view must
        // not keep another row's check.
        for (int step = 0; step < 30; step++) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertEquals(list.getChildAdapterPosition(row) == 0, ((CheckBox) row.findViewById(R.id.checkbox_delete_select)).isChecked());
            }
        }
    }

    @Test
    public void theStoreIsClosedOnPauseAndUsableAgainOnResume() {
        controller.pause();
        // Pause closes the shared store. Resume must reopen it and reload the same three chats.
        assertFalse(store.isOpen());
        controller.resume();
        idle();
        assertTrue(store.isOpen());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, list.getChildCount());
    }
}
