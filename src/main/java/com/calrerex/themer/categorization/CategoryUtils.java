/*
 * Holds the static lookup tables and helpers used to name, colour and place categories. A static
 * initializer fills the letter tables, which give custom categories a tint or drawable chosen by
 * the first letter of their name. It also fills the alias table that folds store category names
 * into built-in titles, the label table that maps titles to string resources, and fixed positions
 * for two special categories. The other helpers normalize a CategorizationInfo through the
 * aliases, compute where an overflow popup drops relative to its anchor, and check whether an
 * app's activity exists in the package manager.
 */
package com.calrerex.themer.categorization;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.AppEntry;

import java.util.HashMap;
import java.util.Map;

public class CategoryUtils {
	/**
	 * Maps the lowercased first letter of a custom category name to a colour resource; the 26
	 * letters cycle through six colours, so "a", "g", "m", "s" and "y" all map to purple.
	 */
	private static Map<String, Integer> colorByLetter = new HashMap<String, Integer>(
			26);

	/**
	 * Uses the same six-step cycle as colorByLetter but names cat_custom drawables, so a letter
	 * gets the matching colour in both tables.
	 */
	private static Map<String, Integer> drawableByLetter;
	/**
	 * Maps a store category name to a built-in title; entries that map a title to itself let
	 * normalizeCategory pass names already in built-in form. Public and mutable, so any caller can
	 * add aliases.
	 */
	public static HashMap<String, String> categoryAliases;
	/**
	 * Maps a title to a string resource for display; besides the built-in titles it covers entries
	 * such as "Unknown", "Categories" and "APPS". getCategoryLabel falls back to the raw name when
	 * a key is absent.
	 */
	public static HashMap<String, Integer> categoryLabels;
	/**
	 * Fixed slots keyed by SpecialCategory label strings: "Most Used & Recent" at 0 and "Unknown"
	 * at -1.
	 */
	public static final Map<String, Integer> categoryPositions = new HashMap<String, Integer>();
	static {
		colorByLetter.put("a", R.color.themer_purple);
		colorByLetter.put("b", R.color.themer_orange);
		colorByLetter.put("c", R.color.themer_green);
		colorByLetter.put("d", R.color.themer_blue);
		colorByLetter.put("e", R.color.themer_red);
		colorByLetter.put("f", R.color.themer_yellow);
		colorByLetter.put("g", R.color.themer_purple);
		colorByLetter.put("h", R.color.themer_orange);
		colorByLetter.put("i", R.color.themer_green);
		colorByLetter.put("j", R.color.themer_blue);
		colorByLetter.put("k", R.color.themer_red);
		colorByLetter.put("l", R.color.themer_yellow);
		colorByLetter.put("m", R.color.themer_purple);
		colorByLetter.put("n", R.color.themer_orange);
		colorByLetter.put("o", R.color.themer_green);
		colorByLetter.put("p", R.color.themer_blue);
		colorByLetter.put("q", R.color.themer_red);
		colorByLetter.put("r", R.color.themer_yellow);
		colorByLetter.put("s", R.color.themer_purple);
		colorByLetter.put("t", R.color.themer_orange);
		colorByLetter.put("u", R.color.themer_green);
		colorByLetter.put("v", R.color.themer_blue);
		colorByLetter.put("w", R.color.themer_red);
		colorByLetter.put("x", R.color.themer_yellow);
		colorByLetter.put("y", R.color.themer_purple);
		colorByLetter.put("z", R.color.themer_orange);

		drawableByLetter = new HashMap<String, Integer>(26);
		drawableByLetter.put("a", R.drawable.cat_custom_purple);
		drawableByLetter.put("b", R.drawable.cat_custom_orange);
		drawableByLetter.put("c", R.drawable.cat_custom_green);
		drawableByLetter.put("d", R.drawable.cat_custom_blue);
		drawableByLetter.put("e", R.drawable.cat_custom_red);
		drawableByLetter.put("f", R.drawable.cat_custom_yellow);
		drawableByLetter.put("g", R.drawable.cat_custom_purple);
		drawableByLetter.put("h", R.drawable.cat_custom_orange);
		drawableByLetter.put("i", R.drawable.cat_custom_green);
		drawableByLetter.put("j", R.drawable.cat_custom_blue);
		drawableByLetter.put("k", R.drawable.cat_custom_red);
		drawableByLetter.put("l", R.drawable.cat_custom_yellow);
		drawableByLetter.put("m", R.drawable.cat_custom_purple);
		drawableByLetter.put("n", R.drawable.cat_custom_orange);
		drawableByLetter.put("o", R.drawable.cat_custom_green);
		drawableByLetter.put("p", R.drawable.cat_custom_blue);
		drawableByLetter.put("q", R.drawable.cat_custom_red);
		drawableByLetter.put("r", R.drawable.cat_custom_yellow);
		drawableByLetter.put("s", R.drawable.cat_custom_purple);
		drawableByLetter.put("t", R.drawable.cat_custom_orange);
		drawableByLetter.put("u", R.drawable.cat_custom_green);
		drawableByLetter.put("v", R.drawable.cat_custom_blue);
		drawableByLetter.put("w", R.drawable.cat_custom_red);
		drawableByLetter.put("x", R.drawable.cat_custom_yellow);
		drawableByLetter.put("y", R.drawable.cat_custom_purple);
		drawableByLetter.put("z", R.drawable.cat_custom_orange);

		categoryAliases = new HashMap<String, String>();
		categoryAliases.put("Books & Reference", "Books & Education");
		categoryAliases.put("Education", "Books & Education");

		categoryAliases.put("Communication", "Communication");

		categoryAliases.put("Comics", "Entertainment");
		categoryAliases.put("Entertainment", "Entertainment");

		categoryAliases.put("Finance", "Finance");

		categoryAliases.put("Games", "Games");

		categoryAliases.put("Health & Fitness", "Health & Fitness");
		categoryAliases.put("Medical", "Health & Fitness");

		categoryAliases.put("Media & Video", "Media & Photos");
		categoryAliases.put("Music & Audio", "Media & Photos");
		categoryAliases.put("Photography", "Media & Photos");

		categoryAliases.put("News & Magazines", "News & Weather");
		categoryAliases.put("Weather", "News & Weather");

		categoryAliases.put("Personalization", "Personalization");
		categoryAliases.put("Live Wallpaper", "Personalization");
		categoryAliases.put("Widgets", "Personalization");

		categoryAliases.put("Lifestyle", "Lifestyle & Shopping");
		categoryAliases.put("Shopping", "Lifestyle & Shopping");

		categoryAliases.put("Social", "Social");

		categoryAliases.put("Sports", "Sports");

		categoryAliases.put("Productivity", "Productivity");
		categoryAliases.put("Tools", "Productivity");
		categoryAliases.put("Business", "Productivity");
		categoryAliases.put("Libraries & Demo", "Productivity");

		categoryAliases.put("Transportation", "Travel & Local");
		categoryAliases.put("Travel & Local", "Travel & Local");

		categoryLabels = new HashMap<String, Integer>();
		categoryLabels.put("Books & Education", R.string.cat_books);
		categoryLabels.put("Communication", R.string.cat_communication);
		categoryLabels.put("Entertainment", R.string.cat_entertainment);
		categoryLabels.put("Finance", R.string.cat_finance);
		categoryLabels.put("Games", R.string.cat_games);
		categoryLabels.put("Health & Fitness", R.string.cat_health);
		categoryLabels.put("Media & Photos", R.string.cat_media);
		categoryLabels.put("News & Weather", R.string.cat_news);
		categoryLabels.put("Personalization", R.string.cat_personalization);
		categoryLabels.put("Lifestyle & Shopping", R.string.cat_lifestyle);
		categoryLabels.put("Social", R.string.cat_social);
		categoryLabels.put("Sports", R.string.cat_sports);
		categoryLabels.put("Productivity", R.string.cat_productivity);
		categoryLabels.put("Libraries & Demo", R.string.cat_productivity);
		categoryLabels.put("Travel & Local", R.string.cat_travel);

		categoryLabels.put("Most Used & Recent", R.string.cat_most_used);
		categoryLabels.put("Favorites", R.string.cat_favorites);
		categoryLabels.put("Unknown", R.string.cat_unknown);
		categoryLabels.put("Categories", R.string.app_categories_label);
		categoryLabels.put("Favorites", R.string.fav_apps_button_label);
		categoryLabels.put("APPS", R.string.all_apps_button_label);

		categoryPositions.put(SpecialCategory.MOSTUSEDANDRECENTS.toString(),
				new Integer(0));
		categoryPositions.put(SpecialCategory.UNKNOWN.toString(), new Integer(
				-1));
	}

