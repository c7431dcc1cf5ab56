/*
 * Draws one rectangle from module preferences, optionally rounded, curved, outlined, rotated,
 * shadowed or gradient-filled. drawContent() reads every setting and stores it in the last*
 * fields. refresh() compares fresh reads against that snapshot and returns false only when all
 * fifteen match, skipping a redraw. The first refresh() call returns true without comparing,
 * because only drawContent() writes the snapshot. addPreferences() disables settings that the
 * chosen gradient mode, corner and curve combination or shadow blur leave without effect.
 */
package org.qualevik.zwlib.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.preset.AdvancedParam;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.widget.GradientShapes;

public class RectModule extends RenderModule {
	/**
	 * Makes the first refresh() report a change, since the snapshot fields still hold their
	 * initial zeros and null.
	 */
	private boolean firstRun = true;

	/**
	 * Snapshot of the settings as last drawn, written only by drawContent() and read only by
	 * refresh(). Width, height and corners hold getPixels results, and the colors hold getColor
	 * results.
	 */
	int lastWidth = 0;
	int lastHeight = 0;
	int lastCorners = 0;
	int lastRotate = 0;
	int lastColor = 0;
	int lastOutline = 0;
	int lastCurve = 0;
	int lastShadowBlur = 0;
	int lastShadowXoff = 0;
	int lastShadowYoff = 0;
	int lastShadowColor = 0;
	int lastGradientColor = 0;
	/**
	 * Starts null; refresh() compares it with TextUtils.equals, which accepts null on either side.
	 */
	String lastGradientMode = null;
	int lastGradientAngle = 0;
	int lastDrawMode = 0;

	@Override
	public void setDefaults() {
		ModulePreset preset = getPrefs();
		preset.setDefaultInt("pref_rect_color",0xFFFFFFFF);
		preset.setDefaultInt("pref_rect_width",10);
		preset.setDefaultInt("pref_rect_height",10);
		preset.setDefaultInt("pref_rect_rotate", 0);
		preset.setDefaultInt("pref_rect_corners", 0);
		preset.setDefaultInt("pref_rect_outline", 0);
		preset.setDefaultInt("pref_rect_shadow_xoff",0);
		preset.setDefaultInt("pref_rect_shadow_yoff",0);
		preset.setDefaultInt("pref_rect_shadow_blur",0);
		preset.setDefaultInt("pref_rect_shadow_color",0xFF000000);
		preset.setDefaultString("pref_rect_gradient_mode", "NONE");
		preset.setDefaultInt("pref_rect_gradient_angle",0);
		// With corners and curve both 0 by default, drawRoundedShape() draws a plain rectangle.
		preset.setDefaultInt("pref_rect_curve",0);
		preset.setDefaultInt("pref_rect_gradient_color",0xFF000000);
 	}


	@Override
	public void mapPrefDescriptions(Map<String, Integer> prefs) {
		prefs.put("pref_rect_color", StringIds.pref_rect_color_desc);
		prefs.put("pref_rect_width", StringIds.pref_rect_width_desc);
		prefs.put("pref_rect_height", StringIds.pref_rect_height_desc);
		prefs.put("pref_rect_rotate", StringIds.pref_rect_rotate_desc);
		prefs.put("pref_rect_corners", StringIds.pref_rect_corners_desc);
		prefs.put("pref_rect_outline", StringIds.pref_rect_outline_desc);
		prefs.put("pref_rect_shadow_xoff", StringIds.pref_module_shadow_xoff_desc);
		prefs.put("pref_rect_shadow_yoff", StringIds.pref_module_shadow_yoff_desc);
		prefs.put("pref_rect_shadow_blur", StringIds.pref_module_shadow_blur_desc);
		prefs.put("pref_rect_shadow_color", StringIds.pref_module_shadow_color_desc);
		prefs.put("pref_rect_gradient_mode", StringIds.pref_module_gradient_mode);
		prefs.put("pref_rect_gradient_color", StringIds.pref_module_gradient_color_desc);
		prefs.put("pref_rect_gradient_angle", StringIds.pref_module_gradient_angle_desc);
		prefs.put("pref_module_drawmode", StringIds.pref_module_drawmode);
		prefs.put("pref_rect_curve", StringIds.pref_progress_curve_desc);
	}


