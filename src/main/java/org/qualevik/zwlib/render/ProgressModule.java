/*
 * Renders a progress gauge, straight or curved, from a preference holding three
 * semicolon-separated expressions for minimum, value and maximum. refresh() evaluates those
 * expressions, caches the integers in lastMin, lastValue and lastMax, and returns false when none
 * changed. drawContent() reads only that cache, so it shows whatever the last successful refresh
 * stored. Drawing either splits the range into spaced segments, or paints one foreground arc up to
 * the progress percentage and a background arc after it, both through GradientShapes.
 * addPreferences() greys out options that the current fill mode, spacing or shadow blur leave
 * without effect.
 */
package org.qualevik.zwlib.render;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.preference.PreferenceScreen;

import java.util.HashMap;
import java.util.Map;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.preset.AdvancedParam;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.evaluator.TextParser;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.widget.GradientShapes;

public class ProgressModule extends RenderModule{
	/**
	 * Cache of the last evaluated bounds and value, shared between refresh() and drawContent().
	 * Integer.MIN_VALUE is a sentinel, so the first evaluation reads as a change unless all three
	 * evaluate to that exact value. A draw before any refresh sees range 0 and so progress 0.
	 */
	private int lastMin = Integer.MIN_VALUE;
	private int lastValue = Integer.MIN_VALUE;
	private int lastMax = Integer.MIN_VALUE;

	@Override
	public void setDefaults() {
		ModulePreset preset = getPrefs();
		preset.setDefaultInt("pref_progress_fg_color",-1);
		preset.setDefaultInt("pref_progress_bg_color",0xFFCCCCCC);
		preset.setDefaultInt("pref_progress_width",80);
		preset.setDefaultInt("pref_progress_height",10);
		preset.setDefaultInt("pref_progress_rotate", 0);
		preset.setDefaultInt("pref_progress_curve", 0);
		// Three expressions, min;value;max, which refresh() splits on ';'; any other part count is
		// rejected there.
		preset.setDefaultString("pref_progress_value","0;#BLEVN#;100");
		preset.setDefaultInt("pref_progress_spacing", 0);
		preset.setDefaultInt("pref_progress_splitsize", 1);
		preset.setDefaultString("pref_progress_fillmode", "NONE");
		preset.setDefaultInt("pref_progress_fillmode_color",0xFF000000);
		preset.setDefaultString("pref_module_drawmode", "0");
		preset.setDefaultInt("pref_rect_outline",0);
		preset.setDefaultInt("pref_rect_shadow_xoff",0);
		preset.setDefaultInt("pref_rect_shadow_yoff",0);
		preset.setDefaultInt("pref_rect_shadow_blur",0);
		preset.setDefaultInt("pref_rect_shadow_color",0xFF000000);
	}


	@Override
	public void mapPrefDescriptions(Map<String, Integer> prefs) {
		prefs.put("pref_progress_fg_color", StringIds.pref_progress_fg_color_desc);
		prefs.put("pref_progress_bg_color", StringIds.pref_progress_bg_color_desc);
		prefs.put("pref_progress_width", StringIds.pref_progress_width_desc);
		prefs.put("pref_progress_height", StringIds.pref_progress_height_desc);
		prefs.put("pref_progress_rotate", StringIds.pref_progress_rotate_desc);
		prefs.put("pref_progress_curve", StringIds.pref_progress_curve_desc);
		prefs.put("pref_module_drawmode", StringIds.pref_module_drawmode);
		prefs.put("pref_progress_spacing", StringIds.pref_progress_spacing);
		prefs.put("pref_progress_splitsize", StringIds.pref_progress_splitsize);
		prefs.put("pref_progress_fillmode", StringIds.pref_progress_fillmode);
		prefs.put("pref_progress_fillmode_color", StringIds.pref_progress_fillmode_color_desc);
		prefs.put("pref_rect_outline", StringIds.pref_rect_outline_desc);
		prefs.put("pref_rect_shadow_xoff", StringIds.pref_module_shadow_xoff_desc);
		prefs.put("pref_rect_shadow_yoff", StringIds.pref_module_shadow_yoff_desc);
		prefs.put("pref_rect_shadow_blur", StringIds.pref_module_shadow_blur_desc);
		prefs.put("pref_rect_shadow_color", StringIds.pref_module_shadow_color_desc);
	}


