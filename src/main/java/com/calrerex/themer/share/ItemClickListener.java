/*
 * Passes a tap on an app chooser row to ShareActivity.shareToApp, with the ActivityInfo of the
 * ResolveInfo at that row's position.
 */
package com.calrerex.themer.share;

import android.content.pm.ResolveInfo;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final int position;
    final AppChooserAdapter adapter;

    ItemClickListener(AppChooserAdapter appChooserAdapter, int i) {
        adapter = appChooserAdapter;
        position = i;
    }

    public void onClick(View v) {
        adapter.shareActivity.shareToApp(((ResolveInfo) adapter.items[position]).activityInfo);
    }
}
