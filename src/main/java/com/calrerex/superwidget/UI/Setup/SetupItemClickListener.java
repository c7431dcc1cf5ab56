/*
 * Maps taps on the setup menu's rows, by position, to SetupActivity actions: browse, save, widget
 * list, delete confirmation, grid toggle and hotspot toggle.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calrerex.superwidget.ResourceIds;

class SetupItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final SetupActivity activity;

    SetupItemClickListener(SetupActivity setupactivity) {
        activity = setupactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        switch (i) {
            default:
                break;

            case 0:
                Intent intent = new Intent(activity.getApplicationContext(), BrowseActivity.class);
                // Request code 2 lets the activity tell this browse result apart from other
                // results.
                activity.startActivityForResult(intent, 2);
                break;

            case 1:
                activity.saveWidget(false);
                break;

            case 2:
                activity.showWidgetList();
                break;

            case 3:
                activity.showDeleteConfirm();
                break;

            case 4:
                // Stores the value returned by toggleGrid as the new grid flag instead of flipping
                // the flag here.
                activity.showGrid = activity.toggleGrid();
                break;

            case 5:
                // The flag is flipped before the toast is built, so the toast reports the new
                // state.
                activity.isHotspotMode = !activity.isHotspotMode;
                Toast.makeText(activity.getApplicationContext(), activity.isHotspotMode ? ResourceIds.hotspot_is_on
                        : ResourceIds.hotspot_is_off, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
