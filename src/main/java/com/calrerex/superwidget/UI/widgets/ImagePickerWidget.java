/*
 * Edits the image source of an image view from a settings row. Setup checks whether an image file
 * is already stored, and that decides the title text and whether the clear button shows. A picked
 * result arrives through onIntent, which stores the returned URI as text and shows the clear
 * button. ImagePickerClearListener undoes this.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.ImageViewWidget;
import com.calrerex.themer.logging.Logger;

public class ImagePickerWidget extends BaseWidget{
    ImageViewWidget imageProperties;
    TextView titleText;
	ImageView clearButton;
    public ImagePickerWidget(Activity activity,
			MCSViewAbstract target, RelativeLayout row_layout) {
		super(activity, target, row_layout);
		// The target must be an ImageViewWidget, or this cast throws ClassCastException.
		imageProperties = (ImageViewWidget )target;
		setupViews();
	}

	private void setupViews(){
		titleText = (TextView)rootView.findViewById(IdRes.bg_res_title);
		clearButton = (ImageView)rootView.findViewById(IdRes.bg_res_btn_clear);
		clearButton.setOnClickListener(new ImagePickerClearListener(this));
		// An empty or null file name counts as unset; the clear button is only made visible here,
		// never hidden.
		if(!TextUtils.isEmpty(imageProperties.getImageResFile())){
			titleText.setText("Image is set");
			clearButton.setVisibility(View.VISIBLE);
		}
		else{
			titleText.setText(ResourceIds.choose_image);
		}
		titleText.setOnClickListener(new ImagePickerClickListener(this));
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.image_picker_widget;
	}

	@Override
	public void onIntent(Intent data) {
		Logger.logDebug("ImageSrcPicker", "setResultIntent()");
		// data must carry a URI; a null data or URI makes this line throw.
		imageProperties.setImageSource(data.getData().toString(),0,0);
		titleText.setText("Image is set");
		clearButton.setVisibility(View.VISIBLE);
	}


}
