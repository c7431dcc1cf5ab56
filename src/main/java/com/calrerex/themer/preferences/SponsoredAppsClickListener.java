/*
 * Opens a confirmation dialog for switching sponsored apps. The current hidden state from
 * PrefsNames decides whether the title, message and OK text offer to show them or to hide them.
 * Confirming goes to SponsoredAppsConfirmListener, and cancelling goes to
 * SponsoredAppsCancelListener.
 */
package com.calrerex.themer.preferences;

import android.app.AlertDialog;
import android.view.View;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;

class SponsoredAppsClickListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	SponsoredAppsClickListener(AppDrawerSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		 boolean hiding = PrefsNames.isHideSponsoredApps();
		 
		 AlertDialog.Builder builder = new AlertDialog.Builder(setting);
         String title = hiding ? setting.getString(R.string.show_sponsored_apps) :
                 setting.getString(R.string.hide_sponsored_apps);
         // For example, while apps are hidden the message is are_you_sure, a space, show in lower
         // case, a space, then sponsored_apps.
         String msg = setting.getString(R.string.are_you_sure) + " " +
                 (hiding ? setting.getString(R.string.show).toLowerCase() :
                         setting.getString(R.string.hide).toLowerCase()) +
                         " " + setting.getString(R.string.sponsored_apps);
         String ok = hiding ? setting.getString(R.string.show) :
                 setting.getString(R.string.hide);
         
         builder.setTitle(title)
         	.setMessage(msg)
         	.setPositiveButton(ok, new SponsoredAppsConfirmListener(this))
             .setNegativeButton(setting.getString(R.string.cancel), new SponsoredAppsCancelListener(this))
             .setIcon(null).show();
	}
}
