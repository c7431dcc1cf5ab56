/*
 * Draws icon glyphs taken from a font inside an iconset, reusing TextModule's drawString for
 * layout. refresh builds the Iconset lazily from the name and mode preferences, asks it for the
 * current icon text, and reports whether that text changed. drawContent loads the iconset's
 * typeface and draws that text. A font inside a zip iconset is copied into a fonts folder in the
 * app cache and copied again when the iconset is newer. Changing the iconset name or mode clears
 * the iconset so the next refresh rebuilds it.
 */
package org.qualevik.zwlib.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.preference.PreferenceScreen;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import com.calrerex.themer.FileUtils;
import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.FileEntry;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.ResourceStream;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.prefs.IconsetModePickerPreference;
import org.qualevik.zwlib.prefs.TypefaceIconsetPickerPreference;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class TypefaceIconsetModule extends TextModule {
    /**
     * Null until the first refresh, and again after the name or mode preference changes.
     */
    private Iconset iconset = null;
    /**
     * Kept apart from the inherited lastText, which this subclass never fills.
     */
    private String lastIconsetText = null;

    @Override
    public void setDefaults() {
        ModulePreset prefs = getPrefs();
        prefs.setDefaultInt("pref_text_size", 50);
        super.setDefaults();
        prefs.setDefaultString("pref_ttficonset_name", "zwclimaconsfilledweather;Default Weather Icons");
    }

    /**
     * The same mapping as TextModule, minus the curve, font and width entries.
     */
    @Override
    public void mapPrefDescriptions(Map<String, Integer> prefHash) {
        prefHash.put("pref_text_color", StringIds.pref_text_color_desc);
        prefHash.put("pref_text_size", StringIds.pref_text_size_desc);
        prefHash.put("pref_text_rotate", StringIds.pref_text_rotate_desc);
        prefHash.put("pref_text_scale", StringIds.pref_text_scale_desc);
        prefHash.put("pref_text_content", StringIds.pref_text_content);
        prefHash.put("pref_text_modes", StringIds.pref_text_modes);
        prefHash.put("pref_text_align", StringIds.pref_text_align);
        prefHash.put("pref_text_shadow_xoff", StringIds.pref_module_shadow_xoff_desc);
        prefHash.put("pref_text_shadow_yoff", StringIds.pref_module_shadow_yoff_desc);
        prefHash.put("pref_text_shadow_blur", StringIds.pref_module_shadow_blur_desc);
        prefHash.put("pref_text_shadow_color", StringIds.pref_module_shadow_color_desc);
        prefHash.put("pref_module_drawmode", StringIds.pref_module_drawmode);
    }

    @Override
    public boolean refresh(Context context, int widgetId) {
        ModulePreset prefs = getPrefs();
        // The iconset is rebuilt whenever it is missing or reports itself invalid.
        if (iconset == null || !iconset.isValid()) {
            String iconsetName = getIconsetName();
            iconset = new Iconset(context, iconsetName, true, IconsetModePickerPreference.getModeKey(prefs.getString("pref_iconset_mode")), widgetId);
        }

        if (iconset != null && iconset.isValid()) {
            String currentText = iconset.getIconText(prefs);

            boolean textSame = currentText.equals(lastIconsetText);
            lastIconsetText = currentText;
            return !textSame;
        } else {
            // If the iconset is still invalid, no change is reported and the previous icon text is
            // kept.
            return false;
        }
    }

    @Override
    protected Rect drawContent(Context context, Canvas c, Bitmap dst, int widgetId) {
        if (Logger.enabled) {
            Logger.verbose("TtfIconsetModule", "Drawing iconset");
        }
        // A 1×1 box at the origin is returned when there is no text or no valid iconset to draw.
        Rect bounds = new Rect(0, 0, 1, 1);
        if (lastIconsetText != null && iconset != null && iconset.isValid()) {
            Typeface font = loadTypeface(context, iconset, widgetId);
            bounds = drawString(context, c, lastIconsetText, font);
        }
        return bounds;
    }

    @Override
    public int getPrefsXml() {
        return ResourceIds.prefs_module_ttficonset;
    }

    @Override
    public void addPreferences(PreferenceScreen screen, String currentPref) {
        super.addPreferences(screen, currentPref);
        if ("pref_ttficonset_name".equals(currentPref) || "pref_iconset_mode".equals(currentPref)) {
            // Clearing the iconset makes the next refresh construct it again with the new name or
            // mode.
            iconset = null;
        }
    }

    @Override
    public String getTitle(Context context) {
        Resources res = context.getResources();
        return res.getString(StringIds.module_ttficonset_name);
    }

    @Override
    public String getDescription(Context context) {
        Resources res = context.getResources();
        return res.getString(StringIds.module_ttficonset_desc);
    }

    @Override
    public String getSummary(Context context) {
        ModulePreset prefs = getPrefs();
        return TypefaceIconsetPickerPreference.getIconsetLabel(prefs.getString("pref_ttficonset_name"));
    }

    @Override
    public int getNameResId(Context context) {
        return DrawableIds.module_scalicons;
    }

    @Override
    public String[] getDependencies() {
        // Only an iconset file on the SD card is reported as a dependency.
        if (iconset != null && iconset.isValid() && iconset.getFile().isOnSdCard()) {
            return new String[]{iconset.getFile().getFullPath()};
        } else {
            return null;
        }
    }

    public static Typeface loadTypeface(Context context, Iconset iconset, int widgetId) {
        Typeface font;
        RootProvider provider = RootProvider.getInstance(context);
        WidgetPreset wpi = provider.getWidgetInstance(widgetId);
        if (iconset != null && iconset.isValid()) {
            FileEntry fileEntry = iconset.getFile();
            // Asset and plugin iconsets load the font directly by name from the iconset's path.
            if (fileEntry.isAsset() || fileEntry.isPlugin()) {
                font = provider.getTypeface(iconset.getFont(), fileEntry.getFullPath(), wpi.getWidgetPackage());
            } else if (fileEntry.isZip()) {
                // The cache name combines the zip path's hash code in hex with the font name, as
                // "<hex>_<font>". This keeps fonts of the same name from different zips apart.
                File fontFile = getFontCacheFile(context, Integer.toHexString(fileEntry.getFullPath().hashCode()) + "_" + iconset.getFont());
                // The font is copied out again when no cached copy exists or the copy is older
                // than the iconset.
                if (!fontFile.exists() || fontFile.lastModified() < iconset.getLastModified()) {
                    ResourceStream rs = iconset.openFile(iconset.getFont());
                    if (rs != null && rs.getStream() != null) {
                        cacheFont(fontFile, rs.getStream());
                        rs.close();
                    } else {
                        Logger.error("TtfIconsetModule", "Unable to read iconset font: " + iconset.getFont());
                        // An unreadable font falls back to the default typeface and nothing is
                        // cached.
                        return Typeface.DEFAULT;
                    }
                }
                font = provider.getTypeface(fontFile.getAbsolutePath(), "", wpi.getWidgetPackage());
            } else {
                // Iconset files that are not assets, plugins or zips get the default typeface.
                font = Typeface.DEFAULT;
            }
        } else {
            font = Typeface.DEFAULT;
        }
        return font;
    }

    private String getIconsetName() {
        ModulePreset prefs = getPrefs();
        return TypefaceIconsetPickerPreference.getIconsetKey(prefs.getString("pref_ttficonset_name"));
    }

    private static File getFontCacheFile(Context context, String fontFileName) {
        // Cache files live in a fonts subfolder of the app cache and are named by the given
        // file name.
        File cacheDir = new File(context.getCacheDir(), "fonts");
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return new File(cacheDir, fontFileName);
    }

    /**
     * Copies the stream in 1 KB chunks. On an IOException it logs and deletes the partial file, so
     * loadTypeface's existence check will not reuse it. The finally block closes both streams
     * quietly even when they were already closed.
     */
    private static void cacheFont(File target, InputStream in) {
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(target));
            byte[] b = new byte[1024];
            int read = 0;
            while ((read = in.read(b)) != -1) {
                out.write(b, 0, read);
            }

            if (out != null) {
                out.close();
            }
            in.close();
        } catch (IOException e) {
            Logger.error("TtfIconsetModule", "Problems caching font: " + target + ", " + e.toString());
            target.delete();
        } finally {
            FileUtils.closeQuietly(out);
            FileUtils.closeQuietly(in);
        }
    }
}
