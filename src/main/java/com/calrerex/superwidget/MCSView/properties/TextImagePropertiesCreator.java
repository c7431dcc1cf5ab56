/*
 * Recreates TextImageProperties from a Parcel through its parcel constructor, and allocates
 * TextImageProperties arrays of the requested length for the Parcelable framework.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class TextImagePropertiesCreator implements
		Parcelable.Creator<TextImageProperties> {

	@Override
	public TextImageProperties createFromParcel(Parcel source) {
		return new TextImageProperties(source);
	}

	@Override
	public TextImageProperties[] newArray(int size) {
		return new TextImageProperties[size];
	}

}
