/*
 * Holds one ladder row as Gson fills it from JSON keys such as "Team" and "Rank", and lets it
 * travel between Android components as a Parcelable.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LadderItem implements Parcelable {
    @SerializedName("Team")
    public TeamItem team;

    /**
     * The counts are boxed, so a missing or null JSON value stays null rather than becoming 0.
     */
    @SerializedName("Played")
    public Integer played;

    @SerializedName("Won")
    public Integer won;

    @SerializedName("Lost")
    public Integer lost;

    @SerializedName("Drawn")
    public Integer drawn;

    @SerializedName("Rank")
    public Integer rank;

    @SerializedName("Points")
    public Integer points;

    @SerializedName("PointsAgainst")
    public Integer pointsAgainst;

    @SerializedName("Percentage")
    public Float percentage;

    /**
     * Shows only team, rank and points.
     */
    public String toString(){
        return "LadderItem{" +
                "team='" + team +
                "', rank='" + rank +
                "', points=" + points +
                "}";
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or
     * reordering a field on either side shifts every later value.
     */
    LadderItem(Parcel in) {
        team = in.readParcelable(TeamItem.class.getClassLoader());
        // readValue returns null when writeValue was given null, so absent statistics survive the
        // round trip.
        played = (Integer) in.readValue(Integer.class.getClassLoader());
        won = (Integer) in.readValue(Integer.class.getClassLoader());
        lost = (Integer) in.readValue(Integer.class.getClassLoader());
        drawn = (Integer) in.readValue(Integer.class.getClassLoader());
        rank = (Integer) in.readValue(Integer.class.getClassLoader());
        points = (Integer) in.readValue(Integer.class.getClassLoader());
        pointsAgainst = (Integer) in.readValue(Integer.class.getClassLoader());
        // percentage travels as a boxed value and may be null.
        percentage = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(team, flags);
        dest.writeValue(played);
        dest.writeValue(won);
        dest.writeValue(lost);
        dest.writeValue(drawn);
        dest.writeValue(rank);
        dest.writeValue(points);
        dest.writeValue(pointsAgainst);
        dest.writeValue(percentage);
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild items from a parcel and to size arrays of them.
     */
    public static final Parcelable.Creator<LadderItem> CREATOR
            = new Parcelable.Creator<LadderItem>() {
        public LadderItem createFromParcel(Parcel in) {
            return new LadderItem(in);
        }

        public LadderItem[] newArray(int size) {
            return new LadderItem[size];
        }
    };
}
