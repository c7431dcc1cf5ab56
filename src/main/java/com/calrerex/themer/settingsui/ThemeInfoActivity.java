/*
 * Shows a theme's name, author, description and id, taken from string extras of the launching
 * intent, and wires a button that is given the theme name and id.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.calrerex.themer.R;

public class ThemeInfoActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.themes_info_view);
	    showThemeInfo();
	}
	private void showThemeInfo() {
		Intent intent = getIntent();
		// Without a theme_name extra nothing is filled in, and the layout's default text stays in
		// place.
		if (intent.hasExtra("theme_name")) {
			TextView descriptionTV = (TextView) findViewById(R.id.description);
			descriptionTV.setText(intent.getStringExtra("theme_description") );
			
			String themeName = intent.getStringExtra("theme_name");
			TextView nameTV = (TextView) findViewById(R.id.name);
			nameTV.setText(themeName);
			TextView authorTV = (TextView) findViewById(R.id.author);
			authorTV.setText(intent.getStringExtra("theme_author") );
			String themeid =intent.getStringExtra("theme_id");
			((TextView)findViewById(R.id.themeidTV)).setText(themeid);
			((Button)findViewById(R.id.themeidBUT)).setOnClickListener(new ThemeIdClickListener(this, themeName, themeid));			

		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This also runs right after onCreate on first launch, so the views are filled twice;
		// getIntent still returns the starting intent unless setIntent replaces it.
		showThemeInfo();
	}
}
