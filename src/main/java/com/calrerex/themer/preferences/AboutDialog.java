/*
 * Builds the About dialog for the settings screen. It inflates the about layout, sets the header
 * title, gives each text view the medium font and fills the version line from the app's own
 * package info. The legal and support rows pass their clicks to listener objects, which keep a
 * reference back to this dialog and through it to the owning settings activity.
 */
package com.calrerex.themer.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calrerex.themer.AppConfig;
import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;

import java.text.SimpleDateFormat;
import java.util.Date;

class AboutDialog extends Dialog {
	final ThemerSettingActivity themerActivity;
	Context context;
	
	public AboutDialog(ThemerSettingActivity activity ,final Context context) {
		// The themed style is handed to the Dialog constructor so the window is created with the
		// app's alert look.
		super(context,R.style.ThemerAlertDialogTheme);
		this.themerActivity=activity;
		this.context=context;
	}
	@Override
	protected void onCreate(Bundle savedInstance){

		super.onCreate(savedInstance);
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);
		TextView title=(TextView) findViewById(R.id.header_title);
		title.setText(themerActivity.getString(R.string.about));
		FontManager.applyMediumFontView(context,title);
		TextView tv=(TextView) findViewById(R.id.about_content);
		FontManager.applyMediumFontView(context,tv);
		
        try {
            PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(themerActivity.getPackageName(), 0);
            final int versionCode = pkgInfo.versionCode;
            final String versionName = pkgInfo.versionName;            
            final TextView vi=(TextView) findViewById(R.id.version_info);
            FontManager.applyMediumFontView(context,vi);
            // The text before the slash is versionCode and the text after it is versionName, so
            // code 12 with name 1.4 gives "12/1.4". While a trial is active, a second line adds
            // the expiry date. Pattern K gives a 0 to 11 hour, followed by an AM/PM marker.
            vi.setText(themerActivity.getString(R.string.version_info, new StringBuilder().append(versionCode).append("/").append(versionName).append(AppConfig.isTrialActive() ? "\nExpires on " + new SimpleDateFormat("yyyy/MM/dd, Ka").format(new Date(AppConfig.expiryTime)) : "").toString()));

        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version line keeps whatever text the layout gave it and the
            // error is only logged.
            Logger.logError(ThemerSettingActivity.TAG, "error", e);
        }
		
		tv=(TextView) findViewById(R.id.legal);
		FontManager.applyMediumFontView(context,tv);
		// Each listener gets this dialog so it can reach themerActivity and dismiss the dialog.
		tv.setOnClickListener(new AboutLegalClickListener(this));
		tv=(TextView) findViewById(R.id.support);
		FontManager.applyMediumFontView(context,tv);
		tv.setOnClickListener(new AboutSupportClickListener(this));
		
		
	}

}
