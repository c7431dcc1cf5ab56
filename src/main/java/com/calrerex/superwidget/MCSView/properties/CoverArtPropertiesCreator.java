/*
 * Parcel factory for CoverArtProperties. createFromParcel hands the parcel to the Parcel
 * constructor through createProperties, and newArray returns a typed array of the requested size.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class CoverArtPropertiesCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createProperties(in);
	}

	public CoverArtProperties createProperties(Parcel in) {
		return new CoverArtProperties(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public CoverArtProperties[] createArray(int size) {
		return new CoverArtProperties[size];
	}
};
