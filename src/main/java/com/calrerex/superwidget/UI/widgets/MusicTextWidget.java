/*
 * Shows the music source choice as two radio buttons and keeps it in the view's
 * OpenMusicPlayerProperties. The stored sourceImageDynamic flag selects the starting button.
 * MusicSourceCheckListener then copies later choices back.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.MusicSourceView;
import com.calrerex.superwidget.MCSView.properties.OpenMusicPlayerProperties;

public class MusicTextWidget extends BaseWidget {
    MusicSourceView musicProperties;

	public MusicTextWidget(Activity activity, MCSViewAbstract target, RelativeLayout row_layout) {
		super(activity, target, row_layout);
		// Needs a MusicSourceView whose properties are OpenMusicPlayerProperties; otherwise the
		// casts here and below throw ClassCastException.
		musicProperties = (MusicSourceView)target;
		setupSourceGroup();
	}

	private void setupSourceGroup() {
		RadioGroup sourceGroup = (RadioGroup) rootView.findViewById(IdRes.source);

		// Only 1 selects dynamic; any other value selects notdynamic.
		if(((OpenMusicPlayerProperties)musicProperties.getProperties()).sourceImageDynamic ==1) {
			((RadioButton) rootView.findViewById(IdRes.dynamic)).setChecked(true);
			((RadioButton) rootView.findViewById(IdRes.notdynamic)).setChecked(false);
		}
		else {
			((RadioButton) rootView.findViewById(IdRes.dynamic)).setChecked(false);
			((RadioButton) rootView.findViewById(IdRes.notdynamic)).setChecked(true);
		}


		// Attached after the buttons are set, so the initial selection is not written back.
		sourceGroup.setOnCheckedChangeListener(new MusicSourceCheckListener(this));


	}

	@Override
	protected int getLayoutId() {
		return LayoutRes.music_text_layout;
	}
}
