/*
 * Copies the state checkbox's new value into the owner's LocationView on each toggle, so the
 * change is stored immediately without a save step.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

class LocationStateCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final LocationBarWidget owner;

    LocationStateCheckListener(LocationBarWidget owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        owner.locationProperties.setUseState(isChecked);
    }
}
