/*
 * Clears the picker's image when clicked, and puts the title and clear button back into their "no
 * image" state.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.ResourceIds;

class ClearImageClickListener implements View.OnClickListener {
    final ImageSourcePicker owner;

    ClearImageClickListener(ImageSourcePicker widget) {
        owner = widget;
    }

    public void onClick(View v) {
        owner.imageSettings.loadImage(null, 0, 0);
        owner.titleView.setText(ResourceIds.choose_image);
        // INVISIBLE keeps the button's space in the layout. ImageSourcePicker.onIntent makes it
        // VISIBLE again once an image is chosen.
        owner.clearButton.setVisibility(View.INVISIBLE);
    }
}
