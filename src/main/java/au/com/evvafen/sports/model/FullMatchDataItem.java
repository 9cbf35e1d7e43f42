/*
 * Wraps the full match object found under the response's Data key and passes it between components
 * as a Parcelable that holds just that nested item.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper around the full match data
 */
public class FullMatchDataItem implements Parcelable{

	@SerializedName("Data")
	public FullMatchItem data;

	@Override
	public String toString() {
		return "FullMatchDataItem{" +
				"FullMatchItem='" + data.toString() + '\'' +
				'}';
	}

	FullMatchDataItem(Parcel in) {
		// Uses FullMatchItem's class loader so the nested CREATOR can be found. A null data value
		// written by writeParcelable reads back as null.
		data = in.readParcelable(FullMatchItem.class.getClassLoader());
	}

	public static final Creator<FullMatchDataItem> CREATOR = new Creator<FullMatchDataItem>() {
		@Override
		public FullMatchDataItem createFromParcel(Parcel in) {
			return new FullMatchDataItem(in);
		}

		@Override
		public FullMatchDataItem[] newArray(int size) {
			return new FullMatchDataItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(data, flags);
	}
}
