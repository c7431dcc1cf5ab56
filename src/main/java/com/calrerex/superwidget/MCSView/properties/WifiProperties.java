/*
 * Adds Wi-Fi display settings to the text properties: whether to show the IP address or the SSID,
 * and whether to show a label. Both are written after the TextProperties fields.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiProperties extends TextProperties {

	public WifiContent displayContent = WifiContent.SSID;
	public boolean showLabel = true;
	
	public WifiProperties() {
	}
	
	public WifiProperties (Parcel in) {
		super(in);
		// Stored as an ordinal, so 0 reads back as IP_ADDRESS and 1 as SSID. Any other index
		// throws ArrayIndexOutOfBoundsException.
		displayContent = WifiContent.values()[in.readInt()];
		showLabel = in.readInt() > 0;
	}
	
	public WifiProperties (JSONObject in) {
		super(in);
		try {
			displayContent = WifiContent.values()[in.getInt("DISPLAY_CONTENT")];
			// If DISPLAY_CONTENT is missing, the exception also skips this line, so showLabel
			// stays true.
			showLabel = in.getInt("SHOW_LABEL") > 0;
		} catch (JSONException e) {
			Log.e("WifiProperties", "WifiProperties", e);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(displayContent.ordinal());
		out.writeInt(showLabel?1:0);
	}
	
	public static final Parcelable.Creator<WifiProperties> CREATOR
			= new WifiPropertiesCreator();

	@Override
	public void toJson(JSONObject out) throws JSONException {
		super.toJson(out);
		out.put("DISPLAY_CONTENT", displayContent.ordinal());
		out.put("SHOW_LABEL", showLabel?1:0);
	}
}
