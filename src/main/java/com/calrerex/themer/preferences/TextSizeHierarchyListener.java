/*
 * Hierarchy listener that gives each TextView added to the watched group a text size from
 * themer_text_size_2. Non-text children and removals are ignored.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrerex.themer.R;

class TextSizeHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
	final AppearanceSetting setting;
	final Context context;
	
	TextSizeHierarchyListener(AppearanceSetting setting, Context context) {
		this.setting = setting;
		this.context =  context;
	}
	
	@Override
	public void onChildViewAdded(View parent, View child) {
		if (child instanceof TextView) {
            TextView title = (TextView) child;
            // getDimension already returns pixels for the current display, so the size is applied
            // in COMPLEX_UNIT_PX to avoid scaling it a second time.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimension(
                            R.dimen.themer_text_size_2));
        }
	}
	
	@Override
	public void onChildViewRemoved(View parent, View child) {}
}
