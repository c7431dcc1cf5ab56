/*
 * Builds a short series of labels (days of the week, days of the month, months, hours, minutes, or
 * ten battery-level steps) around the current value and draws it as a vertical or horizontal
 * block, with the current entry in its own paint. drawContent asks buildSeries for the labels and
 * builds two paints with createTextPaint. It then measures every label to size the block and works
 * out an anchor from the alignment settings. It may rotate the canvas, then draws each label
 * through drawLabel. Each successful draw stores lastDrawTime, which refresh reads to skip redraws
 * on the same day for day and month series.
 */
package org.qualevik.zwlib.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceScreen;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.qualevik.zwlib.ArrayIds;
import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.preset.AdvancedParam;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;

public class SeriesModule extends TextModule {

	/**
	 * Normal and selected label styles get separate defaults, and pref_series_type takes the form
	 * PREFIX#pattern, here DW with pattern EEE, which refresh and buildSeries split at the '#'.
	 */
	@Override
	public void setDefaults() {
		ModulePreset prefs = this.getPrefs();
		prefs.setDefaultInt("pref_text_color", -3355444);
		prefs.setDefaultInt("pref_text_size", 14);
		prefs.setDefaultString("pref_text_font", " Normal");

		prefs.setDefaultInt("pref_sel_text_color", -1);
		prefs.setDefaultInt("pref_sel_text_size", 18);
		prefs.setDefaultString("pref_sel_text_font", " NormalBold");

		prefs.setDefaultString("pref_series_type", "DW#EEE");
		prefs.setDefaultString("pref_series_disposition", "VERTICAL");
		prefs.setDefaultInt("pref_series_spacing", 1);
		prefs.setDefaultInt("pref_series_rotate", 0);
		prefs.setDefaultString("pref_text_align", "0");

		prefs.setDefaultString("pref_text_modes", "NONE");

		prefs.setDefaultInt("pref_text_shadow_xoff", 0);
		prefs.setDefaultInt("pref_text_shadow_yoff", 0);
		prefs.setDefaultInt("pref_text_shadow_blur", 0);
		prefs.setDefaultInt("pref_text_shadow_color", -16777216);
	}
	
	/**
	 * The selected-label keys reuse the normal label's description strings, and the series
	 * rotation reuses the text rotation description.
	 */
	@Override
	public void mapPrefDescriptions(Map<String, Integer> map) {
		map.put("pref_text_color", StringIds.pref_text_color_desc);
		map.put("pref_text_size", StringIds.pref_text_size_desc);
		map.put("pref_text_font", StringIds.pref_text_font);

		map.put("pref_sel_text_color", StringIds.pref_text_color_desc);
		map.put("pref_sel_text_size", StringIds.pref_text_size_desc);
		map.put("pref_sel_text_font", StringIds.pref_text_font);

		map.put("pref_series_type", StringIds.pref_series_type);
		map.put("pref_series_disposition", StringIds.pref_series_disposition);
		map.put("pref_series_spacing", StringIds.pref_series_spacing_desc);
		map.put("pref_series_rotate", StringIds.pref_text_rotate_desc);
		map.put("pref_text_align", StringIds.pref_text_align);
		map.put("pref_text_modes", StringIds.pref_text_modes);

		map.put("pref_text_shadow_xoff", StringIds.pref_module_shadow_xoff_desc);
		map.put("pref_text_shadow_yoff", StringIds.pref_module_shadow_yoff_desc);
		map.put("pref_text_shadow_blur", StringIds.pref_module_shadow_blur_desc);
		map.put("pref_text_shadow_color", StringIds.pref_module_shadow_color_desc);
	}

	/**
	 * Holds the labels in display order and the index of the one matching the current value; the
	 * index stays 0 if buildSeries never finds a match.
	 */
	private static class Serie {
		public String[] labels;
		public int selectedIndex = 0;
	};

	/**
	 * The two entries are added after the parent's, so they replace any entries the parent put
	 * under the same keys.
	 */
	@Override
	public void setParams(HashMap<String, AdvancedParam> map) {
		super.setParams(map);
		map.put("pref_sel_text_color", new AdvancedParam("cs", "pref_sel_text_color", StringIds.pref_text_color_desc));
		map.put("pref_text_size", new AdvancedParam("s", "pref_text_size", StringIds.pref_text_size_desc));
	}

