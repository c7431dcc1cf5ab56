/*
 * Hosts the icon picker: a sliding side menu, plus a tab strip over a ViewPager of icon pages.
 * onCreate reads the shortcut being edited from the intent, sets up the menu and the image loader,
 * starts loader 98 to find installed icon packs, and shows a loading dialog. When the loader
 * finishes, the pack list goes into installedPacks, message 0 goes to the UiHandler and the dialog
 * is dismissed. setupPager builds the menu and pager adapters and relies on menuFragment and
 * viewPager already set by onCreate. An image picked in another activity returns on request code
 * 100 and is handed to EditShortcutActivity.
 */
package com.calrerex.themer.iconchoose;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.PagerSlidingTabStrip;
import com.calrerex.themer.R;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.preferences.EditShortcutActivity;
import com.calrerex.themer.storage.FontManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.slidingmenu.lib.SlidingMenu;

import java.net.URISyntaxException;
import java.util.ArrayList;

public class IconChooserActivity extends com.slidingmenu.lib.app.SlidingFragmentActivity implements
		LoaderCallbacks<Object> {

	private static final String LOG_TAG = IconChooserActivity.class.getName();

	private MenuFragment menuFragment;
	ViewPager viewPager;
	private IconPagerAdapter pagerAdapter;


    Dialog loadingDialog = null;
    ArrayList<IconPackInfo> installedPacks;
    ImageView iconPackIcon;
	private PackageManager packageManager;
	/**
	 * Flattened ComponentName of the activity the edited shortcut launches; it stays null when the
	 * intent has no shortcut or the shortcut resolves to no activity.
	 */
	String shortcutComponent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setBehindContentView(R.layout.menu_frame);
		// On first creation a new MenuFragment is added. After recreation the fragment manager has
		// already restored the old one, so it is looked up by container id instead of being added
		// a second time.
		if (savedInstanceState == null) {
			FragmentTransaction t = this
					.getSupportFragmentManager().beginTransaction();
			this.menuFragment = new MenuFragment();
			t.replace(R.id.menu_frame, this.menuFragment);
			t.commit();
		} else {
			this.menuFragment = (MenuFragment) this.getSupportFragmentManager()
					.findFragmentById(R.id.menu_frame);
		}
		

		
		String shortcut = getIntent()
				.getStringExtra("shortcut_intent");
		// -1 means no shortcut id was passed.
		shortcutId = getIntent().getIntExtra("shortcut_id", -1);
		
		if (shortcut != null) {
			try {
				// The extra holds an intent in URI form; a parse failure is only printed and
				// leaves shortcutComponent null.
				Intent in = Intent.parseUri(shortcut, 0);
				// resolveActivity returns null when no installed activity handles the intent, and
				// that case is skipped.
				ResolveInfo resolveInfo = this.getPackageManager()
						.resolveActivity(in, 0);
				if (resolveInfo != null) {
					ComponentName componentName = 
						new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
					
					shortcutComponent = componentName.flattenToString();
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		
		
		SlidingMenu sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow_black);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		getSlidingMenu()
				.setBackgroundDrawable(
						getResources().getDrawable(R.color.themer_grey));
		getSlidingMenu().setBackgroundColor(
				getResources().getColor(R.color.transparent));
		setContentView(R.layout.icon_chooser_activity);
		
        
        FontManager.applyMediumFontView(this,(TextView) findViewById(R.id.actionbar_title));
        findViewById(R.id.back_action_barLL).setOnClickListener(
				new BackClickListener(
				this));
        
        iconPackIcon = (ImageView) findViewById(
				R.id.iconPackIcon);
		 viewPager = (ViewPager) findViewById(R.id.view_pager);
		packageManager = getPackageManager();
		
		// The icon pages load their pictures as iconpack://<pack>/<drawable> through the image loader.
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(getApplicationContext())
					.imageDownloader(new IconPackImageDownloader(getApplicationContext())).build());
		// Id 98 must match the case in onCreateLoader. After a configuration change, initLoader
		// reuses the existing loader with this id instead of starting a new scan.
		this.getSupportLoaderManager().initLoader(98, null, this);
		
		showLoadingDialog();
	}
	
	/**
	 * Switches the pager to pos and closes the side menu so the chosen page is visible.
	 */
	public void selectPage(int pos) {
		this.viewPager.setCurrentItem(pos);
		this.getSlidingMenu().showContent();
	}
	
	/**
	 * Builds the side-menu list and the pager adapter, then binds the tab strip to the pager.
	 * menuFragment and viewPager must already be set, so this only works after onCreate has run.
	 */
	final void setupPager() {
		this.menuAdapter = new MenuAdapter(this, this);
		this.menuFragment.setListAdapter(this.menuAdapter);
		PageChangeListener pageListener = new PageChangeListener(
				this);
		viewPager.setCurrentItem(0);
		getSlidingMenu().setTouchModeAbove(0);
		pagerAdapter = new IconPagerAdapter(
				this, getSupportFragmentManager());

		viewPager.setAdapter(pagerAdapter);

		PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.indicator);
		tabs.setType(1);
		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(pageListener);

		

	}
	
	private int shortcutId;
	/**
	 * Returns the id read from the "shortcut_id" extra, or -1 when none was given.
	 */
	public int getShortcutId() {
		return shortcutId;
	}
	
    private void showLoadingDialog() {
        // The dialog can be cancelled by the user. Its reference is kept so that it can be
        // dismissed when loading ends or when the activity is destroyed.
        loadingDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.loading_custom_dialog);
        FontManager.applyFonts(this, loadingDialog.getWindow().getDecorView());
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    /**
     * Clearing the field after dismissing makes a second call, such as from onDestroy after
     * loading has finished, do nothing. If dismiss throws, the error is logged and the field keeps
     * its value.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                Logger.logError(LOG_TAG, "error", e);
            }
        }
    }
    /**
     * Receives the empty message 0 that onLoadFinished sends when the pack list arrives.
     */
    private Handler handler = new UiHandler(this);
    
    MenuAdapter menuAdapter;

	

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		switch (id) {
		case 98:
			// The double cast through the raw Loader type lets an IconPackLoader be returned as
			// Loader<Object>; any other id yields null.
			return (Loader<Object>) (Loader) new IconPackLoader(this);
		}

		return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		// The loader's result is taken as the list of installed packs. The handler is notified
		// before the dialog is closed.
		installedPacks = (ArrayList<IconPackInfo>) data;
		this.handler.sendEmptyMessage(0);
		dismissLoadingDialog();
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {

	}
	
	@Override
	protected void onActivityResult (int requestCode,
			int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode) {
	    // Only request code 100 with RESULT_OK is handled. The picked image URI and the shortcut
	    // id are passed to EditShortcutActivity, and this activity finishes so that Back does not
	    // return to the chooser.
	    case 100:
	        if(resultCode == RESULT_OK){  
	            Uri selectedImage = data.getData();
	            Logger.logDebug(LOG_TAG, "requestCode=" + requestCode + "; resultCode=" + resultCode + "; selectedImage=" + selectedImage);
	            
	            
                Intent i = new Intent(this, EditShortcutActivity.class);
                i.setAction("select_image");
                i.setData(data.getData());
                i.putExtra("shortcut_id", shortcutId);
                startActivity(i);
                finish();
	            
	        }
	    break;
	    }
	}
	
	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so it is not left attached to a destroyed
		// activity.
		dismissLoadingDialog();
		super.onDestroy();
	}
	
}
