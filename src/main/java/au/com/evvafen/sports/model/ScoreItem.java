/*
 * One scoring event from the match JSON, read by Gson with the scoring player nested as a
 * PlayerItem and carried between components as a Parcelable. The parcel holds the four scalar
 * fields in a fixed order, followed by the nested player.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ScoreItem implements Parcelable {

    @SerializedName("Period")
    public int period; // Period of the match e.g. 1, 2, 3

    @SerializedName("PeriodSeconds")
    public int periodSeconds; // Number of seconds the score was scored in the period

    @SerializedName("ScoreName")
    public String scoreName; // Name associated with the score e.g. Goal, Point

    @SerializedName("ScoreValue")
    public int scoreValue; // Score of the score item

    @SerializedName("Player")
    public PlayerItem player;

    @Override
    public String toString() {
        // Requires player to be non-null, since its toString is called directly.
        return "ScoreItem{" +
                "Period='" + period + '\'' +
                ", PeriodSeconds='" + periodSeconds + '\'' +
                ", ScoreName='" + scoreName + '\'' +
                ", ScoreValue='" + scoreValue + '\'' +
                ", Player='" + player.toString() + '\'' +
                '}';
    }

    // Parcelable implementation
    ScoreItem(Parcel in) {
        period = in.readInt();
        periodSeconds = in.readInt();
        scoreName = in.readString();
        scoreValue = in.readInt();
        // Reads the nested player with PlayerItem's class loader so its CREATOR can be found; the
        // order matches writeToParcel.
        player = in.readParcelable(PlayerItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(period);
        dest.writeInt(periodSeconds);
        dest.writeString(scoreName);
        dest.writeInt(scoreValue);
        // writeParcelable stores the class name ahead of the player's own fields, so
        // readParcelable can rebuild the right type.
        dest.writeParcelable(player,flags);
    }

    public static final Parcelable.Creator<ScoreItem> CREATOR = new Parcelable.Creator<ScoreItem>() {
        public ScoreItem createFromParcel(Parcel in) {
            return new ScoreItem(in);
        }

        public ScoreItem[] newArray(int size) {
            return new ScoreItem[size];
        }
    };
}
