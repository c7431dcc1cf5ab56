/*
 * A placeholder module that draws nothing, sets no defaults, maps no preference descriptions and
 * adds no preferences. Its refresh always returns false. It supplies fixed title and summary
 * strings, a description resource and an "unknown" icon.
 */
package org.qualevik.zwlib.render;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceScreen;

import java.util.Map;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;

public class UnsupportedModule extends RenderModule {

    @Override
    public void setDefaults() {
    }

    @Override
    public void mapPrefDescriptions(Map<String, Integer> prefHash) {
    }

    @Override
    public boolean refresh(Context context, int widgetId) {
        return false;
    }

    @Override
    protected Rect drawContent(Context context, Canvas c, Bitmap dst, int widgetId) {
        // The same 1×1 placeholder box TypefaceIconsetModule returns when it has nothing to draw.
        Rect bounds = new Rect(0, 0, 1, 1);
        return bounds;
    }

    @Override
    public int getPrefsXml() {
        // Reuses the rectangle module's preference layout.
        return ResourceIds.prefs_module_rect;
    }

    @Override
    public void addPreferences(PreferenceScreen screen, String currentPref) {
    }

    @Override
    public String getTitle(Context context) {
        return "Unsupported Module";
    }

    @Override
    public String getDescription(Context context) {
        Resources res = context.getResources();
        return res.getString(StringIds.text_unsupported);
    }

    @Override
    public String getSummary(Context context) {
        return "This module has been removed from this release or its broken";
    }

    @Override
    public int getNameResId(Context context) {
        return DrawableIds.module_unknown;
    }


}
