/*
 * Opens the editing widget for a circle row of a ShapeStylePopup and stores it as the popup's
 * activeWidget. Positions 0 to 4 open a color picker, a diameter slider, an HSV picker, a rotation
 * slider and an alignment chooser. Any other position opens nothing.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.UI.widgets.AltColorPickerWidget;
import com.calrerex.superwidget.UI.widgets.AlignmentChooserWidget;
import com.calrerex.superwidget.UI.widgets.HsvColorPickerWidget;
import com.calrerex.superwidget.UI.widgets.RotateSlider;
import com.calrerex.superwidget.UI.widgets.ScaleSliderWidget;

class CircleMenuClickListener implements AdapterView.OnItemClickListener {
	final ShapeStylePopup owner;

	CircleMenuClickListener(final ShapeStylePopup shapeOptionsPopup) {
		this.owner = shapeOptionsPopup;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		if (owner.target != null) {
			// Runs before the new widget is assigned. If a widget from an earlier click is still
			// shown, the overridden dismissMenu removes it and leaves the list open.
			owner.dismissMenu();
			switch (position) {
			case 0:
				// ********* shape color
				owner.activeWidget = new AltColorPickerWidget(owner.activity, owner.target,
						owner.layout);
							break;
			case 1://diameter
				// Takes the smaller side: sizes 200 and 150 pass 150.
				owner.activeWidget = new ScaleSliderWidget(owner.activity,
						"Diameter", Math.min(owner.primarySize, owner.secondarySize),
						owner.target, owner.layout);
				break;
			case 2:
				owner.activeWidget = new HsvColorPickerWidget(owner.activity,
						owner.target, owner.layout);
				break;
			case 3:
				owner.activeWidget = new RotateSlider(owner.activity, owner.target,
						owner.layout);
				break;
			case 4:
				owner.activeWidget = new AlignmentChooserWidget(owner.activity,
						owner.target.getProperties().alignment, owner.target, owner.layout);
				break;
			default:
				break;
			}
		}
	}
}