	/**
	 * The name must be non-empty, since substring(0, 1) throws on an empty string. E.g. "Zoo"
	 * gives "z" and cat_custom_orange; "42 Apps" gives "4", which has no entry, so the desktop
	 * default resource is returned through a null lookup.
	 */
	public static int getLetterDrawableRes(String str) {
		String first = str.substring(0, 1).toLowerCase();
		Integer resId = drawableByLetter.get(first);
		return resId == null ? CategoryIcon.getDesktopDrawableResForName(null)
				: resId;
	}

	/**
	 * Builds a tinted icon for a custom category: "Books" gives "b", which maps to themer_orange,
	 * and that colour is multiplied onto cat_custom. A first character outside a to z returns the
	 * shared default drawable instead. Same non-empty precondition as getLetterDrawableRes.
	 */
	public static Drawable getLetterDrawable(String str) {
		String first = str.substring(0, 1).toLowerCase();
		Integer colorRes = colorByLetter.get(first);
		if (colorRes == null) {
			return CategoryIcon.getDefaultDrawable();
		}

		Drawable ret = LauncherApplication.getInstance().getResources()
				.getDrawable(R.drawable.cat_custom);
		// mutate() gives this Drawable its own state before the filter is set, so other Drawables
		// loaded from cat_custom keep their colours.
		ret.mutate().setColorFilter(
				LauncherApplication.getInstance().getResources()
						.getColor(colorRes), PorterDuff.Mode.MULTIPLY);
		return ret;
	}

