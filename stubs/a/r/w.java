// Stand-in for the install-referrer client's logger.
package a.r;

import android.util.Log;

public final class w {

    public static void a(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.w(tag, msg);
    }
}
