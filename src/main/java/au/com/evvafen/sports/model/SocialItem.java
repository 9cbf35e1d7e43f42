/*
 * One social-media post from the social feed JSON. Each field is a string that Gson maps from the
 * key of the same name. It is Parcelable so a post can travel in intents or saved state. The
 * Parcel constructor reads the ten strings in exactly the order writeToParcel writes them, and
 * CREATOR rebuilds instances through that constructor.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SocialItem implements Parcelable {
    @SerializedName("type")
    public String type;

    @SerializedName("id")
    public String id;

    @SerializedName("publishTime")
    public String publishTime;

    @SerializedName("fromName")
    public String fromName;

    @SerializedName("fromAccount")
    public String fromAccount;

    @SerializedName("caption")
    public String caption;

    @SerializedName("thumbnailUrl")
    public String thumbnailUrl;

    @SerializedName("linkUrl")
    public String linkUrl;

    @SerializedName("imageUrl")
    public String imageUrl;

    @SerializedName("text")
    public String text;

    @Override
    public String toString() {
        // Builds a one-line dump of all ten fields; any field missing from the JSON prints as
        // null.
        return "ScoreItem{" +
                "Type='" + type + '\'' +
                ", Id='" + id + '\'' +
                ", Publish Time='" + publishTime + '\'' +
                ", From Name='" + fromName + '\'' +
                ", From Account='" + fromAccount + '\'' +
                ", Caption='" + caption + '\'' +
                ", Thumbnail Url='" + thumbnailUrl + '\'' +
                ", Link Url='" + linkUrl + '\'' +
                ", Image Url='" + imageUrl + '\'' +
                ", Text='" + text + '\'' +
                '}';
    }

    /**
     * Field order must match writeToParcel one for one. All ten values are strings, so a mismatch
     * would not throw; it would move values into the wrong fields, for example swapping caption
     * and text.
     */
    SocialItem(Parcel in) {
        this.type = in.readString();
        this.id = in.readString();
        this.publishTime = in.readString();
        this.fromName = in.readString();
        this.fromAccount = in.readString();
        this.caption = in.readString();
        this.thumbnailUrl = in.readString();
        this.linkUrl = in.readString();
        this.imageUrl = in.readString();
        this.text = in.readString();
    }

    /**
     * Parcel.writeString accepts null and readString returns it as null, so fields that were
     * absent in the JSON survive the round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.id);
        dest.writeString(this.publishTime);
        dest.writeString(this.fromName);
        dest.writeString(this.fromAccount);
        dest.writeString(this.caption);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.linkUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.text);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SocialItem> CREATOR = new Parcelable.Creator<SocialItem>() {
        @Override
        public SocialItem createFromParcel(Parcel in) {
            return new SocialItem(in);
        }

        @Override
        public SocialItem[] newArray(int size) {
            return new SocialItem[size];
        }
    };
}
