package com.velsaTor.recover.deleted.messages.wmr.statussaver.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.Looper;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * The service reacts to files on disk asynchronously, so each test writes or deletes real files
 * and then polls for the result.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaListenerServiceTest {

    private final String media = Environment.getExternalStorageDirectory() + "/WhatsApp/Media/";
    private File images;
    private File voiceNotes;
    private File backup;
    private File recovered;
    private Application app;

    @Before
    public void startServiceFromTheMainScreen() {
        app = RuntimeEnvironment.getApplication();
        images = new File(media + "WhatsApp Images");
        Calendar cal = Calendar.getInstance();
        // Voice notes sit in a subfolder named by the year followed by the zero-padded week, so
        // week 7 adds "07" after the year.
        voiceNotes = new File(media + "WhatsApp Voice Notes/" + cal.get(Calendar.YEAR) + String.format("%02d", cal.get(Calendar.WEEK_OF_YEAR)));
        // Both folders must be newly made: mkdirs gives false for a folder that already exists,
        // which fails setup.
        assertTrue(images.mkdirs() && voiceNotes.mkdirs());
        backup = new File(Environment.getExternalStorageDirectory(), "Wamr RecoverMedia/Backup Media");
        recovered = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Downloaded Media");

        Robolectric.buildActivity(MainActivity.class).setup();
        // Two seconds of main-looper time run whatever the activity posted, including the service
        // start read on the next line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent start = shadowOf(app).getNextStartedService();
        Robolectric.buildService(MediaListenerService.class, start).create();
    }

    @After
    public void stopWatching() {
        // The observers are static, so they outlive the service object and would go on watching
        // into the next test unless stopped here.
        for (FileObserver observer : new FileObserver[]{MediaListenerService.imageObserver, MediaListenerService.videoObserver,
                MediaListenerService.audioObserver, MediaListenerService.gifObserver, MediaListenerService.documentObserver,
                MediaListenerService.stickerObserver, MediaListenerService.voiceNoteObserver}) {
            if (observer != null) {
                observer.stopWatching();
            }
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about five seconds, idling the main looper each round
        // so posted work such as notifications runs.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check makes a timeout fail as an assertion rather than pass silently.
        assertTrue(condition.getAsBoolean());
    }

    private static String text(File file) {
        try {
            // Gives null for a missing or unreadable file, so a polled condition stays false
            // instead of throwing.
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private int notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
    }

    @Test
    public void aNewImageIsBackedUpAndComesBackWhenTheMessengerDeletesIt() throws Exception {
        File photo = new File(images, "IMG-1.jpg");
        Files.write(photo.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        await(() -> "picture".equals(text(new File(backup, "IMG-1.jpg"))));
        // A backup alone posts no notification; only a recovery does.
        assertEquals(0, notifications());

        assertTrue(photo.delete());
        await(() -> "picture".equals(text(new File(recovered, "IMG-1.jpg"))) && notifications() == 1);
        assertEquals("Media Message Deleted", shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).extras.getString("android.title"));
    }

    @Test
    public void aDeletedVoiceNoteComesBackAsOgg() throws Exception {
        File note = new File(voiceNotes, "PTT-1.opus");
        Files.write(note.toPath(), "voice".getBytes(StandardCharsets.UTF_8));
        await(() -> "voice".equals(text(new File(backup, "PTT-1.opus"))));

        assertTrue(note.delete());
        await(() -> "voice".equals(text(new File(recovered, "PTT-1.ogg"))) && notifications() == 1);
        // After recovery, no .opus copy is left in the backup folder.
        assertFalse(new File(backup, "PTT-1.opus").exists());
    }

    @Test
    public void aServiceStartedBeforeTheAppsFolderExistsStillBacksUp() throws Exception {
        // Drops the observers from setup and the whole app folder, then starts a service with no
        // intent, so the backup must still appear without that folder existing at start.
        stopWatching();
        FileUtils.deleteDirectory(backup.getParentFile());
        Robolectric.buildService(MediaListenerService.class).create();
        Files.write(new File(images, "IMG-3.jpg").toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        await(() -> "picture".equals(text(new File(backup, "IMG-3.jpg"))));
    }

    @Test
    public void aFileDeletedWithoutABackupBringsNothingBack() throws Exception {
        File watched = new File(images, "IMG-2.jpg");
        Files.write(watched.toPath(), "picture".getBytes(StandardCharsets.UTF_8));
        await(() -> new File(backup, "IMG-2.jpg").exists());
        assertTrue(new File(backup, "IMG-2.jpg").delete());

        assertTrue(watched.delete());
        // Absence cannot be polled for, so a fixed wait and one idle come before the checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(recovered, "IMG-2.jpg").exists());
        assertEquals(0, notifications());
    }
}
