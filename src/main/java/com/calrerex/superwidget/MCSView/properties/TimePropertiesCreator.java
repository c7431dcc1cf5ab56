/*
 * Parcel factory for TimeProperties. createFromParcel forwards to createProperties, which runs the
 * Parcel constructor, and newArray returns a typed array.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class TimePropertiesCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createProperties(in);
	}

	public TimeProperties createProperties(Parcel in) {
		return new TimeProperties(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public TimeProperties[] createArray(int size) {
		return new TimeProperties[size];
	}
};
