package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.preferences.fragments.IntValueCallback;
import com.calrerex.themer.preferences.fragments.SettingsFragment;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.view.ActivityStyler;

/**
 * The launcher's (advanced) settings: SettingsFragment lists the sections, and the one picked opens
 * in SettingsSectionActivity under its index. A theme save asked for from the list comes back to the
 * caller as the "doBackup" result.
 */
public class Settings extends Activity implements IntValueCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_activity);
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		title.setText(R.string.themer_settings);
		FontManager.applyMediumFontView(this, title);
		findViewById(R.id.back_action_barLL).setOnClickListener(new SettingsCloseListener(this));
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().add(R.id.settings_content, new SettingsFragment()).commit();
		ActivityStyler.applyStyle(this);
	}

	/** Opens the section with this index (see PreferenceFragmentFactory). */
	@Override
	public void onIntValueChanged(int index) {
		startActivity(new Intent(this, SettingsSectionActivity.class).putExtra("index", index));
	}
}
