/*
 * Supplies the five top-level pages of the main ViewPager and keeps track of their fragments.
 * setPrimaryItem records the fragment currently shown, which getCurrentFragment returns.
 * registeredFragments maps positions to the fragments the pager holds right now: entries are added
 * in instantiateItem and dropped in destroyItem. getRegisteredFragment therefore returns null for
 * a page that has not been created yet or has already been destroyed.
 */
package au.com.evvafen.sports.controller.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.fragment.CatchupFragment;
import au.com.evvafen.sports.controller.fragment.ExtrasFragment;
import au.com.evvafen.sports.controller.fragment.MatchesFragment;
import au.com.evvafen.sports.controller.fragment.NewsFragment;
import au.com.evvafen.sports.controller.fragment.TeamFragment;

import com.renvolia.framework.utils.Log;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private Fragment mCurrentFragment;
    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The comparison is by reference, so the field changes only when a different fragment
        // object becomes primary.
        if (getCurrentFragment() != object) {
            mCurrentFragment = ((Fragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d("getItem(" + position + ")");
        // Fixed order: 0 news, 1 matches, 2 catch-up, 3 the current team, 4 extras; any other
        // position falls back to news.
        switch (position) {
            case 0:
                return new NewsFragment();
            case 1:
                return new MatchesFragment();
            case 2:
                return new CatchupFragment();
            case 3:
                Bundle bundle = new Bundle();
                // The team id is read when the fragment is created, so the page reflects the team
                // chosen at that moment.
                bundle.putInt("teamId", TripleMSportsApp.getInstance().getCurrentTeamId());
                bundle.putBoolean("myTeam", true);
                final Fragment fragmentAbout = new TeamFragment();
                fragmentAbout.setArguments(bundle);
                return fragmentAbout;
            case 4:
                return new ExtrasFragment();
            default:
                return new NewsFragment();
        }
    }

    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may return a fragment restored from saved state instead of a new one from getItem,
        // which is why the map is filled here and not in getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }
}
