/*
 * Handles a tap on a row of the import dialog's list by finding a provider authority from that
 * item's permissions, storing it in the dialog's selectedName, and dismissing the dialog.
 */
package com.calrerex.themer.settingsui;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.FavoriteItem;
import com.calrerex.themer.LauncherUtil;

import java.util.ArrayList;

class IconItemClickListener implements AdapterView.OnItemClickListener {

	final ImportIconsDialog dialog;
	final ArrayList items;

	IconItemClickListener(ImportIconsDialog dialog, ArrayList items) {
		this.dialog = dialog;
		this.items = items;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		// Row position indexes items directly because the dialog builds its name array in the same
		// order.
		FavoriteItem item = (FavoriteItem) items.get(i);
		dialog.selectedName = LauncherUtil.findThemerProviderAuthority(dialog.getActivity(), item.readPermission, item.writePermission);
		
		dialog.dismiss();
	}
}
