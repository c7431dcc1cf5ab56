/*
 * Recreates MusicPlayPauseTextProperties from a Parcel by handing the parcel to its constructor,
 * and allocates arrays of that type with the requested length for Android's Parcelable machinery.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class MusicPlayPauseTextPropertiesCreator implements
		Parcelable.Creator<MusicPlayPauseTextProperties> {

	@Override
	public MusicPlayPauseTextProperties createFromParcel(Parcel source) {
		return new MusicPlayPauseTextProperties(source);
	}

	@Override
	public MusicPlayPauseTextProperties[] newArray(int size) {
		return new MusicPlayPauseTextProperties[size];
	}

}
