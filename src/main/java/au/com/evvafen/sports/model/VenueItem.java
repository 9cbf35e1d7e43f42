package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A team as the full-match feed names it (home or away).
 */
public class VenueItem implements Parcelable {

    @SerializedName("Id")
    public int id;
    @SerializedName("Name")
    public String name;

    public String toString(){
        return "VenueItem{" + "id='" + id + "', Name='" + name + "'}";
    }

    /**
     * Fields are read back in the order writeToParcel writes them.
     */
    VenueItem(Parcel in){
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<VenueItem> CREATOR = new Creator<VenueItem>()
    {
        public VenueItem createFromParcel(Parcel p) {
            return new VenueItem(p);
        }

        public VenueItem[] newArray(int i) {
            return new VenueItem[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
    }
}
