/*
 * An overflow menu whose labels come from a string array resource. The grid and hotspot rows are
 * relabeled from the current SetupActivity state before the base menu is built.
 */
package com.calrerex.superwidget.UI.popups;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.ProviderIds;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.themer.logging.Logger;

public class OverflowMenuPopup extends BasePopupMenu{
    public OverflowMenuPopup(Context c, Activity a, View anchor, RelativeLayout l,
    		MCSViewAbstract t, int primarySize, int secondarySize,
    		AdapterView.OnItemClickListener itemClickListener){
        super(c, a,  loadOverflowItems(c, t, a), anchor, l, t, primarySize, secondarySize, itemClickListener);
    }
	private static String[] loadOverflowItems(final Context c, final MCSViewAbstract t, final Activity a) {
		// The activity must be a SetupActivity. The array needs at least six entries, because
		// slots 4 and 5 are overwritten.
		SetupActivity setupActivity = (SetupActivity) a;
		String[] items = c.getResources().getStringArray(ProviderIds.provider_overflow_menu);
		// A visible grid gives the hide label and otherwise the toggle label. The hotspot row
		// offers "off" while hotspot mode is on. Both labels reflect the state only at
		// construction.
		if (setupActivity.showGrid) {
			Logger.logDebug("OverflowMenu","grid on");
			items[4] = c.getString(ResourceIds.hide_grid);
		} else {
			Logger.logDebug("OverflowMenu","grid off");
			items[4] = c.getString(ResourceIds.toggle_grid);
		}
		if (setupActivity.isHotspotMode) {
			items[5] = c.getString(ResourceIds.hotspot_off);
		} else {
			items[5] = c.getString(ResourceIds.hotspot_on);
		}
		return items;
	}
    
}
