/*
 * Builds DateProperties from a Parcel through its Parcel constructor. The untyped createFromParcel
 * and newArray forward to typed helpers, which callers can also use directly.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;

final class DatePropertiesCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return createProperties(in);
	}

	public DateProperties createProperties(Parcel in) {
		return new DateProperties(in);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public DateProperties[] createArray(int size) {
		return new DateProperties[size];
	}
};
