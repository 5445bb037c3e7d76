/*
 * Holds one text message's body, phone number, date, display name and type as nullable strings
 * with getters and setters. It can travel through an Android Parcel: writeToParcel writes the five
 * fields in a fixed order and the private Parcel constructor, reached through CREATOR, reads them
 * back in that order. Sorting compares the date strings.
 */
package net.fennora.sytaren.system.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 短信的信息的model
 */
public class SmsInfo implements Parcelable, Comparable<SmsInfo> {
	public String smsbody;
	public String phoneNumber;
	public String date;
	public String name;// 显示名称
	public String type;

	public SmsInfo() {
	}

	@Nullable
	public String getSmsbody() {
		return smsbody;
	}

	public void setSmsbody(String smsbody) {
		this.smsbody = smsbody;
	}

	@Nullable
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Nullable
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	@Nullable
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Nullable
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@NonNull
	@Override
	public String toString() {
		return "SmsInfo{" +
				"smsbody='" + smsbody + '\'' +
				", phoneNumber='" + phoneNumber + '\'' +
				", date='" + date + '\'' +
				", name='" + name + '\'' +
				", type='" + type + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(@NonNull Parcel parcel, int flags) {
		// The write order must match the read order in the Parcel constructor exactly, or fields
		// come back swapped.
		parcel.writeString(smsbody);
		parcel.writeString(phoneNumber);
		parcel.writeString(date);
		parcel.writeString(name);
		parcel.writeString(type);
	}

	private SmsInfo(Parcel parcel) {
		// Reads the five strings in the same order writeToParcel wrote them.
		smsbody = parcel.readString();
		phoneNumber = parcel.readString();
		date = parcel.readString();
		name = parcel.readString();
		type = parcel.readString();
	}

	/**
	 * Orders newest first by plain string comparison of date, so "9" sorts ahead of "10". When
	 * either date is null the result is 0, equal to everything.
	 */
	@Override
	public int compareTo(@NonNull SmsInfo o) {
		if(date != null && o.date != null) {
			if(date.compareTo(o.date)>0) {
				return -1;
			} else if(date.compareTo(o.date)<0) {
				return 1;
			}
		}
		return 0;
	}

	/**
	 * The Parcelable framework uses CREATOR to rebuild instances. newArray returns an array of the
	 * requested size with every slot null.
	 */
	public static final Creator<SmsInfo> CREATOR = new Creator<SmsInfo>() {
		@NonNull
		@Override
		public SmsInfo createFromParcel(@NonNull Parcel parcel) {
			return new SmsInfo(parcel);
		}

		@NonNull
		@Override
		public SmsInfo[] newArray(int i) {
			return new SmsInfo[i];
		}
	};
}
