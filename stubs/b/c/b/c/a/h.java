// Stand-in for the Play ads interstitial: no ad network exists here, so it never loads, a() (is
// loaded) stays false and every caller goes straight on.
package b.c.b.c.a;

import android.content.Context;

public class h {

    public final Ad a_5 = new Ad();

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
    }

    /** Is loaded. */
    public boolean a() {
        return false;
    }

    /** Sets the listener; it is never called, since nothing loads. */
    public void a(b_2 listener) {
    }

    public static class Ad {
        /** Load: nothing to load from. */
        public void a(d_2 request) {
        }

        /** Show. */
        public void c() {
        }
    }
}
