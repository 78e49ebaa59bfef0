/*
 * Sets up file watchers on WhatsApp media folders in shared storage. It also offers methods that,
 * for a file whose name also appears in a backup folder, place that file in a download folder and
 * post a "deleted media" notification. onCreate first creates the backup and download folders,
 * then starts one FileObserver per media folder that exists at that moment, and keeps each one in
 * a static field that onDestroy stops. Each observer's constructor receives the service, the
 * watched path, the backup path and both folder objects. The static entry points hand those values
 * back to copyMatchingMedia or moveOpusAsOgg, and both call showNotification after a file is
 * placed.
 */
package com.velsaTor.recover.deleted.messages.wmr.statussaver.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.media.observer.MediaDeleteObserver;
import app.media.observer.MediaMoveObserver;
import app.media.observer.MediaRenameObserver;
import app.media.observer.StatusSaveObserver;
import app.media.observer.StatusSaveObserverBackup;
import app.media.observer.StatusSaveObserverCopy;
import app.media.observer.StatusSaveObserverRetry;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class MediaListenerService extends Service {



    /**
     * These fields are static so that onDestroy can reach every watcher. onCreate assigns none of
     * them for a folder that is missing.
     */
    public static FileObserver imageObserver;
    public static FileObserver videoObserver;
    public static FileObserver audioObserver;
    public static FileObserver gifObserver;
    public static FileObserver documentObserver;
    public static FileObserver stickerObserver;
    public static FileObserver voiceNoteObserver;

    /**
     * Returning null means clients cannot bind, so the service runs only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts a notification that opens MainActivity in a fresh task, clearing any existing task.
     * The fixed notification id 0 means each call replaces the previous notification instead of
     * stacking a new one.
     */
    public final void showNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notify_001");
        Intent ii = new Intent(this, MainActivity.class);
        ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, ii, 0);


        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle("Media Message Deleted");
        bigText.bigText("App recovered a deleted message.");
        bigText.setSummaryText("");

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle("Media Message Deleted");
        builder.setContentText("We have recover a  deleted media file. Open the app to check deleted media.");
        // 2 is NotificationCompat.PRIORITY_MAX, which applies before Android O. On O and later,
        // the channel's IMPORTANCE_DEFAULT governs instead.
        builder.setPriority(2);
        builder.setSound(defaultSoundUri);
        builder.setStyle(bigText);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later, this id replaces the "notify_001" given to the builder. Creating a
        // channel that already exists adds no second channel, so repeating this on every call
        // leaves only one channel.
        String NOTIFICATION_CHANNEL_ID = "Your_channel_id";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        mNotificationManager.notify(0, builder.build()); //0 = ID of notification
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The backup folder uses mkdirs, so missing parents are created. The download folder uses
        // mkdir and needs the public Downloads directory to exist. Neither result is checked.
        final String PATH_TO_BACKUP_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wamr RecoverMedia/Backup Media";
        final String PATH_TO_DOWNLOAD_FOLDER = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/Downloaded Media";

        final File mediaBackupDir = new File(PATH_TO_BACKUP_FOLDER);
        if (!mediaBackupDir.exists())
            mediaBackupDir.mkdirs();

        final File downloadsDir = new File(PATH_TO_DOWNLOAD_FOLDER);
        if (!downloadsDir.exists())
            downloadsDir.mkdir();


        final String PATH_TO_WHATSAPP_IMAGES = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";

        // Each observer is created only if its folder exists at this point. A folder that appears
        // later is not watched until the service is created again.
        File photoDir = new File(PATH_TO_WHATSAPP_IMAGES);
        if (photoDir.exists()) {
            imageObserver = new StatusSaveObserver(this, PATH_TO_WHATSAPP_IMAGES, PATH_TO_BACKUP_FOLDER, PATH_TO_WHATSAPP_IMAGES, mediaBackupDir, downloadsDir);
            imageObserver.startWatching();
        }

        final String PATH_TO_WHATSAPP_VIDEOS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video";

        File videoDir = new File(PATH_TO_WHATSAPP_VIDEOS);
        if (videoDir.exists()) {
            videoObserver = new StatusSaveObserverCopy(this, PATH_TO_WHATSAPP_VIDEOS, PATH_TO_BACKUP_FOLDER, PATH_TO_WHATSAPP_VIDEOS, mediaBackupDir, downloadsDir);
            videoObserver.startWatching();
        }

        final String PATH_TO_WHATSAPP_AUDIOS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Audio";

        File audioDir = new File(PATH_TO_WHATSAPP_AUDIOS);
        if (audioDir.exists()) {
            audioObserver = new StatusSaveObserverRetry(this, PATH_TO_WHATSAPP_AUDIOS, PATH_TO_BACKUP_FOLDER, PATH_TO_WHATSAPP_AUDIOS, mediaBackupDir, downloadsDir);
            audioObserver.startWatching();
        }

        final String PATH_TO_WHATSAPP_GIF = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Animated Gifs";

        File gifDir = new File(PATH_TO_WHATSAPP_GIF);
        if (gifDir.exists()) {
            gifObserver = new StatusSaveObserverBackup(this, PATH_TO_WHATSAPP_GIF, PATH_TO_BACKUP_FOLDER, PATH_TO_WHATSAPP_GIF, mediaBackupDir, downloadsDir);
            gifObserver.startWatching();
        }

        final String PATH_TO_WHATSAPP_DOCUMENTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Documents";

        File documentDir = new File(PATH_TO_WHATSAPP_DOCUMENTS);
        if (documentDir.exists()) {
            documentObserver = new MediaMoveObserver(this, PATH_TO_WHATSAPP_DOCUMENTS, PATH_TO_BACKUP_FOLDER, PATH_TO_WHATSAPP_DOCUMENTS, mediaBackupDir, downloadsDir);
            documentObserver.startWatching();
        }

        final String PATH_TO_WHATSAPP_STIKERS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Stickers";

        File stickerDir = new File(PATH_TO_WHATSAPP_STIKERS);
        if (stickerDir.exists()) {
            stickerObserver = new MediaRenameObserver(this, PATH_TO_WHATSAPP_STIKERS, PATH_TO_BACKUP_FOLDER, PATH_TO_WHATSAPP_STIKERS, mediaBackupDir, downloadsDir);
            stickerObserver.startWatching();
        }

        final Calendar cal = Calendar.getInstance();
        // The voice-note folder watched is named by year followed by a two-digit week, so week 7
        // of year Y gives "Y07". With the shift below, a late-December day that Calendar counts as
        // week 1 of year Y maps to "(Y+1)01". An early-January day counted as week 52 gives
        // "(Y-1)52". Week numbers follow the default locale's Calendar rules.
        String weekNumber = String.format("%02d", cal.get(Calendar.WEEK_OF_YEAR));
        // The folder's year is the one its week belongs to: late December can be in week 1.
        int weekYear = cal.get(Calendar.YEAR);
        if (cal.get(Calendar.MONTH) == Calendar.DECEMBER && cal.get(Calendar.WEEK_OF_YEAR) == 1)
            weekYear++;
        else if (cal.get(Calendar.MONTH) == Calendar.JANUARY && cal.get(Calendar.WEEK_OF_YEAR) > 50)
            weekYear--;
        String yearNumber = String.valueOf(weekYear);
        final String PATH_TO_WHATSAPP_AUDIO_EXTRACTS = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Voice Notes/" + yearNumber + weekNumber;

        // The path is fixed when the service is created, so a later week's folder is not watched
        // until the service is created again.
        File voiceNotesDir = new File(PATH_TO_WHATSAPP_AUDIO_EXTRACTS);
        if (voiceNotesDir.exists()) {
            voiceNoteObserver = new MediaDeleteObserver(this, PATH_TO_WHATSAPP_AUDIO_EXTRACTS, PATH_TO_BACKUP_FOLDER, PATH_TO_WHATSAPP_AUDIO_EXTRACTS, mediaBackupDir, downloadsDir);
            voiceNoteObserver.startWatching();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are null for folders that did not exist, so each one is checked before stopping.
        for (FileObserver observer : new FileObserver[]{imageObserver, videoObserver, audioObserver, gifObserver,
                documentObserver, stickerObserver, voiceNoteObserver}) {
            if (observer != null)
                observer.stopWatching();
        }
    }

    // entry points used by the folder observers
    public static void copyMatchingMediaFor(MediaListenerService service, File back_up_dir_path, File downloads_dir_path, String source, String name) {
        service.copyMatchingMedia(back_up_dir_path, downloads_dir_path, source, name);
    }

    public static void moveOpusAsOggFor(MediaListenerService service, File back_up_dir_path, File downloads_dir_path, String source, String name) {
        service.moveOpusAsOgg(back_up_dir_path, downloads_dir_path, source, name);
    }

    /**
     * For each backup entry whose name equals name, ignoring case, this copies source/name, not
     * the backup file, into downloads_dir_path and notifies. Two backup entries that differ only
     * in case, such as "A.jpg" and "a.jpg", both match, so the copy and notification run twice. A
     * failed copy is only logged and posts no notification.
     */
    public final void copyMatchingMedia(File back_up_dir_path, File downloads_dir_path, String source, String name) {
        if (back_up_dir_path.exists()) {
            File[] files =  back_up_dir_path.listFiles();
            for (int i = 0; i <= (files.length - 1); i++) {
                if (files[i].getName().equalsIgnoreCase(name)) {
                    try {
                        FileUtils.copyFileToDirectory(new File(source + "/" + name), downloads_dir_path);
                        showNotification();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Uses the same name match as copyMatchingMedia, but moves source/name into downloads_dir_path
     * under an ".ogg" name instead of copying it, so the file leaves source. The notification
     * appears only when renameTo reports success. renameTo returns false instead of throwing when
     * the move fails, for example across file systems.
     */
    public final void moveOpusAsOgg(File back_up_dir_path, File downloads_dir_path, String source, String name) {
        if (back_up_dir_path.exists()) {
            File[] files =  back_up_dir_path.listFiles();
            for (int i = 0; i <= (files.length - 1); i++) {
                if (files[i].getName().equalsIgnoreCase(name)) {
                    try {
                        File old_file = new File(source + "/" + name);
                        // split takes a regular expression. For "voice.opus" the first piece is
                        // "voice", which gives "voice.ogg". A name without ".opus", such as
                        // "clip.aac", keeps its whole name and becomes "clip.aac.ogg".
                        String new_name = name.split(".opus")[0] + ".ogg";
                        if (old_file.renameTo(new File(downloads_dir_path + "/" + new_name)))
                            showNotification();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
