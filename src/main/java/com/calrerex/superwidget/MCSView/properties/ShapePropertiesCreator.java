/*
 * Recreates ShapeProperties from a Parcel through its parcel constructor, and allocates
 * ShapeProperties arrays of a given length for unparcelling.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class ShapePropertiesCreator implements
		Parcelable.Creator<ShapeProperties> {

	@Override
	public ShapeProperties createFromParcel(Parcel source) {
		return new ShapeProperties(source);
	}

	@Override
	public ShapeProperties[] newArray(int size) {
		return new ShapeProperties[size];
	}

}