	/**
	 * Registers short parameter keys only for rotation, the three colors and the shadow settings;
	 * width, height, curve, spacing and fill mode get none here.
	 */
	@Override
	public void setParams(HashMap<String, AdvancedParam> params)
	{
		params.put("pref_progress_rotate",new AdvancedParam("r","pref_progress_rotate",StringIds.pref_progress_rotate_desc));
		params.put("pref_progress_fg_color",new AdvancedParam("cf","pref_progress_fg_color",StringIds.pref_progress_fg_color_desc));
		params.put("pref_progress_bg_color",new AdvancedParam("cb","pref_progress_bg_color",StringIds.pref_progress_bg_color_desc));
		params.put("pref_progress_fillmode_color",new AdvancedParam("cl","pref_progress_fillmode_color",StringIds.pref_progress_fillmode_color_desc));

		params.put("pref_rect_shadow_blur",new AdvancedParam("sb","pref_rect_shadow_blur",StringIds.pref_module_shadow_blur_desc));
		params.put("pref_rect_shadow_xoff",new AdvancedParam("sx","pref_rect_shadow_xoff",StringIds.pref_module_shadow_xoff_desc));
		params.put("pref_rect_shadow_yoff",new AdvancedParam("sy","pref_rect_shadow_yoff",StringIds.pref_module_shadow_yoff_desc));
		params.put("pref_rect_shadow_color",new AdvancedParam("sc","pref_rect_shadow_color",StringIds.pref_module_shadow_color_desc));

	}

	@Override
	public boolean refresh(Context context, int level) {
		ModulePreset preset = getPrefs();
		boolean result = true;
		String rawvalue = preset.getString("pref_progress_value");
		// split drops trailing empty strings, so a value such as "0;5;" yields two parts and is
		// rejected below.
		String[] values = rawvalue.split(";");

		// On a malformed value the cache is left untouched and true is still returned, so a redraw
		// is requested with the previous numbers.
		if (values.length != 3)
		{
			Logger.error("ProgressModule","Invalid value: "+rawvalue);
		}
		else
		{
			// Each expression is evaluated as a double and the cast truncates toward zero, e.g.
			// 42.9 becomes 42 and -0.5 becomes 0.
			int min = (int)TextParser.evaluateDouble(preset,values[0],0);
			int value = (int)TextParser.evaluateDouble(preset,values[1],0);
			int max = (int)TextParser.evaluateDouble(preset,values[2],100);

			// The comparison is on the truncated integers, so a source moving from 42.1 to 42.8
			// does not cause a redraw.
			if (min == lastMin && value == lastValue && max == lastMax){
				// unchanged, no redraw needed
				result = false;
			}
			else{
				lastMin = min;
				lastValue = value;
				lastMax = max;
				if (Logger.enabled){
					Logger.verbose("ProgressModule", rawvalue+"="+lastMin+"/"+lastValue+"/"+lastMax);
				}
			}
		}
		return result;
	}

