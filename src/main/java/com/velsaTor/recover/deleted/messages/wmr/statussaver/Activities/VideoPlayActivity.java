/*
 * Plays the video file named in the launching intent and lets the user copy it into a "Downloaded
 * Status" folder under the public Downloads directory or share it with another app. onCreate reads
 * the extras, starts playback and wires the two buttons. The download button either copies at once
 * or defers the copy to a callback registered on interstitialAd, and both routes end in
 * copyToDownloads. filePath is the state shared by playback, sharing and copying, and it stays
 * null when the intent carries no extras.
 */
package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import b.c.b.c.a.b_2;
import b.c.b.c.a.d_2;
import b.c.b.c.a.h;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class VideoPlayActivity extends AppCompatActivity {

    public File downloadFolder;
    public String filePath;
    public boolean isFromDownloaded;

    public h interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // Both extras are optional. With no bundle, filePath stays null, no video starts, and the
        // share listener returns early.
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null) {
            filePath = bundle.getString("FileToDownload");
            isFromDownloaded = bundle.getBoolean("isFromDownloaded");
        }
        VideoView videoView = findViewById(R.id.play_video);
        if (filePath != null) {
            videoView.setVideoPath(filePath);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
            videoView.start();
        }
        ImageView shareBtn = findViewById(R.id.share_btn);
        final ImageView downloadBtn = findViewById(R.id.download_btn);

        // GONE removes the button from the layout, so it takes no space, rather than just hiding
        // it.
        if (isFromDownloaded)
            downloadBtn.setVisibility(View.GONE);
        interstitialAd = new h(this);
        interstitialAd.a(getResources().getString(R.string.interstitial));
        // request an interstitial ad
        interstitialAd.a_5.a(new d_2.a_2().a().a);

        downloadFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), "Downloaded Status");
        downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When interstitialAd.a() returns true, the copy does not run now. It runs
                    // only when the registered callback's a() is invoked, and that callback also
                    // repeats the a_5.a request made in onCreate. Otherwise the copy happens
                    // immediately.
                    if (interstitialAd != null && interstitialAd.a()) {
                        interstitialAd.a_5.c();
                        interstitialAd.a(new b_2() {
                            @Override
                            public void a() {
                                triggerDownload(VideoPlayActivity.this);
                                interstitialAd.a_5.a(new d_2.a_2().a().a);
                            }
                        });
                    } else {
                        triggerDownload(VideoPlayActivity.this);
                    }
                }
        });


        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a path there is nothing to share.
                if (filePath == null) {
                    return;
                }
                Intent share = new Intent(Intent.ACTION_SEND);
                Uri photoURI = null;
                // From API 23 on, the file goes out as a FileProvider content URI with read
                // permission granted. The authority must match a provider declared in the
                // manifest, and the file must lie under one of its configured paths, or
                // getUriForFile throws. Older versions pass a plain file URI.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    photoURI = FileProvider.getUriForFile(VideoPlayActivity.this,
                            "com.velsaTor.recover.deleted.messages.wmr.statussaver.fileprovider",
                            new File(filePath));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    photoURI = Uri.fromFile(new File(filePath));
                }
                share.setType("video/*");
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                // Checking for a receiving app first avoids an ActivityNotFoundException when
                // nothing handles the share.
                if (share.resolveActivity(getPackageManager()) != null)
                    startActivity(share);//passing intent for start the activity
            }
        });
    }

    /**
     * Static helper called from the click listener and the deferred callback; it forwards to
     * copyToDownloads on the given activity.
     */
    public static void triggerDownload(VideoPlayActivity activity) {
        activity.copyToDownloads();
    }

    /**
     * Copies filePath into downloadFolder under the same file name. Any failure ends in the catch
     * and shows the error toast instead of the success toast. This includes a null filePath,
     * because new File(null) throws NullPointerException.
     */
    public final void copyToDownloads() {
        try {
            if (downloadFolder != null) {
                if (!downloadFolder.exists()) {
                    // mkdir creates only the last folder, so it fails when the public Downloads
                    // directory is missing, and that failure becomes the IOException below.
                    boolean wasCreated = downloadFolder.mkdir();
                    if (wasCreated)
                        FileUtils.copyFileToDirectory(new File(filePath), downloadFolder);
                    else
                        throw new IOException("Can not create " + downloadFolder);
                }  else
                    FileUtils.copyFileToDirectory(new File(filePath), downloadFolder);
            }
            Toast.makeText(VideoPlayActivity.this, "Download Complete", Toast.LENGTH_LONG).show();
        } catch (Exception ep) {
            ep.printStackTrace();
            Toast.makeText(VideoPlayActivity.this, "Error in Downloading File", Toast.LENGTH_SHORT).show();
        }
    }
}
