/*
 * Maps each built-in category title to a pair of drawable resources, one for the list card and one
 * for the desktop, and resolves names to icons. The static lookups scan every constant and compare
 * the given name to its title with exact, case-sensitive equals. A null or unmatched name falls
 * back to the cat_default or cat_desktop_default resource. getDrawableForName loads the resolved
 * resource through the application's Resources on each call, while getDefaultDrawable loads its
 * drawable once and returns that same cached instance afterwards.
 */
package com.calrerex.themer.categorization;

import android.graphics.drawable.Drawable;

import com.calrerex.themer.LauncherApplication;
import com.calrerex.themer.R;

public enum CategoryIcon {
	MOST_USED_AND_RECENTS("Most Used & Recent",
			R.drawable.cat_most_used_and_recents,
			R.drawable.cat_desktop_most_used_and_recents),
	BOOKS_AND_EDUCATION("Books & Education", R.drawable.cat_books_and_education,
			R.drawable.cat_desktop_books_and_education),
	COMMUNICATION("Communication", R.drawable.cat_communication,
			R.drawable.cat_desktop_communication),
	ENTERTAINMENT("Entertainment", R.drawable.cat_entertainment,
			R.drawable.cat_desktop_entertainment),
	FINANCE("Finance", R.drawable.cat_finance, R.drawable.cat_desktop_finance),
	GAMES("Games", R.drawable.cat_games, R.drawable.cat_desktop_games),
	HEALTH_AND_FITNESS("Health & Fitness", R.drawable.cat_health_and_fitness,
			R.drawable.cat_desktop_health_and_fitness),
	MEDIA_AND_PHOTOS("Media & Photos", R.drawable.cat_media_and_photos,
			R.drawable.cat_desktop_media_and_photos),
	NEWS_AND_WEATHER("News & Weather", R.drawable.cat_news_and_weather,
			R.drawable.cat_desktop_news_and_weather),
	PERSONALIZATION("Personalization", R.drawable.cat_personalization,
			R.drawable.cat_desktop_personalization),
	LIFESTYLE_AND_SHOPPING("Lifestyle & Shopping",
			R.drawable.cat_lifestyle_and_shopping,
			R.drawable.cat_desktop_lifestyle_and_shopping),
	SOCIAL("Social", R.drawable.cat_social, R.drawable.cat_desktop_social),
	SPORTS("Sports", R.drawable.cat_sports, R.drawable.cat_desktop_sports),
	PRODUCTIVITY("Productivity", R.drawable.cat_productivity,
			R.drawable.cat_desktop_productivity),
	TRAVEL_AND_LOCAL("Travel & Local", R.drawable.cat_travel_and_local,
			R.drawable.cat_desktop_travel_and_local), ;

	/**
	 * Display title used as the lookup key; a name must match it exactly, so "Books & Education"
	 * matches but "books & education" does not.
	 */
	private String title;
	private int drawableRes;
	private int desktopDrawableRes;
	/**
	 * Filled on the first getDefaultDrawable call and then handed to every caller, so all of them
	 * share one Drawable object.
	 */
	private static Drawable defaultDrawable = null;

	CategoryIcon(String title, int drawableRes, int desktopDrawableRes) {
		this.title = title;
		this.drawableRes = drawableRes;
		this.desktopDrawableRes = desktopDrawableRes;
	}

	public String getTitle() {
		return title;
	}

	public int getDrawableRes() {
		return drawableRes;
	}

	public int getDesktopDrawableRes() {
		return desktopDrawableRes;
	}

	public static Drawable getDrawableForName(final String name) {
		int drawableRes = getDrawableResForName(name);
		if (drawableRes == 0) {
			return getDefaultDrawable();
		}
		return LauncherApplication.getInstance().getResources()
				.getDrawable(drawableRes);
	}

	/**
	 * Linear scan over the fifteen constants; the first title that equals the name wins.
	 */
	public static int getDrawableResForName(final String name) {
		if (name != null) {
			for (CategoryIcon cat : values()) {
				if (name.equals(cat.getTitle())) {
					return cat.getDrawableRes();
				}
			}
		}
		return R.drawable.cat_default;
	}

	/**
	 * Same scan as getDrawableResForName but returns the desktop resource; e.g. "Games" yields
	 * cat_desktop_games, while "Tools" yields cat_desktop_default because aliases are not applied
	 * here.
	 */
	public static int getDesktopDrawableResForName(final String name) {
		if (name != null) {
			for (CategoryIcon cat : values()) {
				if (name.equals(cat.getTitle())) {
					return cat.getDesktopDrawableRes();
				}
			}
		}
		return R.drawable.cat_desktop_default;
	}

	public static Drawable getDefaultDrawable() {
		if (defaultDrawable != null) {
			return defaultDrawable;
		}
		defaultDrawable = LauncherApplication.getInstance().getResources()
				.getDrawable(R.drawable.cat_default);
		return defaultDrawable;
	}
}
