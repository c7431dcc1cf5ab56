package com.calrerex.themer.ui.pickers.color;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks an ARGB colour with one slider per channel (the alpha slider only when enabled) over a preview
 * of the colour; OK hands the colour to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
	private final SeekBar[] channels = new SeekBar[4];
	private final View preview;
	private ColorPickerListener listener;
	private int color;

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		color = initialColor;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		preview = new View(context);
		layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
		int[] values = { Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color) };
		for (int i = 0; i < 4; i++) {
			channels[i] = new SeekBar(context);
			channels[i].setMax(255);
			channels[i].setProgress(values[i]);
			channels[i].setOnSeekBarChangeListener(this);
			layout.addView(channels[i]);
		}
		channels[0].setVisibility(View.GONE);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
		preview.setBackgroundColor(color);
	}

	public void setColorPickerListener(ColorPickerListener listener) {
		this.listener = listener;
	}

	/** Shows the alpha slider; without it the colour keeps the alpha it started with. */
	public void setAlphaEnabled(boolean enabled) {
		channels[0].setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		return color;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		color = Color.argb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress(),
				channels[3].getProgress());
		preview.setBackgroundColor(color);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onClick(View v) {
		if (listener != null)
			listener.onColorPicked(color);
		dismiss();
	}
}
