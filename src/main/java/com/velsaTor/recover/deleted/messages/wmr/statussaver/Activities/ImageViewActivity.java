/*
 * Shows an image file whose path arrives in the FileToDownload extra and offers sharing it or
 * copying it into a "Downloaded Status" folder under the public Downloads directory. When the h
 * object's a() check passes, a download click waits for the a callback of a b_2 listener, which
 * also sends a new request. Otherwise the copy runs at once. Sharing uses a content or file URI
 * depending on the Android version.
 */
package com.velsaTor.recover.deleted.messages.wmr.statussaver.Activities;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import b.c.b.c.a.b_2;
import com.bumptech.glide.Glide;
import b.c.b.c.a.d_2;
import b.c.b.c.a.h;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import org.apache.commons.io.FileUtils;

import java.io.File;

public class ImageViewActivity extends AppCompatActivity {
    public ImageView showImage;
    public ImageView shareButton;
    public ImageView downloadButton;
    public String filePath;
    /**
     * getBoolean yields false when the key is missing; true hides the download button.
     */
    public boolean isFromDownloaded;
    public File downloadDir;
    public h interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            filePath = extras.getString("FileToDownload");
            isFromDownloaded = extras.getBoolean("isFromDownloaded");
        }
        showImage = findViewById(R.id.show_image);

        // With no path nothing is loaded and the view stays empty.
        if (filePath != null){
            Glide.with(this)
                    .load(filePath).into(showImage);
        }

        shareButton = findViewById(R.id.share_btn);
        downloadButton = findViewById(R.id.download_btn);
        if (isFromDownloaded){
            downloadButton.setVisibility(View.GONE);
        }

        // Set up with a string resource and a first request here, so a request is already sent
        // before any download click.
        interstitialAd = new h(this);
        interstitialAd.a(getResources().getString(R.string.interstitial));
        d_2 adRequest1 = new d_2.a_2().a();
        interstitialAd.a_5.a(adRequest1.a);
        downloadDir = new File(Environment
                .getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath(),
                "Downloaded Status");

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null object or a failing a() check takes the else branch and copies straight
                // away.
                if (interstitialAd != null && interstitialAd.a()) {
                    interstitialAd.a_5.c();
                    interstitialAd.a(new b_2() {
                        @Override
                        public void a() {
                            performDownload(ImageViewActivity.this);
                            d_2 adRequest = new d_2.a_2().a();
                            // A new request is sent after each use, inside the same callback.
                            interstitialAd.a_5.a(adRequest.a);

                        }

                    });
                } else {
                    performDownload(ImageViewActivity.this);
                }

            }

        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a path there is nothing to share.
                if (filePath == null) {
                    return;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                Uri photoUri = null;
                // From API 23 the URI comes from FileProvider; the authority must equal the one
                // the provider is declared with, or getUriForFile throws.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    photoUri = FileProvider.getUriForFile(ImageViewActivity.this,
                            "com.velsaTor.recover.deleted.messages.wmr.statussaver.fileprovider",
                            new File(filePath));
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else
                    photoUri = Uri.fromFile(new File(filePath));
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent .FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);
                // Starting only when some app handles the intent avoids ActivityNotFoundException
                // when none does.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareIntent);
                }

            }

        });

    }

    /**
     * Static entry used by both download paths; it runs downloadFile on the given activity.
     */
    public static void performDownload(ImageViewActivity activity) {
        final ImageViewActivity thisActivity = activity;
        thisActivity.downloadFile();
    }

    /**
     * mkdir creates only the last folder, so it fails when the Downloads directory itself is
     * missing, and that failure returns without a toast. The copy keeps the source file name
     * inside the folder. Any exception, including one from a null filePath, lands in the catch and
     * shows the error toast.
     */
    public final void downloadFile() {
        try {

            if (downloadDir != null) {
                if (!downloadDir.exists()) {

                    if (downloadDir.mkdir()) {
                    } else {
                        return;
                    }

                    FileUtils.copyFileToDirectory(
                            new File(filePath), downloadDir);
                    Toast.makeText(ImageViewActivity.this, "Download Complete", Toast.LENGTH_LONG).show();
                } else {
                    FileUtils.copyFileToDirectory(
                            new File(filePath), downloadDir);
                    Toast.makeText(ImageViewActivity.this, "Download Complete", Toast.LENGTH_LONG).show();
                }

            }

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(ImageViewActivity.this,"Error in Downloading File",Toast.LENGTH_SHORT).show();

        }

    }

}
