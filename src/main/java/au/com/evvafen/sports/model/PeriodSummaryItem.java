/*
 * Per-period score summary for a match, filled by Gson from the feed's JSON and passed between
 * components as a Parcelable. Goals, behinds and scores for each side are boxed Integers, so a
 * field missing from the JSON stays null. The exception is awayScore, a primitive that falls back
 * to 0.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PeriodSummaryItem implements Parcelable {

    @SerializedName("Period")
    public Integer period; // Period of the match e.g. 1, 2, 3

    @SerializedName("HomeGoals")
    public Integer homeGoals;

    @SerializedName("HomeBehinds")
    public Integer homeBehinds;

    @SerializedName("HomeScore")
    public Integer homeScore;

    @SerializedName("AwayGoals")
    public Integer awayGoals;

    @SerializedName("AwayBehinds")
    public Integer awayBehinds;

    @SerializedName("AwayScore")
    public int awayScore; // Away score of the summary item

    @Override
    public String toString() {
        // Shows the period and both scores but leaves out goals and behinds; a null homeScore
        // prints as null.
        return "PeriodSummaryItem{" +
                "period='" + period + '\'' +
                ", homeScore='" + homeScore + '\'' +
                ", awayScore='" + awayScore + '\'' +
                '}';
    }

    // Parcelable implementation
    PeriodSummaryItem(Parcel in) {
        // Read order must mirror writeToParcel exactly. The six boxed counts travel as nullable
        // values and awayScore as a plain int, because Parcel values are positional.
        period = (Integer) in.readValue(Integer.class.getClassLoader());
        homeGoals = (Integer) in.readValue(Integer.class.getClassLoader());
        homeBehinds = (Integer) in.readValue(Integer.class.getClassLoader());
        homeScore = (Integer) in.readValue(Integer.class.getClassLoader());
        awayGoals = (Integer) in.readValue(Integer.class.getClassLoader());
        awayBehinds = (Integer) in.readValue(Integer.class.getClassLoader());
        awayScore = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with each boxed value so that nulls round-trip; the last
        // field uses writeInt, which the constructor matches with readInt.
        dest.writeValue(period);
        dest.writeValue(homeGoals);
        dest.writeValue(homeBehinds);
        dest.writeValue(homeScore);
        dest.writeValue(awayGoals);
        dest.writeValue(awayBehinds);
        dest.writeInt(awayScore);
    }

    public static final Parcelable.Creator<PeriodSummaryItem> CREATOR = new Parcelable.Creator<PeriodSummaryItem>() {
        public PeriodSummaryItem createFromParcel(Parcel in) {
            return new PeriodSummaryItem(in);
        }

        public PeriodSummaryItem[] newArray(int size) {
            return new PeriodSummaryItem[size];
        }
    };
}
