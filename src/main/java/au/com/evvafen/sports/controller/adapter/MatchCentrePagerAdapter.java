package au.com.evvafen.sports.controller.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import au.com.evvafen.sports.controller.activity.MatchCentreActivity;
import au.com.evvafen.sports.controller.fragment.StatsFragment;
import au.com.evvafen.sports.controller.fragment.TimelineFragment;

/**
 * The match centre's two pages: the stats at STATS_PAGE and the scoring timeline at
 * TIMELINE_PAGE. Both fragments read the match id from the host MatchCentreActivity.
 */
public class MatchCentrePagerAdapter extends FragmentStatePagerAdapter {

    public MatchCentrePagerAdapter(FragmentManager fm, Activity context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == MatchCentreActivity.TIMELINE_PAGE)
            return TimelineFragment.newInstance();
        return StatsFragment.newInstance();
    }

    @Override
    public int getCount() {
        return MatchCentreActivity.NO_OF_PAGES;
    }
}
