/*
 * Lets the user edit one launcher item stored in the favorites content provider: its title, icon,
 * icon scaling settings, the app it links to and a swipe-up action. onCreate takes the row id from
 * the launching intent, then loadShortcutData reads that row into intentUri and shortcutInfo and
 * sets the link label before any other field is filled from them. Fields such as intentUri,
 * swipeIntentUri, customIcon and swipeChanged are package-visible, and each click listener is
 * given this activity. Picker results for request codes 10 and 11 replace intentUri or
 * swipeIntentUri, while saveShortcut and saveIconSettings write separate sets of columns back to
 * the row.
 */
package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calrerex.themer.BaseItem;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.IconUtils;
import com.calrerex.themer.R;
import com.calrerex.themer.FavoritesUri;
import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.fonts.TypefaceApplier;
import com.calrerex.themer.logging.Logger;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.storage.ImageUtils;
import com.calrerex.themer.widget.IconSettings;
import com.calrerex.themer.widget.ScaleMode;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

public class EditShortcutActivity extends Activity {

	/**
	 * URI form of the item's main intent, read from the "intent" column. onActivityResult compares
	 * it with link picker results, and saveShortcut writes it back.
	 */
	String intentUri;
	BaseItem shortcutInfo;
	EditText titleField;
	/**
	 * Icon picked through the "select_image" launch, scaled to 48dp by 48dp. It stays null when
	 * nothing could be loaded.
	 */
	Bitmap customIcon;
	private ImageView iconView;

	private String appDisplayName;
	private Spinner scalingModeSpinner;
	private TextView swipeActionView;
	private TextView appLinkView;
	/**
	 * URI of the swipe-up action, or null when none is set. It is first looked up by intentUri and
	 * later replaced by request 11 results.
	 */
	String swipeIntentUri;
	TextView iconSizeValue;

	/**
	 * Set once a request 11 result clears or replaces the swipe action. It is never reset here.
	 */
	boolean swipeChanged = false;
	private static final String TAG = EditShortcutActivity.class.getSimpleName();

