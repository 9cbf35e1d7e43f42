/*
 * Holds one match as Gson fills it from JSON, including teams, per-team scores, round,
 * competition, status, period summaries and streams, and carries it between Android components as
 * a Parcelable. The parcel constructor and writeToParcel mirror each other field by field, and
 * nested objects and lists go through their own CREATORs.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MatchItem implements Parcelable {
    /**
     * The id is boxed, yet it is parcelled with writeInt and readInt, so it must be set before
     * writeToParcel or unboxing throws NullPointerException.
     */
    @SerializedName("Id")
    public Integer id;

    @SerializedName("Location")
    public LocationItem location;

    @SerializedName("WhenStartedUtc")
    public String whenStartedUtc;

    @SerializedName("WhenFinishedUtc")
    public String whenFinishedUtc;

    @SerializedName("WhenModifiedUtc")
    public String whenModifiedUtc;

    @SerializedName("HomeTeam")
    public TeamItem homeTeam;

    @SerializedName("AwayTeam")
    public TeamItem awayTeam;

    /**
     * The three score fields for each team stay null when the JSON omits them, and writeValue
     * keeps that null through a parcel.
     */
    @SerializedName("HomeScore1")
    public Integer homeScore1;

    @SerializedName("HomeScore2")
    public Integer homeScore2;

    @SerializedName("HomeScore3")
    public Integer homeScore3;

    @SerializedName("AwayScore1")
    public Integer awayScore1;

    @SerializedName("AwayScore2")
    public Integer awayScore2;

    @SerializedName("AwayScore3")
    public Integer awayScore3;

    @SerializedName("Round")
    public RoundItem round;

    @SerializedName("CurrentTime")
    public String currentTime;

    /**
     * The flag is primitive, so a missing JSON key leaves it false.
     */
    @SerializedName("IsCommentaryAvailable")
    public boolean isCommentaryAvailable;

    @SerializedName("CurrentPeriodNumber")
    public Integer currentPeriodNumber;

    @SerializedName("TotalPeriods")
    public Integer totalPeriods;

    @SerializedName("CurrentPeriod")
    public String currentPeriod;

    @SerializedName("Competition")
    public CompetitionItem competition;

    @SerializedName("Status")
    public String status;

    @SerializedName("StatusValue")
    public Integer statusValue;

    @SerializedName("AFLPeriodSummary")
    public ArrayList<PeriodSummaryItem> periodSummaryItems;

    @SerializedName("Streams")
    public ArrayList<StreamItem> streamItems;

    /**
     * These are codes 1 to 5; they are static and not final, so every instance shares them and any
     * code can reassign them.
     */
    public static int SCHEDULED = 1;
    public static int PREMATCH = 2;
    public static int PLAYING = 3;
    public static int POSTMATCH = 4;
    public static int COMPLETE = 5;

    /**
     * Shows only id, location and the two teams.
     */
    public String toString(){
        return "MatchItem{" +
                "id='" + id +
                "', location='" + location +
                "', homeTeam=" + homeTeam +
                ", awayTeam=" + awayTeam +
                "}";
    }

    /**
     * Each field must be read at the same position writeToParcel wrote it; reading one slot too
     * few or too many shifts every later field onto the wrong data.
     */
    MatchItem(Parcel in) {
        id = in.readInt();
        location = in.readParcelable(LocationItem.class.getClassLoader());
        whenStartedUtc = in.readString();
        whenFinishedUtc = in.readString();
        whenModifiedUtc = in.readString();
        homeTeam = in.readParcelable(TeamItem.class.getClassLoader());
        awayTeam = in.readParcelable(TeamItem.class.getClassLoader());
        homeScore1 = (Integer) in.readValue(Integer.class.getClassLoader());
        homeScore2 = (Integer) in.readValue(Integer.class.getClassLoader());
        homeScore3 = (Integer) in.readValue(Integer.class.getClassLoader());
        awayScore1 = (Integer) in.readValue(Integer.class.getClassLoader());
        awayScore2 = (Integer) in.readValue(Integer.class.getClassLoader());
        awayScore3 = (Integer) in.readValue(Integer.class.getClassLoader());
        round = in.readParcelable(RoundItem.class.getClassLoader());
        currentTime = in.readString();
        // Reads the flag back from one byte, where 1 gives true and 0 gives false.
        isCommentaryAvailable = in.readByte() != 0;
        currentPeriodNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        totalPeriods = (Integer) in.readValue(Integer.class.getClassLoader());
        currentPeriod = in.readString();
        competition = in.readParcelable(CompetitionItem.class.getClassLoader());
        status = in.readString();
        statusValue = (Integer) in.readValue(Integer.class.getClassLoader());
        // createTypedArrayList pairs with writeTypedList: a list written as null comes back null,
        // and an empty list comes back empty.
        periodSummaryItems = in.createTypedArrayList(PeriodSummaryItem.CREATOR);
        streamItems = in.createTypedArrayList(StreamItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeParcelable(location, flags);
        dest.writeString(whenStartedUtc);
        dest.writeString(whenFinishedUtc);
        dest.writeString(whenModifiedUtc);
        dest.writeParcelable(homeTeam, flags);
        dest.writeParcelable(awayTeam, flags);
        dest.writeValue(homeScore1);
        dest.writeValue(homeScore2);
        dest.writeValue(homeScore3);
        dest.writeValue(awayScore1);
        dest.writeValue(awayScore2);
        dest.writeValue(awayScore3);
        dest.writeParcelable(round, flags);
        dest.writeString(currentTime);
        // The flag goes out as a single byte, 1 for true and 0 for false, to match readByte() != 0
        // on the reading side.
        dest.writeByte((byte) (isCommentaryAvailable ? 1 : 0));
        dest.writeValue(currentPeriodNumber);
        dest.writeValue(totalPeriods);
        dest.writeString(currentPeriod);
        dest.writeParcelable(competition, flags);
        dest.writeString(status);
        dest.writeValue(statusValue);
        // Each element is written through its own writeToParcel, and the reader needs the matching
        // CREATOR in the same order.
        dest.writeTypedList(periodSummaryItems);
        dest.writeTypedList(streamItems);
    }

    /**
     * Returns zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild a match and newArray to size typed arrays.
     */
    public static final Parcelable.Creator<MatchItem> CREATOR
            = new Parcelable.Creator<MatchItem>() {
        public MatchItem createFromParcel(Parcel in) {
            return new MatchItem(in);
        }

        public MatchItem[] newArray(int size) {
            return new MatchItem[size];
        }
    };
}
