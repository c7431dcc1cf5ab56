/*
 * Shows a scaled preview of the widget being configured. When its view is created, it reads the
 * widget's preset size, fits it into a share of the screen while keeping its aspect ratio, and
 * gives the same size to the preview area, a checkered backdrop and a background view. Once the
 * activity exists, it asks the hosting MainConfiguration to redraw the preview content.
 */
package org.qualevik.zwlib.config;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.widget.AlphaPattern;

public class PreviewFragment extends Fragment {

	/**
	 * Read from the hosting activity in onCreate, before onCreateView needs it to look up the
	 * preset.
	 */
	private int widgetId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be a MainConfiguration, or this cast throws.
		MainConfiguration activity = (MainConfiguration) getActivity();
		widgetId = activity.getWidgetId();

		if (Logger.enabled) {
			Logger.debug("PreviewFragment", "Starting, widgetId: " + widgetId);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.config_preview, container, false);

		// Calculate the optimal size for the widget
		WidgetPreset preset = RootProvider.getInstance(getActivity())
				.getWidgetInstance(widgetId);
		int height = 0;
		int width = 0;
		// In landscape the width is capped at 45% of the screen and the height follows the preset
		// ratio: for a 400x200 preset on an 800 px wide screen, the cap is 360, so the width is
		// 360 and the height is 200/400*360 = 180.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int optWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.45f);
			width = Math.min(preset.getWidth(), optWidth);
			height = (int) ((float) preset.getHeight() / (float) preset
					.getWidth() * (float) width);

		} else {
			// In portrait the height is capped at 35% of the screen instead: for a 400x200 preset
			// on a 1000 px tall screen, the cap is 350, so the height stays 200 and the width 400.
			int optHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.35f);
			height = Math.min(preset.getHeight(), optHeight);
			width = (int) ((float) preset.getWidth()
					/ (float) preset.getHeight() * (float) height);
		}

		RelativeLayout preview = (RelativeLayout) v
				.findViewById(ViewIds.preview_content);
		preview.setLayoutParams(new RelativeLayout.LayoutParams(width, height));

		ImageView image = (ImageView) v.findViewById(ViewIds.alpha_bg);
		// The checker square is 5 dp in pixels, for example 10 px at density 2.
		image.setBackgroundDrawable(new AlphaPattern((int) (5 * getActivity()
				.getResources().getDisplayMetrics().density), false));
		// The backdrop and background reuse the preview's layout params, so all three layers cover
		// the same area.
		image.setLayoutParams(preview.getLayoutParams());

		View bg = v.findViewById(ViewIds.preview_bg);
		bg.setLayoutParams(preview.getLayoutParams());

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MainConfiguration activity = (MainConfiguration) getActivity();
		// Runs here rather than in onCreateView, because the activity's refresh needs this
		// fragment's views to be in place.
		activity.refreshPreview();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