	/**
	 * Wall-clock time of the last completed non-empty draw; 0 means never drawn, and then refresh
	 * always asks for a draw.
	 */
	private long lastDrawTime = 0;

	private int unusedCounter = 0;

	/**
	 * Returns true unless a draw has happened, the type prefix is DM, DW or MY, and today's
	 * DAY_OF_YEAR equals that of lastDrawTime; SB, HH, HA and MM and types without a prefix before
	 * '#' always redraw.
	 */
	@Override
	public boolean refresh(Context c, int widgetId) {
		boolean needDraw = true;

		if (lastDrawTime > 0) {
			String seriesType = this.getPrefs().getString("pref_series_type");
			int splitCharacter = seriesType.indexOf('#');

			// indexOf gives -1 without a '#' and 0 when '#' comes first, and both are rejected, so
			// the prefix is never empty.
			if (splitCharacter >= 1 && splitCharacter < seriesType.length()) {

				final String type = seriesType.substring(0, splitCharacter);

				if ("SB".equals(type)) {
					needDraw = true;
				} else {
					Calendar now = Calendar.getInstance();
					Calendar lastCal = Calendar.getInstance();
					if ("DM".equals(type)
							|| "DW".equals(type)
							|| "MY".equals(type)) {
						lastCal.setTimeInMillis(lastDrawTime);

						if (now.get(Calendar.DAY_OF_YEAR) == lastCal.get(Calendar.DAY_OF_YEAR)) {
							needDraw = false;
						}
					}
				}
			}
		}
		return needDraw;
	}

