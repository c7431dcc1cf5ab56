/*
 * Maps the hide checkbox onto the music text view's mode on every toggle: checked stores 1,
 * unchecked stores 0.
 */
package com.calrerex.superwidget.UI.widgets;

import android.widget.CompoundButton;

class MusicTextSettingCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final MusicTextSettingWidget owner;

    MusicTextSettingCheckListener(MusicTextSettingWidget owner)
    {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        owner.settingProperties.setMode(isChecked ? 1 : 0);
    }
}
