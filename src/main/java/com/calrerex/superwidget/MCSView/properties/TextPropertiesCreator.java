/*
 * Rebuilds TextProperties from a Parcel by handing the parcel to its constructor, and allocates
 * TextProperties arrays of a given size for unparcelling.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class TextPropertiesCreator implements
		Parcelable.Creator<TextProperties> {

	@Override
	public TextProperties createFromParcel(Parcel source) {
		return new TextProperties(source);
	}

	@Override
	public TextProperties[] newArray(int size) {
		return new TextProperties[size];
	}

}
