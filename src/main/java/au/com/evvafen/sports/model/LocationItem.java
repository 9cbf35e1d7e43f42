/*
 * A match venue that Gson fills from the feed's Id, Name and VenueName keys and that can be passed
 * through a Parcel. writeToParcel and the Parcel constructor use the same order: id, then name,
 * then venueName. id is a boxed Integer, so it can be null, and the parcel keeps that null.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Where a match is played.
 */
public class LocationItem implements Parcelable {

    @SerializedName("Id")
    public Integer id;
    @SerializedName("Name")
    public String name;
    @SerializedName("VenueName")
    public String venueName;

    public String toString(){
        // Prints missing values as null inside the quotes.
        return "LocationItem{" + "id='" + id + "', Name='" + name + "', VenueName='" + venueName + "'}";
    }

    /**
     * Fields are read back in the order writeToParcel writes them.
     */
    LocationItem(Parcel in){
        // readValue pairs with writeValue and restores a null id. readInt could not hold null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.venueName = in.readString();
    }

    /**
     * Parcel readers look up this CREATOR field to rebuild items and arrays of items.
     */
    public static final Creator<LocationItem> CREATOR = new Creator<LocationItem>()
    {
        public LocationItem createFromParcel(Parcel p) {
            return new LocationItem(p);
        }

        public LocationItem[] newArray(int i) {
            return new LocationItem[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue records the value's type along with it, which is how a null id is carried
        // through the parcel.
        parcel.writeValue(id);
        parcel.writeString(name);
        parcel.writeString(venueName);
    }
}
