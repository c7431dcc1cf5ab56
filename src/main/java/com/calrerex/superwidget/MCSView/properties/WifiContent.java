/*
 * Which Wi-Fi text to show, the IP address or the SSID. WifiProperties stores the choice by
 * ordinal.
 */
package com.calrerex.superwidget.MCSView.properties;

import com.calrerex.superwidget.ResourceIds;

public enum WifiContent {
	IP_ADDRESS(ResourceIds.wifi_state_show_ip_address),
	SSID(ResourceIds.wifi_state_show_ssid);
	
	private int resId;
	
	WifiContent (int resId) {
		this.resId = resId;
	}
}
