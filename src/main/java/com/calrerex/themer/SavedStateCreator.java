/*
 * Parcelable creator that rebuilds PagedView.SavedState from a Parcel through its Parcel
 * constructor. newArray returns a typed array of the given size with all elements null.
 */
package com.calrerex.themer;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    SavedStateCreator() {}
    public Object createFromParcel(final Parcel parcel) {
        return createSavedState(parcel);
    }
    public Object[] newArray(final int i) {
        return newSavedStateArray(i);
    }
    public PagedView.SavedState createSavedState(final Parcel parcel) {
        return new PagedView.SavedState(parcel);
    }
    public PagedView.SavedState[] newSavedStateArray(final int i) {
        return new PagedView.SavedState[i];
    }
}
