/*
 * Holds an integer status and a text string, and can be passed between components as a Parcelable.
 */
package com.lanbetra.now.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SendTemperEntity implements Parcelable {

	public static final Creator<SendTemperEntity> CREATOR = new Creator<SendTemperEntity>() {
		@Override
		public SendTemperEntity createFromParcel(Parcel in) {
			return new SendTemperEntity(in);
		}

		@Override
		public SendTemperEntity[] newArray(int size) {
			return new SendTemperEntity[size];
		}
	};

	private int status;
	private String text;

	protected SendTemperEntity(Parcel in) {
		status = in.readInt();
		text = in.readString();
	}

	/**
	 * The empty constructor leaves status at 0 and text null until they are set.
	 */
	public SendTemperEntity() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes status, then text. The Parcel constructor reads them in the same order, so the two
	 * must change together.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
		dest.writeString(text);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
