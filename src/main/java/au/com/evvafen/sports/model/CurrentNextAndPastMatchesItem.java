/*
 * Groups the current matches, the single previous match and the upcoming matches from one API
 * response, and carries them between Android components as a Parcelable.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CurrentNextAndPastMatchesItem implements Parcelable {
    @SerializedName("CurrentMatches")
    public ArrayList<MatchItem> currentMatches;
    @SerializedName("PreviousMatch")
    public MatchItem previousMatch;
    @SerializedName("NextMatches")
    public ArrayList<MatchItem> nextMatches;

    @Override
    public String toString() {
        return "CurrentNextAndPastMatchesItem{" +
                ", currentMatches='" + currentMatches.toString() + '\'' +
                '}';
    }

    CurrentNextAndPastMatchesItem(Parcel in) {
        // The parcel order is previous, current, next, which differs from the field order.
        // writeToParcel uses the same sequence, so the two must change together.
        previousMatch = in.readParcelable(MatchItem.class.getClassLoader());
        // A null list written by writeTypedList comes back null here, and a null previous match
        // comes back null from readParcelable.
        currentMatches = in.createTypedArrayList(MatchItem.CREATOR);
        nextMatches = in.createTypedArrayList(MatchItem.CREATOR);
    }

    public static final Creator<CurrentNextAndPastMatchesItem> CREATOR = new Creator<CurrentNextAndPastMatchesItem>() {
        @Override
        public CurrentNextAndPastMatchesItem createFromParcel(Parcel in) {
            return new CurrentNextAndPastMatchesItem(in);
        }

        @Override
        public CurrentNextAndPastMatchesItem[] newArray(int size) {
            return new CurrentNextAndPastMatchesItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // MatchItem must be Parcelable with a CREATOR for these reads and writes to work.
        dest.writeParcelable(previousMatch, flags);
        dest.writeTypedList(currentMatches);
        dest.writeTypedList(nextMatches);
    }
}
