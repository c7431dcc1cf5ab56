/*
 * Serves Wi-Fi labels for a widget. The constructor records the current connection into a private
 * preference file, WifiStateReceiver updates the same file on network changes, and the two getters
 * read it back. Each getter shows its stored value, optionally after a label string, only while
 * the connected flag is true, and otherwise returns the not-connected text.
 */
package com.calrerex.superwidget.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.calrerex.superwidget.MCSView.properties.WifiProperties;
import com.calrerex.superwidget.ResourceIds;

public class WifiStatusProvider {
    /**
     * Must match the literal file name that WifiStateReceiver writes, or the getters would read a
     * different file from the one being updated.
     */
    private final String prefsName = "WiFiProviderPrefFile";
    /**
     * Package-private so WifiStateReceiver can open the preference file through it.
     */
    Context context;
    private BroadcastReceiver receiver;

    public WifiStatusProvider(Context context) {
        // The receiver keeps this owner and reads owner.context only inside onReceive.
        this.receiver = new WifiStateReceiver(this);
        this.context = context;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);

        // When no network is associated, only "connected" is cleared. Any earlier SSID and
        // IP stay stored but are not shown.
        WifiInfo w = wifi.getConnectionInfo();
        // getNetworkId returns -1 when the device is not associated with any network.
        if (w != null && w.getNetworkId() != -1) {
            int ip = w.getIpAddress();
            // The address is stored little-endian; extract each octet unsigned
            int value4 = (ip >>> 24) & 0xff;
            int value3 = (ip >>> 16) & 0xff;
            int value2 = (ip >>> 8) & 0xff;
            int value1 = ip & 0xff;
            String ipAddress = value1 + "." + value2 + "." + value3 + "." + value4;

            preferences.edit().putString("SSID", w.getSSID()).putString("IPAddress", ipAddress)
                    .putBoolean("connected", true).commit();
        } else {
            preferences.edit().putBoolean("connected", false).commit();
        }
    }

    /**
     * While connected, returns the connected-to label when showLabel is set, then the stored SSID.
     * For example, a network named home with showLabel off gives just "home".
     */
    public String getSsidLabel(WifiProperties properties) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        String ssid = preferences.getString("SSID", "");
        boolean connected = preferences.getBoolean("connected", false);
        StringBuilder returnString = new StringBuilder();

        if (connected) {
            if (properties.showLabel) {
                returnString.append(context
                        .getString(ResourceIds.wifi_state_connected_to_label));
            }
            returnString.append(ssid);
        } else {
            returnString.append(context.getString(ResourceIds.wifi_state_not_connected_label));
        }

        return returnString.toString();
    }

    /**
     * Follows the same pattern as getSsidLabel, with the IP address label and the stored dotted
     * address. A missing address reads as the empty string.
     */
    public String getIpAddressLabel(WifiProperties properties) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        String ipAddress = preferences.getString("IPAddress", "");
        boolean connected = preferences.getBoolean("connected", false);
        StringBuilder returnString = new StringBuilder();

        if (connected) {
            if (properties.showLabel) {
                returnString.append(context
                        .getString(ResourceIds.wifi_state_ip_address_label));
            }
            returnString.append(ipAddress);
        } else {
            returnString.append(context.getString(ResourceIds.wifi_state_not_connected_label));
        }

        return returnString.toString();
    }
}
