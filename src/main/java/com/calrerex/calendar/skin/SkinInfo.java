package com.calrerex.calendar.skin;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * A skin of the widget: one of the built-in skins (by name) or an installed skin package.
 */
public class SkinInfo {
	private final Context mContext;
	private final String mDefaultName;
	private final String mPackage;
	private final String mTitle;
	private final int mPreviewRes;

	private SkinInfo(Context context, String defaultName, String packageName, String title, int previewRes) {
		mContext = context;
		mDefaultName = defaultName;
		mPackage = packageName;
		mTitle = title;
		mPreviewRes = previewRes;
	}

	public static SkinInfo builtIn(Context context, String name, int titleRes, int previewRes) {
		return new SkinInfo(context, name, null, context.getString(titleRes), previewRes);
	}

	public static SkinInfo installed(Context context, ApplicationInfo app) {
		PackageManager pm = context.getPackageManager();
		return new SkinInfo(context, null, app.packageName, String.valueOf(pm.getApplicationLabel(app)), 0);
	}

	public boolean isDefault() {
		return mPackage == null;
	}

	public String defaultSkinName() {
		return mDefaultName;
	}

	public String packageName() {
		return mPackage;
	}

	public String title() {
		return mTitle;
	}

	/** Skin packages give no author; built-in skins have none. */
	public String author() {
		return null;
	}

	/** The installed package's icon. */
	public Drawable preview() {
		if (mPackage == null) {
			return null;
		}
		try {
			return mContext.getPackageManager().getApplicationIcon(mPackage);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public Drawable defaultPreview() {
		return mPreviewRes == 0 ? null : mContext.getResources().getDrawable(mPreviewRes);
	}

	public String donateUrl() {
		return mPackage == null ? null : "market://details?id=" + mPackage;
	}

	public String websiteUrl() {
		return null;
	}

	/** The "multiple" skins show each calendar's colour beside its events. */
	public boolean isSingleSkin() {
		return mDefaultName == null || !mDefaultName.endsWith("_multiple");
	}
}
