/*
 * Shows a music text view's mode as a single hide checkbox. The box starts checked only when the
 * stored mode is 1. A listener added afterwards writes 1 or 0 back on each toggle.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.MusicTextView;

public class MusicTextSettingWidget extends BaseWidget
{
    MusicTextView settingProperties;
    private CheckBox hideCheckBox;

	public MusicTextSettingWidget(Activity activity, MCSViewAbstract target, RelativeLayout row_layout)
    {
		super(activity, target, row_layout);
        // Throws ClassCastException unless the target is a MusicTextView.
        settingProperties = (MusicTextView)target;

        rootView.setOnClickListener(new MusicTextSettingNoOpListener(this));

        setupHideCheckBox();
	}

    private void setupHideCheckBox()
    {
        hideCheckBox = (CheckBox)rootView.findViewById(IdRes.hide_checkbox);

        int mode = settingProperties.getMode();
        // Any mode other than 1 shows unchecked; for example mode 2 displays unchecked, and
        // toggling twice then stores 1 and then 0.
        hideCheckBox.setChecked(mode == 1); // get Init Mode
        hideCheckBox.setOnCheckedChangeListener(new MusicTextSettingCheckListener(this));
    }

    @Override
	protected int getLayoutId() {
		return LayoutRes.music_text_setting_layout;
	}

    @Override
    public RelativeLayout.LayoutParams createLayoutParams()
    {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

}
