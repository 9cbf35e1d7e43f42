package au.com.evvafen.sports.controller.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import au.com.evvafen.sports.TripleMSportsApp;
import au.com.evvafen.sports.model.StationWrapper;
import au.com.evvafen.sports.utils.Utils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renvolia.framework.controller.fragment.AimFragment;

import java.util.Locale;

/**
 * Base for the app's fragments. It holds the app reference and, on every resume, rebuilds or hides
 * the banner ad in mAdLayout when a subclass has set it.
 */
public class BaseFragment extends AimFragment {

    protected TripleMSportsApp app = null;

    protected ViewGroup mAdLayout = null;
    protected ViewGroup mAdContainer = null;

    @Override
    public void onDestroy() {
        destroyAdViews();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // grab app ref
        app = TripleMSportsApp.getInstance();
        if (app != null) {
            if (!app.frameworkInitialised) {
                return;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // show/hide ad based on config
        configureAd();
    }
    /**
     * An ad is shown only when the current station has a non-blank ad tag and the "ads" config
     * section has a non-blank value for this screen's attribute. Otherwise the layout and any
     * supplied container are hidden. The layout is emptied first, so repeated resumes never stack
     * ad views.
     */
    private void configureAd() {
        if (app == null || mAdLayout == null) {
            return;
        }

        String adTag = null;
        Boolean showAd = false;

        String adUnitId;
        StationWrapper sw = app.getStationWrapperForCurrentStation();
        if (sw != null && !Utils.isNullOrWhiteSpace(sw.getAdTag())) {
            adUnitId = sw.getAdTag();

            // sort out the ad suffix so we can get the correct ad id from config
            if (!Utils.isNullOrWhiteSpace(adUnitId)) {
                // The brand suffix is inserted after the matched prefix. It is lowercased with the
                // English locale so the result doesn't vary with the device locale. For example,
                // suffix "XY" turns "app.triplem/..." into "app.triplemxy/...".
                adUnitId = adUnitId.replace("app.triplem", "app.triplem" + app.getBrandResourceProvider().getAdSuffix().toLowerCase(Locale.ENGLISH));
                // append the screen-specific part of the ad unit id from config
                String adAttribute = getAdElementAttribute();
                String attrAdTag = app.config.getValue("ads", adAttribute);
                if (!Utils.isNullOrWhiteSpace(attrAdTag)) {
                    adUnitId += attrAdTag;
                    showAd = true;
                }
            }

            adTag = adUnitId;
        }
        // clear out the ad layout before starting
        destroyAdViews();
        mAdLayout.removeAllViews();

        // determine if we are showing the ad or not
        if (!showAd || Utils.isNullOrWhiteSpace(adTag)) {
            // if not, hide the ad layout view
            mAdLayout.setVisibility(View.GONE);
            // hide the ad container if it has been supplied
            if (mAdContainer != null) {
                mAdContainer.setVisibility(View.GONE);
            }
        } else {
            // Create a new ad view
            AdView adView = new AdView(getActivity());
            adView.setAdUnitId(adTag);
            adView.setAdSize(AdSize.BANNER);
            mAdLayout.addView(adView);
            mAdLayout.setVisibility(View.VISIBLE);
            if (mAdContainer != null) {
                mAdContainer.setVisibility(View.VISIBLE);
            }

            // show the ad
            AdRequest.Builder adRequest = new AdRequest.Builder();
            adRequest.addTestDevice("F1716A4BAF2687FCB69650D6AC44E149");
            adView.loadAd(adRequest.build());
        }
    }
    private void destroyAdViews() {
        if (mAdLayout == null) {
            return;
        }
        for (int i = 0; i < mAdLayout.getChildCount(); i++) {
            View child = mAdLayout.getChildAt(i);
            if (child instanceof AdView) {
                ((AdView) child).destroy();
            }
        }
    }
    /**
     * Subclasses return their key in the "ads" config section. showAd stays false unless that
     * lookup yields a non-blank value.
     */
    protected String getAdElementAttribute() {
        return null;
    }

}
