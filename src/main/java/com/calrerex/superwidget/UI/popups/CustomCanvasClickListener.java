/*
 * Handles a tap on the custom canvas menu: the menu or a shown editor is dismissed first, and
 * position 0 creates a PositionEditor that also receives the setup activity's list of widgets.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.UI.widgets.PositionEditor;

import java.util.ArrayList;

class CustomCanvasClickListener implements AdapterView.OnItemClickListener {
	final CustomCanvasMenuPopup popup;

	CustomCanvasClickListener(CustomCanvasMenuPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.popup.dismissMenu();
		if (this.popup.target != null) {
			this.popup.target.getMainView();
			switch (position) {
			case 0:
				// Read at click time from the popup's SetupActivity, not when the popup was built.
				ArrayList<MCSViewAbstract> widgets = this.popup.setupActivity
						.getWidgets();

				this.popup.activeWidget = new PositionEditor(
						this.popup.activity, this.popup.target, this.popup.layout,
						widgets);
			}
		}
	}
}
