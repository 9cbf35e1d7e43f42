/*
 * Holds one scoring payload that Gson fills from the JSON keys PeriodSummary, HomeScores and
 * AwayScores, and makes it Parcelable so it can pass between Android components. writeToParcel and
 * the Parcel constructor must handle the three lists in the same order: period summary, then away,
 * then home. CREATOR rebuilds instances through that constructor.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScoringItem implements Parcelable {
    @SerializedName("PeriodSummary")
    public ArrayList<PeriodSummaryItem> periodSummary;

    @SerializedName("HomeScores")
    public ArrayList<ScoreItem> homeScores;

    @SerializedName("AwayScores")
    public ArrayList<ScoreItem> awayScores;

    @Override
    public String toString() {
        // Each list is dereferenced, so all three must be non-null here; Gson leaves a field null
        // when its key is absent.
        return "ScoringItem{" +
                "PeriodSummary='" + periodSummary.toString() + '\'' +
                ", HomeScores='" + homeScores.toString() + '\'' +
                ", AwayScores='" + awayScores.toString() + '\'' +
                '}';
    }

    /**
     * Reads the lists in exactly the order writeToParcel writes them. Both score lists have the
     * same element type, so swapping away and home here alone would not fail; it would silently
     * swap the teams' scores.
     */
    ScoringItem(Parcel in) {
        this.periodSummary = in.createTypedArrayList(PeriodSummaryItem.CREATOR);
        this.awayScores = in.createTypedArrayList(ScoreItem.CREATOR);
        this.homeScores = in.createTypedArrayList(ScoreItem.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.periodSummary);
        dest.writeTypedList(this.awayScores);
        dest.writeTypedList(this.homeScores);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ScoringItem> CREATOR = new Parcelable.Creator<ScoringItem>() {
        @Override
        public ScoringItem createFromParcel(Parcel in) {
            return new ScoringItem(in);
        }

        @Override
        public ScoringItem[] newArray(int size) {
            return new ScoringItem[size];
        }
    };
}
