/*
 * Rebuilds LocationProperties from a Parcel by calling its parcel constructor, and allocates
 * LocationProperties arrays of a given size for the Parcelable framework.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class LocationPropertiesCreator implements
		Parcelable.Creator<LocationProperties> {

	@Override
	public LocationProperties createFromParcel(Parcel source) {
		return new LocationProperties(source);
	}

	@Override
	public LocationProperties[] newArray(int size) {
		return new LocationProperties[size];
	}

}
