/*
 * Draws nothing and exists so other modules can be grouped under it; getFolderId gives the module
 * name of its preset. Its defaults, preference descriptions and added preferences are empty, and
 * refresh returns false. drawContent reports a 1x1 rectangle at the origin. The title,
 * description, summary and preference layout come from folder-specific resources.
 */
package org.qualevik.zwlib.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.preference.PreferenceScreen;

import java.util.Map;

import org.qualevik.zwlib.DrawableIds;
import org.qualevik.zwlib.ResourceIds;
import org.qualevik.zwlib.StringIds;

/**
 * Groups other modules: a module whose parent is this folder names it by the folder id, the folder
 * module's own name. It draws nothing itself.
 */
public class FolderModule extends RenderModule {

    public FolderModule() {
    }

    public String getFolderId() {
        // Without a preset the folder id is the empty string.
        return getPrefs() != null ? getPrefs().getModuleName() : "";
    }

    @Override
    public void setDefaults() {
    }

    @Override
    public void mapPrefDescriptions(Map<String, Integer> prefDescriptions) {
    }

    @Override
    public boolean refresh(Context context, int widgetId) {
        return false;
    }

    @Override
    protected Rect drawContent(Context context, Canvas c, Bitmap dst, int widgetId) {
        return new Rect(0, 0, 1, 1);
    }

    @Override
    public int getPrefsXml() {
        return ResourceIds.prefs_module_folder;
    }

    @Override
    public void addPreferences(PreferenceScreen screen, String currentPref) {
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(StringIds.module_folder_name);
    }

    @Override
    public String getDescription(Context context) {
        return context.getString(StringIds.module_folder_desc);
    }

    @Override
    public String getSummary(Context context) {
        return context.getString(StringIds.module_folder_summary);
    }

    @Override
    public int getNameResId(Context context) {
        // Returns the generic module_unknown drawable id rather than a string id.
        return DrawableIds.module_unknown;
    }
}
