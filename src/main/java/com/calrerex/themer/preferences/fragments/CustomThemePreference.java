/*
 * A preference row with a title, a value text and a remove icon. It carries a ThemeType and a
 * string value, which toJson turns into a type/value pair. Tapping the remove icon reports this
 * preference's key to its RemoveListener.
 */
package com.calrerex.themer.preferences.fragments;

import android.content.Context;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemePreference extends Preference {

	private String value;
	private ThemeType type;
	private TextView valueView;
	RemoveListener removeListener;

	public CustomThemePreference(Context context) {
		super(context);
		setLayoutResource(R.layout.custom_theme_preference_layout);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		TextView titleView = (TextView) view.findViewById(R.id.custom_pref_title);
		titleView.setText(getTitle());

		valueView = (TextView) view.findViewById(R.id.custom_pref_value);
		valueView.setText(value);

		ImageView removeView = (ImageView) view.findViewById(R.id.remove_custom_pref);
		removeView.setOnClickListener(new CustomPreferenceRemoveListener(this));
	}

	/**
	 * notifyChanged makes the list rebind the row, so onBindView shows the new value.
	 */
	public void setValue(String value) {
		this.value = value;
		notifyChanged();
	}

	public String getValue() {
		return value;
	}

	public void setType(ThemeType type) {
		this.type = type;
	}

	public ThemeType getType() {
		return type;
	}

	/**
	 * The type is stored by its ordinal, so IMAGE becomes 1. setType must be called first, or
	 * type.ordinal() throws. A JSONException is only printed, and the object is returned as filled
	 * so far.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();

		try {
			json.put("type", type.ordinal());
			json.put("value", value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}
}
