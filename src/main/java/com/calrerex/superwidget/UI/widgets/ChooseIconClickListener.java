/*
 * Opens the SD card browser with the icon browser fragment named in its extras, but only while the
 * weather bar's icon section is enabled. The owner widget is passed to startSubActivity, and its
 * onIntent override reads the RESULT_PATH extra.
 */
package com.calrerex.superwidget.UI.widgets;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.calrerex.superwidget.UI.Setup.IconBrowserFragment;
import com.calrerex.superwidget.UI.Setup.SDCardBrowserActivity;
import com.calrerex.superwidget.UI.Setup.SetupActivity;

class ChooseIconClickListener implements OnClickListener {
	final WeatherWidget owner;

	ChooseIconClickListener(WeatherWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// IconEnabledListener disables bgLayout in text mode, so taps on the title do nothing
		// then.
		if (this.owner.bgLayout.isEnabled()) {
			// The fragment is identified only by its simple class name, passed as the string extra
			// "FRAG_CLASS". The activity cast requires a SetupActivity.
			Intent intent = new Intent(this.owner.activity.getApplicationContext(),
					SDCardBrowserActivity.class).putExtra("FRAG_CLASS",
					IconBrowserFragment.class.getSimpleName());

			((SetupActivity) this.owner.activity).startSubActivity(intent, this.owner);
		}
	}
}
