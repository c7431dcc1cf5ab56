/*
 * Holds one provider action: its prefixed title, its display label and the intent to return.
 */
package com.calrerex.themer.ui;

import android.content.Intent;

class ActionEntry {
    String displayName;
    Intent intent;
    String title;
    ActionEntry(String actionName, String label, Intent actionIntent) {
        title = actionName;
        intent = actionIntent;
        displayName = label;
    }
}
