// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back a InterstitialSize written by writeToParcel, which writes only its ordinal.
 */
class InterstitialSizeCreator implements Parcelable.Creator<InterstitialSize> {

	@Override
	public InterstitialSize createFromParcel(Parcel in) {
		return InterstitialSize.values()[in.readInt()];
	}

	@Override
	public InterstitialSize[] newArray(int size) {
		return new InterstitialSize[size];
	}
}
