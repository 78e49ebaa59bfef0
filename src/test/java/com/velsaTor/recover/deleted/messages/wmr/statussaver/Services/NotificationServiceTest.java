package com.velsaTor.recover.deleted.messages.wmr.statussaver.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.service.notification.StatusBarNotification;

import app.db.ChatDao;
import app.media.model.FileRecord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private NotificationService service;
    private int nextId;

    @Before
    public void startService() {
        // The database handle is static, so it is cleared to keep one test's stored chats out of
        // the next.
        ChatDao.database = null;
        service = Robolectric.setupService(NotificationService.class);
    }

    /** Makes the notification active in the host, then tells the service that it was posted. */
    private void post(String packageName, String title, String text) {
        Notification notification = new Notification();
        notification.extras.putString("android.title", title);
        notification.extras.putCharSequence("android.text", text);
        // Each post gets a new id, so earlier notifications stay active and the newest is the last
        // one returned.
        shadowOf(service).addActiveNotification(packageName, ++nextId, notification);
        StatusBarNotification[] active = service.getActiveNotifications();
        service.onNotificationPosted(active[active.length - 1]);
    }

    private ArrayList<FileRecord> chat(String title) {
        return service.messageStore.getChatsByTitle(title);
    }

    @Test
    public void aMessengerMessageIsStoredOnceAndItsNotificationCancelled() {
        // A title of the form "sender@ chat" splits into sender "Ann" and chat "Family".
        post("com.whatsapp", "Ann@ Family", "hello");
        ArrayList<FileRecord> family = chat("Family");
        assertEquals(1, family.size());
        assertEquals("hello", family.get(0).message);
        assertEquals("Ann", family.get(0).mobileNumber);
        assertEquals(0, service.getActiveNotifications().length);

        // The same message again is not stored a second time, and its notification stays active.
        post("com.whatsapp", "Ann@ Family", "hello");
        assertEquals(1, chat("Family").size());
        assertEquals(1, service.getActiveNotifications().length);
    }

    @Test
    public void titleFormsGiveTheChatAndTheSender() {
        post("com.whatsapp.w4b", "Work: Boss", "meeting");
        // Split at the colon with no trimming: the sender keeps its leading space.
        assertEquals(" Boss", chat("Work").get(0).mobileNumber);
        post("com.gbwhatsapp", "Bob", "hi");
        assertEquals("", chat("Bob").get(0).mobileNumber);
        post("com.whatsapp", "ann@example.com", "lunch");
        // An "@" with no following space does not split the title.
        assertEquals("", chat("ann@example.com").get(0).mobileNumber);
    }

    @Test
    public void summariesDeletionNoticesTheMessengersOwnTitleAndOtherAppsStoreNothing() {
        post("com.whatsapp", "Family", "5 new messages");
        post("com.whatsapp", "Family", "This message was deleted");
        post("com.whatsapp", "WhatsApp", "Checking for new messages");
        post("com.example.other", "Family", "hello");
        // With nothing stored, getAllChats gives null rather than an empty list.
        assertNull(service.messageStore.getAllChats());
        assertEquals(4, service.getActiveNotifications().length);
    }

    @Test
    public void aClosedStoreIsReopenedBeforeStoring() {
        service.messageStore.close();
        post("com.whatsapp", "Ann@ Family", "hello");
        assertEquals(1, chat("Family").size());
    }
}
