package com.calrerex.calendar.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.calrerex.themer.R;

/**
 * Tells that the chosen skin comes with the widget itself.
 */
public class BuiltInSkinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(24, 24, 24, 24);
		text.setText(R.string.builtin_skin_text);
		setContentView(text);
	}
}
