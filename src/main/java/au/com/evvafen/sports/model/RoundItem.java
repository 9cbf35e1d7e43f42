/*
 * The round reference inside each match, read by Gson and carried as a Parcelable; MatchesFeed
 * groups matches by id and orders them by sortOrder.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoundItem implements Parcelable {

	@SerializedName("Id")
	public Integer id;

	@SerializedName("Name")
	public String name; // Name of the round e.g. Round One, Grand Final

	@SerializedName("SortOrder")
	public Integer sortOrder;

	@Override
	public String toString() {
		return "RoundItem{" +
				"id='" + id + '\'' +
				", name='" + name + '\'' +
				'}';
	}

	// Parcelable implementation
	RoundItem(Parcel in) {
		// Order mirrors writeToParcel; both Integers travel as plain ints, unboxed on write.
		id = in.readInt();
		name = in.readString();
		sortOrder = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(sortOrder);
	}

	public static final Parcelable.Creator<RoundItem> CREATOR = new Parcelable.Creator<RoundItem>() {
		public RoundItem createFromParcel(Parcel in) {
			return new RoundItem(in);
		}

		public RoundItem[] newArray(int size) {
			return new RoundItem[size];
		}
	};
}
