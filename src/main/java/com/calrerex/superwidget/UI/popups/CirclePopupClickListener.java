/*
 * Opens the widget chosen from a BatteryCircleStyleMenu row and stores it as the menu's
 * activeWidget. Positions 0 to 4 open a color picker, a circle size slider built from the menu's
 * style and index, an HSV picker, a rotation slider and an alignment chooser.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.UI.widgets.AltColorPickerWidget;
import com.calrerex.superwidget.UI.widgets.BoundsSliderWidget;
import com.calrerex.superwidget.UI.widgets.AlignmentChooserWidget;
import com.calrerex.superwidget.UI.widgets.HsvColorPickerWidget;
import com.calrerex.superwidget.UI.widgets.RotateSlider;

class CirclePopupClickListener implements AdapterView.OnItemClickListener {
	final BatteryCircleStyleMenu owner;

	CirclePopupClickListener(BatteryCircleStyleMenu batteryCircleStyleMenu) {
		this.owner = batteryCircleStyleMenu;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (owner.target != null) {
			// Every position dismisses first, including unmatched ones, and the switch then opens
			// at most one widget.
			owner.dismissMenu();
			switch (position) {
			case 0:
				owner.activeWidget = new AltColorPickerWidget(owner.activity, owner.target,
						owner.layout);
				break;
			case 1:
				owner.activeWidget = new BoundsSliderWidget(owner.activity,
						"Circle Size", owner.style, owner.index, owner.target,
						owner.layout);
				break;
			case 2:
				owner.activeWidget = new HsvColorPickerWidget(owner.activity,
						owner.target, owner.layout);
				break;
			case 3:
				owner.activeWidget = new RotateSlider(owner.activity,
						owner.target, owner.layout);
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
