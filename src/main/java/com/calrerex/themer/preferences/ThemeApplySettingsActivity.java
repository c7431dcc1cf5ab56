/*
 * Hosts the theme-apply settings screen. It sets a header with a back button handled by
 * ThemeApplyCloseListener and a medium-font title. It places a ThemeApplySettingsFragment into the
 * section content area.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.view.ActivityStyler;

public class ThemeApplySettingsActivity extends Activity {
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		// Must precede setContentView, or the framework throws; the layout's own header replaces
		// the title bar.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_section_activity);
		LinearLayout backButton = (LinearLayout) findViewById(R.id.back_action_barLL);
		backButton.setOnClickListener(new ThemeApplyCloseListener(this));
		TextView title = (TextView) findViewById(R.id.actionbar_title);
		FontManager.applyMediumFontView(this, title);
		title.setText(R.string.settings_theme_apply);

		// Runs on every create, so after a restore the fragment the manager brought back is
		// replaced by a fresh one.
		getFragmentManager().beginTransaction().replace(R.id.settings_section_content,new ThemeApplySettingsFragment()).commit();

		ActivityStyler.applyStyle(this);
	}
}
