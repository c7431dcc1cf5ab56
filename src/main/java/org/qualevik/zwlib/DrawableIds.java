/*
 * Aliases drawable resource ids from the themer package's generated R class as public constants,
 * so code can refer to DrawableIds instead of that R class. Each field is a plain copy of an
 * R.drawable value, so renaming or deleting a drawable resource makes the matching line here fail
 * to compile.
 */
package org.qualevik.zwlib;

import com.calrerex.themer.R;

/** Drawables of the widget library. */
public final class DrawableIds {
    public static final int btn_load = R.drawable.btn_load;
    public static final int ic_builtin = R.drawable.ic_builtin;
    public static final int ic_empty = R.drawable.ic_empty;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int ic_qualevik_generic = R.drawable.ic_qualevik_generic;
    public static final int ic_sdcard = R.drawable.ic_sdcard;
    public static final int ic_sdcard_auto = R.drawable.ic_sdcard_auto;
    public static final int module_bitmap = R.drawable.module_bitmap;
    public static final int module_bmpiconset = R.drawable.module_bmpiconset;
    public static final int module_progressbar = R.drawable.module_progressbar;
    public static final int module_rect = R.drawable.module_rect;
    public static final int module_richtext = R.drawable.module_richtext;
    public static final int module_scalicons = R.drawable.module_scalicons;
    public static final int module_series = R.drawable.module_series;
    public static final int module_text = R.drawable.module_text;
    public static final int module_unknown = R.drawable.module_unknown;
}
