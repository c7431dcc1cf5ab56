// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the store's INSTALL_REFERRER broadcast and hands its referrer to
 * ObderenReferrerService.
 */
public class ObderenReferrerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, ObderenReferrerService.class);
		service.putExtra("com.obderen.sdk.EXTRA_OBDEREN_REFERRER", intent.getStringExtra("referrer"));
		context.startService(service);
	}
}
