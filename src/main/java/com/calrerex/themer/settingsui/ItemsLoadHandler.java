package com.calrerex.themer.settingsui;

import android.os.Handler;
import android.os.Message;

/**
 * Handler that adds the first loaded themes to the adapter and notifies it.
 */
class ItemsLoadHandler extends Handler {
    /**
     * Adds only the first three themes from store, and adds nothing when fewer than three are
     * loaded.
     */
    @Override
    public void handleMessage(Message msg) {
        if (owner.store.size() > 2) {
            for (int i = 0; i < 3; i++) {
                owner.add(owner.store.getTheme(i));
            }
            owner.notifyDataSetChanged();
        }
    }
    
    final ThemeStoreAdapter owner;

    ItemsLoadHandler(ThemeStoreAdapter owner) {
        this.owner = owner;
    }
}
