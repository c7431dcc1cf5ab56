/*
 * Renders a configurable text string onto a widget canvas. refresh expands the content template
 * through TextParser, applies the case mode, and stores the result in lastText. It returns true
 * only when that text differs from the previous value. drawContent draws the stored string in the
 * configured typeface through drawString, which applies size, color, shadow, scaling, alignment,
 * rotation and curve preferences and returns the drawn box. Until refresh has run, an empty string
 * is drawn.
 */
package org.qualevik.zwlib.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceScreen;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.FileEntry;
import org.qualevik.zwlib.FileManager;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.evaluator.TextParser;
import org.qualevik.zwlib.preset.AdvancedParam;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.CaseUtils;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;

public class TextModule extends RenderModule {
    /**
     * Expanded, case-adjusted text. refresh writes it and drawContent reads it; it is null before
     * the first refresh.
     */
    private String lastText = null;

    @Override
    public void setDefaults() {
        ModulePreset prefs = getPrefs();
        prefs.setDefaultInt("pref_text_color", 0xffffffff);
        prefs.setDefaultInt("pref_text_size", 14);
        prefs.setDefaultInt("pref_text_rotate", 0);
        prefs.setDefaultInt("pref_text_curve", 0);
        prefs.setDefaultInt("pref_text_scale", 0);
        prefs.setDefaultString("pref_text_content", "#DHH#:#Dmm#");
        prefs.setDefaultString("pref_text_modes", "NONE");
        // Stored as a string and turned into a number by getAlign, which falls back to 0.
        prefs.setDefaultString("pref_text_align", "0");
        prefs.setDefaultInt("pref_text_shadow_xoff", 0);
        prefs.setDefaultInt("pref_text_shadow_yoff", 0);
        prefs.setDefaultInt("pref_text_shadow_blur", 0);
        prefs.setDefaultInt("pref_text_shadow_color", 0xff000000);
        prefs.setDefaultString("pref_module_drawmode", "0");
        prefs.setDefaultString("pref_text_font", " Normal");
        prefs.setDefaultInt("pref_text_width", 0);
    }

    @Override
    public void mapPrefDescriptions(Map<String, Integer> prefHash) {
        prefHash.put("pref_text_color", StringIds.pref_text_color_desc);
        prefHash.put("pref_text_size", StringIds.pref_text_size_desc);
        prefHash.put("pref_text_rotate", StringIds.pref_text_rotate_desc);
        prefHash.put("pref_text_curve", StringIds.pref_text_curve_desc);
        prefHash.put("pref_text_scale", StringIds.pref_text_scale_desc);
        prefHash.put("pref_text_content", StringIds.pref_text_content);
        prefHash.put("pref_text_font", StringIds.pref_text_font);
        prefHash.put("pref_text_modes", StringIds.pref_text_modes);
        prefHash.put("pref_text_align", StringIds.pref_text_align);
        prefHash.put("pref_text_shadow_xoff", StringIds.pref_module_shadow_xoff_desc);
        prefHash.put("pref_text_shadow_yoff", StringIds.pref_module_shadow_yoff_desc);
        prefHash.put("pref_text_shadow_blur", StringIds.pref_module_shadow_blur_desc);
        prefHash.put("pref_text_shadow_color", StringIds.pref_module_shadow_color_desc);
        prefHash.put("pref_module_drawmode", StringIds.pref_module_drawmode);
        prefHash.put("pref_text_width", StringIds.pref_text_width_desc);
    }

    @Override
    public void setParams(HashMap<String, AdvancedParam> paramList) {
        // Each entry maps a preference key to a short parameter name and its description string;
        // only these seven preferences get one.
        paramList.put("pref_text_rotate", new AdvancedParam("r", "pref_text_rotate", StringIds.pref_text_rotate_desc));
        paramList.put("pref_text_color", new AdvancedParam("c", "pref_text_color", StringIds.pref_text_color_desc));
        paramList.put("pref_text_size", new AdvancedParam("s", "pref_text_size", StringIds.pref_text_size_desc));
        paramList.put("pref_text_shadow_blur", new AdvancedParam("sb", "pref_text_shadow_blur", StringIds.pref_module_shadow_blur_desc));
        paramList.put("pref_text_shadow_xoff", new AdvancedParam("sx", "pref_text_shadow_xoff", StringIds.pref_module_shadow_xoff_desc));
        paramList.put("pref_text_shadow_yoff", new AdvancedParam("sy", "pref_text_shadow_yoff", StringIds.pref_module_shadow_yoff_desc));
        paramList.put("pref_text_shadow_color", new AdvancedParam("sc", "pref_text_shadow_color", StringIds.pref_module_shadow_color_desc));
    }

