/*
 * Handles a tap on a battery view's popup menu: it first dismisses the menu or an editor that is
 * still shown, then acts on the target. What an item index means depends on the target's battery
 * style, mirroring the two item arrays that BatteryMenuPopup.buildMenuItems chooses between, so
 * the style checks here and there must stay in step.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.MCSView.BatteryView;
import com.calrerex.superwidget.MCSView.properties.BatteryStyle;
import com.calrerex.superwidget.UI.widgets.BatteryWidget;
import com.calrerex.superwidget.UI.widgets.HotspotWidget;
import com.calrerex.superwidget.UI.widgets.PositionEditor;

class BatteryClickListener implements AdapterView.OnItemClickListener {
	final BatteryMenuPopup popup;

	BatteryClickListener(BatteryMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Runs before activeWidget is replaced, so dismissMenu still sees the editor created by an
		// earlier tap, if any.
		this.popup.dismissMenu();
		if (this.popup.target != null) {
			this.popup.target.getMainView();

			// LEVEL and STATUS use the shorter menu: 0 creates a PositionEditor, 1 calls destroy
			// on the target, 2 creates a HotspotWidget; e.g. position 1 here destroys, while with
			// any other style it creates a PositionEditor.
			if ((((BatteryView) this.popup.target).getBatteryStyle()
					.equals(BatteryStyle.LEVEL))
					|| (((BatteryView) this.popup.target).getBatteryStyle()
							.equals(BatteryStyle.STATUS)))
				switch (position) {
				case 0:
					this.popup.activeWidget = new PositionEditor(
							this.popup.activity, this.popup.target,
							this.popup.layout);
					break;
				case 1:
					this.popup.target.destroy();
					break;
				case 2:
					this.popup.activeWidget = new HotspotWidget(
							this.popup.activity, this.popup.target,
							this.popup.layout);
				}
			else
				switch (position) {
				// Full menu: 0 creates a BatteryWidget, 1 a PositionEditor, 2 calls destroy, 3 a
				// HotspotWidget; other positions do nothing beyond the dismissal.
				case 0:
					this.popup.activeWidget = new BatteryWidget(
							this.popup.activity, this.popup.target,
							this.popup.layout);

					break;
				case 1:
					this.popup.activeWidget = new PositionEditor(
							this.popup.activity, this.popup.target,
							this.popup.layout);
					break;
				case 2:
					this.popup.target.destroy();
					break;
				case 3:
					this.popup.activeWidget = new HotspotWidget(
							this.popup.activity, this.popup.target,
							this.popup.layout);
				}
		}
	}
}
