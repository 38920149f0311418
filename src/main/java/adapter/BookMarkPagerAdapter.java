/*
 * Supplies the bookmarks hub's pager with fragments by position and titles them from an array that
 * setTabTitles fills. Until then the array is empty, so the count is zero and no page is built.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.BookMarkListFragment;
import app.fragment.HistoryListFragment;
import app.fragment.OfflineWebFragment;

/**
 * Pages of the bookmarks hub, in the order of R.array.book_mark_tab_names: bookmarks, history,
 * offline pages.
 */
public class BookMarkPagerAdapter extends FragmentPagerAdapter {
    /**
     * Starting with an empty array rather than null keeps getCount at 0 before titles arrive; the
     * default case of getItem reads index 0, so set at least one title.
     */
    private String[] tabTitles = new String[0];

    public BookMarkPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void setTabTitles(String[] tabTitles) {
        this.tabTitles = tabTitles;
        // Makes the pager read getCount and getPageTitle again with the new array.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                return new HistoryListFragment();
            case 2:
                return new OfflineWebFragment();
            // Position 0 lands here, and so does any position above 2.
            default:
                // The top level of the bookmark list (group -1).
                return BookMarkListFragment.newInstance(-1, tabTitles[0]);
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
