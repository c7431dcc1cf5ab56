/*
 * Supplies the rows of the main settings list from the parallel arrays titleIds, iconIds and
 * summaries on ThemerSettingActivity. The row count is the length of titleIds, so the other two
 * arrays must be at least that long. Recycled views keep a ThemerSettingsRowHolder in their tag,
 * so their child views are found only once. Only row 2 shows a checkbox, whose state comes from
 * the hide-notification-toolbar preference, false by default.
 */
package com.calrerex.themer.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.storage.FontManager;

class ThemerSettingsAdapter extends BaseAdapter {

	final ThemerSettingActivity themerActivity;
	private LayoutInflater inflater=null;
	
	public ThemerSettingsAdapter(ThemerSettingActivity activity) {
		super();
		this.themerActivity=activity;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return this.themerActivity.titleIds.length;
		
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are exposed; the click listener works from the position alone.
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
			ThemerSettingsRowHolder holder;
			String title;
			
			// A recycled view already carries its holder, so the findViewById calls run only for
			// newly inflated rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.themer_settings_row, null);
				holder = new ThemerSettingsRowHolder(this);
				holder.titleText = (TextView) convertView.findViewById(R.id.categoryText);
				holder.icon = (ImageView) convertView.findViewById(R.id.categoryimage);
				holder.descriptionText = (TextView) convertView.findViewById(R.id.description);
				convertView.setTag(holder);
			} else {
				holder = (ThemerSettingsRowHolder) convertView.getTag();
			}
			// The icon settings are applied on every bind, whether the row is new or recycled.
			holder.icon.setAdjustViewBounds(true);

			holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Padding values are raw pixels, not dp.
			holder.icon.setPadding(8, 8, 8, 8);
			
			title = themerActivity.getString(themerActivity.titleIds[pos]);
			holder.titleText.setText(title);
			FontManager.applyMediumFontView(themerActivity, holder.titleText);
			holder.icon.setImageResource(themerActivity.iconIds[pos]);
			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.descriptionText.setText(themerActivity.summaries[pos]);
			FontManager.applyRegularFont(themerActivity, holder.descriptionText);
			// The checkbox is looked up on every bind rather than cached in the holder.
			CheckBox cb=(CheckBox)convertView.findViewById(R.id.category_checkbox);
			if(pos==2){
				cb.setVisibility(View.VISIBLE);
				SharedPreferences prefs = themerActivity.getSharedPreferences(PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS);
				boolean checked=prefs.getBoolean("com.calrerex.themer.prefs.hide_notification_toolbar", false);
				cb.setChecked(checked);
			}else{
				// Every other row needs GONE set explicitly, because a view recycled from row 2
				// can be reused at another position.
				cb.setVisibility(View.GONE);
			}
			return convertView;
		}
}