    @Override
    public boolean refresh(Context context, int widgetId) {
        ModulePreset prefs = getPrefs();
        GlobalPreset defPrefs = RootProvider.getInstance(context).getWeatherConfig();
        // The template is expanded with this module's own presets, but the locale for case changes
        // comes from the global weather configuration.
        String newText = TextParser.expandText(prefs, prefs.getString("pref_text_content"));
        newText = applyCase(defPrefs.getLocale(), prefs.getString("pref_text_modes"), newText);
        // On the first call lastText is null, so equals returns false and refresh reports a
        // change.
        boolean textSame = newText.equals(lastText);
        lastText = newText;
        return !textSame;
    }

    @Override
    protected Rect drawContent(Context context, Canvas canvas, Bitmap dst, int widgetId) {
        // Get Preferences
        ModulePreset prefs = getPrefs();

        String fontName = prefs.getString("pref_text_font");
        RootProvider provider = RootProvider.getInstance(context);
        WidgetPreset wpi = provider.getWidgetInstance(widgetId);
        Typeface font = provider.getTypeface(fontName, "fonts", wpi.getWidgetPackage());
        // drawContent may run before any refresh. The null is replaced with an empty string so
        // drawString can measure it with getTextBounds.
        if (lastText == null) {
            lastText = "";
        }
        return drawString(context, canvas, lastText, font);
    }

    @Override
    public int getPrefsXml() {
        return ResourceIds.prefs_module_text;
    }

    @Override
    public void addPreferences(PreferenceScreen screen, String currentPref) {
        ModulePreset prefs = getPrefs();

        // Control "enabled" state of preferences related to the shadow
        if (prefs.getInt("pref_text_shadow_blur") != 0) {
            screen.findPreference("pref_text_shadow_color").setEnabled(true);
            screen.findPreference("pref_text_shadow_xoff").setEnabled(true);
            screen.findPreference("pref_text_shadow_yoff").setEnabled(true);
        } else {
            screen.findPreference("pref_text_shadow_color").setEnabled(false);
            screen.findPreference("pref_text_shadow_xoff").setEnabled(false);
            screen.findPreference("pref_text_shadow_yoff").setEnabled(false);
        }
    }

    @Override
    public String getTitle(Context context) {
        Resources res = context.getResources();
        return res.getString(StringIds.module_text_name);
    }

    @Override
    public String getDescription(Context context) {
        Resources res = context.getResources();
        return res.getString(StringIds.module_text_desc);
    }

    @Override
    public String[] getDependencies() {
        ModulePreset prefs = getPrefs();
        String font = prefs.getString("pref_text_font");
        // The font preference is first tried as a direct file path.
        File fontFile = new File(font);

        // If the path is not a readable regular file, only its file name is looked up under
        // "fonts" for the widget's package. The method returns null when nothing resolves.
        if (!fontFile.exists() || !fontFile.canRead() || !fontFile.isFile()) {
            ModulePreset modulePreset = getPrefs();
            RootProvider provider = RootProvider.getInstance(modulePreset.getContext());
            WidgetPreset wp = provider.getWidgetInstance(modulePreset.getAnchorSide());
            FileEntry fileEntry = FileManager.resolve(modulePreset.getContext(), "fonts", fontFile.getName(), wp.getWidgetPackage());
            if (fileEntry != null) {
                return new String[]{fileEntry.getFullPath()};
            } else {
                return null;
            }
        } else {
            // A usable path is returned as-is, as the single dependency.
            if (Logger.enabled) {
                Logger.verbose("TextModule", "Adding external resource: " + font);
            }
            return new String[]{font};
        }
    }

