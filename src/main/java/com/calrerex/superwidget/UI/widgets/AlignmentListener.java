/*
 * Turns radio button ids from the alignment bar into Alignment values and applies them to the
 * owning widget's target.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.calrerex.superwidget.R;
import com.calrerex.superwidget.UI.Alignment;

class AlignmentListener implements OnCheckedChangeListener {
	final AlignmentChooserWidget owner;

	AlignmentListener(AlignmentChooserWidget owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The ids differ, so at most one branch runs. Any other id, such as -1 when the group is
		// cleared, changes nothing.
		if (checkedId == R.id.rb_left_alignment)
			owner.target.setAlignment(Alignment.LEFT);
		if (checkedId == R.id.rb_center_alignment)
			owner.target.setAlignment(Alignment.CENTER);
		if (checkedId == R.id.rb_right_alignment)
			owner.target.setAlignment(Alignment.RIGHT);

	}
}
