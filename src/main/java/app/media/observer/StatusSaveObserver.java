/*
 * Watches one directory with Android's FileObserver and copies any file that is created, written
 * and closed, modified or moved in into targetDir, with the copy running on the main thread. A
 * delete event instead sends the name, f1, f2 and targetDir to the static
 * MediaListenerService.copyMatchingMediaFor. The inherited startWatching must be called before any
 * event arrives.
 */
package app.media.observer;

import android.os.FileObserver;
import android.os.Handler;
import android.os.Looper;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.Services.MediaListenerService;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class StatusSaveObserver extends FileObserver {
    public final MediaListenerService service;
    public final File f1;
    public final File f2;
    public final String targetDir;
    public final String sourceDir;

    /**
     * sourceDir, not the watched path in file, is joined with each event's relative name to find
     * the copy source.
     */
    public StatusSaveObserver(MediaListenerService service, String file, String targetDir, String sourceDir, File f1, File f2) {
        super(file);
        this.service = service;
        this.targetDir = targetDir;
        this.sourceDir = sourceDir;
        this.f1 = f1;
        this.f2 = f2;
    }

    @Override
    public void onEvent(int event, final String file) {
        // Matching uses ==, so an event with extra flag bits skips both branches. The .probe name
        // is skipped only on MOVED_TO.
        if (event == FileObserver.CREATE ||
                event == FileObserver.CLOSE_WRITE ||
                event == FileObserver.MODIFY ||
                (event == FileObserver.MOVED_TO) && !file.equals(".probe")) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    File afile = new File(targetDir);
                    if (!afile.exists()) {
                        if (!afile.mkdir()) {
                            return; // cannot make a directory
                        } else {
                            try {
                                FileUtils.copyFileToDirectory(new File(sourceDir + "/" + file), afile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            // copyFileToDirectory keeps the file name, so repeated events for one
                            // file overwrite its earlier copy.
                            FileUtils.copyFileToDirectory(new File(sourceDir + "/" + file), afile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        if (event == FileObserver.DELETE) {
            MediaListenerService.copyMatchingMediaFor(service, f1, f2, targetDir, file);
        }

    }
}
