/*
 * One stream entry that Gson maps from the Key, Description and Commentators JSON fields, made
 * Parcelable so it can pass between Android components. writeToParcel and the Parcel constructor
 * handle the three strings in the same fixed order.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StreamItem implements Parcelable {
    @SerializedName("Key")
    public String key;

    @SerializedName("Description")
    public String description;

    @SerializedName("Commentators")
    public String commentators;

    @Override
    public String toString() {
        // Commentators is left out of this text form.
        return "StreamItem{" +
                "Key='" + key + '\'' +
                ", Description='" + description + '\'' +
                '}';
    }

    /**
     * The order here (key, description, commentators) must match writeToParcel exactly.
     */
    StreamItem(Parcel in) {
        this.key = in.readString();
        this.description = in.readString();
        this.commentators = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.description);
        dest.writeString(this.commentators);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StreamItem> CREATOR = new Parcelable.Creator<StreamItem>() {
        @Override
        public StreamItem createFromParcel(Parcel in) {
            return new StreamItem(in);
        }

        @Override
        public StreamItem[] newArray(int size) {
            return new StreamItem[size];
        }
    };
}
