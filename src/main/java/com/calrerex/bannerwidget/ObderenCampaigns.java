/*
 * Gson-mapped holder that deserializes the JSON "campaigns" array into AppEntry objects, returned
 * by getApps.
 */
package com.calrerex.bannerwidget;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ObderenCampaigns {

	@SerializedName("campaigns")
	private ArrayList<AppEntry> campaigns = new ArrayList<AppEntry>();

	public ArrayList<AppEntry> getApps() {
		return campaigns;
	}
}
