/*
 * Rebuilds MusicTextProperties from a Parcel by passing the parcel to its constructor, and
 * allocates MusicTextProperties arrays of a requested size for unparcelling.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicTextPropertiesCreator implements
		Parcelable.Creator<MusicTextProperties> {

	@Override
	public MusicTextProperties createFromParcel(Parcel source) {
		return new MusicTextProperties(source);
	}

	@Override
	public MusicTextProperties[] newArray(int size) {
		return new MusicTextProperties[size];
	}

}
