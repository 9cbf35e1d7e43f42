/*
 * Holds one catch-up show with its title, image and podcast list, filled by Gson from the feed and
 * passed between Android components as a Parcelable.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A catch-up show with its podcasts
 */
public class CatchUpItem implements Parcelable, Serializable
{
    public CatchUpItem(){}

    @SerializedName("title")
    public String title = null;
    @SerializedName("id")
    public int id;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("podcasts")
    public ArrayList<PodcastItem> podcasts = new ArrayList<>();
    /**
     * Not written to the parcel, so an unparcelled item always has showAll false.
     */
    public boolean showAll = false;

    @Override public String toString(){
        return "CatchUpItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    /*
     * Parcelable methods
     */

    CatchUpItem(Parcel in){
        // The read order title, id, imageUrl, podcasts must match writeToParcel exactly.
        title = in.readString();
        id = in.readInt();
        imageUrl = in.readString();
        // readTypedList fills the list made by the field initializer, which has already run before
        // this constructor body.
        in.readTypedList(podcasts, PodcastItem.CREATOR);
    }

    public static final Creator<CatchUpItem> CREATOR = new Creator<CatchUpItem>(){
        @Override
        public CatchUpItem createFromParcel(Parcel in){
            return new CatchUpItem(in);
        }

        @Override
        public CatchUpItem[] newArray(int size){
            return new CatchUpItem[size];
        }
    };

    @Override
    public int describeContents(){
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){
        dest.writeString(title);
        dest.writeInt(id);
        dest.writeString(imageUrl);
        // PodcastItem must itself be Parcelable with a CREATOR for this typed list to round-trip.
        dest.writeTypedList(podcasts);
    }
}
