/*
 * Draws marked-up text that RichTextParser builds from the pref_text_content setting. refresh
 * parses the content and caches both the styled result and the raw string, reporting whether
 * either changed. drawContent then passes the cached text to drawText, which wraps it with
 * StaticLayout, optionally cuts it to a line count, aligns it and returns the drawn rectangle.
 * refresh must run before render, or only a 1x1 rectangle comes back. upgradePrefs rewrites color
 * tags in content stored by older versions.
 */
package org.qualevik.zwlib.render;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceScreen;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.evaluator.RichTextParser;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.FormatUtils;
import org.qualevik.zwlib.util.Logger;

public class RichTextModule extends TextModule {

    /**
     * Written only by refresh and read by drawContent, so rendering shows the text from the last
     * refresh.
     */
    private Spannable cachedText = null;
    private String cachedContent = null;

    @Override
    public void setDefaults() {
        // TextModule's defaults are set first; a max-lines value of 0 turns line truncation off in
        // drawText.
        super.setDefaults();
        final ModulePreset prefs = getPrefs();
        prefs.setDefaultInt("pref_richtext_xmargin", 0);
        prefs.setDefaultInt("pref_richtext_maxlines", 0);
    }

    @Override
    public void mapPrefDescriptions(final Map<String, Integer> prefDescriptions) {
        prefDescriptions.put("pref_text_color", StringIds.pref_text_color_desc);
        prefDescriptions.put("pref_text_size", StringIds.pref_text_size_desc);
        prefDescriptions.put("pref_text_content", StringIds.pref_text_content);
        prefDescriptions.put("pref_text_font", StringIds.pref_text_font);
        prefDescriptions.put("pref_richtext_xmargin", StringIds.pref_richtext_xmargin);
        prefDescriptions.put("pref_richtext_maxlines", StringIds.pref_richtext_maxlines_desc);
        prefDescriptions.put("pref_text_shadow_xoff", StringIds.pref_module_shadow_xoff_desc);
        prefDescriptions.put("pref_text_shadow_yoff", StringIds.pref_module_shadow_yoff_desc);
        prefDescriptions.put("pref_text_shadow_blur", StringIds.pref_module_shadow_blur_desc);
        prefDescriptions.put("pref_text_shadow_color", StringIds.pref_module_shadow_color_desc);
        prefDescriptions.put("pref_module_drawmode", StringIds.pref_module_drawmode);

    }

    @Override
    public boolean refresh(Context ctx, int instance) {
        ModulePreset prefs = getPrefs();
        RootProvider.getInstance(ctx).getWeatherConfig();
        prefs.getLocation();

        String content = prefs.getString("pref_text_content");
        if (Logger.enabled) {
            Logger.verbose("RichTextModule", "Parsing: " + content);
        }
        SpannableStringBuilder s = RichTextParser.parse(prefs, content);

        boolean changed = false;
        // Spans are not compared: a parse with the same characters from the same content keeps the
        // old cached Spannable and reports no change.
        if (cachedText == null || cachedContent == null || !s.toString().equals(cachedText.toString()) ||
                !cachedContent.equals(content)) {
            if (Logger.enabled) {
                Logger.verbose("RichTextModule", "Drawing: " + s.toString());
            }
            changed = true;
            cachedText = s;
            cachedContent = content;
        }

        return changed;
    }

    @Override
    protected Rect drawContent(Context ctx, Canvas canvas, Bitmap currentBitmap, int instance) {
        final ModulePreset prefs = getPrefs();
        RootProvider locProvider = RootProvider.getInstance(ctx);
        WidgetPreset wsp = locProvider.getWidgetInstance(instance);
        Typeface tf = locProvider.getTypeface(prefs.getString("pref_text_font"),
                "fonts", wsp.getWidgetPackage());

        // Text that is empty or not yet refreshed draws nothing and yields a 1x1 rectangle at the
        // origin.
        if (cachedText == null || cachedText.length() == 0) {
            Rect bounds = new Rect(0, 0, 1, 1);
            return bounds;
        }

        return drawText(ctx, canvas, cachedText, tf, instance);
    }

