/*
 * Edits a slideshow view's source with a radio group for online or local and two text fields for
 * the bundle location and update interval. The type is stored as soon as it changes. The location
 * and interval are written together only when Save is tapped. Setup fills each control from the
 * current SlideShowProperties before attaching listeners.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.SlideShowView;
import com.calrerex.superwidget.MCSView.properties.SlideShowProperties;
import com.calrerex.superwidget.MCSView.properties.SlideShowSource;

public class SlideShowWidget extends BaseWidget{
	SlideShowView slideShowProperties;
	EditText bundleUrlEdit;
	EditText updateIntervalEdit;
	private RadioGroup typeGroup;
	private Button saveButton;


	public SlideShowWidget(Activity activity, MCSViewAbstract target, RelativeLayout row_layout) {
		super(activity, target, row_layout);
		// Needs a SlideShowView with SlideShowProperties, or these casts throw ClassCastException.
		slideShowProperties = (SlideShowView)target;
		setupUrlFields();
		setupTypeGroup();
	}

	private void setupTypeGroup(){
		typeGroup = (RadioGroup) rootView.findViewById(IdRes.slideshow_type);

		// Only LOCAL selects the local button; every other type shows as online.
		if(((SlideShowProperties)slideShowProperties.getProperties()).slideShowType.equals(SlideShowSource.LOCAL)){
			typeGroup.check(IdRes.rb_local_slideshow);
			((TextView) rootView.findViewById(IdRes.bg_res_selector_title)).setText(ResourceIds.bg_res_bundle_folder);
		}
		else {
			typeGroup.check(IdRes.rb_online_slideshow);
			((TextView) rootView.findViewById(IdRes.bg_res_selector_title)).setText(ResourceIds.bg_res_bundle_url);
		}

		// Attached after check(), so setting the stored type does not call the listener.
		typeGroup.setOnCheckedChangeListener(new SlideShowTypeChangeListener(this));
	}

	private void setupUrlFields(){
		bundleUrlEdit = (EditText) rootView.findViewById(IdRes.bundle_url);
		updateIntervalEdit = (EditText) rootView.findViewById(IdRes.update_interval);
		bundleUrlEdit.setText(((SlideShowProperties)slideShowProperties.getProperties()).urls);
		// Concatenation turns the stored interval into text, e.g. 30 becomes "30"; an int passed
		// directly would be read by setText as a resource id.
		updateIntervalEdit.setText(""+((SlideShowProperties)slideShowProperties.getProperties()).updateInterval);

		saveButton = (Button) rootView.findViewById(IdRes.bg_res_save);
		saveButton.setOnClickListener(new SlideShowSaveListener(this));
	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.image_slideshow_picker_widget;
	}
}