	@Override
	public void setParams(HashMap<String, AdvancedParam> params)
	{
		// Short parameter keys for rotation, color, size, the shadow settings and gradient color;
		// corners, outline, curve, gradient mode and angle get none.
		params.put("pref_rect_rotate",new AdvancedParam("r","pref_rect_rotate",StringIds.pref_rect_rotate_desc));
		params.put("pref_rect_color",new AdvancedParam("c","pref_rect_color",StringIds.pref_rect_color_desc));
		params.put("pref_rect_height",new AdvancedParam("rh","pref_rect_height",StringIds.pref_rect_height_desc));
		params.put("pref_rect_width",new AdvancedParam("rw","pref_rect_width",StringIds.pref_rect_width_desc));

		params.put("pref_rect_shadow_blur",new AdvancedParam("sb","pref_rect_shadow_blur",StringIds.pref_module_shadow_blur_desc));
		params.put("pref_rect_shadow_xoff",new AdvancedParam("sx","pref_rect_shadow_xoff",StringIds.pref_module_shadow_xoff_desc));
		params.put("pref_rect_shadow_yoff",new AdvancedParam("sy","pref_rect_shadow_yoff",StringIds.pref_module_shadow_yoff_desc));
		params.put("pref_rect_shadow_color",new AdvancedParam("sc","pref_rect_shadow_color",StringIds.pref_module_shadow_color_desc));

		params.put("pref_rect_gradient_color",new AdvancedParam("gc","pref_rect_gradient_color",StringIds.pref_module_gradient_color_desc));

	}

    @Override
	public boolean refresh(Context context,int level)
	{
		// Stays true on the first call and whenever any setting differs from the snapshot.
		boolean result = true;
		if (firstRun){
			firstRun = false;
		}
		else {
			ModulePreset preset = getPrefs();
			// Each value is read with the same getter drawContent() caches it with, so units
			// match; for example, corners uses getPixels in both places.
			if (
					(lastWidth == preset.getPixels("pref_rect_width")) &&
							(lastHeight == preset.getPixels("pref_rect_height")) &&
							(lastCorners == preset.getPixels("pref_rect_corners")) &&
							(lastRotate == preset.getInt("pref_rect_rotate")) &&
							(lastColor == preset.getColor("pref_rect_color")) &&
							(lastOutline == preset.getInt("pref_rect_outline")) &&
							(lastCurve == preset.getInt("pref_rect_curve")) &&
							(lastShadowBlur == preset.getInt("pref_rect_shadow_blur")) &&
							(lastShadowXoff == preset.getInt("pref_rect_shadow_xoff")) &&
							(lastShadowYoff == preset.getInt("pref_rect_shadow_yoff")) &&
							(lastShadowColor == preset.getColor("pref_rect_shadow_color")) &&
							(lastGradientColor == preset.getColor("pref_rect_gradient_color")) &&
							TextUtils.equals(lastGradientMode, preset.getString("pref_rect_gradient_mode")) &&
							(lastGradientAngle == preset.getInt("pref_rect_gradient_angle")) &&
							(lastDrawMode == FormatUtils.parseIntOrDefault(preset.getString("pref_module_drawmode"),0))
					) {

				// all matched, nothing to do.
				result = false;
			}
		}
		return result;
	}

