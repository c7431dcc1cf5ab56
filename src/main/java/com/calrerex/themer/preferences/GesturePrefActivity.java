/*
 * Lets the user bind an action to each of seven fixed gestures and stores each binding through
 * PrefsNames. The gesture list is built once per instance by the initializer block, so it exists
 * before onCreate runs. refreshList then fills in each item's stored action and label and wraps
 * the items in a GesturePrefAdapter. A result for request code 10 replaces the action of the row
 * at selectedIndex, redraws the list and saves the binding under that same index.
 * onSaveInstanceState keeps that index across recreation.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.R;
import com.calrerex.themer.ShortcutItem;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.view.ActivityStyler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GesturePrefActivity extends ListActivity {

    /**
     * Rebuilt by every refreshList call; onActivityResult notifies whichever adapter is current.
     */
    private ArrayAdapter adapter ;
     // selected row index
    int selectedIndex ;
    private List<GestureItem> gestureItems;



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.logDebug("GesturePrefActivity", "resultCode=" + resultCode + "; data=" + data);

        // Only a successful result for request code 10 is handled; a cancelled pick leaves the
        // current binding as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (data != null) {
                String appname = data.getStringExtra("HOTSPOT_APP_NAME");
                String appDispName = data.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");

                gestureItems.get(selectedIndex).gestureAction = new ShortcutItem(appname, appDispName, data);
            } else {
                // An OK result without data clears the binding, and null is then saved for this
                // gesture.
                gestureItems.get(selectedIndex).gestureAction = null;
            }
            // The adapter holds a copy of the list but the same GestureItem objects, so it already
            // sees the change above and only needs a redraw.
            adapter.notifyDataSetChanged();

            PrefsNames.setGesture(selectedIndex, gestureItems.get(selectedIndex).gestureAction);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a result arriving after the activity was recreated still updates the row
        // chosen before; onCreate restores it, defaulting to 0.
        outState.putInt("selectedIndex", selectedIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("selectedIndex", 0);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.gesture_preference);
        View v = this.findViewById(R.id.themer_header_bar);
        TextView actionTitle = (TextView) v.findViewById(R.id.actionbar_title);
        actionTitle.setText(getString(R.string.gesture_settings));
        FontManager.applyMediumFontView(this, (TextView) v.findViewById(R.id.actionbar_title) );

        LinearLayout backLL = (LinearLayout) v.findViewById(R.id.back_action_barLL);
        backLL.setOnClickListener(new GesturePrefCloseListener(this));

        refreshList();
        ActivityStyler.applyStyle(this);

    }





    public void refreshList() {
        loadGestureLabels();
        // The copied list shares its item objects with gestureItems, so later edits to an item's
        // action reach the adapter.
        adapter = new GesturePrefAdapter(this, this, R.layout.gesture_pref_one_row, new ArrayList<GestureItem>(gestureItems));
        setListAdapter(adapter);
    }

    private List<GestureItem> gettingFakeGesture() {
        // Arrays.asList returns a fixed-size list, so items can be changed in place but not added
        // or removed. Each id equals its position, which selectedIndex relies on.
        List<GestureItem> lstGesture = Arrays.asList(
                new GestureItem(this, 0, null, R.drawable.gesture_swipedown, null),
                new GestureItem(this, 1, null, R.drawable.gesture_swipup, null),
                new GestureItem(this, 2, null, R.drawable.gesture_doubletap, null),
                new GestureItem(this, 3, null, R.drawable.gesture_swipup2finger, null),
                new GestureItem(this, 4, null, R.drawable.gesture_swipdown2finger, null),
                new GestureItem(this, 5, null, R.drawable.gesture_pinchin, null),
                new GestureItem(this, 6, null, R.drawable.gesture_pinchout, null));
        return lstGesture;
    }

    {
        gestureItems = gettingFakeGesture();
    }

    private void loadGestureLabels() {
        for (GestureItem item : gestureItems) {
            // The stored action is reread on each refresh, so the list shows what PrefsNames holds
            // rather than earlier in-memory edits.
            item.gestureAction = PrefsNames.getGestureAction(item.gestureId);
            // An id without a case would keep its current label; all seven ids built above are
            // covered.
            switch (item.gestureId) {
                case 0:
                    item.label = getString(R.string.gesture_swipedown);
                    break;
                case 1:
                    item.label = getString(R.string.gesture_swipeup);
                    break;
                case 2:
                    item.label = getString(R.string.gesture_doubletap);
                    break;
                case 3:
                    item.label = getString(R.string.gesture_swipeup2finger);
                    break;
                case 4:
                    item.label = getString(R.string.gesture_swipedown2finger);
                    break;
                case 5:
                    item.label = getString(R.string.gesture_pinchin);
                    break;
                case 6:
                    item.label = getString(R.string.gesture_pinchout);
                    break;
            }

        }
    }
}
