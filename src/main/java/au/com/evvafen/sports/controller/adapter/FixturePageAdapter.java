/*
 * Supplies exactly two FixtureFragment pages to a ViewPager and keeps the live fragments in a
 * position-keyed SparseArray so callers can reach them. getItem creates and caches a fragment on a
 * miss. instantiateItem records whatever fragment the base class returns, and destroyItem drops
 * the entry.
 */
package au.com.evvafen.sports.controller.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.controller.fragment.FixtureFragment;

public class FixturePageAdapter extends FragmentStatePagerAdapter {

    private Activity mContext;

    TripleMSportsApp tripleMSportsApp;

    public FixturePageAdapter(FragmentManager fm, Activity context) {
        super(fm);
        mContext = context;
        if (tripleMSportsApp == null) {
            tripleMSportsApp = TripleMSportsApp.getInstance();
        }
    }

    SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    @Override
    public Fragment getItem(int position) {

        // getPageTitle also calls this, so asking for a title can create and cache a page before
        // the pager shows it.
        Fragment frag = getRegisteredFragment(position);
        if (frag == null) {
            registeredFragments.put(position, FixtureFragment.create(position));
        }

        return registeredFragments.get(position);
    }

    public FixtureFragment getFragment(int position) {
        // Returns null when the page has not been created yet or was destroyed.
        return (FixtureFragment) registeredFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The base class may return a restored fragment rather than one from getItem; caching it
        // keeps the array in step with the pager.
        Fragment f = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, f);
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment existing = registeredFragments.get(position);
        // When nothing is cached at this position, the base destroyItem is not called.
        if (existing == null) return;

        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ((FixtureFragment) getItem(position)).getPageTitle(position);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged recreate every page instead of keeping existing
        // ones.
        return POSITION_NONE;
    }
}