	/**
	 * Rewrites the category in place only when it has an alias; e.g. "Tools" becomes
	 * "Productivity", while a name with no entry is left as it is.
	 */
	public static void normalizeCategory(CategorizationInfo catInfo) {
		if (categoryAliases.containsKey(catInfo.getCategory())) {
			catInfo.setCategory(categoryAliases.get(catInfo.getCategory()));
		}
	}

	/**
	 * Returns the resource string when the name is in categoryLabels, otherwise the name itself,
	 * so custom categories display as stored.
	 */
	public static String getCategoryLabel(String catName) {
		return categoryLabels.containsKey(catName) ? LauncherApplication
				.getInstance().getString(categoryLabels.get(catName)) : catName;
	}

	/**
	 * Writes drop-down offsets into pos, with pos[0] horizontal and pos[1] vertical. contentView
	 * must already be measured, since its measured width and height drive both values.
	 */
	public static void computePopupOffset(View contentView, View anchorView,
			int[] pos) {
		// Compute popup display positions.

		int anchorVerticalCenter;
		int anchorLocation[] = new int[2];

		anchorView.getLocationOnScreen(anchorLocation);

		Rect anchorRect = new Rect(anchorLocation[0], anchorLocation[1],
				anchorLocation[0] + anchorView.getWidth(), anchorLocation[1]
						+ anchorView.getHeight());

		// Popup height from the earlier measure call, compared below against the default display
		// height.
		int menuPassive = contentView.getMeasuredHeight();
		int screenH = ((WindowManager) contentView.getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
		// Holds the anchor's bottom edge in screen coordinates, where a drop-down popup starts.
		anchorVerticalCenter = anchorRect.bottom;
		// Shifts the popup left so its right edge lines up with the anchor's right edge; e.g. an
		// anchor 48 wide and a popup 240 wide give -192.
		pos[0] = anchorView.getWidth() - contentView.getMeasuredWidth();
		int ypos;

		// When the popup fits below the anchor there is no vertical shift; e.g. bottom 1000 plus
		// height 300 against a 1920 screen gives 0.
		if (anchorVerticalCenter + menuPassive < screenH) {
			ypos = 0;
		} else {
			// Otherwise shifts up by the overflow less 8; e.g. bottom 1700, height 300 and screen
			// 1920 give an overflow of 80, so ypos is -72.
			ypos = -(anchorVerticalCenter + menuPassive - screenH - 8);
		}
		pos[1] = ypos;

	}

	/**
	 * Returns true when the package manager resolves the activity named by the entry's packageName
	 * and className. It returns false and logs at info level when getActivityInfo throws
	 * NameNotFoundException; other exceptions are not caught here.
	 */
	public static boolean isLaunchable(Context context, AppEntry item) {
		boolean ret = true;
		PackageManager packageManager = context.getPackageManager();
		ComponentName cn = new ComponentName(item.packageName, item.className);
		try {
			packageManager.getActivityInfo(cn, 0);
		} catch (PackageManager.NameNotFoundException e) {
			ret = false;
			Log.i("CategoryUtils",
					"Not Launchable : " + item.packageName + " , "
							+ item.className);
		}
		return ret;
	}
}
