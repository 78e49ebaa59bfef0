package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.media.model.FileRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ChatDaoTest {

    private ChatDao store;

    @Before
    public void openStore() {
        // The static database is cleared so that rows from an earlier test are not carried into
        // this one.
        ChatDao.database = null;
        store = new ChatDao(RuntimeEnvironment.getApplication());
        store.open();
        store.addDeletedMessage("Family", "first", "09:00 AM", "2026-01-01 09:00:00.000", "Ann", 1);
        // Rows go in out of date order, so the newest-first checks below cannot pass on insertion
        // order alone.
        store.addDeletedMessage("Family", "third", "11:00 AM", "2026-01-03 11:00:00.000", "Ben", 1);
        store.addDeletedMessage("Family", "second", "10:00 AM", "2026-01-02 10:00:00.000", "Ann", 1);
        store.addDeletedMessage("Work", "meeting", "08:00 AM", "2026-01-02 08:00:00.000", "Boss", 1);
        // Even with an empty sender, Bob is its own title, which makes three distinct titles in
        // all.
        store.addDeletedMessage("Bob", "hi", "07:00 AM", "2026-01-01 07:00:00.000", "", 1);
    }

    private static Set<String> titles(ArrayList<FileRecord> records) {
        Set<String> names = new HashSet<>();
        for (FileRecord record : records) {
            names.add(record.name);
        }
        return names;
    }

    @Test
    public void chatsAreListedOncePerTitleAndATitleNewestFirst() {
        ArrayList<FileRecord> all = store.getAllChats();
        // Five rows across three titles come back as one record per title.
        assertEquals(3, all.size());
        assertEquals(Set.of("Family", "Work", "Bob"), titles(all));

        ArrayList<FileRecord> family = store.getChatsByTitle("Family");
        assertEquals(3, family.size());
        assertEquals("third", family.get(0).message);
        assertEquals("second", family.get(1).message);
        assertEquals("first", family.get(2).message);
        assertEquals("Ben", family.get(0).mobileNumber);
        assertEquals("11:00 AM", family.get(0).time);
        // An unknown title yields null, not an empty list.
        assertNull(store.getChatsByTitle("Nobody"));
    }

    @Test
    public void aMessageIsNewOnlyUntilTheSameSenderAndTextAreStored() {
        assertFalse(store.isNewMessage("Ann", "first"));
        // Newness depends on sender and text together: the same text from another sender is still
        // new.
        assertTrue(store.isNewMessage("Ben", "first"));
        assertTrue(store.isNewMessage("Ann", "fourth"));
    }

    @Test
    public void deletesRemoveEveryRowOfTheGivenTitlesOrOneRowById() {
        // Four rows go: three Family and one Work. Deleting Family a second time finds nothing and
        // returns 0.
        assertEquals(4, store.deleteByTitles(new String[]{"Family", "Work"}));
        assertEquals(Set.of("Bob"), titles(store.getAllChats()));
        assertEquals(0, store.deleteByTitles(new String[]{"Family"}));

        store.deleteById(store.getChatsByTitle("Bob").get(0).id);
        // Once the store is empty, getAllChats returns null, not an empty list.
        assertNull(store.getAllChats());
    }
}
