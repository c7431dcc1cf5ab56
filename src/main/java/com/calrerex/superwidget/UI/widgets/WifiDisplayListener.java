/*
 * Stores the chosen display content in the wifi view's properties, then recomputes and shows the
 * view's text from those properties.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.WifiWidgetView;
import com.calrerex.superwidget.MCSView.properties.WifiContent;
import com.calrerex.superwidget.MCSView.properties.WifiProperties;

class WifiDisplayListener implements OnCheckedChangeListener {

	final WifiWidget owner;

	WifiDisplayListener(WifiWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		WifiProperties wifiProps = (WifiProperties) owner.wifiView.getProperties();
		// Any other id leaves displayContent as it was, though the text is still recomputed.
		if (checkedId == R.id.rb_wifi_show_ip_address)
			wifiProps.displayContent = WifiContent.IP_ADDRESS;
		else if (checkedId == R.id.rb_wifi_show_ssid)
			wifiProps.displayContent = WifiContent.SSID;

		// The text comes from the static getDisplayText, using the application context and the
		// current properties.
		owner.wifiView.setText(WifiWidgetView.getDisplayText(owner.activity
				.getApplicationContext(), wifiProps));
	}
}
