/*
 * Rebuilds BatteryProperties from a Parcel by calling its Parcel constructor, and allocates typed
 * arrays. The untyped Creator methods only forward to the typed helpers.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class BatteryPropertiesCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createProperties(in);
	}

	public BatteryProperties createProperties(Parcel in) {
		return new BatteryProperties(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public BatteryProperties[] createArray(int size) {
		return new BatteryProperties[size];
	}
};
