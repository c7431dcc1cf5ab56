/*
 * Builds the wifi settings bar for a WifiWidgetView target. It has a display-content radio group
 * and a show-label checkbox, and each is seeded from the view before its listener is attached.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.WifiWidgetView;
import com.calrerex.superwidget.MCSView.properties.WifiProperties;

public class WifiWidget extends BaseWidget {

	protected WifiWidgetView wifiView;

	public WifiWidget(Activity activity, MCSViewAbstract target, RelativeLayout rootLayout) {
		super(activity, target, rootLayout);

		this.target = target;
		// The cast requires a WifiWidgetView target and throws ClassCastException otherwise.
		wifiView = (WifiWidgetView) target;

		rootView.setOnClickListener(new WifiBarClickListener(this));

		setupDisplay();
		setupShowLabel();
	}

	private void setupDisplay() {
		RadioGroup contentGroup = (RadioGroup) rootView.findViewById(R.id.radio_wifi_display);

		WifiProperties props = (WifiProperties) wifiView.getProperties();

		// A displayContent other than IP_ADDRESS or SSID leaves radioId at 0 instead of either
		// button id.
		int radioId = 0;
		switch (props.displayContent) {
		case IP_ADDRESS:
			radioId = R.id.rb_wifi_show_ip_address;
			break;
		case SSID:
			radioId = R.id.rb_wifi_show_ssid;
			break;
		}

		// The button is checked before the listener is added, so setup does not trigger a text
		// refresh.
		contentGroup.check(radioId);
		contentGroup.setOnCheckedChangeListener(new WifiDisplayListener(this));
	}

	private void setupShowLabel() {
		// Label
		final CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.check_show_label);

		// The box is seeded before ShowLabelListener is attached, so the initial state is not
		// written back to the view.
		checkBox.setChecked(wifiView.isShowLabel());

		checkBox.setOnCheckedChangeListener(new ShowLabelListener(this));
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.wifi_bar_layout;
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		// Wrap content
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

}
