/*
 * Holds a venue's id, name and time zone, filled from JSON by Gson through the capitalised keys
 * and passed between Android components as a Parcelable. The parcel constructor must read the
 * fields in exactly the order writeToParcel writes them: id, name, timezone.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VenueShortItem implements Parcelable {

    @SerializedName("Id")
    public Integer id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Timezone")
    public String timezone;

    public String toString(){
        return "LocationItem{" + "id='" + id + "', Name='" + name + "'}";
    }

    VenueShortItem(Parcel in){
        this.id  = in.readInt();
        this.name  = in.readString();
        this.timezone  = in.readString();
    }

    public static final Creator<VenueShortItem> CREATOR = new Creator<VenueShortItem>()
    {
        public VenueShortItem createFromParcel(Parcel p) {
            return new VenueShortItem(p);
        }

        public VenueShortItem[] newArray(int i) {
            return new VenueShortItem[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeInt takes a primitive int, so id must be non-null when this object is written to a
        // parcel.
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(timezone);
    }
}
