package app.statussaver.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

/** Does what a pull on the layout does: calls its refresh listener. */
final class PullToRefresh {

    /**
     * Calls the listener without a gesture. A renamed field throws NoSuchFieldException; a missing
     * listener throws NullPointerException.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
