/*
 * Pages through the match rounds, one RoundFragment per round. The page count is read once from
 * the app's allMatchesFeed at construction, so a later change in the number of rounds is not
 * picked up by this adapter. registeredFragments also works as a cache: getItem creates and stores
 * a RoundFragment only when none is held for that position. instantiateItem overwrites the entry
 * with the fragment the pager actually uses, and destroyItem drops it.
 */
package au.com.evvafen.sports.controller.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.fragment.RoundFragment;

public class MatchesPageAdapter extends FragmentStatePagerAdapter {
    private int stationsNumber = 0;
    TripleMSportsApp tripleMSportsApp;
    private Activity mContext;

    public MatchesPageAdapter(FragmentManager fm, Activity context) {
        super(fm);
        mContext = context;
        if (tripleMSportsApp == null) {
            tripleMSportsApp = TripleMSportsApp.getInstance();
        }
        // This count is fixed for the adapter's lifetime; getCount returns it unchanged.
        stationsNumber = tripleMSportsApp.allMatchesFeed.numberOfRounds;
    }

    @Override
    public int getCount() {
        return stationsNumber;
    }

    @Override
    public Fragment getItem(int position) {

        // Creates a fragment only on a miss, so repeated calls for the same position return the
        // same fragment.
        if (getRegisteredFragment(position) == null)
            registeredFragments.put(position, RoundFragment.create(position));

        return registeredFragments.get(position);
    }

    public RoundFragment getFragment(int position) {
        return (RoundFragment) registeredFragments.get(position);
    }

    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // If no fragment is registered at this position, the method returns without calling super.
        if (registeredFragments.get(position) == null) {
            return;
        }
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        try {
            // Asking for a title goes through getItem, so it can create and cache a RoundFragment
            // for a page not yet shown; any failure yields an empty title.
            return ((RoundFragment) getItem(position)).getPageTitle(position);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are destroyed and rebuilt.
        return POSITION_NONE;
    }
}
