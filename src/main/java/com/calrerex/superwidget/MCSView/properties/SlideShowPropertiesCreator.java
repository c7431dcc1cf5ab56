/*
 * Rebuilds SlideShowProperties from a Parcel by passing the parcel to its constructor, and
 * allocates SlideShowProperties arrays of the requested size for Android's Parcelable machinery.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class SlideShowPropertiesCreator implements
		Parcelable.Creator<SlideShowProperties> {

	@Override
	public SlideShowProperties createFromParcel(Parcel source) {
		return new SlideShowProperties(source);
	}

	@Override
	public SlideShowProperties[] newArray(int size) {
		return new SlideShowProperties[size];
	}

}
