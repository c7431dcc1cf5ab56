/*
 * Builds a full-width alignment bar whose radio group starts on the target view's current
 * alignment. Through AlignmentListener, later choices are written back to the same target.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.view.ViewGroup.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.UI.Alignment;

public class AlignmentChooserWidget extends BaseWidget {

	RadioGroup		alignmentGroup;

	@Override
	protected int getLayoutId() {
		return LayoutRes.alignment_chooser_bar;
	}

	@Override
	public RelativeLayout.LayoutParams createLayoutParams() {
		// Width fills the parent, and the height is only as tall as the radio buttons need.
		return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public AlignmentChooserWidget(Activity activity, Alignment alignment, MCSViewAbstract target,
			RelativeLayout rootLayout) {

		super(activity, target, rootLayout);
		this.target = target;

		// Radio button for alignment selector
		alignmentGroup = (RadioGroup) rootView.findViewById(R.id.radio_alignment);

		// Show alignment
		if (alignment == Alignment.LEFT)
			alignmentGroup.check(R.id.rb_left_alignment);
		else if (alignment == Alignment.CENTER)
			alignmentGroup.check(R.id.rb_center_alignment);
		else if (alignment == Alignment.RIGHT)
			alignmentGroup.check(R.id.rb_right_alignment);

		// The listener is attached after the initial check, so seeding the group does not call
		// setAlignment on the target.
		alignmentGroup.setOnCheckedChangeListener(new AlignmentListener(this));
	}

}
