/*
 * Loads typefaces from font files on disk. getTypefaceFromFile canonicalizes the path so that
 * different spellings of one file share a cache entry, and keeps each loaded Typeface in a static
 * table for the life of the process. applyFontFile loads the file afresh on every call and sets
 * the result on the given view.
 */
package com.calrerex.superwidget.util;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

public class FontUtils {
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<String, Typeface>();

    public static Typeface getTypefaceFromFile(final File file) {
        String path;
        try {
            // A path that cannot be resolved yields null, and nothing is logged.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            return null;
        }

        // The lock is held across the check, load and put so that two threads cannot both load the
        // same file.
        synchronized (typefaceCache) {
            if (!typefaceCache.containsKey(path)) {
                try {
                    Typeface typeface = Typeface.createFromFile(path);
                    typefaceCache.put(path, typeface);
                } catch (Exception e) {
                    Log.e("MCSFontUtils", "Could not get typeface '" + path
                            + "' because " + e.getMessage());
                    // A failed load is not stored, so a later call retries it.
                    return null;
                }
            }

            return typefaceCache.get(path);
        }
    }

    /**
     * Sets the typeface for this view from an external file on disk.
     */
    public static void applyFontFile(View view, String fontFilePath) {
        try {
            // A view that is not a TextView fails the cast inside the try, so it is logged rather
            // than thrown.
            Typeface tf = Typeface.createFromFile(fontFilePath);
            ((TextView) view).setTypeface(tf);
        } catch (Exception e) {
            Log.e("MCSFontUtils", "font file failed", e);
        }
    }
}
