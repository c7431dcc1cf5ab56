/*
 * Lets the user pick wallpapers for the launcher's home screens and add or remove screens, showing
 * one preview thumbnail per screen in a horizontal row. Two flags pick the mode: multiMode with
 * scrollingMode gives each screen its own image, multiMode alone shares the default screen's
 * image, and scrollingMode alone pans one extra-wide image across the previews by offsetting each
 * one. A picked image arrives in onActivityResult, is copied to a temp file and sent to CropImage,
 * and the crop result is keyed by screen index in wallpaperPaths. On save, savePreferences
 * compares the mode flags, screen count and default screen with HomescreenPreferences and writes
 * the ones that differ, while saveWallpapers copies the chosen images to wall<i>.png files in the
 * prefs directory and stores their paths as a string set. Decoded previews are cached by path in
 * two maps that finish clears.
 */
package com.calrerex.themer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.preferences.HomescreenPreferences;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.wallpaper.WallpaperScroller;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class MultiWallpaperChooser extends Activity {
	 /**
	  * Usable screen size in pixels, taken from the launching intent or the display; it sets the
	  * preview aspect ratio and the crop size.
	  */
	 private int screenWidth;
	 private int screenHeight;
	 /**
	  * Size in pixels of each thumbnail in screensLayout; it is also the decode target for every
	  * preview bitmap.
	  */
	 private int previewWidth;
	 private int previewHeight;
	 private boolean notificationBarVisible;
	private static final String LOGTAG = "Launcher.MultiWallpaperChooser";
	// request codes from the gallery are offset by this value, crop results are not
	private static final int REQUEST_GALLERY_DELTA = 1000;
	private boolean debugLogging = true;
	/**
	 * Zero-based index of the default home screen; the preferences store it one-based, so onCreate
	 * subtracts 1 and savePreferences adds it back.
	 */
	int defaultScreen;

	/**
	 * With scrollingMode, selects one of the three wallpaper modes matched by the radio buttons;
	 * see setupRadioButtons for the mapping.
	 */
	boolean multiMode = false;
	boolean scrollingMode;
	
	/**
	 * Kept equal to the child count of screensLayout by addScreen and removeScreen.
	 */
	int homeScreenCount;
	LinearLayout screensLayout;
	// wallpaper paths by screen index
	HashMap<Integer, String> wallpaperPaths = new HashMap<Integer, String>();
	/**
	 * Number of wallpapers saveWallpapers must produce: homeScreenCount in per-screen mode,
	 * otherwise 1.
	 */
	int wallsNeeded;
	/**
	 * Fixed temp file that each gallery pick overwrites before cropping.
	 */
	File tempWallFile;
	/**
	 * Previews are cached per mode because scrolling previews are 1.5 times wider; the same path
	 * can have an entry in both maps.
	 */
	HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
	HashMap<String, Bitmap> scrollBitmapCache = new HashMap<String, Bitmap>();
	/**
	 * Index of the highlighted screen; the crop request code for a screen is also its index.
	 */
	int currentScreen = 0;
	private int previewMargin = 0;

	/**
	 * Steps run in a fixed order: the screen size must be known before initializePreviewSize, and
	 * the mode flags, default screen and wallpaperPaths must be loaded before setupScreens builds
	 * the previews from them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.multi_wallpaper_chooser);

		screensLayout = (LinearLayout) findViewById(R.id.multi_screensLL);

		Display display = getWindowManager().getDefaultDisplay();
		Point pointSize = new Point();
		display.getSize(pointSize);
		// The extras win over the display size, so a caller can pass the area left after system
		// bars.
		screenWidth = getIntent().getIntExtra("availableX", pointSize.x);
		screenHeight = getIntent().getIntExtra("availableY", pointSize.y);
		previewMargin = DensityUtils.toPixels(getResources(), 5);
		initializePreviewSize();

		SharedPreferences pref = getSharedPreferences(
				"com.calrerex.themer_launcher_settings_preferences",
				Context.MODE_MULTI_PROCESS);
		notificationBarVisible = pref.getBoolean(
				"com.calrerex.themer.notification_bar_visibility", true);
		scrollingMode = pref.getBoolean(
				"com.calrerex.themer.wallpaper_scrolling", true);
		// With the stored default of 2, defaultScreen becomes index 1.
		defaultScreen = pref.getInt(
				"com.calrerex.themer.home_screen_default", 2) - 1;
		// If the extra is missing, the count is 0 and setupScreens adds no previews.
		homeScreenCount = getIntent().getIntExtra("numHomeScreens", 0);

		multiMode = getIntent().getBooleanExtra("multiMode", false);

		tempWallFile = new File(StorageDirs.getTmpWallpaperDir(), "temp_wall.pic");
		if (multiMode && scrollingMode) {
			wallsNeeded = homeScreenCount;
		} else {
			wallsNeeded = 1;
		}

		// Only single-digit indexes parse, which covers the ten-screen limit that addScreen
		// enforces. A path whose fifth-last character is not a digit throws, and the empty catch
		// skips it.
		Set<String> wallStringSet = getSharedPreferences(
				PrefsNames.getPrefsName(), Context.MODE_MULTI_PROCESS).getStringSet(
				"wallpaper", null);
		if (wallStringSet != null) {
			for (String path : wallStringSet) {
				try {
					// the screen index is the digit right before ".png"
					int walNumber = Integer.valueOf(""
							+ path.charAt(path.length() - 5));
					wallpaperPaths.put(new Integer(walNumber), path);
					if (debugLogging) Logger.logDebug(
							LOGTAG,
							"setupScreens: add to mWallPaperPaths:"
									+ path);
				} catch (Exception e) {
				}
			}
		}

		if (debugLogging) Logger.logDebug(LOGTAG, "Homescreen Config is: "
				+ homeScreenCount + " , def(0-index): " + defaultScreen);
		TextView title = (TextView) findViewById(R.id.header_title);
		FontManager.applyMediumFontView(this, title);

		bindButtons();
		setupRadioButtons();
		bindCancelAndSave();
		setupScreens();
	}

	/**
	 * Scales the screen's aspect ratio down to a fixed width. If toPixels returns 120 on a
	 * 1080x1920 screen, the height is 120*1920/1080 = 213, after integer truncation. Multiplying
	 * before dividing keeps that precision, and screenWidth must be nonzero.
	 */
	private void initializePreviewSize() {
		int screenRes = DensityUtils.toPixels(getResources(), 60);
		previewWidth = screenRes;
		previewHeight = screenRes * screenHeight / screenWidth;
		if (debugLogging) Logger.logDebug(LOGTAG, "initializePreviewSize : mPreviewWidth="
				+ previewWidth
				+ "; mPreviewHight="
				+ previewHeight
				+ "; sizelimit=" + screenRes);
	}

	/**
	 * Each listener is built with this activity so its click handling can call back into the
	 * non-private methods here.
	 */
	private void bindButtons() {
		TextView setDefault = (TextView) findViewById(R.id.button_setdefault);
		FontManager.applyMediumFontView(this, setDefault);
		setDefault.setOnClickListener(new SetDefaultClickListener(this));

		TextView changeWallpaper = (TextView) findViewById(R.id.button_changewp);
		FontManager.applyMediumFontView(this, changeWallpaper);
		changeWallpaper.setOnClickListener(new ChangeWallpaperClickListener(this));

		ImageView removeScreen = (ImageView) findViewById(R.id.button_rmscreen);
		removeScreen.setOnClickListener(new RemoveScreenClickListener(this));

		ImageView addScreen = (ImageView) findViewById(R.id.button_addscreen);
		addScreen.setOnClickListener(new AddScreenClickListener(this));
	}

	private void bindCancelAndSave() {
		TextView cancel = (TextView) findViewById(R.id.multi_cancel);
		FontManager.applyMediumFontView(this, cancel);
		cancel.setOnClickListener(new CancelClickListener(this));

		TextView save = (TextView) findViewById(R.id.multi_saveB);
		FontManager.applyMediumFontView(this, save);
		save.setOnClickListener(new SaveClickListener(this));
	}

	/**
	 * The checked button reflects the loaded modes: single means multiMode without scrolling,
	 * multi means both flags, scrolling means scrolling without multiMode. If both flags are
	 * false, no button is checked.
	 */
	private void setupRadioButtons() {
		RadioButton singleMode = (RadioButton) findViewById(R.id.radio_single);
		FontManager.applyMediumFontView(this, singleMode);
		singleMode.setChecked(multiMode && !scrollingMode);
		RadioButton selectionMode = (RadioButton) findViewById(R.id.radio_multi);
		FontManager.applyMediumFontView(this, selectionMode);
		selectionMode.setChecked(multiMode && scrollingMode);
		RadioButton scrollingModeButton = (RadioButton) findViewById(R.id.radio_scrolling);
		scrollingModeButton.setChecked(!multiMode && scrollingMode);
		FontManager.applyMediumFontView(this, scrollingModeButton);

		singleMode.setOnClickListener(new SingleModeClickListener(this));
		selectionMode.setOnClickListener(new WallpaperEnableClickListener(this));
		scrollingModeButton.setOnClickListener(new WallpaperDisableClickListener(this));
	}

	/**
	 * Rebuilds every preview from scratch. Each iteration inflates a screen item, chooses its
	 * image for the current mode, falls back to the theme file from WallpaperScroller when no path
	 * is stored, and sizes the item to the preview dimensions. An exception while loading one
	 * image is logged and that screen still gets added, only without a picture.
	 */
	final void setupScreens() {
		Bitmap b = null;
		String fpath = null;
		screensLayout.removeAllViews();

		for (int i = 0; i < homeScreenCount; i++) {
			RelativeLayout screenRL = (RelativeLayout) LayoutInflater.from(this)
					.inflate(R.layout.multi_wallpaper_screen_item, null);
			ImageView screen = (ImageView) screenRL
					.findViewById(R.id.multi_screen_itemIB);

			try {
				// Per-screen mode reads the screen's own index, shared mode reads the default
				// screen's entry, and every other combination reads entry 0.
				if (wallpaperPaths != null) {
					if (multiMode && scrollingMode) {
						fpath = wallpaperPaths.get(new Integer(i));
					} else if (multiMode && !scrollingMode) {
						fpath = wallpaperPaths.get(new Integer(defaultScreen));
					} else {
						fpath = wallpaperPaths.get(new Integer(0));
					}
				} else {
					fpath = null;
				}
				if (fpath == null || fpath.isEmpty()) {
					File wallpapers = WallpaperScroller
							.getCurrentThemeFile(this);
					if (null != wallpapers && wallpapers.exists()) {
						fpath = wallpapers.getAbsolutePath();
						b = loadBitmap(fpath);
						// Only the scrolling-only combination gets the per-screen horizontal
						// offset.
						if (multiMode || !scrollingMode) {
							showPreview(screen, b);
						} else {
							showPreviewWithOffset(screen, b, i);
						}
					} else {
						fpath = null;
						if (debugLogging) Logger.logDebug(LOGTAG,
								"setupScreen with fpath=" + fpath);
					}
				} else {
					b = loadBitmap(fpath.toString());
					if (multiMode || !scrollingMode) {
						showPreview(screen, b);
					} else {
						showPreviewWithOffset(screen, b, i);
					}
				}
			} catch (Exception e) {
				Log.e(LOGTAG, "error", e);
			}
			ImageView defaultFlag = (ImageView) screenRL
					.findViewById(R.id.defaultscreen_flag);
			// Only the default screen's flag is shown here. updateDefaultFlags is used when the
			// default moves later.
			if (i == defaultScreen) {
				defaultFlag.setVisibility(View.VISIBLE);
			}

			screenRL.setOnClickListener(new ScreenClickListener(this));

			// LayoutParams changes will drawn in next onLayout pass
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					previewWidth, previewHeight);
			params.setMargins(previewMargin, 0, previewMargin, 0);
			screenRL.setLayoutParams(params);

			screensLayout.addView(screenRL);
		}

		// This runs before updateRemoveButtonState because setSingleWallpaperMode(false) always
		// enables the remove button, and the call after it must be able to disable the button
		// again.
		if (homeScreenCount == 1) {
			setSingleWallpaperMode(true);
		} else {
			setSingleWallpaperMode(false);
		}

		highlightCurrentScreen();
		updateRemoveButtonState();
	}

	/**
	 * Shifts each preview left or right so the wide image appears to pan across the row.
	 * homeScreenCount / 2 is integer division, so Math.round has no effect. For 5 screens at width
	 * 120, i = 0..4 gives left padding 60, 30, 0, -30 and -60. Math.max keeps a single screen from
	 * dividing by zero.
	 */
	private void showPreviewWithOffset(ImageView screen, Bitmap b, int i) {
		screen.setPadding((Math.round(homeScreenCount / 2) - i) * previewWidth
				/ Math.max(1, homeScreenCount - 1), 0, 0, 0);
		showPreview(screen, b);
	}

	private void showPreview(ImageView screen, Bitmap b) {
		screen.setImageBitmap(b);
	}

	/**
	 * Only the last screen can be removed, and only while more than one remains. For example, with
	 * 5 screens the button is enabled only when currentScreen is 4.
	 */
	final void updateRemoveButtonState() {
		if (currentScreen == homeScreenCount - 1 && homeScreenCount > 1) {
			enableRemoveButton();
		} else {
			disableRemoveButton();
		}
	}

	/**
	 * Paints the current screen's item with the theme colour and clears the background of every
	 * other item.
	 */
	final void highlightCurrentScreen() {
		int count = screensLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			RelativeLayout screen = (RelativeLayout) screensLayout
					.getChildAt(i);
			if (i != currentScreen) {
				screen.setBackgroundColor(getResources().getColor(
						R.color.transparent));
			} else {
				screen.setBackgroundColor(getResources().getColor(
						R.color.themer_theme_color_1));
			}
		}
	}

	/**
	 * Hides every flag first so the previously flagged screen is cleared, then shows the flag at
	 * the defaultScreen index. That index must be a valid child.
	 */
	final void updateDefaultFlags() {
		int count = screensLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			RelativeLayout screen = (RelativeLayout) screensLayout
					.getChildAt(i);
			ImageView flag = (ImageView) screen
					.findViewById(R.id.defaultscreen_flag);
			flag.setVisibility(View.GONE);
		}
		RelativeLayout defaultScreen = (RelativeLayout) screensLayout
				.getChildAt(this.defaultScreen);
		ImageView flag = (ImageView) defaultScreen
				.findViewById(R.id.defaultscreen_flag);
		flag.setVisibility(View.VISIBLE);
	}

	/**
	 * Acts on the current screen, which the remove button state limits to the last one. Removing
	 * the default screen moves the default to index 0.
	 */
	final void removeScreen() {
		if (screensLayout.getChildCount() > 1) {
			boolean setNewDefault = false;
			if (currentScreen == defaultScreen) {
				defaultScreen = 0;
				setNewDefault = true;
			}

			wallpaperPaths.remove(new Integer(currentScreen));
			screensLayout.removeView(screensLayout.getChildAt(currentScreen));
			wallpaperPaths.remove(new Integer(currentScreen));
			// The screen before the removed one becomes current. Its highlight is redrawn, but its
			// remove-button state is not recomputed here.
			currentScreen--;
			homeScreenCount--;
			highlightCurrentScreen();

			if (setNewDefault) {
				updateDefaultFlags();
			}

			// update radio buttons state
			if (homeScreenCount == 1) {
				setSingleWallpaperMode(true);
			}
			// The add button is disabled at ten screens, so dropping back to nine enables it
			// again.
			if (homeScreenCount == 9) {
				enableAddButton();
			}
		}
	}

	/**
	 * Appends one screen at the end and makes it current. Its preview comes from the theme file in
	 * per-screen mode, since the new index has no wallpaper yet; from the default screen's entry
	 * in shared mode; and from entry 0 otherwise. A load failure is swallowed and leaves the
	 * preview empty.
	 */
	final void addScreen() {
		String fpath = null;
		Bitmap b = null;
		RelativeLayout screenRL = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.multi_wallpaper_screen_item, null);
		ImageView screen = (ImageView) screenRL
				.findViewById(R.id.multi_screen_itemIB);
		// add on click listener
		screenRL.setOnClickListener(new NewScreenClickListener(this));

		try {
			if (multiMode && scrollingMode) {
				File wallpapers = WallpaperScroller.getCurrentThemeFile(this);
				if (null != wallpapers && wallpapers.exists()) {
					fpath = wallpapers.getAbsolutePath();
				} else {
					fpath = null;
				}
			} else if (multiMode && !scrollingMode) {
				fpath = wallpaperPaths.get(new Integer(defaultScreen));
			} else {
				fpath = wallpaperPaths.get(new Integer(0));
			}
			if (fpath != null && !fpath.isEmpty()) {
				b = loadBitmap(fpath.toString());
				showPreview(screen, b);
			}
		} catch (Exception e) {
		}

		if (debugLogging) Logger.logDebug(LOGTAG, "add screen : mPreviewWidth="
				+ previewWidth + "mPreviewHeight=" + previewHeight);
		// LayoutParams changes will drawn in next onLayout pass
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				previewWidth, previewHeight);
		params.setMargins(previewMargin, 0, previewMargin, 0);
		screenRL.setLayoutParams(params);

		screensLayout.addView(screenRL);

		// The new index is the old count, e.g. screens 0..3 plus one gives current screen 4 and a
		// count of 5.
		currentScreen = homeScreenCount;
		homeScreenCount++;
		// A new count changes every offset computed in showPreviewWithOffset, so all previews are
		// shifted again with the same bitmap.
		if (!multiMode && scrollingMode && b != null) {
			for (int i = 0; i < homeScreenCount; i++) {
				RelativeLayout screenItem = (RelativeLayout) screensLayout
						.getChildAt(i);
				showPreviewWithOffset((ImageView) screenItem
						.findViewById(R.id.multi_screen_itemIB), b, i);
			}
		}
		highlightCurrentScreen();

		// The runnable goes through a Handler created on this thread and runs 100 ms later, after
		// the new child's layout parameters have had a layout pass to apply.
		new Handler().postDelayed(new ScrollToNewScreenRunnable(this), 100);

		// Reaching two screens is the only point where the controls that a single screen had
		// locked are unlocked.
		if (homeScreenCount == 2) {
			setSingleWallpaperMode(false);
		}
		// Ten is the upper limit, matching the single-digit index parsed in onCreate.
		if (homeScreenCount == 10) {
			disableAddButton();
		}
		if (homeScreenCount > 1) {
			enableRemoveButton();
		}
	}

	 private void disableAddButton() {
		 ImageView addHS = (ImageView) findViewById(R.id.button_addscreen);
		 addHS.setClickable(false);
		 addHS.setImageResource(R.drawable.menu_button_add_hs_disabled);
	 }
	 private void enableAddButton() {
		 ImageView addHS = (ImageView) findViewById(R.id.button_addscreen);
		 addHS.setClickable(true);
		 addHS.setImageResource(R.drawable.menu_button_add_hs);
	 }
	 private void disableRemoveButton() {
		 ImageView rmHS = (ImageView) findViewById(R.id.button_rmscreen);
		 rmHS.setClickable(false);
		 rmHS.setImageResource(R.drawable.menu_button_rm_hs_disable);
	 }
	 private void enableRemoveButton() {
		 ImageView rmHS = (ImageView) findViewById(R.id.button_rmscreen);
		 rmHS.setClickable(true);
		 rmHS.setImageResource(R.drawable.menu_button_removescreen);
	 }
	 /**
	  * Passing true locks the activity into shared mode, which a single screen requires. It greys
	  * out the default, remove, multi and scrolling controls, checks the single radio and sets the
	  * flags and wallsNeeded to match. Passing false only re-enables the controls and leaves the
	  * flags and checked states unchanged.
	  */
	 private void setSingleWallpaperMode(boolean disabled) {
		 TextView setDefaultHS = (TextView) findViewById(R.id.button_setdefault);
		 ImageView rmHS = (ImageView) findViewById(R.id.button_rmscreen);
		 RadioButton single = (RadioButton) findViewById(R.id.radio_single);
		 RadioButton multi = (RadioButton) findViewById(R.id.radio_multi);
		 RadioButton scrolling = (RadioButton) findViewById(R.id.radio_scrolling);
		 Resources res = getResources();
		 if (!disabled) {
			 setDefaultHS.setCompoundDrawablesWithIntrinsicBounds(
					 R.drawable.menu_button_setdefault, 0, 0, 0);
			 setDefaultHS.setTextColor(res.getColor(R.color.menu_text_grey));
			 setDefaultHS.setClickable(true);
			 rmHS.setImageResource(R.drawable.menu_button_removescreen);
			 rmHS.setClickable(true);
			 single.setClickable(true);
			 single.setTextColor(res.getColor(R.color.menu_text_grey));
			 multi.setClickable(true);
			 multi.setTextColor(res.getColor(R.color.menu_text_grey));
			 scrolling.setClickable(true);
			 scrolling.setTextColor(res.getColor(R.color.menu_text_grey));
		 } else {
			 setDefaultHS.setCompoundDrawablesWithIntrinsicBounds(
					 R.drawable.button_setdefault_disabled, 0, 0, 0);
			 setDefaultHS.setTextColor(res
					 .getColor(R.color.menu_text_grey_light));
			 setDefaultHS.setClickable(false);
			 rmHS.setImageResource(R.drawable.menu_button_rm_hs_disable);
			 rmHS.setClickable(false);
			 single.setTextColor(res.getColor(R.color.menu_text_grey_light));
			 single.setChecked(true);
			 multi.setClickable(false);
			 multi.setTextColor(res.getColor(R.color.menu_text_grey_light));
			 multi.setChecked(false);
			 scrolling.setClickable(false);
			 scrolling.setTextColor(res.getColor(R.color.menu_text_grey_light));
			 scrolling.setChecked(false);
			 // These assignments force the single-button mode even if per-screen or scrolling mode
			 // was active.
			 multiMode = true;
			 scrollingMode = false;
			 wallsNeeded = 1;
		 }
	 }

	/**
	 * Returns a cached preview, or decodes the file at a power-of-two sample size and scales it to
	 * the exact preview size. The cache used depends on the current mode, and the lookup test and
	 * the store test are complements of each other.
	 */
	private Bitmap loadBitmap(String path) {
		Bitmap b = null;
		if (multiMode || !scrollingMode) {
			b = bitmapCache.get(path);
		} else {
			b = scrollBitmapCache.get(path);
		}
		if (b == null) {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the image dimensions and allocates no pixels.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);

			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;

			int newWidth = previewWidth;
			int newHeight = previewHeight;
			// Scrolling previews are 1.5 times wider, e.g. 120 becomes 180.
			if (!multiMode && scrollingMode) {
				newWidth = (int) (newWidth * 1.5);
			}
			// Doubles the sample size while a further halving still stays at or above both
			// targets. Example: 1620x1920 with a 180x213 target goes 810x960 (2), 405x480 (4),
			// 202x240 (8), then stops because 101 < 180, so scale is 8.
			while (true) {
				if (width_tmp / 2 < newWidth || height_tmp / 2 < newHeight) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			if (debugLogging) Logger.logDebug(LOGTAG,
					"decodeBitmapEfficiently: width_tmp=" + width_tmp
					+ "; height_tmp=" + height_tmp);

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inPurgeable = true;
			b = BitmapFactory.decodeFile(path, o2);
			// The subsampled bitmap is still only approximately sized, so it is scaled to the
			// exact preview size and stored under the path.
			if (!multiMode && scrollingMode) {
				b = Bitmap
						.createScaledBitmap(b, (int) (previewWidth * 1.5),
								previewHeight, true);
				scrollBitmapCache.put(path, b);
			} else {
				b = Bitmap.createScaledBitmap(b, previewWidth, previewHeight,
						true);
				bitmapCache.put(path, b);
			}
			if (debugLogging) Logger.logDebug(LOGTAG,
					"after scale: width=" + b.getWidth() + "; height="
							+ b.getHeight());
		}

		return b;
	}

	/**
	 * A result with a code at or above the offset is a gallery pick: the picture is copied to
	 * tempWallFile and cropped under the original screen index. A lower code is a crop result for
	 * that screen index. Cancelled results are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode >= REQUEST_GALLERY_DELTA) {
			try {
				if (debugLogging) Logger.logDebug(LOGTAG,
						"onActivityResult imageReturnedIntent.getData()="
								+ imageReturnedIntent.getData());
				InputStream picStream = getContentResolver().openInputStream(
						imageReturnedIntent.getData());
				FileUtils.copyStreamToFile(picStream, tempWallFile);
				// call crop image
				Intent cropIntent = new Intent(this, CropImage.class);
				cropIntent.putExtra("image-path", tempWallFile.getPath());
				cropIntent.putExtra("scale", true);
				cropIntent.putExtra("notifBarVisibility",
						notificationBarVisible);
				// Per-screen and shared modes crop to the screen's own size. Otherwise the crop is
				// 1.5 screens wide, e.g. 1080x1920 becomes 1620x1920, which matches the wider
				// scrolling previews.
				if (this.multiMode) {
					cropIntent.putExtra("aspectX", screenWidth);
					cropIntent.putExtra("aspectY", screenHeight);
					cropIntent.putExtra("outputX", screenWidth);
					cropIntent.putExtra("outputY", screenHeight);
				} else {
					cropIntent.putExtra("aspectX", (int) (screenWidth * 1.5));
					cropIntent.putExtra("aspectY", screenHeight);
					cropIntent.putExtra("outputX", (int) (screenWidth * 1.5));
					cropIntent.putExtra("outputY", screenHeight);
				}
				// Removing the offset makes the crop's request code the target screen index again.
				startActivityForResult(cropIntent, requestCode
						- REQUEST_GALLERY_DELTA);
			} catch (Exception e) {
				Log.e(LOGTAG, "Error while creating temp file", e);
			}

		} else {
			try {
				String path = imageReturnedIntent
						.getStringExtra("image-path");
				if (debugLogging) Logger.logDebug(LOGTAG, "path=" + path);
				if (path != null) {
					File from = new File(path);
					// Copies the crop output to <index>.png in the same directory, e.g. 3.png for
					// screen 3, so each screen keeps its own file after later crops overwrite the
					// temp output.
					File file = new File(from.getParent(), requestCode + ".png");
					FileUtils
							.copyFileByPath(path, file.getCanonicalPath());
					// Loads a fresh preview instead of using loadBitmap's cache, because the same
					// index.png path may have held an older crop.
					Bitmap b = loadBitmapFromFile(file);
					Logger.logDebug(LOGTAG, "onActivityResult: b.width="
							+ b.getWidth() + "; b.hight=" + b.getHeight());
					// Only the picked screen's preview changes here. The shared and scrolling
					// branches below store one entry and redraw every preview.
					if (multiMode && scrollingMode) {
						wallpaperPaths
								.put(requestCode, file.getAbsolutePath());
						RelativeLayout currentScreen = (RelativeLayout) screensLayout
								.getChildAt(requestCode);
						ImageView im = (ImageView) currentScreen
								.findViewById(R.id.multi_screen_itemIB);
						showPreview(im, b);
					} else if (multiMode && !scrollingMode) {
						// In shared mode the image is stored under the default screen's index,
						// which setupScreens and getSingleWallpaperSet read.
						wallpaperPaths
								.put(defaultScreen, file.getAbsolutePath());
						// update all images
						for (int i = 0; i < homeScreenCount; i++) {
							RelativeLayout currentScreen = (RelativeLayout) screensLayout
									.getChildAt(i);
							ImageView im = (ImageView) currentScreen
									.findViewById(R.id.multi_screen_itemIB);
							showPreview(im, b);
						}
					} else if (!multiMode && scrollingMode) {
						// Scrolling mode keeps its single wide image under index 0.
						wallpaperPaths.put(0, file.getAbsolutePath());
						for (int i = 0; i < homeScreenCount; i++) {
							RelativeLayout currentScreen = (RelativeLayout) screensLayout
									.getChildAt(i);
							ImageView im = (ImageView) currentScreen
									.findViewById(R.id.multi_screen_itemIB);
							showPreviewWithOffset(im, b, i);
						}
					}
				}
			} catch (Exception e) {
				Log.e(LOGTAG, e.getMessage());
			}
		}

	}

	/**
	 * Works like loadBitmap but always decodes and overwrites the cache entry. It reads the file
	 * through a content Uri twice, once for the bounds and once for the pixels, and each stream is
	 * closed in a finally block.
	 */
	private Bitmap loadBitmapFromFile(File file) throws FileNotFoundException {
		Bitmap b = null;
		Uri uri = Uri.fromFile(file);
		String path = file.getAbsolutePath();
		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream boundsStream = getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(boundsStream, null, o);
		} finally {
			FileUtils.closeQuietly(boundsStream);
		}
		int width_tmp = o.outWidth;
		int height_tmp = o.outHeight;
		int scale = 1;

		Logger.logDebug(LOGTAG, "before decode: width=" + o.outWidth
				+ "; hight=" + o.outHeight);
		int newWidth = previewWidth;
		int newHeight = previewHeight;
		if (!multiMode && scrollingMode) {
			newWidth = (int) (previewWidth * 1.5);
		}
		while (true) {
			if (width_tmp / 2 < newWidth || height_tmp / 2 < newHeight) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		o2.inPurgeable = true;
		InputStream bitmapStream = getContentResolver().openInputStream(uri);
		try {
			b = BitmapFactory.decodeStream(bitmapStream, null, o2);
		} finally {
			FileUtils.closeQuietly(bitmapStream);
		}
		Logger.logDebug(LOGTAG, "after decode: width=" + b.getWidth()
				+ "; hight=" + b.getHeight());
		if (!multiMode && scrollingMode) {
			b = Bitmap.createScaledBitmap(b, (int) (previewWidth * 1.5),
					previewHeight, true);
			scrollBitmapCache.put(path, b);
		} else {
			b = Bitmap.createScaledBitmap(b, previewWidth, previewHeight, true);
			bitmapCache.put(path, b);
		}
		Logger.logDebug(LOGTAG, "after scale: width=" + b.getWidth()
				+ "; hight=" + b.getHeight());
		return b;
	}

	/**
	 * Clears the stored set first and commits. If no wallpaper can be produced, the key stays
	 * removed; otherwise the new set is committed in a second write.
	 */
	private void saveWallpapers() {
		SharedPreferences pref = getSharedPreferences(PrefsNames.getPrefsName(),
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor ed = pref.edit();
		ed.remove("wallpaper");
		ed.commit();

		Set<String> wallSetToSetup = null;
		// get wall set when multi-wallpaper and scrolling
		if (multiMode && scrollingMode) {
			wallsNeeded = homeScreenCount;
			wallSetToSetup = getMultiWallpaperSet();
		} else {
			// get wall set when single wallpaper
			wallsNeeded = 1;
			wallSetToSetup = getSingleWallpaperSet();
		}

		if (null != wallSetToSetup && !wallSetToSetup.isEmpty()) {
			ed.putStringSet("wallpaper", wallSetToSetup);
			ed.commit();

		}
	}

	/**
	 * Builds the per-screen set in screen order. A screen with no stored path uses the theme file,
	 * and the theme file is not deleted. A screen with neither is skipped, so the set can be
	 * shorter than wallsNeeded.
	 */
	private LinkedHashSet<String> getMultiWallpaperSet() {
		LinkedHashSet<String> listToSetup = null;
		String temppath = null;
		listToSetup = new LinkedHashSet<String>();
		for (int i = 0; i < wallsNeeded; i++) {
			boolean removeAfterCopy = true;
			temppath = wallpaperPaths.get(new Integer(i));
			// Files that are copied in come from crops or the theme; the check in the else branch
			// avoids copying a file onto itself.
			if (temppath == null || temppath.isEmpty()) {
				File wallpapers = WallpaperScroller.getCurrentThemeFile(this);

				if (null != wallpapers && wallpapers.exists()) {
					temppath = wallpapers.getAbsolutePath();
					removeAfterCopy = false;
				} else {
					continue;
				}
			} else if (temppath.endsWith("prefs/wall" + i + ".png")) {
				// already stored as this screen's wallpaper, use it as is
				if (debugLogging) Logger.logDebug(LOGTAG,
						"getWallSetForMultiWallpaper :mNumWallsNeeded="
								+ wallsNeeded + "; temppath=" + temppath);
				listToSetup.add(temppath);
				continue;
			}
			if (debugLogging) Logger.logDebug(LOGTAG,
					"getWallSetForMultiWallpaper :mNumWallsNeeded="
							+ wallsNeeded + "; temppath=" + temppath);
			String outPath = null;
			try {
				try {

					// The wall<i>.png name ends in the index digit that onCreate parses back, so
					// the saved paths restore to the same screens.
					outPath = StorageDirs.getPrefsDir() + "/wall" + i + ".png";
					FileUtils.copyFileByPath(temppath, outPath);
					listToSetup.add(outPath);

				} catch (Exception e) {
					Log.e(LOGTAG, "Problem writing image", e);
					removeAfterCopy = false;
				}
				// The source is deleted only after a successful copy of a crop file; a failed copy
				// or a theme file leaves the source in place.
				if (removeAfterCopy) {
					Logger.logDebug(LOGTAG, "delete file: " + temppath);
					FileUtils.deleteFile(temppath);
				}
			} catch (Exception ex) {
				Log.e(LOGTAG, "" + ex.getMessage());
			}

			if (debugLogging) Logger.logDebug(LOGTAG,
					"getWallSetForMultiWallpaper :add outpath=" + outPath);
		}
		return listToSetup;
	}

	/**
	 * Produces a one-element set for the shared and scrolling modes, or null when there is neither
	 * a stored path nor a theme file. The index is 0 in every mode except shared mode, which uses
	 * the default screen.
	 */
	private LinkedHashSet<String> getSingleWallpaperSet() {
		LinkedHashSet<String> listToSetup = null;
		String temppath = null;
		String outPath;
		int wallIndex = 0;
		if (multiMode && !scrollingMode) {
			wallIndex = defaultScreen;
		} else if (!multiMode && scrollingMode) {
			wallIndex = 0;
		}

		listToSetup = new LinkedHashSet<String>();
		boolean removeAfterCopy = true;
		temppath = wallpaperPaths.get(new Integer(wallIndex));
		if (debugLogging) Logger.logDebug(LOGTAG,
				"getWallSetForSingleWallpaper :mNumWallsNeeded=" + wallsNeeded
						+ "; temppath=" + temppath);

		// A missing path falls back to the theme file without deleting it. Missing both returns
		// null, which saveWallpapers treats as nothing to store.
		if (temppath == null || temppath.isEmpty()) {
			File wallpapers = WallpaperScroller.getCurrentThemeFile(this);

			if (null != wallpapers && wallpapers.exists()) {
				temppath = wallpapers.getAbsolutePath();
				removeAfterCopy = false;
			} else {
				return null;
			}
		} else if (temppath.endsWith("prefs/wall" + wallIndex + ".png")) {
			// A path that is already this index's wall file is returned as is, without being
			// copied.
			listToSetup.add(temppath);

			return listToSetup;
		}

		try {
			try {
				outPath = StorageDirs.getPrefsDir() + "/wall" + wallIndex + ".png";
				FileUtils.copyFileByPath(temppath, outPath);
				listToSetup.add(outPath);
			} catch (Exception e) {
				Log.e(LOGTAG, "Problem writing image", e);
				removeAfterCopy = false;
			}
			if (removeAfterCopy) {
				Logger.logDebug(LOGTAG, "delete file: " + temppath);
				FileUtils.deleteFile(temppath);
			}
		} catch (Exception ex) {
			Log.e(LOGTAG, "" + ex.getMessage());
		}
		return listToSetup;
	}

	/**
	 * Writes only the settings that differ from HomescreenPreferences, taking the screen count
	 * from the preview row and converting the default screen back to one-based. The wallpaper set
	 * is saved through its own editor, and the changed flag and setThemeChanged are set on every
	 * save even when nothing differs.
	 */
	final void savePreferences() {
		SharedPreferences pref = getSharedPreferences(
				"com.calrerex.themer_launcher_settings_preferences",
				Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor ed = pref.edit();

		if (multiMode != HomescreenPreferences.isWallpaperMultiMode(this)) {
			ed.putBoolean("com.calrerex.themer.wallpaper_multi_mode", multiMode);
		}
		if (scrollingMode != HomescreenPreferences.isWallpaperScrolling(this)) {
			ed.putBoolean("com.calrerex.themer.wallpaper_scrolling", scrollingMode);
		}
		if (screensLayout.getChildCount() != HomescreenPreferences.getNumHomeScreens(this)) {
			ed.putInt("com.calrerex.themer.num_home_screens", screensLayout.getChildCount());
		}
		if ((defaultScreen + 1) != HomescreenPreferences.getDefaultHomeScreen(this)) {
			ed.putInt("com.calrerex.themer.home_screen_default", defaultScreen + 1);
		}

		saveWallpapers();
		ed.putBoolean("preferences_changed", true);
		ed.commit();
		LauncherApplication.setThemeChanged(true);

	}
	 /**
	  * Drops the cached previews from both maps when the activity finishes.
	  */
	 @Override
	 public void finish() {
		 super.finish();
		 bitmapCache.clear();
		 scrollBitmapCache.clear();
	 }
}
