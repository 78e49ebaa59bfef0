package app.statussaver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.selection.SelectionMode;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.ImageViewActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.MainActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities.VideoPlayActivity;
import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class StatusFragmentTest {

    /**
     * The tab reads live statuses from here, under the external storage root.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    private final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Downloaded Status");
    private MainActivity activity;

    @After
    public void leaveSelectionMode() {
        SelectionMode.selectionMode = false;
    }

    /**
     * Modification times rise one minute per name, so the last name is newest. Each folder also
     * gets an empty.jpg, which is never listed.
     */
    private static void write(File folder, String... names) throws Exception {
        folder.mkdirs();
        for (int i = 0; i < names.length; i++) {
            File file = new File(folder, names[i]);
            Files.write(file.toPath(), new byte[]{1});
            file.setLastModified(1_000_000_000_000L + i * 60_000L);
        }
        new File(folder, "empty.jpg").createNewFile();
    }

    private RecyclerView openStatusTab(boolean granted) {
        if (granted) {
            // Without these grants, the tab asks for storage instead of listing anything.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Page 2 of the pager is the status tab.
        activity.viewPager.setCurrentItem(2);
        idle();
        return activity.findViewById(R.id.downloaded_recycler);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private int visible(RecyclerView list, int id) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            shown += list.getChildAt(i).findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    @Test
    public void statusesAndSavedStatusesAreListedNewestFirstAndOpenTheirViewer() throws Exception {
        write(statuses, "s1.jpg", "s2.mp4", "s3.jpg");
        write(saved, "d1.jpg", "d2.mp4");
        RecyclerView grid = openStatusTab(true);
        RecyclerView row = activity.findViewById(R.id.available_recycler);
        // Three statuses are listed and empty.jpg is left out; only s2.mp4 shows the video icon.
        assertEquals(3, row.getChildCount());
        assertEquals(1, visible(row, R.id.video_icon_img));
        assertEquals(2, grid.getChildCount());
        // Grid cells must be laid out with real height, not collapsed.
        assertTrue(grid.getChildAt(0).getHeight() > 100);
        // Newest first puts d2.mp4 in cell 0, so that cell carries the video icon.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.video_icon_img_2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_status).getVisibility());

        // Newest first gives s3, s2, s1, so position 1 is s2.mp4.
        row.getChildAt(1).findViewById(R.id.available_image).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(new File(statuses, "s2.mp4").getPath(), video.getStringExtra("FileToDownload"));
        // Opened from the live status folder, so isFromDownloaded is false.
        assertFalse(video.getBooleanExtra("isFromDownloaded", true));
        grid.getChildAt(1).findViewById(R.id.downloaded_image).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getBooleanExtra("isFromDownloaded", false));
    }

    private AlertDialog checkAndAsk(RecyclerView grid) {
        grid.getChildAt(0).findViewById(R.id.downloaded_image).performLongClick();
        idle();
        // Three cells show checkboxes: d3.mp4, d2.jpg and d1.jpg, newest first.
        assertEquals(3, visible(grid, R.id.is_selected));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_downloaded_status).getVisibility());
        // This checks cells 0 and 2, which are d3.mp4 and d1.jpg.
        grid.getChildAt(0).findViewById(R.id.is_selected).performClick();
        grid.getChildAt(2).findViewById(R.id.is_selected).performClick();
        activity.findViewById(R.id.delete_downloaded_status).performClick();
        // The cast is to the androidx AlertDialog, which is the type the fragment shows.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void yesDeletesTheCheckedSavedStatusesAndNoReloads() throws Exception {
        write(saved, "d1.jpg", "d2.jpg", "d3.mp4");
        RecyclerView grid = openStatusTab(true);
        checkAndAsk(grid).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // After No, nothing is deleted: three saved files plus empty.jpg remain.
        assertEquals(4, saved.list().length);
        assertEquals(0, visible(grid, R.id.is_selected));
        assertEquals(View.GONE, activity.findViewById(R.id.delete_downloaded_status).getVisibility());

        // The second round starts from a cleared selection. Yes leaves only d2.jpg listed.
        checkAndAsk(grid).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(saved, "d3.mp4").exists());
        assertFalse(new File(saved, "d1.jpg").exists());
        assertEquals(1, grid.getChildCount());
    }

    @Test
    @Config(qualifiers = "w400dp-h640dp")
    public void savedStatusesScrolledIntoViewShowTheirOwnChecks() throws Exception {
        String[] names = new String[60];
        for (int i = 0; i < names.length; i++) {
            names[i] = "d" + i + ".jpg";
        }
        write(saved, names);
        RecyclerView grid = openStatusTab(true);
        grid.getChildAt(0).findViewById(R.id.downloaded_image).performLongClick();
        idle();
        grid.getChildAt(0).findViewById(R.id.is_selected).performClick();
        // After every scroll step, only adapter position 0 may be checked. A recycled cell must
        // not keep another cell's check.
        for (int step = 0; step < 30; step++) {
            grid.scrollBy(0, 100);
            for (int i = 0; i < grid.getChildCount(); i++) {
                View row = grid.getChildAt(i);
                assertEquals(grid.getChildAdapterPosition(row) == 0, ((CheckBox) row.findViewById(R.id.is_selected)).isChecked());
            }
        }
    }

    @Test
    public void foldersThatWereEmptiedOrCannotBeListedShowTheirEmptyViews() throws Exception {
        write(statuses, "s1.jpg");
        write(saved, "d1.jpg");
        RecyclerView grid = openStatusTab(true);
        // Each folder is replaced by a plain file of the same name, so listing it fails. The empty
        // views must still show.
        for (File folder : new File[]{statuses, saved}) {
            FileUtils.deleteDirectory(folder);
            assertTrue(folder.createNewFile());
        }
        PullToRefresh.pull(activity.findViewById(R.id.status_refresh));
        idle();
        assertEquals(0, grid.getChildCount());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.available_recycler)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_status).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_downloaded).getVisibility());
    }

    @Test
    public void emptyFoldersShowTheirEmptyViews() {
        // write is never called here, so neither folder exists.
        openStatusTab(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_status).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_downloaded).getVisibility());
    }

    @Test
    public void withoutPermissionTheTabAsksForStorage() throws Exception {
        write(statuses, "s1.jpg");
        openStatusTab(false);
        // When permission is missing, no adapter is set.
        assertNull(((RecyclerView) activity.findViewById(R.id.available_recycler)).getAdapter());
        // The earlier request is kept so that a new request can be told apart from it.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        // Calling loadStatuses again without permission must issue a fresh request.
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof StatusFragment)
                .forEach(f -> ((StatusFragment) f).loadStatuses());
        assertNotSame(before, shadowOf(activity).getLastRequestedPermission());
        assertEquals(12, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
