/*
 * Recreates OpenMusicPlayerProperties from a Parcel through its parcel constructor, and allocates
 * arrays of that type with the requested length for Android's Parcelable framework.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class OpenMusicPlayerPropertiesCreator implements
		Parcelable.Creator<OpenMusicPlayerProperties> {

	@Override
	public OpenMusicPlayerProperties createFromParcel(Parcel source) {
		return new OpenMusicPlayerProperties(source);
	}

	@Override
	public OpenMusicPlayerProperties[] newArray(int size) {
		return new OpenMusicPlayerProperties[size];
	}

}
