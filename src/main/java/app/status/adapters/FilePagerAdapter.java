/*
 * Supplies the six pages of a tutorial pager. getCount fixes the page count at six, and getItem
 * builds a new fragment for each position from 0 to 5. Any other position falls back to the first
 * page.
 */
package app.status.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.tutorial.PrivacyTutorialFragment;
import app.tutorial.SecondTutorialFragment;
import app.tutorial.ThirdTutorialFragment;
import app.tutorial.FourthTutorialFragment;
import app.tutorial.PermissionTutorialFragment;
import app.tutorial.SixthTutorialFragment;

public class FilePagerAdapter extends FragmentPagerAdapter {

    @Override
    public int getCount() {
        // Must match the cases in getItem; otherwise pages past the last case show the fallback
        // fragment.
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new PrivacyTutorialFragment();
            case 1:
                return new SecondTutorialFragment();
            case 2:
                return new ThirdTutorialFragment();
            case 3:
                return new FourthTutorialFragment();
            case 4:
                return new PermissionTutorialFragment();
            case 5:
                return new SixthTutorialFragment();
            default:
                return new PrivacyTutorialFragment();
        }
    }

    public FilePagerAdapter(Context context, FragmentManager fm) {
        super(fm);
    }
}
