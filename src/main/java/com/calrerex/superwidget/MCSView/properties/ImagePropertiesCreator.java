/*
 * Recreates ImageProperties from a Parcel through its parcel constructor, and allocates
 * ImageProperties arrays of the requested size for unparcelling.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class ImagePropertiesCreator implements
		Parcelable.Creator<ImageProperties> {

	@Override
	public ImageProperties createFromParcel(Parcel source) {
		return new ImageProperties(source);
	}

	@Override
	public ImageProperties[] newArray(int size) {
		return new ImageProperties[size];
	}

}
