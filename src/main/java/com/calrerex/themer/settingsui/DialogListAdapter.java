/*
 * Array adapter for the import dialog's list of launcher names that restyles each row the base
 * adapter builds, setting text color, pixel text size and the medium font from app resources.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

class DialogListAdapter extends ArrayAdapter<String> {
	final ImportIconsDialog dialog;
	

	public DialogListAdapter(ImportIconsDialog dialog, Context context, int resource, String[] records) {
		super(context, resource, records);		
		this.dialog = dialog;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The cast only holds while the row layout given to the constructor is a bare TextView, as
		// android.R.layout.simple_list_item_1 is.
		TextView textView = (TextView)view;
		
		int color = dialog.getResources().getColor(R.color.themer_text_color_1);
		textView.setTextColor(color);
		// getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.themer_text_size_2));
		FontManager.applyMediumFontView(dialog.getActivity(), textView);
		return view;
	}

}
