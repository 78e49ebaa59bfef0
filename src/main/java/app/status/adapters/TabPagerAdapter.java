/*
 * Feeds a three-tab pager: getItem builds the chat, media or status fragment for positions 0 to 2.
 * getPageTitle looks up the tab label for the same position in titles through the stored context's
 * resources.
 */
package app.status.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velsaTor.recover.deleted.messages.wmr.statussaver.R;

import app.statussaver.ui.ChatFragment;
import app.statussaver.ui.MediaFragment;
import app.statussaver.ui.StatusFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept only to resolve the string resources for tab titles.
     */
    public final Context context;
    /**
     * Order must match the fragments returned by getItem: chat, media, status.
     */
    public static final int[] titles = new int[]{R.string.txt_chat, R.string.txt_media, R.string.txt_status};

    @Override
    public int getCount() {
        // Must equal the length of titles, or getPageTitle throws out of bounds.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must lie in 0..2; unlike getItem, there is no fallback here.
        return context.getResources().getString(titles[position]);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ChatFragment();
            case 1:
                return new MediaFragment();
            case 2:
                return new StatusFragment();
            // Out-of-range positions fall back to the chat page.
            default:
                return new ChatFragment();
        }
    }

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }
}
