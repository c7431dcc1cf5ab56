/*
 * Shows the battery level in one of four styles, chosen by BatteryProperties.batteryType: a
 * percentage text, a charge-status text, a circular meter or a horizontal bar. The two text styles
 * use the inherited text rendering. The two picture styles are drawn into bitmaps by
 * createBarBitmap and createCircleBitmap from the current level and the shared properties. Editor
 * setters for color, size, rotation, gradient, shadow and thickness first write the properties and
 * then call releaseListeners, which redraws the bitmap. The static fillRemoteViews rebuilds the
 * properties from JSON and fills a home-screen widget's RemoteViews with the same drawing code,
 * without a view instance.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.RectShape;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.DimenRes;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.BatteryCircleStyleMenu;
import com.calrerex.superwidget.UI.popups.TextStylePopup;
import com.calrerex.superwidget.battery.BatteryInfo;
import com.calrerex.superwidget.MCSView.properties.BatteryProperties;
import com.calrerex.superwidget.MCSView.properties.BatteryStyle;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.util.TimeUnits;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

/**
 * Implements View to display battery meter with 4 modes:
 * 1. Text level eg: 70%
 * 2. Text charge status
 * 3. Round battery meter
 * 4. Horizontal battery meter
 *
 */
public class BatteryView extends MCSTextImageView {
	private static final String TAG = "MCSBatteryView";
	/**
	 * Seven-stop palette used only by the bar's sweep gradient; the first and last entries are
	 * equal, so the sweep ends on the color it starts with.
	 */
	static final int[] gradientColors = { 0xffff0000, 0xffff00ff, 0xff0000ff, 0xff00ffff, 0xff00ff00, 0xffffff00, 0xffff0000 };
	/**
	 * Margin in pixels, converted from 2.5 dp, around the circle meter; it is also the lower size
	 * limit in setSize and part of the popup padding.
	 */
	static final int strokePadding = DensityUtils.dpToPx(2.5);

	public BatteryStyle getBatteryStyle() {
		return ((BatteryProperties)properties).batteryType;
	}
	
	/**
	 * Reports whether the circle is drawn as a stroked ring (hollow) rather than as a filled
	 * wedge.
	 */
	public boolean isThicknessEnabled() {
		return ((BatteryProperties)properties).isHollow;
	}

	/**
	 * Sets specific battery style
	 *
	 * @param batteryStyle BatteryStyle
	 */
	public BatteryView(Context context, ViewListener listener, int elementId, int index, BatteryStyle batteryStyle) {
		// The style is stored before initialize so that initialize picks the matching display;
		// false makes it apply the default sizes from resources.
		super(context, listener, elementId, index);
		((BatteryProperties)properties).batteryType = batteryStyle;
		initialize(false);
	}

	public BatteryView(Context context, GeneralProperties properties, ViewListener viewListener, int elementId, int index) {
		// Used for elements restored from saved properties; true keeps their stored width, height
		// and diameter.
		super(context, properties, viewListener, elementId, index);
		initialize(true);
	}

	@Override
	public ViewType getViewType() {
		return ViewType.BATTERYVIEW;
	}

	@Override
	public String getLabel() {
		return context.getString(ResourceIds.group_battery);
	}

	@Override
	public String getSummary() {
		// Any style not matched below yields an empty summary.
		String style = "";
		switch (((BatteryProperties)properties).batteryType) {
		case BAR:
			style = context.getString(ResourceIds.group_battery_bar);
			break;
		case CIRCLE:
			style = context.getString(ResourceIds.group_battery_circle);
			break;
		case LEVEL:
			style = context.getString(ResourceIds.group_battery_level);
			break;
		case STATUS:
			style = context.getString(ResourceIds.group_battery_status);
			break;
		default:
			break;
		}
		return style;
	}
	@Override
	public GeneralProperties getProperties() {
		// Created on first access so the casts to BatteryProperties elsewhere have an object to
		// work on.
		if (properties == null)
			properties = new BatteryProperties();
		return properties;
	}

