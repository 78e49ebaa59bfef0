// Stand-in for the Play install-referrer details: the values arrive in a Bundle.
package b.a.a.a;

import android.os.Bundle;

public class d_2 {

    public final Bundle a;

    public d_2(Bundle bundle) {
        this.a = bundle;
    }
}
