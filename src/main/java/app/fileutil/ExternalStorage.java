package b.a.b.a;

import android.os.Environment;

public final class a_2 {

    /**
     * Appends the external storage root and then the given path, and returns the result.
     */
    public static String a(StringBuilder builder, String path) {
        builder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        builder.append(path);
        return builder.toString();
    }
}
