/*
 * Hosts a single browser fragment inside a layout without a title bar. The fragment is chosen by
 * the simple class name passed in the FRAG_CLASS intent extra.
 */
package com.calrerex.superwidget.UI.Setup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;

public class SDCardBrowserActivity extends FragmentActivity {

	private Fragment fragment = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.sdcard_browser_activity);

		// The fragment is added only on a fresh start; after recreation, the fragment manager
		// restores the fragment tagged FRAGMENT on its own.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			final Intent intent = getIntent();
			final String activeFragmentName = intent.getStringExtra("FRAG_CLASS");

			// The extra is compared with simple class names; for example, "IconBrowserFragment"
			// selects the icon browser. Only these two names are recognised.
			if (IconBrowserFragment.class.getSimpleName().equals(activeFragmentName)) {
				fragment = IconBrowserFragment.newInstance();
			} else if (CustomFontsBrowserFragment.class.getSimpleName().equals(activeFragmentName)) {
				fragment = CustomFontsBrowserFragment.newInstance();
			}
			ft.add(IdRes.fragment_holder, fragment, "FRAGMENT");
			ft.commit();
		}
	}
}
