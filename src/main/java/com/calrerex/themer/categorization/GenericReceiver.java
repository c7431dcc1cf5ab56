/*
 * Turns system broadcasts into categorization work. Package install, replace and removal events
 * become requests to PackageCategorizeService. A connectivity change that leaves an available,
 * connected network starts PendingOperationsStarter on a new thread. Any exception is caught and
 * printed, so onReceive always returns normally.
 */
package com.calrerex.themer.categorization;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class GenericReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				boolean doesReplace = intent.getBooleanExtra(
						Intent.EXTRA_REPLACING, false);
				// In a package broadcast, the data URI's scheme-specific part is the package name;
				// for example, "package:a.b" gives "a.b".
				String packageName = intent.getData()
						.getEncodedSchemeSpecificPart();
				// EXTRA_REPLACING true means an installed package was reinstalled over, so its
				// items are synced rather than added again.
				if (!doesReplace)
					PackageCategorizeService.requestAddPackage(context, packageName);
				// Replacing an existing item, like when auto update happens
				else
					PackageCategorizeService.requestUpdatePackage(context, packageName);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
					|| Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent
							.getAction())) {
				String packageName = intent.getData()
						.getEncodedSchemeSpecificPart();
				boolean doesReplace = intent.getBooleanExtra(
						Intent.EXTRA_REPLACING, false);
				// A removal that is part of a replace is skipped; the added broadcast with
				// replacing set sends the update instead.
				if (!doesReplace) {
					PackageCategorizeService.requestRemovePackage(context, packageName);
				}
			} else if (ConnectivityManager.CONNECTIVITY_ACTION
					.equals(intent.getAction())) {
				ConnectivityManager conMan = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				// Every condition must hold; no active network (null info) means nothing is
				// started.
				if (conMan != null && conMan.getActiveNetworkInfo() != null
						&& conMan.getActiveNetworkInfo().isAvailable()
						&& conMan.getActiveNetworkInfo().isConnected()) {
					PendingOperationsStarter pOpsStarter = new PendingOperationsStarter(
							context);
					// onReceive runs on the main thread, so the pending work is moved to its own
					// thread.
					new Thread(pOpsStarter).start(); // Start the operation in a
														// background thread
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