	@Override
	protected Rect drawContent(Context context, Canvas canvas, Bitmap bm,
			int level) {
		ModulePreset preset = getPrefs();
		Rect rect = new Rect();

		final int width = preset.getPixels("pref_progress_width");
		final int height = preset.getPixels("pref_progress_height");
		final int rotation = preset.getInt("pref_progress_rotate");
		final int curve = preset.getInt("pref_progress_curve");
		final int fg_color = preset.getColor("pref_progress_fg_color");
		final int bg_color = preset.getColor("pref_progress_bg_color");
		final float spacing = 0.1f * preset.getInt("pref_progress_spacing");
		final int splitsize = preset.getInt("pref_progress_splitsize");
		final String fillmode = preset.getString("pref_progress_fillmode");
		final int fillmode_color = preset.getColor("pref_progress_fillmode_color");
		final int rectout = preset.getInt("pref_rect_outline");

		// Works only from the cache filled by refresh(). The value is clamped into [min, max];
		// when min exceeds max the second test wins and the value ends at max.
		int min = lastMin;
		int value = lastValue;
		int max = lastMax;

		if (value < min){
			value = min;
		}
		if (value > max){
			value = max;
		}

		// The size argument is 0 here, while RectModule passes its shape's width and height; the
		// gauge's extent goes to GradientShapes separately.
		float xoff = alignOffset(preset.getXOffset(),preset.getPadding(), 0,preset.getHorizontalAlignment());
		float yoff = alignOffsetAlt(preset.getYOffset(),preset.getMargin(), 0,preset.getVerticalAlignment());

		// calculate progress
		int range = max - min;
		int pos = value-min;

		// Progress is a percentage of the range: min 0, max 200, value 50 gives 100/200*50 = 25.
		// An empty range yields 0 instead of dividing by zero. When min exceeds max, clamping
		// makes pos equal to range, so progress is 100.
		float progress = range == 0 ? 0f : (100f/range)*pos;

		// get paints
		int i_drawmode = FormatUtils.parseIntOrDefault(preset.getString("pref_module_drawmode"), 0);

		// Both paints share the draw mode, and the shadow and outline settings below are applied
		// to both alike.
		Paint paint_fg = createPaint(fg_color,i_drawmode);
		Paint paint_bg = createPaint(bg_color,i_drawmode);
		
		final int shadow_blur = preset.getInt("pref_rect_shadow_blur");
		if (shadow_blur != 0)
		{
			int shadow_xoff = preset.getInt("pref_rect_shadow_xoff");
			int shadow_yoff = preset.getInt("pref_rect_shadow_yoff");
			int shadow_color = preset.getColor("pref_rect_shadow_color");

			// Blur is divided by five for the shadow radius, e.g. a blur setting of 10 gives 2.0;
			// offsets and color apply unscaled.
			paint_fg.setShadowLayer(shadow_blur/5.0f,shadow_xoff,shadow_yoff,shadow_color);
			paint_bg.setShadowLayer(shadow_blur/5.0f,shadow_xoff,shadow_yoff,shadow_color);
		}
		
		
		// A positive outline turns both parts into strokes of that width, so only outlines are
		// drawn.
		if (rectout > 0){
			paint_fg.setStrokeWidth(rectout);
			paint_fg.setStyle(Paint.Style.STROKE);
			paint_bg.setStrokeWidth(rectout);
			paint_bg.setStyle(Paint.Style.STROKE);
		}

		// FADE tints the whole foreground by progress: at 25 percent the color is 75 percent
		// fg_color and 25 percent fillmode_color.
		if ("FADE".equals(fillmode)){
			int color_mid = blendColor(fg_color,fillmode_color,100f,progress);
			paint_fg.setColor(color_mid);
		}

		// Segments need a gap, a positive split size and at least two segments by integer
		// division. Range 10 with splitsize 5 gives 2 and segments; splitsize 6 gives 1 and the
		// continuous path. Spacing is a tenth of the setting, in the gauge's percentage units, so
		// a setting of 5 leaves a 0.5 gap.
		if (spacing > 0 && splitsize > 0 && (range/splitsize) > 1){

			// Percentage span of one unit of the range; the condition above guarantees range is at
			// least 2, so no division by zero.
			float interval = 100f/range;

			// draw segments
			for (int i=0;i<range;i+=splitsize){
				Paint paint = paint_bg;
				// Tests the unclamped cached value, not the clamped one; a segment counts as
				// filled once the value passes its start.
				if (lastValue > min+i){
					paint = paint_fg;
					// GRADIENT recolors paint_fg for each filled segment, blended by the segment's
					// start within the range; i 5 of range 10 gives an even mix.
					if ("GRADIENT".equals(fillmode)){
						int color_mid = blendColor(fg_color,fillmode_color,range,i);
						paint_fg.setColor(color_mid);
					}
					else if ("CURR".equals(fillmode) && lastValue <= min+i+splitsize){
						paint_fg.setColor(fillmode_color);
					}
				}
				Rect r = GradientShapes.drawGauge(canvas, paint, xoff, yoff, width, height, i * interval + spacing/2.0f, (i + splitsize) * interval - spacing/2.0f, curve, rotation);
				// union grows the returned dirty rectangle; the initially empty Rect simply takes
				// the first bounds.
				rect.union(r);
			}

		}
		else{

			// Without segments, the foreground runs from 0 to progress and the background from
			// progress to 100.
			boolean gradient = "GRADIENT".equals(fillmode);
			int fgCol1 = gradient ? fg_color : fg_color;
			// In GRADIENT mode the end color is the blend at the current progress, so a half-full
			// bar ends at the midpoint color rather than fillmode_color; otherwise fillmode_color
			// is passed with gradient false.
			int fgCol2 = gradient ? blendColor(fg_color,fillmode_color,100f,progress) : fillmode_color;

			Rect r = GradientShapes.drawGaugeStyled(canvas, paint_fg, xoff, yoff, width, height, 0.0f, progress, curve, rotation, fgCol1, fgCol2, gradient);
			rect.union(r);

			r = GradientShapes.drawGauge(canvas, paint_bg, xoff, yoff, width, height, progress, 100.0f, curve, rotation);
			rect.union(r);
		}
		return rect;
	}

