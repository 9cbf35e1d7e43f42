/*
 * Holds one news article read by Gson from the feed's JSON fields and carries it between Android
 * components as a Parcelable. parsePublishedTime turns the raw publish string into epoch
 * milliseconds, using a formatter the caller has already set up with its pattern and timezone.
 * viewType is not filled from the feed's named fields; NewsFeed.updateItems sets it to pick the
 * list layout.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.evvafen.sports.utils.Consts;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewsItem implements Parcelable {

    @SerializedName("Id")
    public String id;

    @SerializedName("Title")
    public String title;

    @SerializedName("WhenPublishedUtc")
    public String whenPublishedUtc; // String representation of Published

    /**
     * Epoch milliseconds; null until parsePublishedTime succeeds.
     */
    public Long published; // Parsed Long representing the time

    @SerializedName("Description")
    public String description;

    @SerializedName("AbsoluteUrl")
    public String webPageUrl;

    @SerializedName("ThumbnailImageUrl")
    public String thumbnailImageUrl;

    @SerializedName("PreviewImageUrl")
    public String previewImageUrl;


    @SerializedName("TeamId")
    public String teamId;

    public Consts.NewsItemViewType viewType;

    public NewsItem() {
    }

    /**
     * Parse a String representing the article publishedTime and set the Long representation
     */
    public void parsePublishedTime(SimpleDateFormat sdf) {
        // A missing string leaves published untouched, and so does a parse failure.
        if(whenPublishedUtc != null) {
            try {
                Date datePublished = sdf.parse(whenPublishedUtc);
                published = datePublished.getTime();
            } catch(ParseException pe) {
                // keep published as null
            }
        }
    }

    @Override
    public String toString() {
        return "NewsItem{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    // Parcelable implementation
    NewsItem(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them; whenPublishedUtc and
        // viewType are not carried and come back null.
        id = in.readString();
        title = in.readString();
        published = (Long) in.readValue(Long.class.getClassLoader());
        description = in.readString();
        webPageUrl = in.readString();
        thumbnailImageUrl = in.readString();
        previewImageUrl = in.readString();
        teamId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // writeValue tags the value's type, so a null published survives the round trip as null.
        dest.writeValue(published);
        dest.writeString(description);
        dest.writeString(webPageUrl);
        dest.writeString(thumbnailImageUrl);
        dest.writeString(previewImageUrl);
        dest.writeString(teamId);
    }

    public static final Parcelable.Creator<NewsItem> CREATOR = new Parcelable.Creator<NewsItem>() {
        public NewsItem createFromParcel(Parcel in) {
            return new NewsItem(in);
        }

        public NewsItem[] newArray(int size) {
            return new NewsItem[size];
        }
    };
}
