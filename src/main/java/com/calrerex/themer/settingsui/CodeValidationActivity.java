/*
 * Screen where the user types a license code and submits it for validation through
 * ThemerApiClient. Each tap on submit builds a ValidationTask with the code, the device ANDROID_ID
 * and a ValidationResultCallback, then runs it on a new thread so the UI thread is not blocked.
 */
package com.calrerex.themer.settingsui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.calrerex.themer.R;
import com.calrerex.themer.webapi.ThemerApiClient;

public class CodeValidationActivity extends Activity implements View.OnClickListener {
	/**
	 * Created while the activity is constructed, so it uses the looper of the thread that creates
	 * the activity.
	 */
	Handler handler = new Handler(new ValidationCallback(this));
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.code_validation_layout);
		View submitTV = findViewById(R.id.submit);
		submitTV.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		String licenseCode = ((EditText) findViewById(R.id.code_input)).getText().toString();
		ThemerApiClient webApiClient = ThemerApiClient.getInstance();
		String androidId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		final ValidationResultCallback callback = new ValidationResultCallback(
				this);
		final ValidationTask sender = new ValidationTask(this,
				webApiClient, licenseCode, androidId, callback);
		// Each tap starts its own thread, so repeated taps send repeated validations.
		new Thread(sender).start();		
	}
}
