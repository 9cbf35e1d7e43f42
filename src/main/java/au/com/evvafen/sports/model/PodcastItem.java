/*
 * One podcast episode from JSON, carried between components as Parcelable and Serializable and
 * converted into the player library's OnDemandItem for playback. getPublushDate parses the publish
 * string on demand, and compareTo uses that date to put newer episodes first. showAll is set
 * through setShowAll and is not carried in the parcel.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.renvolia.framework.player.OnDemandItem;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PodcastItem implements Parcelable, Serializable, Comparable<PodcastItem> {

	/**
	 * When parsing, the Z letter expects a time-zone offset after the seconds, such as +1000.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d'T'H:mm:ssZ");

	@SerializedName("id")
	public int id;

	@SerializedName("createdTime")
	public String createdTime = null;

	@SerializedName("publishTime")
	public String publishTime = null;

	@SerializedName("title")
	public String title = null;

	@SerializedName("url")
	public String url;

	@SerializedName("imageUrl")
	public String imageUrl;

	@SerializedName("text")
	public String text;

	@SerializedName("duration")
	public String duration = null;

	@SerializedName("type")
	public String type;

	public boolean showAll = false;

	public PodcastItem() {

	}

	@Override
	public String toString() {
		return "PodcastItem{" +
				"id='" + id + '\'' +
				", title='" + title + '\'' +
				", createdDateTime=" + createdTime +
				'}';
	}

	public void setShowAll(final boolean showAll) {
		this.showAll = showAll;
	}

	public OnDemandItem toOnDemandItem() {
		OnDemandItem o = new OnDemandItem();
		if (title != null) {
			// Slashes in the title become hyphens, so a title of " A/B " becomes "A-B".
			o.title = title.trim().replaceAll("/", "-");
		} else {
			o.title = "";
		}
		if (text != null) {
			// Every period is dropped from the trimmed description, not only the last one.
			o.description = text.trim().replace(".", "");
		} else {
			o.description = "";
		}
		o.imageUrl = imageUrl;
		// The same url serves as both quality levels and as the item's id.
		o.hqUrl = url;
		o.lqUrl = url;
		o.id = url;
		return o;
	}

	public Date getPublushDate() {
		// Returns null for a missing or unparseable publish time.
		if (publishTime == null) {
			return null;
		}
		try {
			return simpleDateFormat.parse(publishTime);
		} catch (ParseException e) {}
		return null;
	}

	@Override
	public int compareTo(final PodcastItem another) {
		// The operands are swapped so that later dates sort first; if either date is missing, the
		// pair compares as equal.
		if (getPublushDate() != null && another.getPublushDate() != null) {
			return another.getPublushDate().compareTo(getPublushDate());
		}
		return 0;
	}

	// Parcelable implementation

	public static final Parcelable.Creator<PodcastItem> CREATOR = new Parcelable.Creator<PodcastItem>() {
		public PodcastItem createFromParcel(final Parcel in) {
			return new PodcastItem(in);
		}

		public PodcastItem[] newArray(final int size) {
			return new PodcastItem[size];
		}
	};

	PodcastItem(final Parcel in) {
		// Order mirrors writeToParcel, with id last; showAll is not carried and resets to false.
		createdTime = in.readString();
		publishTime = in.readString();
		title = in.readString();
		url = in.readString();
		imageUrl = in.readString();
		text = in.readString();
		duration = in.readString();
		type = in.readString();
		id = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(createdTime);
		dest.writeString(publishTime);
		dest.writeString(title);
		dest.writeString(url);
		dest.writeString(imageUrl);
		dest.writeString(text);
		dest.writeString(duration);
		dest.writeString(type);
		dest.writeInt(id);
	}

}