	/**
	 * Interpolates each ARGB channel linearly with ratio pos/range. White to black with range 100
	 * and pos 25 gives 255*0.75 = 191.25, truncated to 191 per color channel, while alpha stays
	 * 255. Callers pass 100 or a range of at least 2, so the ratio is finite.
	 */
	private int blendColor(int color1,  int color2, float range, float pos){
		float ratio = 1.0f/range*pos;
		int a = (int)(Math.abs(Color.alpha(color1) * (1 - ratio) + Color.alpha(color2) * ratio));
		int r = (int)(Math.abs(Color.red(color1) * (1 - ratio) + Color.red(color2) * ratio));
		int g = (int)(Math.abs(Color.green(color1) * (1 - ratio) + Color.green(color2) * ratio));
		int b = (int)(Math.abs(Color.blue(color1) * (1 - ratio) + Color.blue(color2) * ratio));
		return Color.argb(a, r, g, b);
	}

	@Override
	public int getPrefsXml() {
		return ResourceIds.prefs_module_progress;
	}

	@Override
	public void addPreferences(PreferenceScreen root, String prefs) {
		ModulePreset preset = getPrefs();
		String gradient_mod = preset.getString("pref_progress_fillmode");
		// The fill color is used only by these three modes; NONE or any other value disables its
		// setting.
		if ("GRADIENT".equals(gradient_mod) || "FADE".equals(gradient_mod) || "CURR".equals(gradient_mod)){
			root.findPreference("pref_progress_fillmode_color").setEnabled(true);
		}
		else{
			root.findPreference("pref_progress_fillmode_color").setEnabled(false);
		}

		// Split size matters only when spacing is positive, matching the segment condition in
		// drawContent().
		if (preset.getInt("pref_progress_spacing") > 0){
			root.findPreference("pref_progress_splitsize").setEnabled(true);
		}
		else{
			root.findPreference("pref_progress_splitsize").setEnabled(false);
		}
		
		int shadow_blur = preset.getInt("pref_rect_shadow_blur");

		// Shadow color and offsets have no effect with zero blur, since drawContent() then sets no
		// shadow layer.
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
		return context.getResources().getString(StringIds.module_progress_name);
	}
	@Override
	public String getDescription(Context context) {
		return context.getResources().getString(StringIds.module_progress_desc);
	}	
	
	@SuppressLint("DefaultLocale")
	@Override
	public String getSummary(Context context) {
		ModulePreset preset = getPrefs();
		// Reports the raw integer settings, not the pixel values drawContent() uses.
		String result = String.format("W:%d, H:%d, R:%d",preset.getInt("pref_progress_width"),preset.getInt("pref_progress_height"),preset.getInt("pref_progress_rotate"));
		return result;
	}


	@Override
	public int getNameResId(Context context) {
		return DrawableIds.module_progressbar;
	}
}
