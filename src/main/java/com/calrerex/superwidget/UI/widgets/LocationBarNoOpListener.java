/*
 * Ignores clicks; set on the location row, it makes the row clickable so taps end there.
 */
package com.calrerex.superwidget.UI.widgets;

import android.view.View;

class LocationBarNoOpListener implements View.OnClickListener
{
    final LocationBarWidget owner;

    LocationBarNoOpListener(LocationBarWidget owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
    }
}
