package au.com.evvafen.sports.fbauth.controller.fragment.signupsignin.email;

import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import au.com.evvafen.sports.fbauth.controller.fragment.AuthFragment;

public class EmailSignUpPageFragment extends AuthFragment {

    // Return the actual parent for this fragment.
    public Fragment getParentFragmentSupport() {

        // From API 17, getParentFragment is used directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getParentFragment();
        } else {
            try {
                // Pre JB 4.2 searches through the view hierarchy until
                // a Fragment is found with a non-null tag. In most cases,
                // you will get the correct parent
                View v = getView();
                // The root view itself is never checked, because the loop stops at the first view
                // with no parent. A non-String tag makes the cast throw, which is caught and gives
                // null.
                while (v != null && v.getParent() != null) {
                    Fragment f = getFragmentManager().findFragmentByTag((String) v.getTag());
                    if (f != null) {
                        return f;
                    }
                    v = (View) v.getParent();
                }
            } catch (Exception e) {
            }
            return null;
        }
    }
}
