/*
 * Lets the user pick the skin for one app widget. onCreate finds the widget id (from Config on
 * first launch, from saved state after recreation), loads the stored built-in skin name and skin
 * package for it, and adds a SkinPagerFragment if none matches. Each grid page registers through
 * onGridReady, reports the stored skin through onSkinInit and has it checked by refreshSelected. A
 * grid click arrives as onSkinApply, which saves the choice and notifies every registered grid.
 * Three buttons below the pager are retargeted to the current skin, and each carries a SkinAction
 * tag that onClick dispatches on.
 */
package com.calrerex.calendar.prefs;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calrerex.calendar.AppWidgetHelper;
import com.calrerex.calendar.Drawables;
import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.MenuResources;
import com.calrerex.calendar.Strings;
import com.calrerex.calendar.ViewIds;
import com.calrerex.calendar.skin.SkinInfo;
import com.calrerex.calendar.ui.BuiltInSkinActivity;
import com.calrerex.calendar.util.AppLog;
import com.views.api.compat.ViewAPI;

import java.util.ArrayList;

/**
 * Activity to handle view for skins. This activity handles user skins and
 * installed skins.
 */
public class SkinChooserActivity extends SherlockFragmentActivity implements
		View.OnClickListener {

	/**
	 * Search query opened with ACTION_VIEW from the skins market menu item.
	 */
	private static final String SKIN_MARKET_URL = "market://search?q=\"SCW Skin\"";

	/**
	 * Stays INVALID_APPWIDGET_ID until onCreate sets it, and is written to the saved state so a
	 * recreated activity keeps editing the same widget.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	/** Appwidget current editing **/
	private String mAppWidgetProvider;

	/** Preferences storage **/
	private PreferencesStorage mStorage;

	/** Selected default skin (built in) **/
	private String mSelectedDefaultSkin;

	/** Selected skin package **/
	private String mSelectedSkinProvider;

	/** Skin pager **/
	private SkinPagerFragment mPager;

	/**
	 * Callbacks used for Fragments notification of skin change
	 */
	private ArrayList<SkinChangeCallback> mSkinChangeObservers = new ArrayList<SkinChooserActivity.SkinChangeCallback>();

	/**
	 * The three buttons are never recreated: resetSkinActions rewrites the SkinAction in each tag
	 * and shows or hides the button.
	 */
	private Button mButton1;

	private Button mButton2;

	private Button mButton3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Layouts.skins_activity);
		setTitle(Strings.pref_skin_title);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(Drawables.actionbar_bg));

		// A fresh start takes the id from Config; after recreation the id saved in
		// onSaveInstanceState is used instead.
		if (savedInstanceState == null) {
			mAppWidgetId = Config.getStaticAppWidgetId();
		} else {
			mAppWidgetId = savedInstanceState.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Needed before reading storage, because getSkin is keyed by the widget provider here and
		// again in refreshSelected.
		mAppWidgetProvider = AppWidgetHelper.getProvider(this, mAppWidgetId);

		/* Initialize the skin actions menu */
		initSkinActions();

		mStorage = new PreferencesStorage(this, mAppWidgetId);
		// onSkinApply always saves one of these two as null, and isSkinSelected in the grid gives
		// the package priority when it is set.
		mSelectedDefaultSkin = mStorage.getSkin(mAppWidgetProvider);
		mSelectedSkinProvider = mStorage.getSkinPackage();

		// After a configuration change the fragment manager restores the pager itself, so it is
		// looked up first to avoid adding a second one.
		mPager = ((SkinPagerFragment) getSupportFragmentManager()
				.findFragmentById(ViewIds.skin_pager));
		/*
		 * Create pager only if not existing or if the appwidget id has changed
		 */
		if ((mPager == null) || (mPager.getAppWidgetId() != mAppWidgetId)) {
			mPager = SkinPagerFragment.newInstance(mAppWidgetId);

			getSupportFragmentManager().beginTransaction()
					.add(ViewIds.skin_pager, mPager).commit();
		}
	}

	/**
	 * Must run before any resetSkinActions call, which casts each button's tag to SkinAction; all
	 * three buttons start hidden until a grid reports the selected skin.
	 */
	private void initSkinActions() {
		mButton1 = (Button) findViewById(ViewIds.button1);
		mButton2 = (Button) findViewById(ViewIds.button2);
		mButton3 = (Button) findViewById(ViewIds.button3);

		mButton1.setTag(new SkinAction());
		mButton2.setTag(new SkinAction());
		mButton3.setTag(new SkinAction());

		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);

		resetSkinActions(SkinAction.NONE, SkinAction.NONE, SkinAction.NONE,
				null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(MenuResources.skins, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		// Returning false leaves the home item unconsumed by this activity.
		if (itemId == android.R.id.home) {
			result = false;
		} else if (itemId == ViewIds.menu_preview) {
			startActivity(AppLog.previewIntent(this, mAppWidgetId));
		} else if (itemId == ViewIds.menu_skins_market) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(SKIN_MARKET_URL));
			// When the task is reset from the launcher, the market screen opened here is dropped
			// from the task.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			startActivity(intent);
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * When a grid is ready it is set as a skin observer and also it is
	 * populated with the selected skin.
	 * 
	 * @param gridFragment
	 */
	public void onGridReady(SkinGridFragment gridFragment) {
		// The selection is set before the grid is registered, so its first draw already marks the
		// stored skin.
		gridFragment.setSelectedSkin(mSelectedDefaultSkin, mSelectedSkinProvider);
		mSkinChangeObservers.add(gridFragment);
		mPager.onGridReady(gridFragment);
	}

	/**
	 * On skin apply store the newly selected skin to preferences storage and
	 * also call all observers to be notified of the change.
	 * 
	 * @param skin
	 */
	public void onSkinApply(SkinInfo skin) {
		// Buttons are retargeted first, then fields and storage change, and only then are
		// observers told.
		updateSkinActions(skin);
		// Afterwards exactly one of the two fields is non-null, and storage gets the same pair,
		// e.g. (null, packageName) for an installed skin.
		if (skin.isDefault()) {
			mSelectedDefaultSkin = skin.defaultSkinName();
			mSelectedSkinProvider = null;
			mStorage.saveSkin(skin.defaultSkinName(), null);
		} else {
			mSelectedDefaultSkin = null;
			mSelectedSkinProvider = skin.packageName();
			mStorage.saveSkin(null, skin.packageName());
		}
		// Every registered grid, including the one clicked, updates its selection and redraws.
		for (SkinChangeCallback skinChangeCallback : mSkinChangeObservers) {
			skinChangeCallback.change(skin);
		}
	}

	/**
	 * Built-in skins show only the options button in the middle slot; installed skins get the
	 * layout chosen by createCustomSkinMenuItmes.
	 */
	private void updateSkinActions(SkinInfo skin) {
		if (!skin.isDefault()) {
			createCustomSkinMenuItmes(skin);
		} else {
			resetSkinActions(SkinAction.NONE, SkinAction.OPTIONS,
					SkinAction.NONE, skin);
		}
	}

	/**
	 * A NONE action makes its button GONE, so it takes no space; any other action is styled and
	 * tied to skinInfo. For example (NONE, OPTIONS, NONE, skin) leaves only the middle button
	 * visible.
	 */
	private void resetSkinActions(int action1, int action2, int action3,
			SkinInfo skinInfo) {
		((SkinAction) mButton1.getTag()).action = action1;
		((SkinAction) mButton2.getTag()).action = action2;
		((SkinAction) mButton3.getTag()).action = action3;

		if (action1 == SkinAction.NONE) {
			mButton1.setVisibility(View.GONE);
		} else {
			mButton1.setVisibility(View.VISIBLE);
			setSkinAction(mButton1, action1, skinInfo);
		}
		if (action2 == SkinAction.NONE) {
			mButton2.setVisibility(View.GONE);
		} else {
			mButton2.setVisibility(View.VISIBLE);
			setSkinAction(mButton2, action2, skinInfo);
		}
		if (action3 == SkinAction.NONE) {
			mButton3.setVisibility(View.GONE);
		} else {
			mButton3.setVisibility(View.VISIBLE);
			setSkinAction(mButton3, action3, skinInfo);
		}
	}

	/**
	 * Puts the icon left of the text, stores skinInfo for the click handler and uses the label as
	 * the tooltip.
	 */
	private void setSkinAction(Button button, int action, SkinInfo skinInfo) {
		button.setCompoundDrawablesWithIntrinsicBounds(
				SkinAction.getDrawable(action), 0, 0, 0);
		button.setText(SkinAction.getText(action));
		((SkinAction) button.getTag()).info = skinInfo;

		ViewAPI.enableTooltip(button);
		ViewAPI.setTooltip(button, SkinAction.getText(action));
	}

	/**
	 * Create skin menu items for installed skins: uninstall is always offered,
	 * donate and website only when the skin provides those urls.
	 * 
	 * @param skinInfo
	 */
	private void createCustomSkinMenuItmes(SkinInfo skinInfo) {
		// Slots are fixed: uninstall first, website second, donate third. A missing url hides its
		// slot rather than shifting the others.
		if ((skinInfo.donateUrl() != null) && (skinInfo.websiteUrl() != null)) {
			resetSkinActions(SkinAction.UNINSTALL, SkinAction.WEBSITE,
					SkinAction.DONATE, skinInfo);
		} else if (skinInfo.donateUrl() != null) {
			resetSkinActions(SkinAction.UNINSTALL, SkinAction.NONE,
					SkinAction.DONATE, skinInfo);
		} else if (skinInfo.websiteUrl() != null) {
			resetSkinActions(SkinAction.UNINSTALL, SkinAction.WEBSITE,
					SkinAction.NONE, skinInfo);
		} else {
			resetSkinActions(SkinAction.UNINSTALL, SkinAction.NONE,
					SkinAction.NONE, skinInfo);
		}
	}

	/**
	 * Packages under either of the two prefixes open BuiltInSkinActivity; any other package opens
	 * its donate url, which is only reached through a DONATE button, and that button is shown only
	 * when the url is non-null.
	 */
	private void showDonate(SkinInfo skinInfo) {
		if (skinInfo.packageName().startsWith("com.calrerex.skin.calendar")
				|| skinInfo.packageName().startsWith(
						"com.calrerex.skins.calendar")) {
			Intent intent = new Intent(this, BuiltInSkinActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			String url = skinInfo.donateUrl();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			AppLog.startIntent(this, intent);
		}
	}

	/**
	 * ACTION_DELETE with a package: URI asks the system to uninstall the skin. The flags keep that
	 * screen out of this task and out of recents.
	 */
	private void startUninstall(SkinInfo skinInfo) {
		Intent i = new Intent(Intent.ACTION_DELETE);
		Uri packageUri = Uri.fromParts("package", skinInfo.packageName(), null);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		i.setData(packageUri);
		startActivity(i);
	}

	/**
	 * The url is logged before it is opened. setFlags replaces any flags the intent already had.
	 */
	private void showWebsite(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		AppLog.logUrl(url);

		/*
		 * Clear the viewed page from the task when the task is reset
		 */
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		AppLog.startIntent(this, intent);
	}

	/**
	 * Mutable tag for one button: action holds one of the constants below, and info is the skin
	 * the action applies to (null until setSkinAction sets it).
	 */
	static class SkinAction {
		int action;
		SkinInfo info;

		public static final int NONE = 0;

		public static final int WEBSITE = 1;

		public static final int DONATE = 2;

		public static final int UNINSTALL = 3;

		public static final int OPTIONS = 4;

		/**
		 * Maps an action to its icon resource. NONE or an unknown value gives 0, which the
		 * compound-drawable call treats as no icon.
		 */
		public static int getDrawable(int action) {
			int result = 0;
			switch (action) {
			case WEBSITE:
				result = Drawables.ic_action_globe;
				break;
			case DONATE:
				result = Drawables.ic_action_gift;
				break;
			case UNINSTALL:
				result = Drawables.ic_action_trash;
				break;
			case OPTIONS:
				result = Drawables.ic_action_appereance;
				break;
			}

			return result;

		}

		/**
		 * Maps an action to its label resource. It is only called from setSkinAction, which is
		 * never given NONE.
		 */
		public static int getText(int action) {
			int result = 0;
			switch (action) {
			case WEBSITE:
				result = Strings.website;
				break;
			case DONATE:
				result = Strings.donate;
				break;
			case UNINSTALL:
				result = Strings.uninstall;
				break;
			case OPTIONS:
				result = Strings.options;
				break;
			}

			return result;
		}
	}

	/**
	 * Only views tagged with a SkinAction react.
	 */
	public void onClick(View v) {
		Object tag = v.getTag();
		if (tag instanceof SkinAction) {
			onSkinActionClic((SkinAction) tag);
		}
	}

	/**
	 * OPTIONS opens SkinOptionsActivity with no extras; NONE falls through and does nothing.
	 */
	private void onSkinActionClic(SkinAction skinAction) {
		switch (skinAction.action) {
		case SkinAction.OPTIONS:
			startActivity(new Intent(this, SkinOptionsActivity.class));
			break;
		case SkinAction.DONATE:
			showDonate(skinAction.info);
			break;
		case SkinAction.WEBSITE:
			showWebsite(skinAction.info.websiteUrl());
			break;
		case SkinAction.UNINSTALL:
			startUninstall(skinAction.info);
			break;
		}
	}

	/**
	 * Observer callback used for skin changes
	 * 
	 */
	public interface SkinChangeCallback {
		void change(SkinInfo skinInfo);
	}

	/**
	 * The grid calls this with the skin matching the stored selection, so the buttons match it
	 * without saving anything again.
	 */
	public void onSkinInit(SkinInfo skinInfo) {
		updateSkinActions(skinInfo);
	}

	/**
	 * If the selected installed skin's package is no longer installed, selection falls back to the
	 * built-in skin stored for the widget provider. That fallback is saved before the grid
	 * receives the selection.
	 */
	public void refreshSelected(SkinGridFragment gridFragment) {
		if (mSelectedSkinProvider != null) {
			if (!AppLog.isPackageInstalled(this, mSelectedSkinProvider)) {
				mSelectedDefaultSkin = mStorage.getSkin(mAppWidgetProvider);
				mSelectedSkinProvider = null;
				mStorage.saveSkin(mSelectedDefaultSkin, null);
			}
		}
		gridFragment.setSelectedSkin(mSelectedDefaultSkin, mSelectedSkinProvider);
	}

}
