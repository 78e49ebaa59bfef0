// Stand-in for the Play ads banner view: no ad network exists here, so nothing ever loads and no
// listener call ever comes. It is a plain View so that layouts can hold it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.c.b.c.a.b_2;
import b.c.b.c.a.d_2;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load: there is no ad network, so nothing loads. */
    public void a(d_2 request) {
    }

    /** Pause. */
    public void b() {
    }

    /** Resume. */
    public void c() {
    }

    /** Destroy. */
    public void a() {
    }

    /**
     * Ignores the listener, unlike Play services' AdView.
     */
    public void setAdListener(b_2 listener) {
    }
}