	/**
	 * Measures the whole series first to get the block size, then places, optionally rotates and
	 * draws it, and returns the block rectangle shifted by where the drawing cursor ended.
	 */
	@Override
	protected Rect drawContent(Context c, Canvas theCanvas, Bitmap theBitmap, int widgetId) {
		ModulePreset prefs = this.getPrefs();

		String placement = this.getPrefs().getString("pref_series_disposition");
		String type = this.getPrefs().getString("pref_series_type");

		Calendar now = prefs.getLocation().getCalendar();
		// Starting at 1,1,1,1 makes an empty result 0 by 0, and the measuring loop grows right and
		// bottom from there.
		Rect fullRect = new Rect(1, 1, 1, 1);

		int rotation = this.getPrefs().getInt("pref_series_rotate");

		int alignment = this.getAlign();

		Serie currentSerie = buildSeries(RootProvider.getInstance(c).getWeatherConfig().getLocale(), prefs, c, now, type, placement);
		if (currentSerie == null || currentSerie.labels.length == 0) {
			Logger.error("SeriesModule", "Empty Series, skipping draw");
			return fullRect;
		}

		// A missing or non-numeric draw mode falls back to 0.
		int drawMode = FormatUtils.parseIntOrDefault(getPrefs().getString("pref_module_drawmode"), 0);

		Paint selectedTextPaint = createTextPaint(c, true, drawMode, widgetId);
		Paint textPaint = createTextPaint(c, false, drawMode, widgetId);

		Rect rect = new Rect();
		// Measuring a fixed sample gives each paint one row height, so vertical rows are evenly
		// spaced whatever glyphs each label has.
		textPaint.getTextBounds("10Fri", 0, 5, rect);
		int normalHeight = rect.height();
		selectedTextPaint.getTextBounds("10Fri", 0, 5, rect);
		int selectedHeight = rect.height();

		for (int i = 0; i < currentSerie.labels.length; i++) {
			String label = currentSerie.labels[i];

			if (i == currentSerie.selectedIndex) {
				selectedTextPaint.getTextBounds(label, 0, label.length(), rect);
			} else {
				textPaint.getTextBounds(label, 0, label.length(), rect);
			}

			// Example: seven vertical labels, spacing 1, normal height 10 and selected height 14
			// give bottom 1 + 6*11 + 15 = 82, a block height of 81; width is the widest label's
			// right edge.
			if (this.isVertical()) {
				if (i == currentSerie.selectedIndex) {
					fullRect.bottom += this.getPrefs().getInt("pref_series_spacing") + selectedHeight;
				} else {
					fullRect.bottom += this.getPrefs().getInt("pref_series_spacing") + normalHeight;
				}
				fullRect.right = Math.max(fullRect.right, rect.right);
			} else {
				// Horizontal width adds each label's width plus spacing, and height is the tallest
				// label.
				fullRect.right += rect.width() + this.getPrefs().getInt("pref_series_spacing");
				fullRect.bottom = Math.max(fullRect.bottom, rect.height());
			}

		}

		int xOffset = prefs.getXOffset();
		int hAlign = prefs.getHorizontalAlignment();
		// hAlign 0 adds half the padding, 2 mirrors the offset against the padding, and other
		// values keep the raw offset.
		if (hAlign == 0) {
			xOffset += prefs.getPadding() / 2;
		} else if (hAlign == 2) {
			xOffset = prefs.getPadding() - xOffset;
		}

		// Alignment 0 follows the module's hAlign; centred or right alignment shifts the anchor
		// left by half or all of the block width, so a 60-wide centred block at 100 starts at 70.
		if ((alignment == 0 && hAlign == 0) ||
				alignment == 2) {
			xOffset -= fullRect.width() / 2;
		} else if ((alignment == 0 && hAlign == 2) ||
				alignment == 3) {
			xOffset -= fullRect.width();
		}

		// yOffset is the baseline of the first label drawn, which is the bottom row in vertical
		// mode; vAlign 0 centres it on half the margin and 4 mirrors it against the margin.
		int yOffset = prefs.getYOffset() + fullRect.height();
		int vAlign = prefs.getVerticalAlignment();
		if (vAlign == 0) {
			yOffset = prefs.getMargin() / 2 + fullRect.height() / 2 + prefs.getYOffset();
		} else if (vAlign == 4) {
			yOffset = prefs.getMargin() - prefs.getYOffset();
		}


		// The pivot is the block centre by default, its left edge for left alignment or its right
		// edge for right alignment, and half the block height above the baseline.
		if (rotation != 0) {
			float xPos = (xOffset + fullRect.width() / 2f);
			float yPos = (yOffset - fullRect.height() / 2f);
			if ((alignment == 0 && hAlign == 1) ||
					alignment == 1) {
				xPos = xOffset;
			} else if ((alignment == 0 && hAlign == 2) ||
					alignment == 3) {
				xPos = xOffset + fullRect.width();
			}
			theCanvas.rotate(rotation, xPos, yPos);
		}

		int tmpXOffset = xOffset;
		int tmpYOffset = yOffset;

		// Vertical mode draws from the last label upward because the baseline starts at the bottom
		// and moves up each row, which leaves labels[0] on top.
		for (int i = 0; i < currentSerie.labels.length; i++) {
			int drawn;
			if (this.isVertical()) {
				drawn = currentSerie.labels.length - i - 1;
			} else {
				drawn = i;
			}
			String label = currentSerie.labels[drawn];
			boolean isSelected = (drawn == currentSerie.selectedIndex);
			Paint styleToUse = textPaint;
			if (isSelected) {
				styleToUse = selectedTextPaint;
			}

			Rect usedRect;
			usedRect = drawLabel(c, theCanvas, label, tmpXOffset, tmpYOffset, styleToUse, fullRect);

			if (this.isVertical()) {
				if (isSelected) {
					tmpYOffset -= this.getPrefs().getInt("pref_series_spacing") + selectedHeight;
				} else {
					tmpYOffset -= this.getPrefs().getInt("pref_series_spacing") + normalHeight;
				}
			} else {
				// Horizontal mode advances by the drawn label's own measured width, not by a fixed
				// cell.
				tmpXOffset += usedRect.width() + this.getPrefs().getInt("pref_series_spacing");
			}
		}

		fullRect.offset(tmpXOffset, tmpYOffset);

		theCanvas.save();

		// Set only after a non-empty series was drawn, since the empty case returned earlier.
		lastDrawTime = System.currentTimeMillis();


		return fullRect;
	}