	@Override
	protected void initialize(boolean newView) {
		if (properties != null) {
			super.initialize(newView);
			if (!newView) {				
				((BatteryProperties)properties).diameter = (int)context.getResources().getDimension(DimenRes.mcs_view_min_width);
				properties.width = (int)context.getResources().getDimension(DimenRes.mcs_view_min_width);
				properties.height = (int)context.getResources().getDimension(DimenRes.mcs_view_min_height);
			}
			// The level is read once here and used by whichever style branch runs.
			int level = BatteryInfo.getInstance(context).getBatteryLevel();
			
			if (BatteryStyle.BAR.equals(((BatteryProperties)properties).batteryType)) {
				setTextVisible(false);
				setIconEnabled(true);
				setIconVisible(true);
				Bitmap bm = createBarBitmap(level, (BatteryProperties)properties);
				iconImageView.setImageBitmap(bm);
			} else if (BatteryStyle.CIRCLE.equals(((BatteryProperties)properties).batteryType)) {
				setTextVisible(false);
				setIconEnabled(true);
				setIconVisible(true);
				// Lets the image view fit its bounds to the square circle bitmap.
				iconImageView.setAdjustViewBounds(true);
				Bitmap bm = createCircleBitmap(level, (BatteryProperties)properties);
				iconImageView.setImageBitmap(bm);
			} else if (BatteryStyle.LEVEL.equals(((BatteryProperties)properties).batteryType)) {
				setTextVisible(true);
				setIconEnabled(false);
				setIconVisible(false);
				setText(String.valueOf(level) + "%");
			} else {
				setTextVisible(true);
				setIconEnabled(false);
				setIconVisible(false);					
				setText(BatteryInfo.getInstance(context).getChargeStatus());
			}
		}
	}
	
	@Override
	public void setIconEnabled(boolean value) {
		super.isIconVisible();
		if (value == false) {
			// Turning the icon off clears the minimum sizes so a text-only element can shrink to
			// its text.
			mainView.setMinimumHeight(0);
			mainView.setMinimumWidth(0);
		}
	}

	@Override
	public BasePopupMenu createConfigPopup(Context context, Activity activity,
			View anchor, RelativeLayout optionsLayout,
			MCSViewAbstract view,
			int screenWidth,
			int dialogWidth, AdapterView.OnItemClickListener itemClickListener) {
		BasePopupMenu result;
		// BAR and CIRCLE both make the icon visible, so both get the circle-style menu; the text
		// styles get the text popup.
		if (isIconVisible()) {
			// Example: with strokePadding at 5 px the menu gets 12 px of padding.
			int padding = strokePadding * 2 + 2;
			result = new BatteryCircleStyleMenu(context, activity, anchor, optionsLayout, view,
					screenWidth, dialogWidth, Math.min(dialogWidth, screenWidth), padding, itemClickListener);
		} else {
			result = new TextStylePopup(context, activity, anchor, optionsLayout, view, screenWidth, dialogWidth, itemClickListener);
		}
		return result;
	}

	@Override
	public View createView(LayoutInflater inflater) {
		// Inflated without a parent; the caller attaches the returned layout.
		return (RelativeLayout) inflater.inflate(LayoutRes.battery_view, null);
	}

	@Override
	public void setRotation(int angle) {
		// The rotation is drawn into the circle bitmap by createCircleBitmap, so the circle
		// redraws; the text styles re-render their text; BAR ignores the angle.
		if (BatteryStyle.CIRCLE.equals(((BatteryProperties)properties).batteryType)) {
			properties.rotation = angle;
			releaseListeners();
		} else if (BatteryStyle.LEVEL.equals(((BatteryProperties)properties).batteryType) ||
				BatteryStyle.STATUS.equals(((BatteryProperties)properties).batteryType)) {
			properties.rotation = angle;
			setText(((BatteryProperties)properties).text);
		}
	}

	@Override
	public void releaseListeners() {
		// Text styles pass to the inherited handling; picture styles redraw their bitmap from the
		// current level and properties, which is how the setters here refresh the display. The
		// null check skips drawing before the image view exists.
		if (BatteryStyle.LEVEL.equals(((BatteryProperties)properties).batteryType) ||
				BatteryStyle.STATUS.equals(((BatteryProperties)properties).batteryType)) {
			super.releaseListeners();
		} else if (iconImageView != null) {
			int level = BatteryInfo.getInstance(context).getBatteryLevel();
			if (BatteryStyle.BAR.equals(((BatteryProperties)properties).batteryType)) {
				Bitmap bm = createBarBitmap(level, (BatteryProperties)properties);
				iconImageView.setImageBitmap(bm);
			} else if (BatteryStyle.CIRCLE.equals(((BatteryProperties)properties).batteryType)) {
				Bitmap bm = createCircleBitmap(level, (BatteryProperties)properties);
				iconImageView.setImageBitmap(bm);
			}
		}
	}

