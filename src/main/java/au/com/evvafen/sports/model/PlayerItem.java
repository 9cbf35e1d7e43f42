/*
 * One player from the feed's JSON, read by Gson through its serialized field names and passed
 * between Android components as a Parcelable.
 */
package au.com.evvafen.sports.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlayerItem implements Parcelable{

	@SerializedName("Id")
	public int id;

	@SerializedName("FirstName")
	public String firstName;

	@SerializedName("LastName")
	public String lastName;

	@SerializedName("DisplayName")
	public String displayName;

	@SerializedName("ImageUrl")
	public String imageUrl;

	@Override
	public String toString() {
		// Reports only the id and display name.
		return "PlayerItem{" +
				"Id='" + id + '\'' +
				", DisplayName='" + displayName + '\'' +
				'}';
	}

	// Parcelable implementation
	PlayerItem(Parcel in) {
		// Reads in the same order writeToParcel writes: id as an int, then the four strings.
		id = in.readInt();
		firstName = in.readString();
		lastName = in.readString();
		displayName = in.readString();
		imageUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(displayName);
		dest.writeString(imageUrl);
	}

	public static final Parcelable.Creator<PlayerItem> CREATOR = new Parcelable.Creator<PlayerItem>() {
		public PlayerItem createFromParcel(Parcel in) {
			return new PlayerItem(in);
		}

		public PlayerItem[] newArray(int size) {
			return new PlayerItem[size];
		}
	};

}
