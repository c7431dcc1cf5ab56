/*
 * Edits the two button images of a play/pause view from one settings row, with a separate picker
 * for each. Setup fills both pickers' titles and clear buttons from the stored image file and
 * hooks up their listeners. A picked image comes back through onIntent, which stores the URI in
 * one slot and updates that picker's title and clear button.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.PlayPauseView;
import com.calrerex.themer.logging.Logger;

public class PlayPauseImageWidget extends BaseWidget{
	/**
	 * The PlayPauseView being edited; listeners in this package read it and the title and
	 * clear-button fields directly.
	 */
	PlayPauseView imageProperties;
	TextView playTitle;
	ImageView playClearButton;
	TextView pauseTitle;
	ImageView pauseClearButton;


	public PlayPauseImageWidget(Activity activity, MCSViewAbstract target, RelativeLayout row_layout) {
		super(activity, target, row_layout);
		// Throws ClassCastException unless the target is a PlayPauseView.
		imageProperties = (PlayPauseView)target;
		setupImagePickers();
	}

	private void setupImagePickers(){
		// Picker for play source
		playTitle = (TextView)rootView.findViewById(IdRes.play_bg_res_title);
		playClearButton = (ImageView)rootView.findViewById(IdRes.play_bg_res_btn_clear);
		playClearButton.setOnClickListener(new PlayImageClearListener(this));
		// Both pickers test the same getCurrentImageFile() result, so they always start both set or
		// both unset.
		if(!TextUtils.isEmpty(imageProperties.getCurrentImageFile())){
			playTitle.setText("Image is set");
			// The clear button is only shown here, never hidden, so an unset picker keeps the
			// layout's own visibility.
			playClearButton.setVisibility(View.VISIBLE);
		}
		else{
			playTitle.setText(ResourceIds.choose_image);
		}
		playTitle.setOnClickListener(new PlayImageClickListener(this));

		// Picker for pause source
		pauseTitle = (TextView)rootView.findViewById(IdRes.pause_bg_res_title);
		pauseClearButton = (ImageView)rootView.findViewById(IdRes.pause_bg_res_btn_clear);
		pauseClearButton.setOnClickListener(new PauseImageClearListener(this));
		if(!TextUtils.isEmpty(imageProperties.getCurrentImageFile())){
			pauseTitle.setText("Image is set");
			pauseClearButton.setVisibility(View.VISIBLE);
		}
		else{
			pauseTitle.setText(ResourceIds.choose_image);
		}
		pauseTitle.setOnClickListener(new PauseImageClickListener(this));
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.playpause_image_picker;
	}

	@Override
	public void onIntent(Intent data) {
		Logger.logDebug("PlayPauseImageSrcPicker", "setResultIntent()");
		// Needs extras, since a null bundle makes the check below throw. Bundle.getInt gives 0 for
		// a missing key, so a result without which_button goes to play, while a value such as 3
		// goes to pause.
		Bundle bundle = data.getExtras();
		// The which_button extra picks the slot: 0 for play, any other value for pause. The last
		// loadButtonImage argument carries the same 0 or 1.
		if(bundle.getInt("which_button") == 0){
			imageProperties.loadButtonImage(data.getData().toString(),0,0,0);
			playTitle.setText("Image is set");
			playClearButton.setVisibility(View.VISIBLE);
		}
		else{
			imageProperties.loadButtonImage(data.getData().toString(),0,0,1);
			pauseTitle.setText("Image is set");
			pauseClearButton.setVisibility(View.VISIBLE);
		}
	}


}
