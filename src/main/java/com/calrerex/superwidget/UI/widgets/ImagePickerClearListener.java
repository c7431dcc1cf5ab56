/*
 * Clears an image picker's chosen image on tap, then resets its title and hides the clear button
 * until a new image is picked.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.ResourceIds;

class ImagePickerClearListener implements View.OnClickListener {
	final ImagePickerWidget owner;
	ImagePickerClearListener(ImagePickerWidget owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.imageProperties.setImageSource(null, 0,0);
		owner.titleText.setText(ResourceIds.choose_app);
		owner.clearButton.setVisibility(View.INVISIBLE);
	}
}
