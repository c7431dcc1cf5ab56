/*
 * Enumerates fixed banner dimensions, each paired with a numeric ad type id, and lets a size
 * travel through Parcels and Intents as a single int, its ordinal.
 */
package com.obderen.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

/**
 * Banner ad sizes.
 *
 */

public enum BannerAdSize implements Parcelable {
	
	SIZE_300x50(300, 50, 4),
	SIZE_320x50(320, 50, 5),
	SIZE_300x250(300, 250, 6),
	
	SIZE_320x480(320, 480, 7),
	SIZE_480x320(480, 320, 8),
	
	SIZE_768x1024(768, 1024, 9),
	SIZE_1024x768(1024, 768, 10);
	
	/**
	 * Lists all seven constants, so iterating it visits every size in declaration order.
	 */
	public static final EnumSet<BannerAdSize> SIZES = EnumSet.of(SIZE_300x50, SIZE_320x50, SIZE_300x250, SIZE_320x480, SIZE_480x320, SIZE_768x1024, SIZE_1024x768);

	public static final Parcelable.Creator<BannerAdSize> CREATOR = new BannerAdSizeCreator();
	
	private int width;
	private int height;
	private int adTypeId;
	
	private BannerAdSize(final int width, final int height, final int adTypeId) {
		this.width = width;
		this.height = height;
		this.adTypeId = adTypeId;
	}
	
	/**
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * @return the adTypeId
	 */
	public int getAdTypeId() {
		return adTypeId;
	}
	
	@Override
	public String toString() {
		return String.format("[BannerAdSize width=%d height=%d adTypeId=%d]", width, height, adTypeId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Only the ordinal is written, so inserting or reordering constants changes which size a
		// stored int maps to.
		dest.writeInt(this.ordinal());
	}
}
