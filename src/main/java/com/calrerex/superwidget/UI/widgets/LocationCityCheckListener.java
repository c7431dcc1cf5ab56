/*
 * Writes the city checkbox's new state straight into the owner's LocationView, so every toggle
 * takes effect at once with no separate save.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

class LocationCityCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final LocationBarWidget owner;

    LocationCityCheckListener(LocationBarWidget owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        owner.locationProperties.setUseCity(isChecked);
    }
}
