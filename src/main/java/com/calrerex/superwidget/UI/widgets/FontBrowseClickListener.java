/*
 * Opens the SD-card browser activity with the custom-fonts fragment, chosen by its simple class
 * name, and launches it through the host activity together with the font picker. The host must be
 * a SetupActivity, or the cast throws ClassCastException.
 */
package com.calrerex.superwidget.UI.widgets;

import android.content.Intent;
import android.view.View;

import com.calrerex.superwidget.UI.Setup.CustomFontsBrowserFragment;
import com.calrerex.superwidget.UI.Setup.SDCardBrowserActivity;
import com.calrerex.superwidget.UI.Setup.SetupActivity;

class FontBrowseClickListener implements View.OnClickListener {

    final FontPickerWidget owner;
    
    FontBrowseClickListener(FontPickerWidget widget){
        this.owner = widget;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity.getApplicationContext(), SDCardBrowserActivity.class);
        intent.putExtra("FRAG_CLASS", CustomFontsBrowserFragment.class.getSimpleName());
        ((SetupActivity) owner.activity).startSubActivity(intent, owner);
    }

}