	@Override
	protected Rect drawContent(Context context, Canvas canvas,Bitmap bm,int level) {
		ModulePreset preset = getPrefs();

		// The snapshot is written before drawing, so the next refresh() compares against exactly
		// these reads.
		lastWidth = preset.getPixels("pref_rect_width");
		lastHeight = preset.getPixels("pref_rect_height");
		lastCorners = preset.getPixels("pref_rect_corners");
		lastRotate = preset.getInt("pref_rect_rotate");
		lastColor = preset.getColor("pref_rect_color");
		lastOutline = preset.getInt("pref_rect_outline");
		lastCurve = preset.getInt("pref_rect_curve");
		lastShadowBlur =  preset.getInt("pref_rect_shadow_blur");
		lastShadowXoff =  preset.getInt("pref_rect_shadow_xoff");
		lastShadowYoff =  preset.getInt("pref_rect_shadow_yoff");
		lastShadowColor = preset.getColor("pref_rect_shadow_color");
		lastGradientColor = preset.getColor("pref_rect_gradient_color");
		lastGradientMode = preset.getString("pref_rect_gradient_mode");
		lastGradientAngle = preset.getInt("pref_rect_gradient_angle");

		// get options
		int i_drawmode = FormatUtils.parseIntOrDefault(preset.getString("pref_module_drawmode"),0);
		lastDrawMode = i_drawmode;

		// create paint and apply options
		Paint paint = createPaint(lastColor,i_drawmode);

		// A positive outline draws only the border, with that stroke width.
		if (lastOutline > 0){
			paint.setStrokeWidth(lastOutline);
			paint.setStyle(Paint.Style.STROKE);
		}

		// Unlike ProgressModule, this passes the shape's own width and height as the size for
		// alignment.
		float xoff = alignOffset(preset.getXOffset(),preset.getPadding(), lastWidth,preset.getHorizontalAlignment());
		float yoff = alignOffsetAlt(preset.getYOffset(),preset.getMargin(), lastHeight,preset.getVerticalAlignment());

		// Rotates the canvas about the shape's center: xoff 10 and width 40 give pivot x 30, and
		// integer halving puts a 41-wide shape's pivot at xoff+20. The rotation stays on the
		// canvas matrix when this method returns unless the caller restores it.
		if (lastRotate != 0)
		{
			float x2 = xoff + lastWidth/2;
			float y2 = yoff + lastHeight/2;
			canvas.rotate(lastRotate, x2, y2);
		}

		RectF rect = new RectF(xoff,yoff,xoff+lastWidth,yoff+lastHeight);

		if (lastShadowBlur != 0){
			// Blur is divided by five for the shadow radius, e.g. 10 gives 2.0.
			paint.setShadowLayer(lastShadowBlur/5.0f, lastShadowXoff, lastShadowYoff, lastShadowColor);
		}
		if (!"NONE".equals(preset.getString("pref_rect_gradient_mode"))){

			// The second draw covers the same rect, so outside the shape only the first draw's
			// shadow shows.
			if (lastShadowBlur != 0){
				// draw once with the shadow, then drop it before applying the gradient
				drawRoundedShape(canvas, paint, rect, lastCorners, lastCurve);
				paint.clearShadowLayer();
			}
			int opt_g_color = lastGradientColor;
			int opt_g_angle = preset.getInt("pref_rect_gradient_angle");

			// The gradient is laid out over the unrotated rect; the canvas rotation then applies
			// to it like any other drawing.
			applyGradient(paint, preset.getString("pref_rect_gradient_mode"), opt_g_color,rect,opt_g_angle);
		}

		drawRoundedShape(canvas,paint,rect,lastCorners, lastCurve);

		// need to return dirty rect
		Rect r = new Rect();
		// The dirty rect is the unrotated bounds rounded outward, e.g. 10.5..50.2 becomes 10..51.
		// It does not include rotation, shadow offset or stroke width.
		rect.roundOut(r);

		return r;
	}

	@Override
	public int getPrefsXml() {
		return ResourceIds.prefs_module_rect;
	}

