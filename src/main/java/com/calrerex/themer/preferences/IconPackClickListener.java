/*
 * Handles a tap on an icon pack row. It applies the chosen pack only when it differs from
 * chooser.currentPack, then closes the chooser either way.
 */
package com.calrerex.themer.preferences;

import android.view.View;

class IconPackClickListener implements View.OnClickListener {

    final IconPackInfo info;
    final IconPackAdapter adapter;

    IconPackClickListener(final IconPackAdapter adapter, final IconPackInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onClick(View v) {
        if (!adapter.chooser.currentPack.equals(info.packageName))
            adapter.chooser.applyIconPack(info.packageName);

        adapter.chooser.finish();
    }

}
