/*
 * Records the current Wi-Fi SSID, dotted IPv4 address and connected flag on each network-state
 * broadcast, into the same preference file that WifiStatusProvider reads for its labels.
 */
package com.calrerex.superwidget.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

class WifiStateReceiver extends BroadcastReceiver {

    final WifiStatusProvider owner;

    WifiStateReceiver(WifiStatusProvider owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Opens the file through the owner's context rather than the broadcast's, so it writes the
        // same file the provider's constructor fills.
        SharedPreferences preferences = owner.context.getSharedPreferences("WiFiProviderPrefFile",
                Context.MODE_PRIVATE);
        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        boolean connected = networkInfo.isConnected();

        String state = networkInfo.getDetailedState().name();

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        String ssid = wifi.getConnectionInfo().getSSID();
        int ip = wifi.getConnectionInfo().getIpAddress();
        // The address is stored little-endian; extract each octet unsigned
        int value4 = (ip >>> 24) & 0xff;
        int value3 = (ip >>> 16) & 0xff;
        int value2 = (ip >>> 8) & 0xff;
        int value1 = ip & 0xff;
        // Example: ip 0x04030201 gives value1 1 up to value4 4, so the string reads 1.2.3.4.
        String ipAddress = value1 + "." + value2 + "." + value3 + "." + value4;

        preferences.edit().putString("SSID", ssid).putString("IPAddress", ipAddress)
                .putBoolean("connected", connected).commit();

        Log.d("WifiProvider", "Wifi Updated");
    }
}
