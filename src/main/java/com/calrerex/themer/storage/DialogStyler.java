package com.calrerex.themer.storage;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Styles a shown AlertDialog the launcher's way: its panels in the app's fonts, no divider line
 * under the title. Call after show(), when the dialog's views exist.
 */
public class DialogStyler {

	/** Applies the app's fonts to every text of the dialog's panel. */
	public static void applyFontToParentPanel(AlertDialog dialog, Context context) {
		View panel = dialog.findViewById(context.getResources().getIdentifier("parentPanel", "id", "android"));
		if (panel == null)
			panel = dialog.getWindow().getDecorView();
		FontManager.applyFontsRecursive(context, panel);
	}

	/** Hides the divider the platform draws under the dialog's title. */
	public static void hideTitleDivider(AlertDialog dialog, Context context) {
		int id = context.getResources().getIdentifier("titleDivider", "id", "android");
		View divider = id == 0 ? null : dialog.findViewById(id);
		if (divider != null)
			divider.setVisibility(View.GONE);
	}
}
