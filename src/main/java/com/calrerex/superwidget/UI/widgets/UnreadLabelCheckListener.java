/*
 * Copies the show-label checkbox's new state into the owner's MissedCallsView on every toggle,
 * taking effect without a save step.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

class UnreadLabelCheckListener implements CompoundButton.OnCheckedChangeListener
{
	final UnreadLabelBarWidget owner;

	UnreadLabelCheckListener(UnreadLabelBarWidget owner)
    {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
		owner.labelProperties.setShowLabel(isChecked);
	}
}
