/*
 * Holds the detailed state of one match as mapped from capitalised JSON keys: teams, venue,
 * status, scores with goal and behind counts, scoring, per-team stats and streams. The nullable
 * Integer fields let Gson leave absent numbers as null rather than zero. The Parcel constructor
 * and writeToParcel move the parcelled fields in one fixed sequence, so the two must stay in step.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FullMatchItem implements Parcelable{

	/**
	 * round is a primitive, so a missing Round key leaves it at 0; it is parcelled with writeInt.
	 */
	@SerializedName("Round")
	public int round;
	@SerializedName("Period")
	public String period;
	@SerializedName("StatusValue")
	public Integer statusValue;
	@SerializedName("Venue")
	public VenueShortItem venue;
	@SerializedName("Name")
	public String name;
	@SerializedName("CurrentTime")
	public String currentTime;
	@SerializedName("HomeScore")
	public Integer homeScore;
	/**
	 * The home and away teams are typed as VenueItem, so parcelling them needs VenueItem's
	 * CREATOR.
	 */
	@SerializedName("HomeTeam")
	public VenueItem homeTeam;
	@SerializedName("Status")
	public String status;
	@SerializedName("AwayScore")
	public Integer awayScore;
	@SerializedName("Scoring")
	public ScoringItem scoring;
	@SerializedName("AwayTeam")
	public VenueItem awayTeam;
	@SerializedName("Id")
	public Integer id;
	@SerializedName("Streams")
	public ArrayList<StreamItem> streamItems;
    @SerializedName("IsCommentaryAvailable")
    public boolean isCommentaryAvailable;
    @SerializedName("ScheduledTime")
    public String scheduledTime;
	@SerializedName("HomeTeamStats")
	public MatchStats homeTeamStats;
	@SerializedName("AwayTeamStats")
	public MatchStats awayTeamStats;
    @SerializedName("HomeGoals")
    public Integer homeGoals;
    @SerializedName("HomeBehinds")
    public Integer homeBehinds;
    @SerializedName("AwayGoals")
    public Integer awayGoals;
    @SerializedName("AwayBehinds")
    public Integer awayBehinds;
	@SerializedName("StatusDescription")
	public String statusDescription;

	@Override
	public String toString() {
		return "FullMatchItem{" +
				"Name='" + name + '\'' +
				", HomeTeamStats='" + homeTeamStats.toString() + '\'' +
				", AwayTeamStats='" + awayTeamStats.toString() + '\'' +
				", Scoring='" + scoring.toString() + '\'' +
				'}';
	}

	FullMatchItem(Parcel in) {
		// The reads follow writeToParcel's order: stats, scoring, status text, period, id, name,
		// teams, venue, status value and description, round, commentary flag, scheduled time, the
		// six counts, then streams.
		awayTeamStats = in.readParcelable(MatchStats.class.getClassLoader());
		homeTeamStats = in.readParcelable(MatchStats.class.getClassLoader());
		scoring = in.readParcelable(ScoringItem.class.getClassLoader());
		status = in.readString();
		period = in.readString();
		// readInt always yields a number, so id comes back non-null after unparcelling.
		id = in.readInt();
		name = in.readString();
		awayTeam = in.readParcelable(VenueItem.class.getClassLoader());
		homeTeam = in.readParcelable(VenueItem.class.getClassLoader());
		venue = in.readParcelable(VenueShortItem.class.getClassLoader());
		// readValue returns whatever writeValue stored, so a null statusValue round-trips as null;
		// the cast needs the written value to be an Integer.
		statusValue = (Integer) in.readValue(Integer.class.getClassLoader());
		statusDescription = in.readString();
		round = in.readInt();
        // One byte encodes the commentary flag, 1 for true and 0 for false.
        isCommentaryAvailable = in.readByte() != 0;
        scheduledTime = in.readString();
        homeScore = (Integer) in.readValue(Integer.class.getClassLoader());
        homeGoals = (Integer) in.readValue(Integer.class.getClassLoader());
        homeBehinds = (Integer) in.readValue(Integer.class.getClassLoader());
        awayScore = (Integer) in.readValue(Integer.class.getClassLoader());
        awayGoals = (Integer) in.readValue(Integer.class.getClassLoader());
        awayBehinds = (Integer) in.readValue(Integer.class.getClassLoader());
        // A null stream list comes back null, and an empty list comes back empty.
        streamItems = in.createTypedArrayList(StreamItem.CREATOR);
	}

	public static final Creator<FullMatchItem> CREATOR = new Creator<FullMatchItem>() {
		@Override
		public FullMatchItem createFromParcel(Parcel in) {
			return new FullMatchItem(in);
		}

		@Override
		public FullMatchItem[] newArray(int size) {
			return new FullMatchItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeParcelable(awayTeamStats, flags);
        dest.writeParcelable(homeTeamStats, flags);
        dest.writeParcelable(scoring, flags);
        dest.writeString(status);
        dest.writeString(period);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(awayTeam, flags);
        dest.writeParcelable(homeTeam, flags);
        dest.writeParcelable(venue, flags);
        // writeInt unboxes id, so it must be non-null before parcelling. statusValue and the score,
        // goal and behind counts are written with writeValue and may be null.
        dest.writeValue(statusValue);
		dest.writeString(statusDescription);
        dest.writeInt(round);
        dest.writeByte((byte) (isCommentaryAvailable ? 1 : 0));
        dest.writeString(scheduledTime);
		dest.writeValue(homeScore);
        dest.writeValue(homeGoals);
        dest.writeValue(homeBehinds);
        dest.writeValue(awayScore);
        dest.writeValue(awayGoals);
        dest.writeValue(awayBehinds);
        // The streams are written last. Any new field must go at the same position in both methods
        // to keep the reads aligned.
        dest.writeTypedList(streamItems);
    }
}
