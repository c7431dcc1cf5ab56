/*
 * Exposes a missed calls view's show-label flag as one checkbox in a settings row. The box starts
 * from isShowLabel, and a listener added afterwards writes each toggle back. The row's empty click
 * listener makes it clickable.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.MissedCallsView;

public class UnreadLabelBarWidget extends BaseWidget
{
	protected MissedCallsView labelProperties;

    public UnreadLabelBarWidget(Activity activity, MCSViewAbstract target, RelativeLayout row_layout)
    {
        super(activity, target, row_layout);
		this.target = target;
		// Throws ClassCastException unless the target is a MissedCallsView.
		labelProperties = (MissedCallsView)target;

        rootView.setOnClickListener(new UnreadLabelNoOpListener(this));

        setupLabelCheckBox();
    }

    private void setupLabelCheckBox()
    {
		CheckBox showLabelCheckBox = (CheckBox)rootView.findViewById(IdRes.check_show_label);

		showLabelCheckBox.setChecked(labelProperties.isShowLabel());

		// Attached after setChecked, so the initial state is not written back.
		showLabelCheckBox.setOnCheckedChangeListener(new UnreadLabelCheckListener(this));
    }

	@Override
	protected int getLayoutId()
    {
		return LayoutRes.unread_label_bar_layout;
	}

	@Override
    public RelativeLayout.LayoutParams createLayoutParams()
    {
		return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	}
}
