/*
 * Feeds the settings list from three parallel arrays on EmailSMSSetting, titleIds, iconIds and
 * summaries, all indexed by row position, and takes the row count from titleIds. Rows are recycled
 * through SettingsRowHolder. The text colors of the first row inflated are kept so that recycled
 * rows can be restored after being greyed out.
 */
package com.calrerex.themer.preferences;

import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

class SettingsAdapter extends BaseAdapter {

	final EmailSMSSetting settings;
	private LayoutInflater inflater;
	private ColorStateList defaultTitleColors;
	private ColorStateList defaultDescriptionColors;

	public SettingsAdapter(EmailSMSSetting settings) {
		this.settings = settings;
		inflater = LayoutInflater.from(settings);
	}

	@Override
	public int getCount() {
		return settings.titleIds.length;
	}

	/**
	 * Rows have no backing object or id: getItem returns null and getItemId returns 0 for every
	 * row.
	 */
	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView,  ViewGroup parent) {
		SettingsRowHolder holder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.themer_settings_row, null);
			holder = new SettingsRowHolder(this);
			holder.titleText = (TextView) convertView.findViewById(R.id.categoryText);
			holder.icon = (ImageView) convertView.findViewById(R.id.categoryimage);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.description);
			// Captured once, from the first row and before any color change, so they hold the
			// layout's own colors.
			if (defaultTitleColors == null) {
				defaultTitleColors = holder.titleText.getTextColors();
				defaultDescriptionColors = holder.descriptionText.getTextColors();
			}
			convertView.setTag(holder);
		} else {
			// recycle old view
			holder = (SettingsRowHolder) convertView.getTag();
		}

		holder.icon.setAdjustViewBounds(true);
		holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.icon.setPadding(8, 8, 8, 8);

		// iconIds and summaries must be at least as long as titleIds, or positions past their end
		// throw.
		String title = settings.getString(settings.titleIds[position]);
		holder.titleText.setText(title);
		FontManager.applyMediumFontView(settings, holder.titleText);
		holder.icon.setImageResource(settings.iconIds[position]);
		holder.descriptionText.setVisibility(View.VISIBLE);
		holder.descriptionText.setText(settings.summaries[position]);
		FontManager.applyRegularFont(settings, holder.descriptionText);

		// rows 3 and 4 are unavailable below API 18
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Both branches set the enabled state and the colors because a recycled row may have
			// been greyed while showing position 3 or 4. On API 18 and above no row is greyed.
			if (position == 3 || position == 4) {
				convertView.setEnabled(false);
				holder.titleText.setTextColor(settings.getResources().getColor(R.color.themer_theme_color_2));
				holder.descriptionText.setTextColor(settings.getResources().getColor(R.color.themer_theme_color_2));
			} else {
				convertView.setEnabled(true);
				holder.titleText.setTextColor(defaultTitleColors);
				holder.descriptionText.setTextColor(defaultDescriptionColors);
			}
		}

		return convertView;
	}
}