    /**
     * Modes match case-insensitively. TEXT, TEXTUP, TEXTLOW and TEXTCAP first pass the text
     * through CaseUtils.toText. The UP, LOW and CAP parts then change the case. For example,
     * TEXTUP applies both steps, TEXT only the first, and NONE or any unknown mode returns the
     * text unchanged.
     */
    protected static String applyCase(Locale locale, String textMode, String text) {
        if ("TEXT".equalsIgnoreCase(textMode) || "TEXTUP".equalsIgnoreCase(textMode) || "TEXTLOW".equalsIgnoreCase(textMode) || "TEXTCAP".equalsIgnoreCase(textMode)) {
            text = CaseUtils.toText(text, 2);
        }

        if ("UP".equalsIgnoreCase(textMode) || "TEXTUP".equalsIgnoreCase(textMode)) {
            text = text.toUpperCase(locale);
        } else if ("LOW".equalsIgnoreCase(textMode) || "TEXTLOW".equalsIgnoreCase(textMode)) {
            text = text.toLowerCase(locale);
        } else if ("CAP".equalsIgnoreCase(textMode) || "TEXTCAP".equalsIgnoreCase(textMode)) {
            text = FormatUtils.capitalizeWords(text);
        }
        return text;
    }

    /**
     * @param text the text to draw
     * @return Rect whose left, top, right, and bottom represent elements top left and bottom right, respectively
     */
    protected Rect drawString(Context context, Canvas c, String text, Typeface font) {
        ModulePreset prefs = getPrefs();
        int color = prefs.getColor("pref_text_color");
        int size = prefs.getPixels("pref_text_size");
        int scale = prefs.getInt("pref_text_scale");
        int curve = prefs.getInt("pref_text_curve");
        int rotation = prefs.getInt("pref_text_rotate");
        int halign = prefs.getHorizontalAlignment();
        int valign = prefs.getVerticalAlignment();
        int align = getAlign();
        int textWidth = prefs.getInt("pref_text_width");
        // An unparsable draw mode falls back to 0 before the paint is built from it.
        int drawmode = FormatUtils.parseIntOrDefault(prefs.getString("pref_module_drawmode"), 0);

        Paint paint = createPaint(color, drawmode);
        paint.setTypeface(font);
        paint.setTextSize(size);

        // Enable shadow, if preferences indicate it is "on"
        int shadow_radius = prefs.getInt("pref_text_shadow_blur");
        if (shadow_radius != 0) {
            int shadow_xoff = prefs.getInt("pref_text_shadow_xoff");
            int shadow_yoff = prefs.getInt("pref_text_shadow_yoff");

            // The blur value is raised by one when either offset is 0, then divided by five. For
            // example, blur 4 with x offset 0 gives a shadow radius of 5 / 5 = 1.0.
            if ((shadow_xoff == 0) || (shadow_yoff == 0)) {
                shadow_radius += 1;
            }
            int shadow_color = prefs.getColor("pref_text_shadow_color");
            paint.setShadowLayer(shadow_radius / 5.0f, shadow_xoff, shadow_yoff, shadow_color);
        }

        // Scale is a percentage that stretches one axis and squeezes the other. Scale 20 gives an
        // x factor of 1.2 and a y factor of 0.8; scale 0 gives 1.0 on both axes.
        float fscale_x = 100 + scale;
        float fscale_y = 100 - scale;
        fscale_x /= 100;
        fscale_y /= 100;

        // Offsets are divided by the factors so they land where configured once the canvas is
        // scaled. An x offset of 60 at factor 1.2 becomes 50, and 50 × 1.2 = 60.
        int x = (int) (prefs.getXOffset() / fscale_x);
        int y = (int) (prefs.getYOffset() / fscale_y);

        float ascent = 0;
        Rect rBounds = new Rect();

        paint.getTextBounds(text, 0, text.length(), rBounds);
        // Width is the right edge of the measured bounds. Height is the distance from the baseline
        // to the top, so descenders are not counted.
        float m_pWidth = Math.abs(rBounds.right);
        float m_pHeight = Math.abs(rBounds.top);

        // Override the calculated width with the box width if set
        if (textWidth > 0) {
            m_pWidth = textWidth;
        }

        float m_xPos = x;
        float m_yPos = y;

        // Do horizontal alignment
        if (halign == 0) {
            // Alignment 0 adds half the padding. Alignment 2 mirrors the offset, measuring it back
            // from the padding instead of adding it.
            m_xPos += prefs.getPadding() / fscale_x / 2.0f;
        } else if (halign == 2) {
            m_xPos = (prefs.getPadding() / fscale_x) - x;
        }
        // Alignment 0 follows the horizontal alignment: centered for 0, right edge for 2.
        // Alignment 2 always centers and 3 always right-aligns; any other value leaves the left
        // edge at the position. For example, with width 80, centering moves x left by 40.
        if ((align == 0 && halign == 0) || align == 2) {
            // Center the text on its position
            m_xPos -= m_pWidth / 2.0f;
        } else if ((align == 0 && halign == 2) || align == 3) {
            // Put the text's right edge at its position
            m_xPos -= m_pWidth;
        }

        // Do vertical alignment
        m_yPos += m_pHeight;
        if (valign == 0) {
            // Vertical alignment 0 replaces the baseline with half the margin, plus half the text
            // height, plus y. Alignment 4 measures back from the margin instead. Any other
            // alignment keeps y plus the height from the line above, putting the text's top at y.
            m_yPos = (prefs.getMargin() / 2 / fscale_y) + ((m_pHeight) / 2.0f) + y;
        } else if (valign == 4) {
            m_yPos = (prefs.getMargin() / fscale_y) - y;
        }
        // Kept so the returned rectangle's top sits one text height above the baseline.
        ascent = m_pHeight;
        if (scale != 100) {
            // The canvas is scaled before rotating and drawing, so every position computed above
            // is in scaled coordinates.
            c.scale(fscale_x, fscale_y);
        }
        if (rotation != 0) {
            // The default pivot is the text's center: half the width right of its left edge and
            // half the height above its baseline. Alignment 3 pivots on the right edge and
            // alignment 1 on the left edge.
            float rot_x = m_xPos;
            float rot_y = m_yPos;
            rot_x += m_pWidth / 2.0f;
            rot_y -= m_pHeight / 2.0f;

            // Rotate around the text's center, or around its aligned edge.
            if (align == 3) {
                rot_x = m_xPos + m_pWidth;
            } else if (align == 1) {
                rot_x = m_xPos;
            }
            c.rotate(rotation, rot_x, rot_y);
        }

        if (curve == 0) {
            // Draw straight text.
            c.drawText(text, m_xPos, m_yPos, paint);
        } else {
            // Draw text on an arc.
            final RectF oval = new RectF();
            Path circle_path = new Path();

            // 360 / |curve| is integer division, so curve 7 gives 51. With curve 30 and width 100,
            // the radius is 12 × 100 / π / 2 ≈ 191.
            float radius = (float) (360 / Math.abs(curve) * m_pWidth / Math.PI / 2.0);

            // Center alignment with a zero horizontal offset places the middle of the text at the
            // middle of the arc.
            paint.setTextAlign(Paint.Align.CENTER);
            float curve_x = m_xPos + (m_pWidth / 2.0f);
            float curve_y = m_yPos;
            if (curve > 0) {
                // A positive curve uses a circle hanging below the baseline point. The arc runs
                // clockwise from curve degrees left of the top to curve degrees right of it, so
                // the text arches upward.
                oval.set(-radius, 0, radius, radius * 2);
                circle_path.addArc(oval, -90 - curve, 2 * curve);
            } else {
                oval.set(-radius, -radius * 2, radius, 0);
                // A negative curve uses a circle above the point. The arc runs counterclockwise
                // through the bottom, left to right, so the text sags downward and still reads
                // upright.
                circle_path.addArc(oval, 90 - curve, 2 * curve);
            }

            // The arc was built around the origin. Shifting it puts its midpoint at the text's
            // horizontal center on the baseline.
            circle_path.offset(curve_x, curve_y);
            c.drawTextOnPath(text, circle_path, 0, 0, paint);
        }
        c.save();

        // The box spans left edge to left edge plus width, and baseline minus text height to
        // baseline, with one pixel added on each side. It is in the scaled canvas coordinates and
        // ignores rotation and curve.
        return new Rect((int) m_xPos - 1, (int) (m_yPos - ascent) - 1, (int) (m_xPos + m_pWidth) + 1, (int) (m_yPos) + 1);
    }

    @Override
    public String getSummary(Context context) {
        ModulePreset prefs = getPrefs();
        // Unlike refresh, the summary expands the template without applying the case mode.
        return TextParser.expandText(getPrefs(), prefs.getString("pref_text_content"));
    }

    @Override
    public int getNameResId(Context context) {
        return DrawableIds.module_text;
    }

    /* Get the module's text alignment from the preferences; 0 if it is not a number. */
    protected int getAlign() {
        String strAlign = getPrefs().getString("pref_text_align");
        int align = 0;
        try {
            // drawString treats 0 as "follow the horizontal alignment", 1 as left edge, 2 as
            // center and 3 as right edge.
            align = Integer.parseInt(strAlign);
        } catch (NumberFormatException nfe) {
        }
        return align;
    }
}
