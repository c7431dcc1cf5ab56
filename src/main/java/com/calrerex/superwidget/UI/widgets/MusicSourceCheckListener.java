/*
 * Stores which music-source radio button is chosen in the owner's OpenMusicPlayerProperties: the
 * dynamic button sets sourceImageDynamic to 1, the other to 0.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.MCSView.properties.OpenMusicPlayerProperties;

class MusicSourceCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MusicTextWidget owner;

	MusicSourceCheckListener(MusicTextWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, such as -1 when the group is cleared, leaves the value unchanged.
		if (checkedId == IdRes.dynamic) {
			((OpenMusicPlayerProperties)owner.musicProperties.getProperties()).sourceImageDynamic = 1;

		} else if (checkedId == IdRes.notdynamic) {
			((OpenMusicPlayerProperties)owner.musicProperties.getProperties()).sourceImageDynamic = 0;
		}
	}

}