    @Override
    public int getPrefsXml() {
        return ResourceIds.prefs_module_richtext;
    }

    @Override
    public void addPreferences(PreferenceScreen root, String key) {
        super.addPreferences(root, key);
    }

    @Override
    public String getTitle(Context ctx) {
        return ctx.getResources().getString(StringIds.module_richtext_name);
    }
    @Override
    public String getDescription(final Context ctx) {
        return ctx.getResources().getString(StringIds.module_richtext_desc);
    }

    @Override
    public String[] getDependencies() {
        return super.getDependencies();
    }

    @Override
    public String getSummary(Context ctx) {
        ModulePreset prefs = getPrefs();
        // Parses afresh on every call, separate from the cache, and returns only the characters
        // without styling.
        Spannable sp = RichTextParser.parse(prefs, prefs.getString("pref_text_content"));
        return sp.toString();
    }

    public int getNameResId(final Context ctx) {
        return DrawableIds.module_richtext;
    }

    public void upgradePrefs(final SharedPreferences sharedPreferences, final int oldVersion) {
        super.upgradePrefs(sharedPreferences, oldVersion);

        // Force full opacity on [c=<value>] colors
        if (!QualevikApp.isThemerPackage()) {
            // Runs only outside the themer package and for content saved before version 219000.
            if (oldVersion < 219000) {

                String content = getPrefs().getString("pref_text_content");
                Logger.info("RichTextModule", "Upgrade old: " + content);
                // Matches "[c=<color>]"
                Pattern p = Pattern.compile("\\[c=(#?[0-9a-fA-FxX]+)\\]");
                Matcher m = p.matcher(content);
                StringBuffer sb = new StringBuffer();
                while (m.find()) {
                    // The alpha byte is forced opaque: a tag value decoding to 0x336699 becomes
                    // 0xff336699, and one that fails to decode stays at the default -1, which is
                    // 0xffffffff.
                    int col = FormatUtils.decodeInt(m.group(1), -1) | 0xff000000;
                    m.appendReplacement(sb, "[c=" + FormatUtils.toHexColor(col) +"]");
                }
                try {
                    // appendTail copies everything after the last match, so content without tags
                    // is written back unchanged; the write goes to the sharedPreferences argument
                    // and apply saves it asynchronously.
                    sb = m.appendTail(sb);
                    content = sb.toString();
                    sharedPreferences.edit().putString("pref_text_content", content).apply();
                    Logger.info("RichTextModule", "Upgrade new: " + content);
                } catch (IllegalStateException ex) {
                    Logger.error("RichTextModule", "Unable to upgrade: " + ex.getMessage());
                }



            }
        }
    }

