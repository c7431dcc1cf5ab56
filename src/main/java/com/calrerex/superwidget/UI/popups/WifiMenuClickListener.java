package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.UI.widgets.HotspotWidget;
import com.calrerex.superwidget.UI.widgets.WifiWidget;
import com.calrerex.superwidget.UI.widgets.PositionEditor;

class WifiMenuClickListener implements AdapterView.OnItemClickListener {
	final WifiMenu popup;

	WifiMenuClickListener(WifiMenu popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Runs before activeWidget is replaced, so it closes the previous editor if shown, else
		// the menu.
		this.popup.dismissMenu();
		if (this.popup.target != null) {
			this.popup.target.getMainView();

			// Cases must follow the order of provider_custom_wifi_menu. Out-of-range positions do
			// nothing.
			switch (position) {
			case 0:
				this.popup.activeWidget = new WifiWidget(this.popup.activity,
						this.popup.target, this.popup.layout);
				break;
			case 1:
				this.popup.activeWidget = new PositionEditor(this.popup.activity,
						this.popup.target, this.popup.layout);
				break;
			case 2:
				// Destroys the target without opening any editor.
				this.popup.target.destroy();
				break;
			case 3:
				this.popup.activeWidget = new HotspotWidget(this.popup.activity,
						this.popup.target, this.popup.layout);
			}
		}
	}
}
