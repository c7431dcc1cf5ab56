package com.calrerex.bannerwidget;

/**
 * One campaign of the ad source's "campaigns" list, as Gson reads it.
 */
public class AppEntry {

	String name;
	String url;

	/**
	 * The list of the banner shows this text for the entry.
	 */
	@Override
	public String toString() {
		return name;
	}
}
