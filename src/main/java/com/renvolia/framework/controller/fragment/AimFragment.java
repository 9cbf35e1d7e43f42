package com.renvolia.framework.controller.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The framework's fragment: a root view for the subclasses and a page-view hook run on each
 * resume.
 */
public class AimFragment extends Fragment {

    protected View rootView;

    @Override
    public void onResume() {
        super.onResume();
        analyticsPageViewStart();
    }

    /**
     * Reports the page view; nothing here, subclasses report.
     */
    protected void analyticsPageViewStart() {
    }

    /**
     * The child fragment with that tag (see AIMFragmentTransaction), or null. The args are not
     * used by the lookup.
     */
    public Fragment getFragment(String tag, Bundle args) {
        return getChildFragmentManager().findFragmentByTag(tag);
    }
}
