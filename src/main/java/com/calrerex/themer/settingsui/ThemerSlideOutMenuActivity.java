/*
 * Hosts the theme store with a slide-out menu behind it. onCreate configures the menu and installs
 * a content fragment (restored, or the new-themes store) plus a SlidingMenuFragment, whose
 * listeners call showContentFragment to swap content and close the menu. onActivityResult routes
 * replies from launched screens: it finishes with a result, rebinds the menu, opens a tag search
 * or loads a theme on a background thread behind a progress dialog. A PendingEventQueue lives from
 * onStart to onStop and is flushed on stop.
 */
package com.calrerex.themer.settingsui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Window;

import com.calrerex.themer.IconUtils;
import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.PendingEventQueue;
import com.calrerex.themer.view.ActivityStyler;
import com.calrerex.themer.webapi.ThemerApiClient;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class ThemerSlideOutMenuActivity extends SlidingFragmentActivity {
    private static final String logTag = ThemerSlideOutMenuActivity.class.getSimpleName();
	private Fragment contentFragment;
	private SlidingMenuFragment menuFragment;

    private PendingEventQueue themeLoader;

    @Override
    public void onStart() {
        super.onStart();
        themeLoader = new PendingEventQueue();
        themeLoader.add(ThemerApiClient.getInstance().getCdnUrl());
    }

    @Override
    public void onStop() {
        super.onStop();
        if (themeLoader != null)
            themeLoader.flush();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {		
	    super.onCreate(savedInstanceState);
	    
		focusGate = false;
		// This must run before the content views are set, because window features cannot be
		// requested after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setTitle(R.string.home);

	    setBehindContentView(R.layout.menu_frame);
	    setContentView(R.layout.content_frame);
	    
	    SlidingMenu menu = getSlidingMenu();
	    menu.setShadowWidthRes(R.dimen.shadow_width);
	    menu.setShadowDrawable(R.drawable.shadow_black);
	    Display display = getWindowManager().getDefaultDisplay();
	    Point point = new Point();
	    display.getSize(point);
	        
	    // The menu spans the width IconUtils gives for 240 and the rest is offset. For example, a
	    // 1080 px screen and a converted value of 720 give an offset of 360, leaving 720 px for
	    // the menu.
	    menu.setBehindOffset(point.x - IconUtils.dpToPx(getResources(), 240));
	    menu.setFadeDegree(0.35f);
	    menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	    
	    // A fragment saved under "mContent" by onSaveInstanceState is restored, so recreation
	    // keeps the current listing; otherwise the new-themes store is the default.
	    if (savedInstanceState != null)
	        contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
	    if (contentFragment == null)
	        contentFragment = new ThemeStoreFragment("new");

	    
	    // set the Above View
	    getSupportFragmentManager().beginTransaction()
	    .replace(R.id.content_frame, contentFragment)
	    .commit();
	    
	    // set the Behind View
	    menuFragment = new SlidingMenuFragment();
	    // The menu fragment is always created fresh, unlike the content fragment.
	    getSupportFragmentManager().beginTransaction()
	    .replace(R.id.menu_frame, menuFragment)
	    .commit();

        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        getSlidingMenu().setBackgroundDrawable(getResources().getDrawable(R.color.themer_background_3));

        ActivityStyler.apply(this);
	}

	private boolean focusGate;
	boolean firstFocus = true;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	    // Toggles the menu once, on the first focus gain, and only while focusGate is set.
	    if (focusGate && hasFocus && firstFocus) {
	    	toggle();
	    	firstFocus = false;
	    }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Saving the content fragment by reference lets onCreate reattach the same instance after
	    // recreation.
	    if (contentFragment != null) 
	        getSupportFragmentManager().putFragment(outState, "mContent", contentFragment);
	}

	/**
	 * Used by the menu listeners. Recording the fragment before the replace keeps
	 * onSaveInstanceState and onBackPressed working with what is now shown, and showContent then
	 * closes the menu.
	 */
	public void showContentFragment(Fragment fragment) {
		contentFragment = fragment;
	    getSupportFragmentManager().beginTransaction()
	    .replace(R.id.content_frame, contentFragment)
	    .commit();
	    getSlidingMenu().showContent();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A delayed-apply extra takes precedence over every request code: the result is passed up
        // unchanged and this activity closes.
        if (data != null && data.hasExtra("com.calrerex.themer.EXTRA_DELAYED_APPLY_THEME")) {
            setResult(RESULT_OK, data);
            Logger.logDebug(logTag, "onActivityResult(), finishing");
            finish();
        } else if (requestCode == 401 && resultCode == 401) {
            menuFragment.bindMenuClicks();
        } else if (requestCode == 9876 && resultCode == 9876) {
            if (data.getStringExtra("type").toLowerCase().equals("tag")) {
                ThemeStoreFragment fragment = new ThemeStoreFragment("search_themes");
                fragment.setCategoryName(data.getStringExtra("query"));
                showContentFragment(fragment);
            } else {
                openThemeFromIntent(data, false);
            }
        } else if (requestCode == 60 && data != null && data.hasExtra("doBackup")) {
            String action = data.getStringExtra("doBackup");
            setResult(RESULT_OK, new Intent().putExtra("doBackup", action));
            finish();
        }
    }

    /**
     * The progress dialog is shown first, and the client's "meta" cache is cleared before the
     * loader thread starts. The thread reports through the callback object to a handler whose
     * callback is a ProgressResultHandler given the dialog, the intent and the ringtone flag.
     */
    public void openThemeFromIntent(Intent data, boolean openRingtonePickerOnly) {
        ProgressDialog progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
        progressDialog.setMessage(this.getString(R.string.loading_theme));
        progressDialog.show();

        Handler handler = new Handler(new ProgressResultHandler(this, progressDialog, this, data, openRingtonePickerOnly));
        ThemerApiClient client = ThemerApiClient.getInstance();
        client.clearCachedThemes("meta");
        WebApiMessageCallback callbackObject = new WebApiMessageCallback(this, handler);

        Thread thread = new Thread(new ThemeDetailLoader(this, client, data, callbackObject));
        thread.start();
    }

    @Override
    public void onBackPressed() {
        // The store fragment gets the first chance at back; the default back behavior runs only
        // when it returns false.
        boolean swallow = false;

        if (contentFragment instanceof ThemeStoreFragment) {
            swallow = ((ThemeStoreFragment)contentFragment).handleBack();
        }

        if (!swallow) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