    /**
     * Returns the area the text covers in canvas coordinates after translation, which render then
     * stores as the module bounds.
     */
    private Rect drawText(final Context ctx, final Canvas canvas, final Spanned s, final Typeface tf, final int instance)  {

        final ModulePreset prefs = getPrefs();

        final int color = prefs.getColor("pref_text_color");
        final int textSize = prefs.getPixels("pref_text_size");
        final int horizontalAlign = prefs.getHorizontalAlignment();
        final int verticalAlign = prefs.getVerticalAlignment();
        final int margin = prefs.getInt("pref_richtext_xmargin");
        final int align = getAlign();
        final int maxLines = prefs.getInt("pref_richtext_maxlines");

        final int xOffsetWanted = prefs.getXOffset();
        // Wrap width is padding minus margin minus x offset but never below the text size; padding
        // 300, margin 20 and offset 10 give 270, while padding 40 with size 48 gives 48.
        final int width = Math.max(textSize, prefs.getPadding() - margin - xOffsetWanted);
        final int yOffsetWanted = prefs.getYOffset();
        // Text align 0 follows the module's horizontal alignment
        Layout.Alignment textAlign;
        // Align 3 gives opposite, 2 centered and 0 follows the module alignment, where horizontal
        // 2 means opposite and 0 centered; everything else is normal.
        if (align == 3 || (align == 0 && horizontalAlign == 2)) {
            textAlign = Layout.Alignment.ALIGN_OPPOSITE;
        } else if (align == 2 || (align == 0 && horizontalAlign == 0)) {
            textAlign = Layout.Alignment.ALIGN_CENTER;
        } else {
            textAlign = Layout.Alignment.ALIGN_NORMAL;
        }
        int drawmode = FormatUtils.parseIntOrDefault(prefs.getString("pref_module_drawmode"), 0);

        TextPaint textPaint = new TextPaint(createPaint(color, drawmode));
        textPaint.setTypeface(tf);
        textPaint.setTextSize(textSize);
        float textScale = ctx.getResources().getDisplayMetrics().density;
        textPaint.density = textScale;


        int randomIndicatorShadowBlur = prefs.getInt("pref_text_shadow_blur");
        // Blur 0 turns the shadow off and ignores its offsets and color; otherwise the radius is
        // blur/5, so 10 gives 2.0.
        if (randomIndicatorShadowBlur != 0) {
            textPaint.setShadowLayer(randomIndicatorShadowBlur / 5f,
                    prefs.getInt("pref_text_shadow_xoff"),
                    prefs.getInt("pref_text_shadow_yoff"),
                    prefs.getColor("pref_text_shadow_color"));
        }

        // Spacing multiplier 1, extra spacing 0 and no font padding keep line heights to the font
        // metrics.
        StaticLayout staticLayout = new StaticLayout(s, textPaint, width, textAlign, 1, 0.0f, false);

        if (maxLines > 0 && maxLines < staticLayout.getLineCount()) {
            // Rebuilds the layout from text ending where the last kept line ends; with maxLines 2
            // and five laid-out lines it keeps characters up to getLineEnd(1).
            staticLayout = new StaticLayout((Spanned) s.subSequence(0, staticLayout.getLineEnd(maxLines-1)), textPaint, width, textAlign, 1, 0.0f, false);
        }

        Rect bounds = new Rect();
        bounds.top = staticLayout.getTopPadding();
        bounds.bottom = staticLayout.getHeight()-staticLayout.getBottomPadding();

        // The horizontal extent is the union of every line's left and right edges, so it spans the
        // widest line.
        bounds.left = (int) staticLayout.getLineLeft(0);
        bounds.right = (int) staticLayout.getLineRight(0);
        for (int i = 1; i < staticLayout.getLineCount(); i++) {
            bounds.left = Math.min(bounds.left, (int)staticLayout.getLineLeft(i));
            bounds.right = Math.max(bounds.right, (int)staticLayout.getLineRight(i));
        }

        // The horizontal alignment uses the rightmost line edge as the item size, and the vertical
        // alignment uses the full layout height against getMargin.
        int xPos = alignOffset(xOffsetWanted, prefs.getPadding(), bounds.right, horizontalAlign);
        int yPos = alignOffsetAlt(yOffsetWanted, prefs.getMargin(), staticLayout.getHeight(), verticalAlign);

        // For a centered module, the position is also shifted by half a line edge that depends on
        // the text alignment; with lines spanning 60 to 210 under centered text, xPos moves left
        // by 30.
        if (horizontalAlign == 0) {
            if (align == 2 || align == 0) {
                xPos -= bounds.left / 2;
            } else if (align == 1) {
                xPos += bounds.right / 2;
            } else {
                xPos -= bounds.right / 2;
            }
        }

        // The translation stays on the canvas, which render creates fresh for each call.
        canvas.translate(xPos, yPos);
        staticLayout.draw(canvas);
        // Shifts the layout-relative bounds to where the text was actually drawn.
        bounds.offset(xPos, yPos);

        return bounds;
    }
}
