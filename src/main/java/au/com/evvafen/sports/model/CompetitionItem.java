/*
 * Describes a competition by id, name and state-of-origin flag, mapped from capitalised JSON keys
 * and carried between Android components as a Parcelable.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CompetitionItem implements Parcelable{
    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String name;
    @SerializedName("IsStateOfOrigin")
    public boolean isStateOfOrigin;

    @Override
    public String toString() {
        return "CompetitionItem{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    public static final Creator<CompetitionItem> CREATOR = new Creator<CompetitionItem>() {
        @Override
        public CompetitionItem createFromParcel(Parcel in) {
            return new CompetitionItem(in);
        }

        @Override
        public CompetitionItem[] newArray(int size) {
            return new CompetitionItem[size];
        }
    };

    CompetitionItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any non-zero byte reads back
        // as true.
        isStateOfOrigin = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, flag must mirror the Parcel constructor, since swapping two
        // writes would misread every later field.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (isStateOfOrigin ? 1 : 0));
    }
}