	@Override
	public int getPrefsXml() {
		return ResourceIds.prefs_module_series;
	}

	@Override
	public void addPreferences(PreferenceScreen screen, String moduleName) {
		super.addPreferences(screen, moduleName);
	}

	@Override
	public String getTitle(Context c) {
		return c.getResources().getString(StringIds.module_series_name);
	}

	@Override
	public String getDescription(Context c) {
		return c.getResources().getString(StringIds.module_series_desc);
	}
	/**
	 * Adds the selected-label font as a dependency when its path lies under the fonts folder of
	 * external storage; when the parent returned entries, the result is the parent's first entry
	 * followed by that font.
	 */
	@Override
	public String[] getDependencies() {
		String font = this.getPrefs().getString("pref_sel_text_font");
		String fontDir = new File(Environment.getExternalStorageDirectory().getPath(), "fonts").getAbsolutePath();

		String[] deps = super.getDependencies();
		if (font.startsWith(fontDir)) {
			if (deps == null || deps.length == 0) {
				deps = new String[1];
				deps[0] = font;
			} else {
				deps = new String[]{deps[0], font};
			}
		}
		return deps;
	}

	/**
	 * Only the four VERTICAL dispositions count as vertical; any other value, null included, lays
	 * out horizontally.
	 */
	private boolean isVertical() {
		String disposition = this.getPrefs().getString("pref_series_disposition");
		return "VERTICAL".equals(disposition)
			|| "VERTICALCENTER".equals(disposition)
			|| "VERTICALFIRST".equals(disposition)
			|| "VERTICALLAST".equals(disposition);
	}

	/**
	 * Reads font, colour and size from the sel_ keys or the plain keys; size goes through
	 * getPixels, not getInt.
	 */
	private Paint createTextPaint(Context c, boolean selected, int drawMode, int widgetId) {

		String fontName;
		int color;
		int size;

		ModulePreset prefs = this.getPrefs();

		if (selected) {
			fontName = prefs.getString("pref_sel_text_font");
			color = prefs.getColor("pref_sel_text_color");
			size = prefs.getPixels("pref_sel_text_size");
		} else {
			fontName = prefs.getString("pref_text_font");
			color = prefs.getColor("pref_text_color");
			size = prefs.getPixels("pref_text_size");
		}

		Paint textPaint = createPaint(color, drawMode);

		RootProvider rp = RootProvider.getInstance(c);
		// The typeface is looked up by name in the fonts folder of the package that owns this
		// widget instance.
		Typeface t = rp.getTypeface(fontName, "fonts", rp.getWidgetInstance(widgetId).getWidgetPackage());
		textPaint.setTypeface(t);

		textPaint.setTextSize(size);

		int shadowBlur = prefs.getInt("pref_text_shadow_blur");
		// A shadow is added only for non-zero blur, with radius blur / 5, so blur 10 gives 2.0.
		if (shadowBlur != 0) {
			textPaint.setShadowLayer(shadowBlur / 5.0f,
					prefs.getInt("pref_text_shadow_xoff"),
					prefs.getInt("pref_text_shadow_yoff"),
					prefs.getColor("pref_text_shadow_color"));
		}
		return textPaint;
	}

    /**
     * Draws one label at the given baseline, aligned within the block: vertical mode centres or
     * right-aligns it inside the block width, so a 40-wide label in a 60-wide centred block moves
     * right by 10. It returns the label's own bounds so the caller can advance.
     */
    private Rect drawLabel(Context c, Canvas theCanvas, String label, int xOffset, int yOffset, Paint textPaint, Rect rect) {
        ModulePreset prefs = this.getPrefs();

        Rect lineRect = new Rect();
        textPaint.getTextBounds(label, 0, label.length(), lineRect);

        if (this.isVertical()) {
            int hAlign = prefs.getHorizontalAlignment();
            int alignment = this.getAlign();
            if ((hAlign == 0 && alignment == 0) ||
                    alignment == 2) {
                xOffset += (rect.width() - lineRect.width()) / 2;
            } else if ((hAlign == 2 && alignment == 0) ||
                    alignment == 3) {
                xOffset += rect.width() - lineRect.width();
            }
        } else {
            int vAlign = prefs.getVerticalAlignment();
            // With vAlign 3 in horizontal mode, the baseline rises by the gap between block height
            // and label height, for example 20 - 14 = 6.
            if (vAlign == 3) {
                yOffset -= rect.height() - lineRect.height();
            }
        }

        theCanvas.drawText(label, xOffset, yOffset, textPaint);
        return lineRect;
    }

