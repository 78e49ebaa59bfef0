// Stand-in for the Play ads initialiser: there is no ad network to set up.
package b.c.b.c.f.a;

import android.content.Context;

public class x32 {

    private static final x32 INSTANCE = new x32();

    public static x32 a() {
        return INSTANCE;
    }

    public void a(Context context, String appId, Object listener) {
    }
}
