package app.statussaver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.DeviceStorage;
import app.selection.SelectionMode;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MediaFragmentTest {

    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Downloaded Media");
    private final String[] names = {"report.pdf", "voice.ogg", "photo.jpg", "clip.mp4"};
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void openMediaTab() throws Exception {
        // This must come before mkdirs so the folder lands under the root that FileProvider
        // shares.
        DeviceStorage.layOut();
        // mkdirs returns true only if the folder did not survive from an earlier test.
        assertTrue(folder.mkdirs());
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            Files.write(file.toPath(), new byte[]{1, 2, 3});
            // Each file is one minute newer than the one before, so the rows read clip.mp4,
            // photo.jpg, voice.ogg, report.pdf.
            file.setLastModified(1_000_000_000_000L + i * 60_000L);
        }
        // This zero-byte file must be left out, so there are four rows while the folder holds five
        // files.
        new File(folder, "empty.jpg").createNewFile();
        // A duration of 65000 ms is 65 s, which shows as 01:05 on the audio card.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(new File(folder, "voice.ogg").getAbsolutePath())), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 1 of the pager is the media list.
        activity.viewPager.setCurrentItem(1);
        idle();
        // Activities started during setup are dropped, so getNextStartedActivity sees only the
        // taps below.
        shadowOf(activity).clearNextStartedActivities();
        list = activity.findViewById(R.id.media_recycler);
    }

    @After
    public void leaveSelectionMode() {
        SelectionMode.selectionMode = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int i) {
        return list.getChildAt(i);
    }

    private String text(int row, int id) {
        return ((TextView) row(row).findViewById(id)).getText().toString();
    }

    @Test
    public void filesAreListedNewestFirstAsTheirKindOfCard() {
        assertEquals(4, list.getChildCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.video_model).getVisibility());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.video_play_thumb).getVisibility());
        assertEquals("clip.mp4", text(0, R.id.image_video_gif_title));
        // Images share the video card, but only videos show the play icon.
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.video_model).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.video_play_thumb).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.audio_model).getVisibility());
        assertEquals("01:05", text(2, R.id.audio_duration));
        assertEquals(View.VISIBLE, row(3).findViewById(R.id.document_model).getVisibility());
        // The extension is shown without its dot.
        assertEquals("pdf", text(3, R.id.file_extention));
    }

    @Test
    public void tapsOpenThePlayerTheViewerTheDocumentAndTheAudio() {
        row(0).findViewById(R.id.image_video_gif_click).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(folder, "clip.mp4").getAbsolutePath(), video.getStringExtra("FileToDownload"));
        assertTrue(video.getBooleanExtra("isFromDownloaded", false));

        row(1).findViewById(R.id.image_video_gif_click).performClick();
        assertEquals(ImageViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        row(3).findViewById(R.id.document_click).performClick();
        Intent document = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals("application/pdf", document.getType());
        // The document goes out as a content URI with read permission, which relies on the roots
        // set by DeviceStorage.layOut.
        assertEquals("content", document.getData().getScheme());
        assertTrue((document.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        row(2).findViewById(R.id.audio_play).performClick();
        // Three bytes are not playable audio, so playback fails and shows the error toast.
        assertEquals("error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullToRefreshShowsTheFolderAsItIsNow() throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.media_refresh);
        // This also removes empty.jpg, leaving the folder empty.
        for (File file : folder.listFiles()) {
            assertTrue(file.delete());
        }
        PullToRefresh.pull(refresh);
        idle();
        assertEquals(0, list.getChildCount());

        Files.write(new File(folder, "tune.mp3").toPath(), new byte[]{1});
        PullToRefresh.pull(refresh);
        idle();
        // A file with no registered metadata shows 00:00.
        assertEquals("00:00", text(0, R.id.audio_duration));
    }

    private AlertDialog longPressCheckAndAsk() {
        // The long press only enters selection mode and checks nothing, which is why photo.jpg
        // survives the delete.
        row(1).findViewById(R.id.image_video_gif_click).performLongClick();
        idle();
        assertTrue(SelectionMode.selectionMode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_media).getVisibility());
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, row(i).findViewById(R.id.media_checkbox).getVisibility());
        }
        // This checks clip.mp4 in row 0 and report.pdf in row 3.
        row(0).findViewById(R.id.media_checkbox).performClick();
        row(3).findViewById(R.id.media_checkbox).performClick();
        activity.findViewById(R.id.delete_media).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void longPressThenYesDeletesTheCheckedFiles() {
        longPressCheckAndAsk().findViewById(R.id.delete_yes).performClick();
        idle();
        assertFalse(new File(folder, "clip.mp4").exists());
        assertFalse(new File(folder, "report.pdf").exists());
        assertTrue(new File(folder, "photo.jpg").exists());
        // Four rows minus the two deleted files leaves two.
        assertEquals(2, list.getChildCount());
    }

    @Test
    public void noUnchecksAndHidesTheCheckboxes() {
        AlertDialog dialog = longPressCheckAndAsk();
        dialog.findViewById(R.id.delete_no).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // One is subtracted for empty.jpg, which stays in the folder but is never listed.
        assertEquals(4, folder.list().length - 1);
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, row(i).findViewById(R.id.media_checkbox).getVisibility());
        }
        // Entering selection mode again must not bring back row 0's earlier check.
        row(1).findViewById(R.id.image_video_gif_click).performLongClick();
        idle();
        assertFalse(((CheckBox) row(0).findViewById(R.id.media_checkbox)).isChecked());
        activity.findViewById(R.id.delete_media).performClick();
        // With nothing checked, Yes deletes nothing, and all five files remain.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.delete_yes).performClick();
        assertEquals(5, folder.list().length);
    }
}
