/*
 * Dialog fragment that lists home launchers by name and reports the one the user picks.
 * onCreateView fills the list from LauncherUtil and attaches DialogListAdapter for styling and
 * IconItemClickListener for taps. A tap stores an authority in selectedName and dismisses the
 * dialog. onDismiss then hands selectedName to the listener, so closing the dialog without a pick
 * reports null.
 */
package com.calrerex.themer.settingsui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.calrerex.themer.FavoriteItem;
import com.calrerex.themer.LauncherUtil;
import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;

public class ImportIconsDialog extends DialogFragment {
	private SelectionListener listener;
	/**
	 * Stays null unless a row is tapped; it is package-private so IconItemClickListener can set
	 * it.
	 */
	String selectedName = null;

	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A window feature has to be requested before content is set, so the title is removed here
		// right after the dialog is created.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<FavoriteItem> items = LauncherUtil.getHomeLaunchers(this.getActivity());
		View v = inflater.inflate(R.layout.import_icons_dialog, null);
		ListView listview = (ListView) v.findViewById(R.id.listview);
		TextView header = (TextView) v.findViewById(R.id.header_title);
		FontManager.applyFonts((Context) getActivity(), (View) header);
		
		String[] names = new String[items.size()];
		for (int i = 0; i < items.size(); ++i) {
			names[i] = items.get(i).name;
		}
		
		listview.setAdapter(new DialogListAdapter(this, getActivity(), android.R.layout.simple_list_item_1, names));
		listview.setOnItemClickListener(new IconItemClickListener(this, items));
		
		return v;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// With no listener set through setListener, the selection is dropped.
		if (listener != null) {
			listener.onNameSelected(selectedName);			
		}
		super.onDismiss(dialog);
	}
	
	
}
