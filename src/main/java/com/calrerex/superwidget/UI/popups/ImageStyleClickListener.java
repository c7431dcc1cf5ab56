/*
 * Turns a click on an ImageStylePopup row into a size slider (position 0) or an HSV color picker
 * (position 1), kept as the popup's activeWidget.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.UI.widgets.BoundsSliderWidget;
import com.calrerex.superwidget.UI.widgets.HsvColorPickerWidget;

class ImageStyleClickListener implements AdapterView.OnItemClickListener {
	final ImageStylePopup owner;

	ImageStyleClickListener(final ImageStylePopup imageStylePopup) {
		this.owner = imageStylePopup;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (owner.target != null) {
			// Dismisses before opening, so a widget that is still shown is removed first.
			owner.dismissMenu();
			switch (position) {
			case 0:
				// Takes the larger side: sizes 200 and 150 pass 200.
				owner.activeWidget = new BoundsSliderWidget(owner.activity,
						"Image Size", Math.max(owner.primarySize,
								owner.secondarySize), 1, owner.target,
						owner.layout);
				break;
			case 1:
				owner.activeWidget = new HsvColorPickerWidget(owner.activity,
						owner.target, owner.layout);
				break;
			default:
				break;
			}
		}
	}
}
