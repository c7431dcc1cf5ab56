/*
 * Click handler for one app row. It launches the app when a launch intent was supplied, may make
 * that package the selected media app in the hosting activity's MediaAppService, and then always
 * closes the hosting activity.
 */
package com.calrerex.themer.music.mediamanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.calrerex.themer.logging.Logger;

class AppInfoClickListener implements View.OnClickListener {

	final Intent launchIntent;
	final OpenSourceListAdapter adapter;
    final String packageName;

	AppInfoClickListener(OpenSourceListAdapter adapter, Intent launchIntent, String packageName) {
		this.adapter = adapter;
		this.launchIntent = launchIntent;
        this.packageName = packageName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (launchIntent != null) {
			adapter.context.startActivity(launchIntent);
		}
        MediaAppService mas = ((OpenSourceActivity) adapter.context).getMediaAppService();
        if (mas != null) {
            // The package is selected when nothing is active or current yet, for one hard-coded
            // package, when the useLegacy preference is on, or on KitKat and later, so on those
            // releases every click selects it.
            boolean b = (mas.getActiveMediaApp() == null && mas.getCurrentMediaPackage() == null) ||
                        (packageName.equals("com.sec.android.app.music") || mas.getSharedPreferences("mainConfig", Context.MODE_PRIVATE).getBoolean("useLegacy", false) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
            if (b) {
                mas.selectMediaApp(packageName);
            }
        }
        Logger.logDebug("MediaAppListViewAdapter", "appInfo clicked finish");
		((Activity) adapter.context).finish();
	}

}
