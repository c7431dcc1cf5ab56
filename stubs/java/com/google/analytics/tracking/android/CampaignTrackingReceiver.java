/*
 * Stand-in for com.google.analytics.tracking.android.CampaignTrackingReceiver (Google Analytics v2/v3
 * SDK, not served as a jar): takes the install referrer broadcast that the app forwards to it and
 * hands the referrer to the log instead of an analytics campaign.
 */
package com.google.analytics.tracking.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTrackingReceiver", "referrer: " + intent.getStringExtra("referrer"));
    }
}
