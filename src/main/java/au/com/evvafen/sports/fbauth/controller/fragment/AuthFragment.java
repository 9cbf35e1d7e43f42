/*
 * Base for the sign-up and login screens. It keeps at most one blocking progress dialog for
 * subclasses to show and hide. In onCreate it picks a Style from whichever station the app is
 * using. It reports each screen view to Firebase Analytics under the concrete subclass's simple
 * class name.
 */
package au.com.evvafen.sports.fbauth.controller.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import au.com.evvafen.sports.R;
import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.Style;
import au.com.evvafen.sports.model.StyleManager;

import com.renvolia.framework.controller.fragment.AimFragment;

public class AuthFragment extends AimFragment {

    // region Vars
    private ProgressDialog mPD;
    /**
     * Stays null when no station is set or the lookup throws, so subclasses check it before
     * tinting.
     */
    protected Style currentStyle;
    // endregion

    // region Const
    protected static final int ADVERT_ACTIVITY_REQUEST_CODE = 1235;
    // endregion

    // region Public
    /**
     * Show a progress dialog if needed
     */
    public void showLoading() {
        // The null check on mPD stops repeated calls from stacking dialogs, and nothing is shown
        // while the fragment is detached.
        if (getActivity() != null && mPD == null) {
            mPD = new ProgressDialog(getActivity(), R.style.ProgressDialog);
            mPD.setMessage(getString(R.string.loading));
            mPD.setCancelable(false);
            mPD.show();
        }
    }

    /**
     * Hide the progress dialog if needed
     */
    public void hideLoading() {
        if (mPD == null) return;
        mPD.dismiss();
        // Clearing the field lets a later showLoading create a fresh dialog.
        mPD = null;
    }
    // endregion

    // region Override
    @Override
    protected void analyticsPageViewStart() {
        if (getActivity() == null) return;
        TripleMSportsApp.getInstance().firebaseAnalytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // A live match station takes priority: when listening live with that station set, its
            // id is used even if currentStation is also set.
            if (TripleMSportsApp.getInstance().isListeningLiveMatch && TripleMSportsApp.getInstance().currentLiveMatchStation != null) {
                currentStyle = StyleManager.getInstance().getStyle(TripleMSportsApp.getInstance().currentLiveMatchStation.getValue("id"));
            } else if (TripleMSportsApp.getInstance().currentStation != null) {
                currentStyle = StyleManager.getInstance().getStyle(TripleMSportsApp.getInstance().currentStation.getValue("id"));
            }
        } catch (Exception e) {
            // Do nothing
        }
    }
    // endregion
}
