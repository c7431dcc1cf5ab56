/*
 * Parcel factory for WeatherProperties. createFromParcel delegates to createProperties, which
 * calls the Parcel constructor, and newArray returns a typed array of the given size.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherPropertiesCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createProperties(in);
	}

	public WeatherProperties createProperties(Parcel in) {
		return new WeatherProperties(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public WeatherProperties[] createArray(int size) {
		return new WeatherProperties[size];
	}
};
