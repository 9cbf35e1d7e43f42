/*
 * Wraps a framework Station, whose settings are string values looked up by key, and adds the
 * station's position plus convenience getters. Most getters fetch a value once and cache it in a
 * field, using null to mean not yet loaded. So a key the Station returns as null is looked up
 * again on every call. The select and header image URLs are not cached at all. getIsCurrentStation
 * compares the stored index with the app-wide current station index on each call.
 */
package au.com.evvafen.sports.model;

import android.app.Activity;

import au.com.evvafen.sports.TripleMSportsApp;

import com.renvolia.framework.model.Station;

public class StationWrapper {

    private final int mIndex;
    private final Station mStation;
    private String mStationId = null;
    private String mName = null;
    private String mShortDescription = null;
    private String mBaseImageUrl;
    private String mDesc = null;
    private String mAdTag;
    /**
     * -1 marks the drawable id as not yet resolved. getIdentifier returns 0, not -1, when no
     * drawable matches, so a missing logo is cached as 0 and is not searched for again.
     */
    private int logoDrawableResource = -1; //optional logo drawable resource
    private String mFrequency;

    public StationWrapper(final int mIndex, final Station mStation) {
        this.mIndex = mIndex;
        this.mStation = mStation;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getStationId() {
        if (mStationId == null) {
            mStationId = mStation.getValue("id");
        }
        return mStationId;
    }

    public String getName() {
        if (mName == null) {
            mName = mStation.getValue("name");
        }
        return mName;
    }

    public String getShortDescription() {
        if (mShortDescription == null) {
            mShortDescription = mStation.getValue("shortDescription");
        }
        return mShortDescription;
    }

    public String getBaseImageUrl() {
        if (mBaseImageUrl == null) {
            mBaseImageUrl = mStation.getValue("baseImageUrl");
        }
        return mBaseImageUrl;
    }

    public String getDescription() {
        if (mDesc == null) {
            mDesc = mStation.getValue("description");
        }
        return mDesc;
    }

    public String getAdTag() {
        if (mAdTag == null) {
            mAdTag = mStation.getValue("adTag");
        }
        return mAdTag;
    }

    public int getLogoDrawableResource(Activity activity) {
        if (logoDrawableResource == -1) {
            StringBuilder imageNameBuilder = new StringBuilder();
            // The resource name comes from the station id; for example, id "ABC" gives
            // "sca_abcstationselect". getStationId must return non-null here, or toLowerCase
            // throws.
            imageNameBuilder.append("sca_").append(getStationId().toLowerCase()).append("stationselect");
            logoDrawableResource = activity.getResources().getIdentifier(imageNameBuilder.toString(),
                    "drawable", activity.getPackageName());
        }
        return logoDrawableResource;
    }

    public String getSelectImageUrl() {
        return mStation.getValue("stationSelectImageUrl");
    }

    public String getHeaderImageUrl() {
        return mStation.getValue("headerImageUrl");
    }

    public String getFrequency() {
        if (mFrequency == null) {
            mFrequency = mStation.getValue("frequency");
        }
        return mFrequency;
    }

    public boolean getIsCurrentStation() {
        // Not cached, so the result follows whichever index the app currently holds as current.
        return mIndex == TripleMSportsApp.getInstance().currentStationIdx;
    }

    public Station getStation() {
        return mStation;
    }

    @Override
    public String toString() {
        // Shows only the cached fields, which stay null until getName and getShortDescription have
        // been called.
        return "StationWrapper{" +
                "mName='" + mName + '\'' +
                ", mShortDescription='" + mShortDescription + '\'' +
                '}';
    }

}
