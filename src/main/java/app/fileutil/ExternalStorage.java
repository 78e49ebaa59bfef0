package app.fileutil;

import android.os.Environment;

public final class ExternalStorage {

    /**
     * Appends the external storage root and then the given path, and returns the result.
     */
    public static String path(StringBuilder builder, String path) {
        // Any text already in the builder is kept and ends up in front of the root.
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append(path);
        return builder.toString();
    }
}
