/*
 * On tap, clears the button image in both slots, 0 and 1, then resets only the play picker's title
 * and hides its clear button.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

import com.calrerex.superwidget.ResourceIds;

class PlayImageClearListener implements View.OnClickListener {
	final PlayPauseImageWidget owner;
	PlayImageClearListener(PlayPauseImageWidget owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.imageProperties.loadButtonImage(null,0,0,0);
		owner.imageProperties.loadButtonImage(null,0,0,1);
		owner.playTitle.setText(ResourceIds.choose_app);
		owner.playClearButton.setVisibility(View.INVISIBLE);
	}
}
