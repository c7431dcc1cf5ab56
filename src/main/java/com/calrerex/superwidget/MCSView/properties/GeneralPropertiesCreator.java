/*
 * Rebuilds GeneralProperties objects from a Parcel by passing the parcel to their constructor, and
 * makes typed arrays of them for Android's Parcelable machinery.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class GeneralPropertiesCreator implements
		Parcelable.Creator<GeneralProperties> {

	@Override
	public GeneralProperties createFromParcel(Parcel source) {
		return new GeneralProperties(source);
	}

	@Override
	public GeneralProperties[] newArray(int size) {
		return new GeneralProperties[size];
	}

}
