/*
 * Supplies one fragment per tab of a pager, picking the post list to show by the tab's index. The
 * tab count is fixed when the adapter is built, and getCount reports it unchanged.
 */
package traveldestination.evonative.com.traveldestination.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import traveldestination.evonative.com.traveldestination.Posts.AllPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.HotelsPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.RandomPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.ShopsandMallsPostsFragment;
import traveldestination.evonative.com.traveldestination.Posts.SightSeeingsPostsFragment;

/**
 * FragmentStatePagerAdapter calls getItem whenever a page has to be made, so each call returns a
 * new fragment.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int numOfTabs) {
        super(fm);
        this.mNumOfTabs = numOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Indices 0 to 4 map to the five post lists. Any other index, such as 5 when more tabs are
        // given, gets another all-posts list.
        switch (position) {
            case 0:
                return new AllPostsFragment();
            case 1:
                return new RandomPostsFragment();

            case 2:
                return new SightSeeingsPostsFragment();
            case 3:
                return new HotelsPostsFragment();
            case 4:
                return new ShopsandMallsPostsFragment();
            default:
                return new AllPostsFragment();
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }


}
