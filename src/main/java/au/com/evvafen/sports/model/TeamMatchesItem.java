/*
 * Holds a team's previous match plus lists of current and next matches, which Gson fills from
 * PreviousMatch, CurrentMatches and NextMatches; it is Parcelable for passing between components.
 * The single previous match uses writeParcelable and readParcelable, which record the class and
 * allow null. The two lists use the typed-list calls with MatchItem.CREATOR. Reader and writer
 * must keep the same order.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TeamMatchesItem implements Parcelable {
    @SerializedName("PreviousMatch")
    public MatchItem previousMatch;

    @SerializedName("CurrentMatches")
    public ArrayList<MatchItem> currentMatches;

    @SerializedName("NextMatches")
    public ArrayList<MatchItem> nextMatches;

    @Override
    public String toString() {
        // String concatenation prints null for any part missing from the JSON instead of throwing.
        return "TeamMatchesItem{" +
                "previousMatch='" + previousMatch + '\'' +
                ", currentMatches=" + currentMatches +
                ", nextMatches=" + nextMatches +
                '}';
    }

    TeamMatchesItem(Parcel in) {
        // Passes MatchItem's class loader so the Parcel can resolve the class name that
        // writeParcelable recorded.
        this.previousMatch = in.readParcelable(MatchItem.class.getClassLoader());
        this.currentMatches = in.createTypedArrayList(MatchItem.CREATOR);
        this.nextMatches = in.createTypedArrayList(MatchItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.previousMatch, flags);
        dest.writeTypedList(this.currentMatches);
        dest.writeTypedList(this.nextMatches);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeamMatchesItem> CREATOR = new Parcelable.Creator<TeamMatchesItem>() {
        @Override
        public TeamMatchesItem createFromParcel(Parcel in) {
            return new TeamMatchesItem(in);
        }

        @Override
        public TeamMatchesItem[] newArray(int size) {
            return new TeamMatchesItem[size];
        }
    };
}
