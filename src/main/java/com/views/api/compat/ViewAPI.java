package com.views.api.compat;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

/**
 * Tooltips for views: the platform tooltip where there is one, else a toast on long press.
 */
public final class ViewAPI {

	private ViewAPI() {
	}

	/** Long-pressing the view shows its tooltip (its content description). */
	public static void enableTooltip(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			return;
		}
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				CharSequence text = v.getContentDescription();
				if (text == null) {
					return false;
				}
				Toast.makeText(v.getContext(), text, Toast.LENGTH_SHORT).show();
				return true;
			}
		});
	}

	public static void setTooltip(View view, int textRes) {
		CharSequence text = view.getContext().getText(textRes);
		view.setContentDescription(text);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			view.setTooltipText(text);
		}
	}
}