	static Map<Integer, Integer> iconSizes = new HashMap<Integer, Integer>();
	/**
	 * _id of the edited row in the favorites provider. It is used both for the query and for the
	 * update URIs.
	 */
	int shortcutId;
	boolean dirty = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edit_shortcut);
		setTitle(getString(R.string.edit_shortcut));

		Intent intent = getIntent();
		String action = intent.getAction();
		// A "select_image" launch returns here with a picked image and carries the id as
		// "shortcut_id", defaulting to -1. Any other launch must carry extras with an "id" int.
		if (action != null && action.equals("select_image")) {
			shortcutId = intent.getIntExtra("shortcut_id", -1);
		} else {
			shortcutId = intent.getExtras().getInt("id");
		}
		TextView headerTitleTV = (TextView) findViewById(R.id.header_title);
		FontManager.applyNormalFont(this, headerTitleTV);
		FontManager.applyFonts(this, findViewById(R.id.icon_settings_list));
		titleField = (EditText) findViewById(R.id.edit_shortcut_titleET);
		iconView = (ImageView) findViewById(R.id.edit_shortcut_iconIB);
		iconSizeValue = (TextView) findViewById(R.id.icon_size_tv_value);
		TextView saveAndClose = (TextView) findViewById(R.id.edit_shortcut_okB);
		TypefaceApplier.applyNormalTypeface(this, saveAndClose);
		swipeActionView = (TextView) findViewById(R.id.swipeaction);
		TextView swipeActionLabel = (TextView) findViewById(R.id.swipelabel);
		appLinkView = (TextView) findViewById(R.id.linkapp);
		// This must run before the next lines, because both the swipe lookup and the title and
		// size fields read intentUri and shortcutInfo, which it fills.
		loadShortcutData();
		swipeIntentUri = PrefsNames.getSwipeupGesture(intentUri);

		titleField.setText(shortcutInfo.title);
		iconSizeValue.setText(shortcutInfo.iconSettings.iconSize + "");
		iconSizeValue.setOnClickListener(new ColorPickerClickListener(this));
		Bitmap iconBitmap = null;

		// The icon comes from the picked image on a "select_image" launch, otherwise from the
		// stored bytes fitted to launcher size. With neither, iconView keeps its layout default.
		if (action != null && action.equals("select_image")) {
			iconBitmap = loadIntentBitmap(intent);
		} else if (shortcutInfo.iconBytes != null) {
			iconBitmap = BitmapFactory.decodeByteArray(shortcutInfo.iconBytes, 0, shortcutInfo.iconBytes.length);
			iconBitmap = IconUtils.fitToLauncherIcon(iconBitmap, this);
		}
		// Finds the spinner position of the saved scale mode. Each label must name a ScaleMode
		// constant once uppercased, because valueOf throws otherwise. With no match, position
		// stays 0.
		final CharSequence[] scaleModeArray = IconSettings.getScaleModeLabels();
		int position = 0;
		for (int i = 0; i < scaleModeArray.length; i++) {
			ScaleMode scaleMode = ScaleMode.valueOf(scaleModeArray[i].toString().toUpperCase());
			if (scaleMode == shortcutInfo.iconSettings.getScaleModeValue()) {
				position = i;
				break;
			}
		}

		scalingModeSpinner = (Spinner) findViewById(R.id.scaling_mode_spinner);
		ArrayAdapter<CharSequence> aa = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item,
				scaleModeArray);
		aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		scalingModeSpinner.setAdapter(aa);
		scalingModeSpinner.setSelection(position);
		scalingModeSpinner.setOnItemSelectedListener(new ShortcutItemSelectedListener(this));

		if (iconBitmap != null) {
			iconView.setImageBitmap(iconBitmap);
		}

		iconView.setOnClickListener(new IconChooserClickListener(this));
		saveAndClose.setOnClickListener(new ShortcutSaveClickListener(this));
		TextView cancelText = (TextView) findViewById(R.id.editicon_cancel);
		FontManager.applyNormalFont(this, cancelText);
		cancelText.setOnClickListener(new ShortcutCloseClickListener(this));
		swipeActionView.setOnClickListener(new HotspotBrowseClickListener(this));
		appLinkView.setOnClickListener(new HotspotBrowseModeClickListener(this));

		// folders have no swipe action or app link
		if (shortcutInfo.itemType == 2) {

			swipeActionView.setVisibility(View.GONE);
			swipeActionLabel.setVisibility(View.GONE);
			appLinkView.setVisibility(View.GONE);
			findViewById(R.id.linklabel).setVisibility(View.GONE);
		}

		// Both calls come last because they read swipeIntentUri, scalingModeSpinner and
		// iconSizeValue, which are all assigned above.
		updateSwipeLabel();
		updateViewVisibility();
	}

	/**
	 * When icon settings apply globally, both per-item controls are hidden. Otherwise the size
	 * control is shown only for STANDARD scale mode, since other modes do not use the size value.
	 */
	final void updateViewVisibility() {
		if (IconSettingsPreferences.isApplyGlobal(this)) {
			scalingModeSpinner.setVisibility(View.GONE);
			findViewById(R.id.scaling_mode).setVisibility(View.GONE);
			iconSizeValue.setVisibility(View.GONE);
			findViewById(R.id.icon_size_tv).setVisibility(View.GONE);
		} else {
			if (shortcutInfo.iconSettings.getScaleModeValue() == ScaleMode.STANDARD) {
				iconSizeValue.setVisibility(View.VISIBLE);
				findViewById(R.id.icon_size_tv).setVisibility(View.VISIBLE);
			} else {
				iconSizeValue.setVisibility(View.GONE);
				findViewById(R.id.icon_size_tv).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * There are two sources: a content URI in the intent data, or extras naming an icon pack
	 * package and drawable. Either result is scaled to 48dp square and kept in customIcon. It
	 * returns null when a name is missing, the drawable is not found, or decoding throws, which is
	 * logged.
	 */
	private Bitmap loadIntentBitmap(Intent intent) {
		Uri imagePath = intent.getData();
		if (imagePath == null) {
			Bundle extras = intent.getExtras();
			// load the bitmap directly
			String iconPkg = extras.getString("iconpack_pkg_name");
			String drawableName = extras.getString("icon_drawable_name");
			if (iconPkg != null && drawableName != null) {
				Bitmap bitmap = loadIconFromPackage(iconPkg, drawableName);
				if (bitmap != null) {
					customIcon = ImageUtils.scaleBitmap(bitmap, DensityUtils.dpToPx(48.0), DensityUtils.dpToPx(48.0));
				}
			}
		} else {
			try {
				customIcon = loadScaledBitmap(imagePath);
				customIcon = ImageUtils.scaleBitmap(customIcon, DensityUtils.dpToPx(48.0), DensityUtils.dpToPx(48.0));
			} catch (Exception e) {
				Logger.logError(TAG, "set image wrong", e);
			}
		}
		return customIcon;

	}

	/**
	 * Looks up a drawable by name in another installed package's resources. It returns null when
	 * that package is not installed or getIdentifier finds no such drawable and returns 0.
	 */
	private Bitmap loadIconFromPackage(String iconPkg, String drawableName) {
		Bitmap bitmap = null;
		PackageManager packageManager = getPackageManager();
		Resources resources;
		try {
			resources = packageManager.getResourcesForApplication(iconPkg);
			int resourceId = resources.getIdentifier(drawableName, "drawable", iconPkg);
			if (resourceId != 0) {
				bitmap = BitmapFactory.decodeResource(resources, resourceId);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return bitmap;

	}

	/**
	 * Shows the HOTSPOT_APP_DISPLAY_NAME extra of the swipe intent. It falls back to
	 * HOTSPOT_APP_NAME when that extra is absent or the literal text "null". A null or unparseable
	 * URI shows not_set, and the display name is cached in appDisplayName.
	 */
	private void updateSwipeLabel() {
		if (swipeIntentUri == null) {
			swipeActionView.setText(getString(R.string.not_set));
		} else {

			Intent intent;
			try {
				intent = Intent.parseUri(swipeIntentUri, 0);
				appDisplayName = intent.getStringExtra("HOTSPOT_APP_DISPLAY_NAME");
				if (appDisplayName == null || "null".equals(appDisplayName)) {
					String appName = intent.getStringExtra("HOTSPOT_APP_NAME");
					swipeActionView.setText(appName);
				} else {
					swipeActionView.setText(appDisplayName);
				}
			} catch (URISyntaxException e) {
				swipeActionView.setText(getString(R.string.not_set));
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 10 is the link app picker. Only an OK result whose URI differs from intentUri is
		// taken, and the label shows its HOTSPOT_APP_NAME extra, or empty text.
		case 10:
			if (resultCode == Activity.RESULT_OK && data != null && !intentUri.equals(data.toUri(0))) {
				intentUri = data.toUri(0);
				Bundle extras = data.getExtras();
				appLinkView.setText(extras.getString("HOTSPOT_APP_NAME", ""));
			}

			break;
		// Request 11 is the swipe picker. OK with no data clears the action. A result equal to the
		// current URI leaves by break without relabelling, so only a real change refreshes the
		// label.
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					swipeIntentUri = null;
					swipeChanged = true;
				} else {
					String out = data.toUri(0);
					if (out.equals(swipeIntentUri)) {
						break;
					}
					swipeIntentUri = out;
					swipeChanged = true;

				}
				if (swipeChanged) {
					updateSwipeLabel();
				}
			}
			break;
		}

	}

	/**
	 * Reads the row and decides what the link field shows. A null intent, or one that resolves to
	 * no activity, locks the field. An activity in another package shows that activity's label.
	 * For this app's own activities: the category action locks the field; an app-open action shows
	 * the chosen default app; other themer actions lock it; no action shows not_set. Parse errors
	 * are printed, and the cursor is closed in finally.
	 */
	private void loadShortcutData() {
		Cursor c = null;
		ResolveInfo r;
		PackageManager packageManager = getPackageManager();
		ContentResolver cr = getContentResolver();
		try {

			String where = "_id=?";
			// Selection argument is the id as text. When no row matches, intentUri and
			// shortcutInfo stay null.
			String ids[] = { shortcutId + "" };
			c = cr.query(FavoritesUri.contentUri, null, where, ids, null);
			final int intentIndex = c.getColumnIndexOrThrow("intent");
			if (c.getCount() > 0) {
				c.moveToFirst();
				intentUri = c.getString(intentIndex);
				try {
					shortcutInfo = new BaseItem(c);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (intentUri == null) {
					showLinkMessage(getString(R.string.link_cant_change));
					return;
				}
				Intent intent = Intent.parseUri(intentUri, 0);
				r = packageManager.resolveActivity(intent, 0);

				if (r != null && r.activityInfo != null) {
					String packageName = r.activityInfo.packageName;

					// Treats the target as internal when this class's Java package starts with the
					// resolved package. For example, "com.calrerex.themer.preferences" starts with
					// "com.calrerex.themer".
					final String ourPackage = getClass().getPackage().getName();

					if (ourPackage.startsWith(packageName)) {
						if (intent.getAction() != null) {
							if (intent.getAction().equals("com.calrerex.themer.ACTION_THEMER_CATEGORY_SHOW")) {
								showLinkMessage(getString(R.string.link_cant_change_for_categry));
							} else if (intent.getAction().startsWith("com.calrerex.themer.ACTION_THEMER_ACTION")) {
								if (intent.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION").equals(
										"com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN")) {
									// Fetches the stored intent URI of the default app for the
									// named slot and resolves it only to read its label. A null,
									// empty or unresolvable entry shows not_set.
									String temerActionIntent = PrefsNames.getDefaultApp(intent
											.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME"));
									if (temerActionIntent != null && !temerActionIntent.isEmpty()) {
										Intent tmpIntent = Intent.parseUri(temerActionIntent, 0);
										ResolveInfo tmpInfo = getPackageManager().resolveActivity(tmpIntent, 0);
										String displayName = tmpInfo != null ? tmpInfo
												.loadLabel(getPackageManager()).toString() : null;
										if (displayName != null) {
											appLinkView.setText(displayName);
										} else {
											appLinkView.setText(getString(R.string.not_set));
										}
									} else {
										appLinkView.setText(getString(R.string.not_set));
									}
								} else {
									showLinkMessage(getString(R.string.link_cant_change));
								}
							}
						} else {
							appLinkView.setText(getString(R.string.not_set));
						}

					} else {
						appLinkView.setText(r.loadLabel(packageManager));
					}
				} else {
					showLinkMessage(getString(R.string.link_cant_change));
				}

			}

		} catch (URISyntaxException e) {
			e.printStackTrace();

		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Disables the link field and greys it and its label, so the message reads as fixed text
	 * instead of a clickable picker.
	 */
	private void showLinkMessage(String msg) {
		appLinkView.setText(msg);
		appLinkView.setEnabled(false);
		appLinkView.setTextColor(getResources().getColor(R.color.grey));
		appLinkView.setBackgroundColor(getResources().getColor(R.color.transparent));
		((TextView) findViewById(R.id.linklabel)).setTextColor(getResources().getColor(R.color.grey));
	}

	/**
	 * Writes the title and the current intentUri. Icon bytes are added only for a non-null bitmap,
	 * so passing null keeps the stored icon.
	 */
	protected void saveShortcut(String title, Bitmap iconBitmap) {

		ContentValues values = new ContentValues();
		ContentResolver resolver = getContentResolver();
		Uri uri = FavoritesUri.buildItemUri(shortcutId, true);
		values.put("title", title);
		values.put("intent", intentUri);

		if (iconBitmap != null) {
			BaseItem.putIconBytes(values, iconBitmap);
		}
		resolver.update(uri, values, null, null);

	}

	/**
	 * Decodes in two passes: first only the bounds, then the pixels with a sample size. The stream
	 * is reopened because the first pass consumes it.
	 */
	private Bitmap loadScaledBitmap(Uri uri) throws FileNotFoundException {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream boundsStream = getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(boundsStream, null, options);
		} finally {
			FileUtils.closeQuietly(boundsStream);
		}

		// Halves both sides while both halves stay at least 140. For 1000x800: 500x400 gives 2,
		// then 250x200 gives 4, and 125 stops the loop, so the image decodes at sample 4, about
		// 250x200. If a side is below 280, the sample size stays 1.
		int sampleSize = 1;
		int imageWidthTmp = options.outWidth;
		int imageHeightTmp = options.outHeight;
		while (imageWidthTmp / 2 >= 140
				&& imageHeightTmp / 2 >= 140) {
			imageWidthTmp /= 2;
			imageHeightTmp /= 2;
			sampleSize *= 2;
		}

		final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
		sampleOptions.inSampleSize = sampleSize;
		InputStream sampleStream = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(sampleStream, null, sampleOptions);
		} finally {
			FileUtils.closeQuietly(sampleStream);
		}
	}

	/**
	 * Writes only the iconSettings column, as JSON from shortcutInfo. It runs apart from
	 * saveShortcut, whose update does not include this column.
	 */
	final void saveIconSettings() {

		ContentValues values = new ContentValues();
		ContentResolver resolver = getContentResolver();
		Uri uri = FavoritesUri.buildItemUri(shortcutId, false);
		values.put("iconSettings", IconSettings.toJson(shortcutInfo.iconSettings));
		resolver.update(uri, values, null, null);
	}
}
