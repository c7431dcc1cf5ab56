package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.properties.SlideShowProperties;
import com.calrerex.superwidget.MCSView.properties.SlideShowSource;

/**
 * Records the chosen slideshow type on the owner's SlideShowProperties and relabels the source
 * field to match. Online shows the bundle URL label; anything else shows the bundle folder label.
 */
class SlideShowTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
	final SlideShowWidget owner;
	SlideShowTypeChangeListener(SlideShowWidget owner){
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == IdRes.rb_online_slideshow){
			((SlideShowProperties)owner.slideShowProperties.getProperties()).slideShowType = SlideShowSource.ONLINE;
			((TextView) owner.rootView.findViewById(IdRes.bg_res_selector_title)).setText(ResourceIds.bg_res_bundle_url);
		}
		else{
			((SlideShowProperties)owner.slideShowProperties.getProperties()).slideShowType = SlideShowSource.LOCAL;
			((TextView) owner.rootView.findViewById(IdRes.bg_res_selector_title)).setText(ResourceIds.bg_res_bundle_folder);
		}
	}
}
