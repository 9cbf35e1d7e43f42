/*
 * One team record that Gson maps from JSON: id, names, logo URLs, Twitter handle, hex colour and
 * topic name. It is Parcelable for passing between components, and its getters mostly return
 * fields unchanged. The Parcel constructor reads fields in the same order writeToParcel writes
 * them, starting with the id as an int.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TeamItem implements Parcelable {
    /**
     * The id is a boxed Integer, so Gson leaves it null when Id is absent. writeToParcel and
     * getTeamId both unbox it, so they require a present id.
     */
    @SerializedName("Id")
    public Integer id;

    @SerializedName("LocationName")
    public String locationName;

    @SerializedName("LogoUrl")
    public String logoUrl;

    @SerializedName("androidTabLogoUrl")
    public String tabLogoUrl;

    @SerializedName("Twitter")
    public String twitter;

    @SerializedName("Name")
    public String name;

    @SerializedName("Hex")
    public String hexColor;

    @SerializedName("FirebaseTopicName")
    public String topic;

    @Override
    public String toString() {
        return "TeamItem{" +
                "name='" + name + '\'' +
                ", locationName='" + locationName + '\'' +
                ", id=" + id +
                '}';
    }

    TeamItem(Parcel in) {
        // readInt autoboxes back into Integer, so a team rebuilt from a Parcel always has a
        // non-null id.
        this.id = in.readInt();
        this.locationName = in.readString();
        this.logoUrl = in.readString();
        this.tabLogoUrl = in.readString();
        this.twitter = in.readString();
        this.name = in.readString();
        this.hexColor = in.readString();
        this.topic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes the id, so it must be non-null before parceling.
        dest.writeInt(this.id);
        dest.writeString(this.locationName);
        dest.writeString(this.logoUrl);
        dest.writeString(this.tabLogoUrl);
        dest.writeString(this.twitter);
        dest.writeString(this.name);
        dest.writeString(this.hexColor);
        dest.writeString(this.topic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TeamItem> CREATOR = new Parcelable.Creator<TeamItem>() {
        @Override
        public TeamItem createFromParcel(Parcel in) {
            return new TeamItem(in);
        }

        @Override
        public TeamItem[] newArray(int size) {
            return new TeamItem[size];
        }
    };

    public int getTeamId() {
        return id.intValue();
    }

    public String getNameShort() {
        return name;
    }

    public String getNameLong() {
        // Joins location and name with a space; for example, "North" and "Hawks" give "North
        // Hawks". A missing part prints as "null".
        return locationName + " " + name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getLogoTabUrl() {
        return tabLogoUrl;
    }

    public String getHexColor() {
        return hexColor;
    }

    public String getTwitterName() {
        return twitter;
    }

    public String getTopic() {
        return topic;
    }
}
