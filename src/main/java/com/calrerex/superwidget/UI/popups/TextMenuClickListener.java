/*
 * Handles clicks on a TextStylePopup row. Most positions open a style widget and keep it as the
 * popup's activeWidget. Position 3 flips all-caps directly, and position 8 hands the target to
 * SetupActivity to copy a style. The popup is dismissed through its override before each action.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.UI.widgets.AltColorPickerWidget;
import com.calrerex.superwidget.UI.widgets.AlignmentChooserWidget;
import com.calrerex.superwidget.UI.widgets.HsvColorPickerWidget;
import com.calrerex.superwidget.UI.widgets.FontPickerWidget;
import com.calrerex.superwidget.UI.widgets.RotateSlider;
import com.calrerex.superwidget.UI.widgets.TextSizeSlider;
import com.calrerex.superwidget.UI.widgets.TextStyleWidget;

class TextMenuClickListener implements AdapterView.OnItemClickListener {
	final TextStylePopup owner;

    TextMenuClickListener(final TextStylePopup textStylePopup) {
        this.owner = textStylePopup;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        if (owner.target != null) {
            // If an earlier widget is still shown, this removes it rather than closing the list
            // popup.
            owner.dismissMenu();
            switch (position) {
                case 0:
                    //********* font size
                    owner.activeWidget = new TextSizeSlider(owner.activity, owner.textTarget, owner.layout);
                    break;
                case 1:
                    //********* text color
                    owner.activeWidget = new AltColorPickerWidget(owner.activity, owner.target, owner.layout);
                    break;
                case 2:
					owner.activeWidget = new HsvColorPickerWidget(owner.activity,
							owner.target, owner.layout);
					
					break;
                case 3:
                	//******** toggle caps
                	if (owner.textTarget.isAllCaps()) {
                		owner.textTarget.setAllCaps(false);
                	} else {
                		owner.textTarget.setAllCaps(true);
                	}
                	break;
                case 4:
                	//********** bold/italic
                	owner.activeWidget = new TextStyleWidget(owner.activity, owner.target, owner.layout);
                	break;
                case 5:
                    owner.activeWidget = new RotateSlider(owner.activity, owner.textTarget, owner.layout);
                    break;
                case 6:
                    //*********** font picker
                    owner.activeWidget = new FontPickerWidget(owner.activity, owner.target, owner.layout);
                    break;
                case 7:
                    owner.activeWidget = new AlignmentChooserWidget(owner.activity, owner.target.getProperties().alignment, owner.target, owner.layout);
                    break;
                case 8:
                	//********** copy style from
                	((SetupActivity)owner.activity).copyStyleFrom(owner.target);
                    break;
                default:
                    break;
            }

        }
    }
}
