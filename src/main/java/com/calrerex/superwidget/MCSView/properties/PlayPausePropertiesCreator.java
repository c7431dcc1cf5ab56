/*
 * Rebuilds PlayPauseProperties from a Parcel by handing the parcel to its constructor, and
 * allocates PlayPauseProperties arrays of the requested size for the Parcelable framework.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayPausePropertiesCreator implements
			Parcelable.Creator<PlayPauseProperties> {

	@Override
	public PlayPauseProperties createFromParcel(Parcel source) {
		return new PlayPauseProperties(source);
	}

	@Override
	public PlayPauseProperties[] newArray(int size) {
		return new PlayPauseProperties[size];
	}

}
