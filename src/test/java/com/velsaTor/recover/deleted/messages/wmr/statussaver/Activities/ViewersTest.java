package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.VideoView;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import app.DeviceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ViewersTest {

    /**
     * Saved statuses are expected under "Downloaded Status" in the public Downloads folder.
     */
    private final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    private File statuses;

    @Before
    public void makeStatuses() throws Exception {
        DeviceStorage.layOut();
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        // mkdirs returns false when the folder already exists, so this also requires the folder to
        // be new.
        assertTrue(statuses.mkdirs());
        downloads.mkdirs();
        // Each file holds 3 bytes; the copy's length of 3 is checked later.
        Files.write(new File(statuses, "a.jpg").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(statuses, "b.mp4").toPath(), new byte[]{4, 5, 6});
        for (String type : new String[]{"image/*", "video/*"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "messenger";
            info.activityInfo.name = "Share";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
        }
    }

    /**
     * Passes the file path as "FileToDownload" and marks whether the file is an already saved
     * copy.
     */
    private Activity open(Class<? extends Activity> type, File file, boolean fromDownloaded) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("FileToDownload", file.getAbsolutePath()).putExtra("isFromDownloaded", fromDownloaded);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Save must copy the status into Downloaded Status under the same name. Share must send a
     * content URI from this package's fileprovider authority. Opening the saved copy must hide the
     * save button.
     */
    private void saveAndShare(Class<? extends Activity> type, String name) throws Exception {
        Activity viewer = open(type, new File(statuses, name), false);
        viewer.findViewById(R.id.download_btn).performClick();
        File saved = new File(downloads, "Downloaded Status/" + name);
        assertTrue(saved.exists());
        assertEquals(3, Files.readAllBytes(saved.toPath()).length);
        assertEquals("Download Complete", ShadowToast.getTextOfLatestToast());

        viewer.findViewById(R.id.share_btn).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(viewer.getPackageName() + ".fileprovider", stream.getAuthority());

        assertEquals(View.GONE, open(type, saved, true).findViewById(R.id.download_btn).getVisibility());
    }

    @Test
    public void imageViewerSavesSharesAndHidesSaveForSavedFiles() throws Exception {
        saveAndShare(ImageViewActivity.class, "a.jpg");
    }

    @Test
    public void videoPlayerPlaysSavesSharesAndHidesSaveForSavedFiles() throws Exception {
        saveAndShare(VideoPlayActivity.class, "b.mp4");
        // The player must be given the status file's own path and be started.
        Activity player = open(VideoPlayActivity.class, new File(statuses, "b.mp4"), false);
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.play_video));
        assertEquals(new File(statuses, "b.mp4").getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
