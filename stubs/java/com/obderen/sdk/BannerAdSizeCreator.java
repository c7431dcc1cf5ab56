// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back a BannerAdSize written by writeToParcel, which writes only its ordinal.
 */
class BannerAdSizeCreator implements Parcelable.Creator<BannerAdSize> {

	@Override
	public BannerAdSize createFromParcel(Parcel in) {
		return BannerAdSize.values()[in.readInt()];
	}

	@Override
	public BannerAdSize[] newArray(int size) {
		return new BannerAdSize[size];
	}
}
