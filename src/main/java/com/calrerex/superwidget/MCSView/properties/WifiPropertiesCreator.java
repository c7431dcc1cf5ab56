/*
 * Parcel factory for WifiProperties. createFromParcel goes through createProperties to the Parcel
 * constructor, and newArray returns a typed array.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class WifiPropertiesCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createProperties(in);
	}

	public WifiProperties createProperties(Parcel in) {
		return new WifiProperties(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public WifiProperties[] createArray(int size) {
		return new WifiProperties[size];
	}
};
