/*
 * Renders a text element as a bitmap instead of live text. Text, size, colour, style, shadow,
 * caps, font file and rotation live in a TextProperties object. Each setter stores its value and
 * then calls releaseListeners, which redraws through buildBitmap. buildBitmap is static and also
 * serves the widget path: fillRemoteViews and fillRemoteViewsWithProperties push the same bitmap,
 * a background colour and an optional click intent into RemoteViews. saveToJson copies an absolute
 * font file into the listener's named directory and keeps only its file name.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.ColorRes;
import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.TextProperties;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.Setup.SetupActivity;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.TextStylePopup;
import com.calrerex.superwidget.util.FontUtils;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.FileUtils;
import com.calrerex.themer.logging.Logger;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class MCSTextView extends MCSViewAbstract implements TextStyle {

	/**
	 * When false, initialize redraws at once and redraws target the main view itself. When true,
	 * the immediate redraw is skipped and redraws target the text child.
	 */
	protected boolean restored = false;

	public MCSTextView(Context context,
			ViewListener viewListener, int x, int y) {
		super(context, viewListener, x, y);
		initialize(false);
	}

	@SuppressWarnings("unchecked")
	public MCSTextView(Context context,
			GeneralProperties properties, ViewListener viewListener,
			int x, int y, boolean bundled) {
		super(context, properties, viewListener, x, y);
		restored = bundled;
		// Passing true keeps the supplied properties instead of writing defaults; whether a redraw
		// follows depends on the bundled flag stored just above.
		initialize(true);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.TEXTVIEW;
	}

	@Override
	public String getLabel() {
		return context.getString(ResourceIds.group_text);
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		return (RelativeLayout)layoutInflater.inflate(LayoutRes.text_view, null);
	}

	@SuppressWarnings("unchecked")
	protected void initialize(boolean bundled) {
		// New views get white text reading "Text", 20 converted to pixels as the size, the minimum
		// dimension values and position 0,0.
		if (!bundled) {
			((TextProperties)properties).color = context.getResources().getColor(ColorRes.white);
			((TextProperties)properties).text = "Text";
			((TextProperties)properties).textSize = DensityUtils.toPixels(20.0);
			((TextProperties)properties).height = DimenRes.mcs_view_min_height;
			((TextProperties)properties).width = DimenRes.mcs_view_min_width;
			properties.posX = 0;
			properties.posY = 0;
		}
		if (! restored) {
			releaseListeners();
		}
	}

	@SuppressWarnings("unchecked")
	public void releaseListeners() {
		// Both branches build the same bitmap from the theme directory; only the target view
		// differs.
		Bitmap bitmap;
		if (! restored) {
			bitmap = (Bitmap)buildBitmap(SetupActivity.themeDir, (TextProperties)properties, ((TextProperties)properties).text)[0];
			((ImageView)mainView).setImageBitmap(bitmap);
		} else {
			bitmap = (Bitmap)buildBitmap(SetupActivity.themeDir, (TextProperties)properties, ((TextProperties)properties).text)[0];
			((ImageView)mainView.findViewById(IdRes.text)).setImageBitmap(bitmap);
		}
		updateSelector();
		// A Handler made without arguments binds to the calling thread's looper, so this must run
		// on a thread that has one. TextViewRefresher is posted after 200 ms.
		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new TextViewRefresher(this), 200);
	}

	@SuppressWarnings("unchecked")
	public void setTextSize(int textSize) {
		// Sizes of 5 or less are ignored without a redraw: 5 is dropped, 6 is stored and drawn.
		if (textSize > 5) {
			((TextProperties)properties).textSize = textSize;
			releaseListeners();
		}
	}

	@SuppressWarnings("unchecked")
	public int getTextSize() {
		return((TextProperties)properties).textSize;
	}

	@SuppressWarnings("unchecked")
	public int getLayer() {
		return ((TextProperties)properties).color;
	}

	@SuppressWarnings("unchecked")
	public void setLayer(int layer) {
		// Before the main view exists the call does nothing, not even storing the colour.
		if (mainView != null) {
			properties.color = layer;
			releaseListeners();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean isAllCaps() {
		return ((TextProperties)properties).upperCase;
	}

	@SuppressWarnings("unchecked")
	public int getTextStyle() {
		return ((TextProperties)properties).textStyle;
	}

	@SuppressWarnings("unchecked")
	public void setTextStyle(int textStyle) {
		((TextProperties)properties).textStyle = textStyle;
		releaseListeners();
	}

	@SuppressWarnings("unchecked")
	public void setShadow(boolean shadow) {
		((TextProperties)properties).textShadow = shadow;
		releaseListeners();
	}

	@SuppressWarnings("unchecked")
	public void setAllCaps(boolean allCaps) {
		((TextProperties)properties).upperCase = allCaps;
		releaseListeners();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void setFontFile(String fontPath) {
		try {
			// Relative paths resolve against the theme directory and absolute ones are used as
			// given. The typeface is loaded only as a check: on failure the error is logged and
			// the path is still stored. An empty path leaves the stored font unchanged, but the
			// redraw below still runs.
			if (!TextUtils.isEmpty(fontPath)) {
				File fontFile = null;
				if (fontPath.startsWith("/")) {
					fontFile = new File(fontPath);
				} else {
					fontFile = new File(SetupActivity.themeDir, fontPath);
				}
				try {
					FontUtils.getTypefaceFromFile(fontFile);
				} catch (Exception e) {
					StringBuilder error = new StringBuilder();
					error.append("setFontFile() - ");
					error.append(SetupActivity.themeDir);
					error.append(":::");
					error.append(fontPath);
					Log.e("MCSTextView", "Font not found, (not) sending to Hockey: " + error.toString(), e);
				}
				((TextProperties)properties).fontFile = fontFile.getAbsolutePath();
			} else {
				Typeface typeface = Typeface.DEFAULT;
			}
		} catch (Exception e) {
			Log.e("MCSTextView", "setFontFile()", e);
		}
		releaseListeners();
	}

	@SuppressWarnings("unchecked")
	public String getFontFile() {
		return ((TextProperties)properties).fontFile;
	}

	@SuppressWarnings("unchecked")
	public void setText(String text) {
		// Upper-casing uses the default locale. buildBitmap upper-cases again from the flag, so
		// the stored text only matters while caps stays on.
		if (isAllCaps()) {
			text = text.toUpperCase();
		}
		((TextProperties)properties).text = text;
		releaseListeners();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setRotation(int rotation) {
		((TextProperties)properties).rotation = rotation;
		releaseListeners();
	}

	@SuppressWarnings("unchecked")
	public String getText() {
		return ((TextProperties)properties).text;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void saveToJson(JSONObject jsonObject) throws JSONException {
		Logger.logDebug("MCSTextView", "onSaveInstanceState()::mTextProperties.fontFile="
				+ ((TextProperties)properties).fontFile);
		// For example, the font "/fonts/a.ttf" with listener name "/themes/t" is copied to
		// "/themes/t/a.ttf" unless that file already exists, and "a.ttf" is stored. Relative names
		// are left as they are. Errors are logged, and the superclass still saves, now with the
		// shortened name.
		if (!TextUtils.isEmpty(((TextProperties)properties).fontFile)) {
			String name = listener.getName();
			try {
				File dstFontFile = new File(name, FileUtils.getFileName(((TextProperties)properties).fontFile));
				boolean fontExists = dstFontFile.isFile() && dstFontFile.exists();
				if (!fontExists && ((TextProperties)properties).fontFile.startsWith("/")) {
					FileUtils.copyFile(new File(((TextProperties)properties).fontFile), dstFontFile);
				}
				if (((TextProperties)properties).fontFile.startsWith("/")) {
					((TextProperties)properties).fontFile = dstFontFile.getName();
				}
			} catch (Exception e) {
				Log.e("MCSTextView", "onSaveInstanceState()::error for path " + name, e);
			}
		}
		super.saveToJson(jsonObject);
	}

	@SuppressWarnings("unchecked")
	@Override
	public BasePopupMenu createConfigPopup(
			Context context, Activity activity, View anchor,
			RelativeLayout layout, MCSViewAbstract view, int initialX, int initialY,
			AdapterView.OnItemClickListener onItemClickListener) {
		@SuppressWarnings("rawtypes")
		TextStylePopup menuFragment = new TextStylePopup(context, activity,
				anchor, layout, view, initialX, initialY,
				onItemClickListener);
		return menuFragment;
	}

	@Override
	public GeneralProperties getProperties() {
		// Properties are created lazily, so callers never get null here.
		if (properties == null) {
			properties = new TextProperties();
		}
		return properties;
	}

	//Widget code
	@SuppressWarnings("unchecked")
	public static boolean[] fillRemoteViews(
			Context context, RemoteViews remoteViews, String themeDir, JSONObject json,
			IntervalTimer intervalTimer, boolean refresh, int res){
		// Properties are parsed from the JSON for each call. buildBitmap may overwrite their width
		// and height, but only in this local copy.
		TextProperties properties = new TextProperties(json);
		Logger.logDebug("MCSTextView", "fillRemoteViews()" + properties.text);
		applyPadding(remoteViews, IdRes.root, properties);
		remoteViews.setInt(res, "setBackgroundColor", properties.bgColor);
		// The click intent is attached only on refresh and only when one is set, using request
		// code 0 and no flags.
		if (refresh && properties.hotspotIntent != null) {
			remoteViews.setOnClickPendingIntent(res,
					PendingIntent.getActivity(context, 0, properties.hotspotIntent, 0));
		}
		Object[] result = buildBitmap(themeDir, properties, properties.text);
		boolean changed = (Boolean)result[1];
		remoteViews.setImageViewBitmap(res, (Bitmap)result[0]);

		//APPLY PADDING
		applyPadding(remoteViews, IdRes.root, properties);
		// The first flag is always false. The second reports whether buildBitmap changed the
		// stored size.
		return new boolean[]{false, changed};
	}

	/**
	 * Same steps as fillRemoteViews, on properties the caller already holds, so any size change
	 * from buildBitmap is written into the caller's object.
	 */
	@SuppressWarnings("unchecked")
	public static boolean[] fillRemoteViewsWithProperties(
			Context context, RemoteViews remoteViews, String themeDir, TextProperties properties,
			IntervalTimer intervalTimer, boolean refresh, int res) {
		Logger.logDebug("MCSTextView", "fillRemoteViews()" + properties.text);
		applyPadding(remoteViews, IdRes.root, properties);
		remoteViews.setInt(res, "setBackgroundColor", properties.bgColor);
		if (refresh && properties.hotspotIntent != null) {
			remoteViews.setOnClickPendingIntent(res,
					PendingIntent.getActivity(context, 0, properties.hotspotIntent, 0));
		}
		Object[] result = buildBitmap(themeDir, properties, properties.text);
		boolean changed = (Boolean)result[1];
		remoteViews.setImageViewBitmap(res, (Bitmap)result[0]);

		//APPLY PADDING
		applyPadding(remoteViews, IdRes.root, properties);
		return new boolean[]{false, changed};
	}

	@SuppressWarnings("unchecked")
	public static Object[] buildBitmap(String themeDir, TextProperties properties, String text) {
		Logger.logDebug("MCSTextView", "buildUpdate() textview + text is: "
				+ text);
		Object[] retArr;
		boolean changed = false;
		// Empty text or a zero stored dimension yields a blank 5 by 5 bitmap flagged as changed,
		// without touching the stored size and without drawing any text.
		if ((TextUtils.isEmpty(text)) || ((properties.width == 0) || (properties.height == 0))) {
			int size = 5;
			Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);;
			retArr = new Object[]{bitmap, true}; 
		} else {
			int textStyle = properties.textStyle;
			TextPaint textPaint = new TextPaint();
			String newText;
			if (properties.upperCase) {
				newText = text.toUpperCase();
			} else {
				newText = text;	
			}
			// Font paths resolve as in setFontFile. If loading fails, the error is logged and the
			// paint keeps its default typeface.
			if (!TextUtils.isEmpty(properties.fontFile)) {
				try {
					File fontFile = null;
					if (properties.fontFile.startsWith("/")) {
						fontFile = new File(properties.fontFile);
					} else {
						fontFile = new File(themeDir, properties.fontFile);
					}
					textPaint.setTypeface(FontUtils.getTypefaceFromFile(fontFile));
				}catch (Exception e) {
					StringBuilder error = new StringBuilder();
					error.append("buildUpdate() - ");
					error.append(themeDir);
					error.append(":::");
					error.append(properties.fontFile);
					Log.e("MCSTextView", "Font not found, (not) sending to Hockey: " + error.toString(), e);
				}
			}
			// Setting bold or italic applies that style to any typeface loaded from fontFile, or
			// to the default family.
			if ((textStyle & Typeface.BOLD) == Typeface.BOLD && 
					(textStyle & Typeface.ITALIC) == Typeface.ITALIC) {
				textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD_ITALIC));
			} else if ((textStyle & Typeface.BOLD) == Typeface.BOLD) {
				textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.BOLD));
			} else if ((textStyle & Typeface.ITALIC) == Typeface.ITALIC)  {
				textPaint.setTypeface(Typeface.create(textPaint.getTypeface(), Typeface.ITALIC));
			}
			// bit 4 of the text style marks underlined text
			if ((textStyle & 4) == 4) {
				textPaint.setUnderlineText(true);
			}

			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setColor(properties.color);
			textPaint.setTextSize(properties.textSize);

			if (properties.textShadow) {
				// The shadow has a blur radius of 2 and an offset of 2 by 2 pixels, in opaque
				// black.
				textPaint.setShadowLayer(2F, 2F, 2F, 0xFF000000);
			}

			// Width is the measured text width plus a fifth of the text size, using integer
			// division; for example, 120 measured at size 40 gives 128. Height is the distance
			// from the font's top to its bottom, for example top -38 and bottom 10 give 48.
			int textWidth = (int) textPaint.measureText(newText);
			int maxTextWidth = textWidth + properties.textSize / 5;
			Rect textSize = new Rect();
			textPaint.getTextBounds(newText, 0, newText.length(), textSize);
			Bitmap bitmap = Bitmap.createBitmap(maxTextWidth,
					Math.abs(textPaint.getFontMetricsInt().top - textPaint.getFontMetricsInt().bottom),
					Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);

			Logger.logDebug("MCSTextView", "buildUpdate=" + newText);
			// The layout wraps at the padded bitmap width, is left aligned and uses no extra line
			// spacing before it is drawn at the canvas origin.
			StaticLayout staticLayout = new StaticLayout(newText, textPaint, maxTextWidth,
					Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
			staticLayout.draw(canvas);
			Logger.logDebug("MCSTextView", "buildUpdate=" + newText + "::bitmap="
					+ bitmap.getWidth() + " X " + bitmap.getHeight());

			// Rotating with filtering enlarges the bitmap to the rotated bounds; for example, 128
			// by 48 turned 90 degrees becomes 48 by 128.
			if (properties.rotation != 0) {
				Matrix matrix = new Matrix();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				matrix.postRotate(properties.rotation);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
			}

			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// The stored size always ends up matching the drawn bitmap, and changed tells widget
			// callers that the size moved.
			if (width != properties.width || height != properties.height) {
				properties.width = width;
				properties.height = height;
				changed = true;
			}
			retArr = new Object[]{
					bitmap, changed
			};
		}
		return retArr;
	}
}
