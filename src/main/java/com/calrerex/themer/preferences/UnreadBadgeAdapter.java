package com.calrerex.themer.preferences;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.storage.FontManager;

/**
 * One row per entry in setting.titleIds. Rows 0 and 1 are checkbox toggles; row 2 opens the
 * per-app badge settings.
 */
class UnreadBadgeAdapter extends BaseAdapter {
	final UnreadcountBadgeSetting setting;

	public UnreadBadgeAdapter(UnreadcountBadgeSetting setting) {
		this.setting = setting;
		inflater = LayoutInflater.from(setting);
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return setting.titleIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not backed by item objects; getView reads titleIds and prefs directly.
		return null;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UnreadBadgeViewHolder holder;
		// Views are looked up once per inflated row; a recycled row reuses the holder in its tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.unreadbadge_settings_row, null);
			holder = new UnreadBadgeViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.badge_setting_title);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.enable_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (UnreadBadgeViewHolder) convertView.getTag();
		}

		String title = setting.getString(setting.titleIds[position]);
		holder.title.setText(title);
		FontManager.applyNormalFont(setting, holder.title);

		// Row 2 hides its checkbox, and a click on the whole row opens AppBadgeSettingActivity.
		if (position != 2) {
			if (position == 0) {
				holder.checkBox
						.setChecked(PrefsNames.isHomescreenBadgeEnabled());
			} else if (position == 1) {
				holder.checkBox
						.setChecked(PrefsNames.isAppdrawerBadgeEnabled());
			}

			// A new listener bound to this position replaces any listener left on a recycled
			// checkbox.
			holder.checkBox
					.setOnCheckedChangeListener(new UnreadBadgeCheckedListener(
							this, position));
		} else {
			holder.checkBox.setVisibility(View.GONE);
			convertView
					.setOnClickListener(new UnreadBadgeAppSettingsClickListener(
							this));
		}

		return convertView;
	}

}
