/*
 * Handles the favorites popup menu on the tab strip. Row 0 opens ManageFavAppActivity, row 1 shows
 * the launcher's favorites options, and rows 2 and 3 show the import and clear dialogs from
 * ThemerSettingActivity.
 */
package com.calrerex.themer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.preferences.ManageFavAppActivity;
import com.calrerex.themer.preferences.ThemerSettingActivity;

class SettingsMenuItemClickListener implements AdapterView.OnItemClickListener {
    final PagerSlidingTabStrip strip;
    SettingsMenuItemClickListener(PagerSlidingTabStrip strip) {
        this.strip = strip;
    }
    public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
        if (position == 0) {
            // Both extras go into one Bundle and are passed as the values "appdrawer" and "all"
            // under the keys from and source.
            final Bundle b = new Bundle();
            b.putString("from", "appdrawer");
            b.putString("source", "all");
            strip.launcher.startActivity(new Intent(strip.getContext(), ManageFavAppActivity.class).putExtras(b));
        }
        else if (position == 1) {
            strip.launcher.showFavoritesOptions();
        }
        else if (position == 2) {
            ThemerSettingActivity.showImportFavoritesDialog(strip.launcher);
        }
        else if (position == 3) {
            ThemerSettingActivity.showClearFavoritesDialog(strip.launcher);
        }
        // Any position, including those above 3, ends with the popup dismissed.
        strip.menuPopup.dismiss();
    }
}
