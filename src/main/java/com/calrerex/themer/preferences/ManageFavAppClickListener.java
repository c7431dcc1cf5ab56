/*
 * Opens ManageFavAppActivity from the app drawer settings screen. The "from" value "drawSeting"
 * goes in through a Bundle, while the category launchers use putExtra directly.
 */
package com.calrerex.themer.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ManageFavAppClickListener implements View.OnClickListener {
	final AppDrawerSetting setting;
	
	ManageFavAppClickListener(AppDrawerSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View view) {
		Bundle from = new Bundle();
		from.putString("from", "drawSeting");
		Intent launchIntent = new Intent(setting,
				ManageFavAppActivity.class).putExtras(from);
		setting.startActivity(launchIntent);
	}
}
