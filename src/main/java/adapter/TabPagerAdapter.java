package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.TabManagerFragment;

/**
 * The two pages of the tab manager. The page index is the tab type: 0 normal, 1 incognito.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public Fragment getItem(int position) {
        return TabManagerFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return 2;
    }
}
