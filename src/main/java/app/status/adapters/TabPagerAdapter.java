package app.status.adapters;

import a.k.a.i;
import a.k.a.p;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import app.statussaver.ui.ChatFragment;
import app.statussaver.ui.MediaFragment;
import app.statussaver.ui.StatusFragment;

public class TabPagerAdapter extends p {

    public final Context context;
    /**
     * Order must match the fragments returned by b: chat, media, status.
     */
    public static final int[] titles = new int[]{R.string.txt_chat, R.string.txt_media, R.string.txt_status};

    @Override
    public int a() {
        // Must equal the length of titles, or a throws out of bounds.
        return 3;
    }

    @Override
    public CharSequence a(int position) {
        return context.getResources().getString(titles[position]);
    }

    @Override
    public Fragment b(int position) {
        switch (position) {
            case 0:
                return new ChatFragment();
            case 1:
                return new MediaFragment();
            case 2:
                return new StatusFragment();
            default:
                // Positions outside 0 to 2 fall back to the chat tab.
                return new ChatFragment();
        }
    }

    public TabPagerAdapter(Context context, i fm) {
        super(fm);
        this.context = context;
    }
}