	@Override
	public void setSize(int width, int height) {
		// For a circle only the width is used, as the new diameter; the height is ignored.
		if (BatteryStyle.CIRCLE.equals(((BatteryProperties)properties).batteryType)) {
			((BatteryProperties)properties).diameter = width;
			releaseListeners();
			updateSelector();
		} else if (width > strokePadding * 2 && height > strokePadding * 2){
			super.setSize(width, height);
			releaseListeners();
			
		}
	}
	
	private static Bitmap createBarBitmap(int level, BatteryProperties properties) {
		int padding = properties.padding;
		Logger.logDebug(TAG, "Battery info:" + String.valueOf(properties.width) + "-" + String.valueOf(properties.height) + "-" + String.valueOf(padding));
		// The fill width scales with the level in integer math: width 200 and level 70 give 140.
		int width = properties.width * level / 100;
		// The bar takes the middle half of the bitmap: height 100 gives a 50 px band from y 25 to
		// 75.
		int height = properties.height / 2;
		Bitmap bitmap = Bitmap.createBitmap(properties.width, properties.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Draws padding nested black outlines, each one pixel further out vertically and one pixel
		// further in horizontally, to build a border. With padding 3, width 200 and height 100 the
		// rectangles are (0,25,200,75), (1,24,199,76) and (2,23,198,77).
		for(int i = 0; i < padding; i ++) {
			ShapeDrawable outer = new ShapeDrawable(new RectShape());
			outer.getPaint().setStyle(Paint.Style.STROKE);
			outer.getPaint().setColor(Color.BLACK);
			
			Drawable main = outer.getCurrent();
			main.setBounds(i, height / 2 - i, properties.width - i, height / 2 + height + i);
			main.draw(canvas);
		}
		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		drawable.getPaint().setColor(properties.color);
		if (properties.hasGradient) {
			// This gradient is centred on the bitmap's top-left corner.
			drawable.getPaint().setShader(new SweepGradient(0, 0, gradientColors, null));
		}
		if (properties.hasShadow ) {
			drawable.getPaint().setShadowLayer(2, 2, 2, Color.BLACK);
		}
		
		// The fill is drawn at about half opacity, 125 of 255.
		drawable.setAlpha(125);
		
		Drawable main = drawable.getCurrent();
		// The fill runs from padding to the level width minus padding; padding 3 and a fill width
		// of 140 give x 3 to 137.
		main.setBounds(padding, height / 2, width - padding, height + height / 2);
		main.draw(canvas);
		
		return bitmap;
	}

	private static Bitmap createCircleBitmap(int level, BatteryProperties properties) {

		// The integer part is computed first: level 70 gives 25200/100 = 252, so the sweep is
		// 251.99 degrees. Level 100 gives 359.99 and level 0 gives -0.01.
		float angle = -0.01f + 360 * level / 100;
		// The bitmap is one strokePadding larger than the diameter: diameter 100 with
		// strokePadding 5 gives a 105 px square.
		int originalDiameter = properties.diameter + strokePadding;
		Bitmap bitmap = Bitmap.createBitmap(originalDiameter, originalDiameter, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if (properties.isHollow) {
			float strokeWidth = properties.hollowStrokeWidth;
			// The ring is inset by half its stroke plus strokePadding so the stroke stays inside
			// the bitmap. A stroke of 10 with strokePadding 5 gives an inset of 10, so a 105 px
			// bitmap gets the rectangle 10..95.
			float f = strokeWidth / 2 + strokePadding;
			int paddingAdjusted = (int)f;
			RectF star = new RectF((float)paddingAdjusted, (float)paddingAdjusted,
					(float)(originalDiameter - paddingAdjusted),
					(float)(originalDiameter - paddingAdjusted));
			Paint paint = new Paint();
			paint.setColor(properties.color);
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(strokeWidth);
			if (properties.hasShadow) {
				paint.setShadowLayer(2, 2, 2, Color.BLACK);
			}
			if (properties.hasGradient) {
				int[] colors = new int[3];
				colors[0] = properties.color;
				colors[1] = Color.BLACK;
				colors[2] = properties.color;
				float[] positions = new float[3];
				positions[0] = 0f;
				// The color darkens to black where the arc ends and returns to the base color at
				// the full turn; level 70 puts the black stop near 0.70.
				positions[1] = angle/(float)360;
				positions[2] = 1f;
				SweepGradient gradient = new SweepGradient(originalDiameter/2, originalDiameter/2, colors, positions);
				paint.setShader(gradient);			
			}
			Path arcPath = new Path();
			// The arc starts at 0 degrees, along the positive x axis, and sweeps clockwise by
			// angle.
			arcPath.arcTo(star, 0, angle);
			canvas.drawPath(arcPath, paint);
		} else {
			// Without hollow mode a filled wedge is drawn from 0 degrees, inset by strokePadding
			// on every side.
			ShapeDrawable arc = new ShapeDrawable(new ArcShape(0, angle));
			arc.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
			arc.getPaint().setColor(properties.color);
			arc.getPaint().setAntiAlias(true);
			if (properties.hasShadow) {
				arc.getPaint().setShadowLayer(2, 2, 2, Color.BLACK);
			}
			if (properties.hasGradient) {
				int[] colors = new int[3];
				colors[0] = properties.color;
				colors[1] = Color.BLACK;
				colors[2] = properties.color;
				float[] positions = new float[3];
				positions[0] = 0f;
				positions[1] = angle/(float)360;
				positions[2] = 1f;
				SweepGradient gradient = new SweepGradient(originalDiameter/2, originalDiameter/2, colors, positions);
				arc.getPaint().setShader(gradient);			
			}
			Drawable main = arc.getCurrent();
			main.setBounds(strokePadding, strokePadding, originalDiameter - strokePadding, originalDiameter - strokePadding);
			main.draw(canvas);
		}
		Matrix matrix = new Matrix();
		// Rotating a square gives a larger bitmap, so the centred originalDiameter square is cut
		// back out to keep the size fixed. For example, 105 px rotated 45 degrees gives about 149
		// px, and the crop starts about 22 px in.
		if (properties.rotation != 0) {
			matrix.postRotate(properties.rotation);
			Bitmap rotatedBitmap = Bitmap.createBitmap( bitmap , 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true );
			bitmap = Bitmap.createBitmap(rotatedBitmap, 
					rotatedBitmap.getWidth()/2 - originalDiameter/2,
					rotatedBitmap.getHeight()/2 - originalDiameter/2,
					originalDiameter, originalDiameter);   
		}
		// The bitmap size is written back into the passed properties, so after a circle draw the
		// width and height both equal originalDiameter.
		properties.width = bitmap.getWidth();
		properties.height = bitmap.getHeight();
		return bitmap;
	}

	@Override
	public void setLayer(int color) {
		// Picture styles store the color and redraw; text styles use the inherited color handling.
		if (isIconVisible()) {
			properties.color = color;
			releaseListeners();
		} else {
			super.setLayer(color);
		}
	}

	/**
	 * Fills the widget's remote views for a battery element described by its JSON properties.
	 */
	public static boolean[] fillRemoteViews(Context context, RemoteViews remoteViews, String baseDir, JSONObject json, IntervalTimer intervalTimer, boolean addIntent) {
		boolean mainTextUpdated = false;
		boolean isStyleChanged = false;
		Bitmap icon = null;
		String text = null;
		// The properties are rebuilt from JSON on every call, so changes made by the drawing
		// helpers, such as the circle's width and height, last only for this pass.
		BatteryProperties properties = new BatteryProperties(json);
		// A zero width or height means nothing is drawn, and both flags come back false.
		if (properties.width == 0 || properties.height == 0) {
			return new boolean[] { isStyleChanged, mainTextUpdated };
		}
		int level = BatteryInfo.getInstance(context).getBatteryLevel();
		Logger.logDebug(TAG, "fillRemoteViews()" + properties.text);
		// A click intent is attached only when the caller asks for one and one is stored.
		if (addIntent && properties.hotspotIntent != null) {
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, properties.hotspotIntent, 0);
			remoteViews.setOnClickPendingIntent(IdRes.main_view, contentIntent);
		}
		// The widget asks to be refreshed every five minutes so the level stays current.
		intervalTimer.setInterval(TimeUnits.minutesToMillis(5));
		if (properties.batteryType.equals(BatteryStyle.LEVEL)) {
			text = String.valueOf(level) + "%";
			remoteViews.setViewVisibility(IdRes.icon, View.GONE);
		} else if (properties.batteryType.equals(BatteryStyle.STATUS)) {
			text = BatteryInfo.getInstance(context).getChargeStatus();
			remoteViews.setViewVisibility(IdRes.icon, View.GONE);
		} else if (properties.batteryType.equals(BatteryStyle.BAR)){
			icon = createBarBitmap(level, properties);
			remoteViews.setImageViewBitmap(IdRes.icon, icon);
			remoteViews.setViewVisibility(IdRes.text, View.GONE);
		} else if (properties.batteryType.equals(BatteryStyle.CIRCLE)){
			icon = createCircleBitmap(level, properties);
			remoteViews.setViewVisibility(IdRes.text, View.GONE);
			remoteViews.setImageViewBitmap(IdRes.icon, icon);
		}
		// Text styles render their string into a bitmap with buildBitmap, whose second entry says
		// whether the text style changed.
		if (text != null) {
			Object[] bitmapInfo = buildBitmap(baseDir, properties, text);
			remoteViews.setImageViewBitmap(IdRes.text, (Bitmap)(bitmapInfo[0]));
			isStyleChanged = (Boolean)bitmapInfo[1];
		}
		if (icon != null) {
			remoteViews.setBitmap(IdRes.icon, "setImageBitmap", icon);
		}
		// For CIRCLE, the properties now carry the width and height written by createCircleBitmap.
		MCSViewAbstract.applyPadding(remoteViews, IdRes.root, properties);
		if (isStyleChanged) {
			// A changed style writes the new width back into the JSON.
			GeneralProperties.updateWidth(json, properties);
		}
		// The second entry reports whether the text style changed; the first is false.
		return new boolean[] { false, isStyleChanged };
	}

	public boolean isGradientEnabled() {
		return ((BatteryProperties)properties).hasGradient;
	}

	/**
	 * Stores the flag and redraws through releaseListeners; setShadowEnabled below works the same
	 * way.
	 */
	public void setGradientEnabled(boolean value) {
		((BatteryProperties)properties).hasGradient = value;
		releaseListeners();
	}

	public boolean isShadowEnabled() {
		return ((BatteryProperties)properties).hasShadow;
	}

	public void setShadowEnabled(boolean value) {
		((BatteryProperties)properties).hasShadow = value;
		releaseListeners();
	}

	public void setThickness(int value) {
		// A thickness of 0 is ignored, and one larger than the smaller side is rejected with no
		// change.
		if (value != 0) {
			if (value > Math.min(((BatteryProperties)properties).width, ((BatteryProperties)properties).height)) {
				return;
			}
			((BatteryProperties)properties).isHollow = true;
			((BatteryProperties)properties).hollowStrokeWidth = value;
			// The meter is drawn full (100) if reading the level throws.
			int level = 100;
			try {
				level = BatteryInfo.getInstance(null).getBatteryLevel();
			} catch(Exception e) {			
			}
			// Redraws as a circle whatever the current style is.
			Bitmap bm = createCircleBitmap(level, (BatteryProperties)properties);
			iconImageView.setImageBitmap(bm);
		}
	}

	/**
	 * Turns hollow mode on or off and redraws the circle at the current level, or full if the
	 * level cannot be read.
	 */
	public void setThicknessEnabled(boolean value) {
		((BatteryProperties)properties).isHollow =  value;
		int level = 100;
		try {
			level = BatteryInfo.getInstance(null).getBatteryLevel();
		} catch(Exception e) {			
		}
		Bitmap bm = createCircleBitmap(level, (BatteryProperties)properties);
		iconImageView.setImageBitmap(bm);
	}

}
