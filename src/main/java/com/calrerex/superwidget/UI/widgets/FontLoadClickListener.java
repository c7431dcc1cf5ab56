/*
 * Shows an informational dialog titled "Load font". Its message fills the sdcard_browser_notice
 * string with the custom-fonts label and this app's custom-fonts directory path.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.AlertDialog;
import android.view.View;

import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.storage.StorageDirs;

class FontLoadClickListener implements View.OnClickListener {

    final FontPickerWidget owner;
    
    FontLoadClickListener(FontPickerWidget widget){
        this.owner = widget;
    }
    
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.activity);
        builder.setTitle("Load font");
        builder.setMessage(owner.activity.getResources().getString(ResourceIds.sdcard_browser_notice, owner.activity.getResources()
                .getString(ResourceIds.sdcard_browser_notice_custom_fonts), StorageDirs.getCustomFontsDirPath(owner.activity
                .getApplicationContext())));
        // The builder sets no buttons, so the dialog carries no action of its own.
        builder.create().show();
    }

}
