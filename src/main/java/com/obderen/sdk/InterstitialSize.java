/*
 * Deprecated copy of the banner size table: the same seven width, height and ad type id triples,
 * parcelled by ordinal, without public getters.
 */
package com.obderen.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * Interstitial sizes.
 *
 * Deprecated: use {@link BannerAdSize} instead, which provides the same sizes.
 *
 */

@Deprecated
public enum InterstitialSize implements Parcelable {

	SIZE_300x50(300, 50, 4),
	SIZE_320x50(320, 50, 5),
	SIZE_300x250(300, 250, 6),
	
	SIZE_320x480(320, 480, 7),
	SIZE_480x320(480, 320, 8),
	
	SIZE_768x1024(768, 1024, 9),
	SIZE_1024x768(1024, 768, 10);
	
	/**
	 * Holds every constant, in declaration order.
	 */
	public static final EnumSet<InterstitialSize> SIZES = EnumSet.of(SIZE_300x50, SIZE_320x50, SIZE_300x250, SIZE_320x480, SIZE_480x320, SIZE_768x1024, SIZE_1024x768);

	/**
	 * CREATOR is the field Android's Parcelable contract looks up to rebuild instances.
	 */
	public static final Parcelable.Creator<InterstitialSize> CREATOR = new InterstitialSizeCreator();
	
	private int width;
	private int height;
	private int adTypeId;
	
	private InterstitialSize(final int width, final int height, final int adTypeId) {
		this.width = width;
		this.height = height;
		this.adTypeId = adTypeId;
	}
	
	@Override
	public String toString() {
		return String.format("[InterstitialSize width=%d height=%d adTypeId=%d]", width, height, adTypeId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Writes only the ordinal, so the constants' order must stay stable for parcels to map
		// back to the same size.
		dest.writeInt(this.ordinal());
	}
}
