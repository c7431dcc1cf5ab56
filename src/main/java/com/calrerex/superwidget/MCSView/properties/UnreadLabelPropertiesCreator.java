/*
 * Rebuilds UnreadLabelProperties from a Parcel by calling its Parcel constructor, and allocates
 * typed arrays. The untyped Creator methods forward to the typed helpers.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class UnreadLabelPropertiesCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createProperties(in);
	}

	public UnreadLabelProperties createProperties(Parcel in) {
		return new UnreadLabelProperties(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public UnreadLabelProperties[] createArray(int size) {
		return new UnreadLabelProperties[size];
	}
};
