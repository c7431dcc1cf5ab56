/*
 * Handles a tap on the canvas style menu; position 0, the only case handled, creates an
 * HsvColorPickerWidget for the target and keeps it as activeWidget.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.UI.widgets.HsvColorPickerWidget;

class CanvasStyleClickListener implements AdapterView.OnItemClickListener {
	final CanvasStyleMenuPopup popup;

	CanvasStyleClickListener(CanvasStyleMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.popup.target != null) {
			// Dismissal happens only inside the null check, so with a null target the tap changes
			// nothing.
			this.popup.dismissMenu();
			switch (position) {
			case 0:
				this.popup.activeWidget = new HsvColorPickerWidget(
						this.popup.activity, this.popup.target, this.popup.layout);
			}
		}
	}
}