	/**
	 * Finds the index of the current type in the values array and returns the entry at that index;
	 * the result is empty when there is no match or the entries array is shorter.
	 */
	@Override
	public String getSummary(Context c) {
		String type = this.getPrefs().getString("pref_series_type");

		Resources r = c.getResources();
		String[] types = r.getStringArray(ArrayIds.pref_series_type_entries);
		String[] typeValues = r.getStringArray(ArrayIds.pref_series_type_values);

		String summary = "";

		for (int i = 0; i < typeValues.length; i++) {
			if (typeValues[i].equals(type) && types.length > i) {
				summary = types[i];
				break;
			}
		}

		return summary;
	}

	@Override
	public int getNameResId(Context c) {
		return DrawableIds.module_series;
	}

	/**
	 * Returns null when there is no non-empty prefix before '#'. SB builds ten battery steps; the
	 * date and time prefixes pick a calendar field and a count, place the start according to the
	 * disposition, and format each step with the pattern after '#'. An unknown prefix leaves
	 * length 0, so the label array is empty and drawContent skips drawing.
	 */
	private static Serie buildSeries(Locale locale, ModulePreset prefs,
									 Context c, Calendar calendar, String type, String disposition) {

		if (Logger.enabled) {
			Logger.verbose("SeriesModule", "Providing serie: " + type + ", " + disposition);
		}

		Serie result = new Serie();
		Calendar serieStart;
		int splitCharacter = type.indexOf('#');

		int length = 0; // hours, minutes, days, years etc
		int field = Calendar.MILLISECOND;

		serieStart = (Calendar) calendar.clone();

		if (splitCharacter >= 1 && splitCharacter < type.length()) {

			final String serieType = type.substring(0, splitCharacter);
			String pattern = type.substring(splitCharacter + 1);

			if (Logger.enabled) {
				Logger.verbose("SeriesModule", "Parsing serie: " + serieType + ", pattern: " + pattern);
			}

			if ("SB".equals(serieType)) {
				String addLabel = "%";
				// Pattern "1" drops the percent sign from battery labels.
				if (pattern.equals("1")) {
					addLabel = "";
				}
				int currentBatteryPercent = RootProvider.getInstance(c).getDataCache().getCurrentValue();
				result.labels = new String[10];
				for (int i = 0; i < result.labels.length; i++) {
					// Each slot is 100 - 10i, lowered by 10 when above the current level; at 73%
					// the slots read 90, 80, 70, 70, 60 and so on, and slot (100-73)/10 = 2 is
					// then replaced by "73".
					int percent = 100 - i * 10;
					if (percent > currentBatteryPercent) {
						percent = percent - 10;
					}

					result.labels[i] = applyCase(locale, prefs.getString("pref_text_modes"), percent + addLabel);
				}
				// At 0% the index would be 10, so it is capped to the last slot.
				result.selectedIndex = Math.min((100 - currentBatteryPercent) / 10, 9);
				result.labels[result.selectedIndex] = currentBatteryPercent + addLabel;

				// LAST dispositions reverse the labels and mirror the selected index to match.
				if ("HORIZONTALLAST".equals(disposition) ||
						"VERTICALLAST".equals(disposition)) {
					String labels[] = new String[result.labels.length];

					// reverse labels
					for (int i = 0; i < result.labels.length; i++) {
						labels[result.labels.length - 1 - i] = result.labels[i];
					}
					result.selectedIndex = result.labels.length - 1 - result.selectedIndex;
					result.labels = labels;
				}

				return result;
			}

			if ("DW".equals(serieType)) {
				// Steps back by DAY_OF_WEEK minus the first day of the week, clamped so it never
				// moves forward; Wednesday (4) with Monday (2) as first day steps back 2 days.
				serieStart.add(Calendar.DAY_OF_WEEK, Math.min(0, -calendar.get(Calendar.DAY_OF_WEEK) + calendar.getFirstDayOfWeek()));
				length = calendar.getMaximum(Calendar.DAY_OF_WEEK);
				field = Calendar.DAY_OF_WEEK;
			} else if ("DM".equals(serieType)) {
				// Starts on the 1st, and the length is this month's actual day count, 28 to 31.
				serieStart.add(Calendar.DATE, -calendar.get(Calendar.DAY_OF_MONTH) + 1);
				length = calendar.getActualMaximum(Calendar.DATE);
				field = Calendar.DATE;
			} else if ("MY".equals(serieType)) {
				// Starts in January; MONTH is zero-based, so the maximum plus one gives 12 for the
				// Gregorian calendar.
				serieStart.add(Calendar.MONTH, -calendar.get(Calendar.MONTH));
				length = calendar.getMaximum(Calendar.MONTH) + 1;
				field = Calendar.MONTH;
			} else if ("HH".equals(serieType)) {
				// Starts at hour 0; the hour, half-day hour and minute series get 24, 12 and 60
				// entries.
				serieStart.add(Calendar.HOUR_OF_DAY, -calendar.get(Calendar.HOUR_OF_DAY));
				length = calendar.getMaximum(Calendar.HOUR_OF_DAY) + 1;
				field = Calendar.HOUR_OF_DAY;
			} else if ("HA".equals(serieType)) {
				serieStart.add(Calendar.HOUR, -calendar.get(Calendar.HOUR));
				length = calendar.getMaximum(Calendar.HOUR) + 1;
				field = Calendar.HOUR;
			} else if ("MM".equals(serieType)) {
				serieStart.add(Calendar.MINUTE, -calendar.get(Calendar.MINUTE));
				length = calendar.getMaximum(Calendar.MINUTE) + 1;
				field = Calendar.MINUTE;
			}

			// Centring starts half the length before now, so 7 weekdays start 3 back with now at
			// index 3, and 24 hours start 12 back over 25 entries.
			if ("HORIZONTALCENTER".equals(disposition) ||
					"VERTICALCENTER".equals(disposition)) {
				serieStart = (Calendar) calendar.clone();
				serieStart.add(field, -(length / 2));
				if (length % 2 == 0) {
					length += 1; // odd count keeps the current value in the middle
				}
			} else if ("HORIZONTALFIRST".equals(disposition) ||
					"VERTICALFIRST".equals(disposition)) {
				// FIRST starts at the current value and LAST ends on it; the plain dispositions
				// keep the period start chosen above.
				serieStart = (Calendar) calendar.clone();
			} else if ("HORIZONTALLAST".equals(disposition) ||
					"VERTICALLAST".equals(disposition)) {
				serieStart = (Calendar) calendar.clone();
				serieStart.add(field, -(length - 1));
			}

			SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);

			result.labels = new String[length];
			for (int i = 0; i < length; i++) {
				result.labels[i] = dateFormat.format(serieStart.getTime());
				result.labels[i] = applyCase(locale, prefs.getString("pref_text_modes"), result.labels[i]);
				// The match compares only the field value, so the last index with an equal value
				// becomes the selected one.
				if (serieStart.get(field) == calendar.get(field)) {
					result.selectedIndex = i;
				}
				serieStart.add(field, 1);
			}

		} else {
			result = null;
		}
		return result;
	}

	/**
	 * Presets from version 219011 or earlier get their stored rotation doubled; it is read through
	 * the module preset and written through the given SharedPreferences.
	 */
	@Override
	public void upgradePrefs(SharedPreferences prefs, int oldVersion) {
		ModulePreset p = this.getPrefs();
		if (oldVersion <= 219011) {
			if (Logger.enabled) {
				Logger.verbose("SeriesModule", "Performing upgrade from release 2.19");
			}
			int rotation = p.getInt("pref_series_rotate");
			prefs.edit().putInt("pref_series_rotate", rotation * 2).apply();
		}
	}
}
