// Stand-in for a part of the ad SDK com.obderen.sdk that the sources lack (ads are a service that is not
// rebuilt): written from its callers, it does just what they need to run.
package com.obderen.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * The SDK's own art, drawn in code: the close button and the ad frame.
 */
public class ObderenResources {

	/**
	 * Frame colour of an ad shown from cached markup.
	 */
	public static final int CACHE_INDICATOR_COLOR = Color.rgb(0xff, 0x99, 0x00);

	/**
	 * A round close button (white cross on dark grey, white rim), 30 dp across.
	 */
	public static Bitmap getCloseButtonImage(Context context) {
		int size = Math.round(30 * context.getResources().getDisplayMetrics().density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float half = size / 2f;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(half, half, half, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawCircle(half, half, half * 0.85f, paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(size / 10f);
		paint.setStrokeCap(Paint.Cap.ROUND);
		float a = size * 0.33f, b = size * 0.67f;
		canvas.drawLine(a, a, b, b, paint);
		canvas.drawLine(a, b, b, a, paint);
		return bitmap;
	}

	/**
	 * White fill with a one pixel frame in the given colour (the holders are padded by 1 px).
	 */
	public static Drawable getBackgroundDrawable(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.WHITE);
		drawable.setStroke(1, color);
		return drawable;
	}
}