	@Override
	public void addPreferences(PreferenceScreen root, String prefs) {
		ModulePreset preset = getPrefs();
		String gradient_mod = preset.getString("pref_rect_gradient_mode");
		// Both gradient settings start disabled; RADIAL enables only the color, and LINEAR enables
		// the color and the angle.
		root.findPreference("pref_rect_gradient_angle").setEnabled(false);
		root.findPreference("pref_rect_gradient_color").setEnabled(false);
		
		if ("LINEAR".equals(gradient_mod) || "RADIAL".equals(gradient_mod)){
			root.findPreference("pref_rect_gradient_color").setEnabled(true);
			if ("LINEAR".equals(gradient_mod)){
				root.findPreference("pref_rect_gradient_angle").setEnabled(true);
			}
		}

		// Reads raw integers, while drawing converts corners with getPixels; only zero and sign
		// matter here.
		int corners = preset.getInt("pref_rect_corners");
		int curve = preset.getInt("pref_rect_curve");

		// A set curve with no corners disables corners, set corners with no curve disables curve,
		// and with both set both stay enabled. drawRoundedShape() ignores corners whenever curve
		// is non-zero.
		if (curve != 0 && corners <=0){
			root.findPreference("pref_rect_corners").setEnabled(false);
		}
		else{
			root.findPreference("pref_rect_corners").setEnabled(true);
		}

		if (corners > 0 && curve == 0){
			root.findPreference("pref_rect_curve").setEnabled(false);
		}
		else{
			root.findPreference("pref_rect_curve").setEnabled(true);
		}

		int shadow_blur = preset.getInt("pref_rect_shadow_blur");
		// Shadow color and offsets only take effect with non-zero blur, matching drawContent().
		if (shadow_blur != 0){
			root.findPreference("pref_rect_shadow_color").setEnabled(true);
			root.findPreference("pref_rect_shadow_xoff").setEnabled(true);
			root.findPreference("pref_rect_shadow_yoff").setEnabled(true);
		}
		else{
			root.findPreference("pref_rect_shadow_color").setEnabled(false);
			root.findPreference("pref_rect_shadow_xoff").setEnabled(false);
			root.findPreference("pref_rect_shadow_yoff").setEnabled(false);
		}
	}

	@Override
	public String getTitle(Context context) {
		return context.getResources().getString(StringIds.module_rect_name);
	}

	@Override
	public String getDescription(Context context) {
		return context.getResources().getString(StringIds.module_rect_desc);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public String getSummary(Context context) {
		String result = "";
		ModulePreset preset = getPrefs();
		// Raw integer settings, not the pixel values drawn.
		result = String.format("W:%d, H:%d, R:%d",preset.getInt("pref_rect_width"),preset.getInt("pref_rect_height"),preset.getInt("pref_rect_rotate"));
		return result;
	}

	/**
	 * Both values zero gives a plain rectangle, and corners alone give a rounded rectangle with
	 * that radius on both axes. Any non-zero curve gives a full 0 to 100 percent gauge centered
	 * vertically in rect, ignoring corners. The gauge gets rotation 0 because drawContent() has
	 * already rotated the canvas.
	 */
	private static void drawRoundedShape(Canvas canvas, Paint paint, RectF rect, int corners, int curve) {
		if (corners == 0 && curve == 0){
			canvas.drawRect(rect, paint);
		}
		else if (curve == 0){
			canvas.drawRoundRect(rect,corners,corners,paint);
		}
		else{
			GradientShapes.drawGauge(canvas, paint, rect.left, rect.top+rect.height()/2.0f, rect.width(), rect.height(), 0, 100, curve, 0f);
		}
	}

	@Override
	public void upgradePrefs(SharedPreferences prefs, int level) {
		// Adds no migration of its own; only the base class upgrade runs.
		super.upgradePrefs(prefs, level);
	}

	@Override
	public int getNameResId(Context context) {
		return DrawableIds.module_rect;
	}
}
