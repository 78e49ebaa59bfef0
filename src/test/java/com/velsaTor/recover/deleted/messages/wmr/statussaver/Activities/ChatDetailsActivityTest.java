package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import app.db.ChatDao;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailsActivityTest {

    private ChatDao store;
    private ChatDetailsActivity activity;
    private Toolbar toolbar;

    @Before
    public void openFamilyChat() {
        // The static database is cleared so that each test starts from only these four rows.
        ChatDao.database = null;
        store = new ChatDao(RuntimeEnvironment.getApplication());
        store.open();
        // Dates rise from one to three, so newest first shows three, two, one.
        store.addDeletedMessage("Family", "one", "09:00 AM", "2026-01-01 09:00:00.000", "Ann", 1);
        store.addDeletedMessage("Family", "two", "10:00 AM", "2026-01-02 10:00:00.000", "Ben", 1);
        store.addDeletedMessage("Family", "three", "11:00 AM", "2026-01-03 11:00:00.000", "Ann", 1);
        store.addDeletedMessage("Work", "meeting", "08:00 AM", "2026-01-02 08:00:00.000", "Boss", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class).putExtra("ChatTitle", "Family");
        activity = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup().get();
        idle();
        toolbar = activity.findViewById(R.id.chat_detail_toolbar);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int i) {
        // chat_rowItem is the view inside each list child that takes clicks.
        return activity.recyclerView.getChildAt(i).findViewById(R.id.chat_rowItem);
    }

    private String counter() {
        return activity.selectedCounterText.getText().toString();
    }

    private void back() {
        // The navigation arrow is the toolbar's ImageButton child, and clicking it acts as back.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    @Test
    public void selectionCountsTogglesAndDeletesTheSelectedMessages() {
        assertEquals("Family", toolbar.getTitle());
        assertEquals(3, activity.recyclerView.getChildCount());
        assertEquals("three", ((android.widget.TextView) row(0).findViewById(R.id.chat_message)).getText().toString());

        // Before selection mode, a plain click selects nothing and the counter stays hidden.
        row(0).performClick();
        assertEquals(View.GONE, activity.selectedCounterText.getVisibility());

        // The long press selects the row it was made on, so the counter reads 1.
        row(0).performLongClick();
        idle();
        assertTrue(activity.inSelectionMode);
        assertTrue(toolbar.getMenu().findItem(R.id.action_delete) != null);
        assertEquals("1 Selected", counter());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.selected_overlay).getVisibility());

        // In selection mode, a plain click toggles the row.
        row(2).performClick();
        idle();
        assertEquals("2 Selected", counter());
        row(0).performClick();
        idle();
        assertEquals("1 Selected", counter());
        assertEquals(View.GONE, row(0).findViewById(R.id.selected_overlay).getVisibility());

        // Only "one" in row 2 is still selected, so "three" and "two" remain.
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        assertFalse(activity.inSelectionMode);
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(2, store.getChatsByTitle("Family").size());
        assertEquals("three", store.getChatsByTitle("Family").get(0).message);
    }

    @Test
    public void selectAllThenDeleteEmptiesTheChatButNotTheOthers() {
        row(1).performLongClick();
        idle();
        toolbar.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        idle();
        assertEquals("3 Selected", counter());
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        // With every row of the title deleted, the lookup returns null; Work is untouched.
        assertNull(store.getChatsByTitle("Family"));
        assertEquals(1, store.getChatsByTitle("Work").size());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void aRecordDeselectedAfterSelectAllIsKept() {
        row(1).performLongClick();
        idle();
        toolbar.getMenu().performIdentifierAction(R.id.action_select_all, 0);
        idle();
        // Deselecting "two" after select all must keep it through the delete.
        row(1).performClick();
        idle();
        assertEquals("2 Selected", counter());
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        idle();
        assertEquals(1, store.getChatsByTitle("Family").size());
        assertEquals("two", store.getChatsByTitle("Family").get(0).message);
    }

    @Test
    public void toolbarBackLeavesSelectionModeThenCloses() {
        row(1).performLongClick();
        idle();
        // The first back only leaves selection mode: the menu is cleared, the title is restored,
        // and the activity stays open.
        back();
        assertFalse(activity.inSelectionMode);
        assertEquals(0, toolbar.getMenu().size());
        assertEquals("Family", toolbar.getTitle());
        assertEquals(View.GONE, row(1).findViewById(R.id.selected_overlay).getVisibility());
        assertFalse(activity.isFinishing());
        // The second back, outside selection mode, finishes the activity.
        back();
        assertTrue(activity.isFinishing());
    }
}
