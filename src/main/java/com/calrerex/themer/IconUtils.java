package com.calrerex.themer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewConfiguration;

/**
 * Makes launcher icons (bitmaps of the launcher's icon size, 48dp) and converts dp to pixels.
 */
public class IconUtils
{
	private static final int ICON_SIZE_DP = 48;

	public static int dpToPx(Resources resources, int dp)
	{
		return Math.round(dp * resources.getDisplayMetrics().density);
	}

	public static int dpToPixels(Resources resources, int dp)
	{
		return dpToPx(resources, dp);
	}

	public static int toPixels(Resources resources, int dp)
	{
		return dpToPx(resources, dp);
	}

	/** The drawable drawn on a launcher icon sized bitmap. */
	public static Bitmap createIconBitmap(Drawable drawable, Context context)
	{
		int size = dpToPx(context.getResources(), ICON_SIZE_DP);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, size, size);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	public static Bitmap createIconBitmap(Bitmap source, Context context)
	{
		return createIconBitmap(new BitmapDrawable(context.getResources(), source), context);
	}

	public static Bitmap toBitmap(Drawable drawable, Context context)
	{
		return createIconBitmap(drawable, context);
	}

	/** The bitmap scaled to the launcher's icon size, unless it has that size already. */
	public static Bitmap fitToLauncherIcon(Bitmap bitmap, Context context)
	{
		int size = dpToPx(context.getResources(), ICON_SIZE_DP);
		if (bitmap == null || (bitmap.getWidth() == size && bitmap.getHeight() == size))
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, size, size, true);
	}

	/** The id this device reports to the theme server: its ANDROID_ID. */
	public static String getDeviceId(Context context)
	{
		String id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		return id != null ? id : "unknown";
	}

	/** The device shows an on-screen navigation bar (it has no hardware menu key). */
	public static boolean isNavigationBarSupported(Activity activity)
	{
		return !ViewConfiguration.get(activity).hasPermanentMenuKey();
	}
}
