/*
 * Shows a color picker in which hue, saturation and value seek bars, an optional alpha bar, a hex
 * field and a preview all reflect the one color held in the color field. Drags by the user go
 * through updateFromBars. Hex entry goes through HexInputClickListener and HexInputOkListener into
 * updateFromHex, which sets the bars and then also ends in updateFromBars. Each path repaints the
 * preview through applyColor and rewrites the hex text. Either dialog button passes the button id
 * and the current color to the OnColorChangeListener and then closes the dialog.
 */
package de.prinomex.rssWidget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * A dialog which prompts the user to select a color
 */
public class ColorPickerDialog extends AlertDialog
		implements DialogInterface.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	/**
	 * Solid swatch of the preview. applyColor always gives it full alpha, and when alpha is
	 * enabled only its top half is shown through the ClipDrawable.
	 */
	private GradientDrawable colorDrawable;
	/**
	 * Created only when hasAlpha is true. Unlike the swatch, it receives the color with its alpha.
	 */
	private TransparentBackgroundDrawable checkerDrawable;

	private boolean hasAlpha;

	private SeekBar hueBar;
	private SeekBar saturationBar;
	private SeekBar valueBar;
	private SeekBar alphaBar;

	EditText hexInput;

	private TextView infoText;

	/**
	 * The current selection, and the value onClick reports to the listener.
	 */
	private int color;

	private OnColorChangeListener listener;

	public ColorPickerDialog(Context context, boolean hAlpha, Object foo, int initialColor,
			OnColorChangeListener listener, int whichColor)
	{

		super(context);
		this.hasAlpha = hAlpha;
		this.listener = listener;
		Resources res = context.getResources();
		// Both buttons route to onClick, which forwards the pressed button's id so the listener
		// can tell OK from cancel.
		this.setButton(BUTTON_POSITIVE, res.getText(android.R.string.yes), this);
		this.setButton(BUTTON_NEGATIVE, res.getText(android.R.string.cancel), this);

		View contentView = LayoutInflater.from(context).inflate(LayoutResources.color_picker, null);
		setView(contentView);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		infoText = (TextView) contentView.findViewById(IdResources.info);

		View colorView = contentView.findViewById(IdResources.preview);
		colorDrawable = new GradientDrawable();
		colorDrawable.setCornerRadius(7.0f);
		Drawable preview;
		if (hasAlpha)
		{
			checkerDrawable = new TransparentBackgroundDrawable(getContext().getResources());
			Drawable clip = new ClipDrawable(colorDrawable, Gravity.TOP,
					ClipDrawable.VERTICAL);
			// ClipDrawable levels run from 0 to 10000, so 5000 keeps the top half of the swatch.
			// The layers draw in array order, with the frame drawn last.
			clip.setLevel(5000);
			preview = new LayerDrawable(new Drawable[] { clip, checkerDrawable,
					res.getDrawable(DrawableResources.color_picker_frame) });
		} else
		{
			preview = new LayerDrawable(new Drawable[] { colorDrawable,
					res.getDrawable(DrawableResources.color_picker_frame) });
		}
		colorView.setBackgroundDrawable(preview);

		hueBar = ((SeekBar) contentView.findViewById(IdResources.hue));
		saturationBar = ((SeekBar) contentView.findViewById(IdResources.saturation));
		valueBar = ((SeekBar) contentView.findViewById(IdResources.value));
		alphaBar = ((SeekBar) contentView.findViewById(IdResources.alpha));
		hexInput = ((EditText) contentView.findViewById(IdResources.hex));
		hexInput.setOnClickListener(new HexInputClickListener(this, context));

		color = initialColor;

		// Always eight hex digits. For example, 0xFF336699 shows as "#FF336699" and 0x0000FF00
		// shows as "#0000FF00".
		hexInput.setText(String.format(Locale.ROOT, "#%08X", color));

		float[] hsv = new float[3];
		Color.colorToHSV(initialColor, hsv);
		// Hue in 0..360 is scaled to the bar's range and truncated: with a max of 100, hue 200
		// gives progress 55.
		int startHue = (int) (hsv[0] * hueBar.getMax() / 360.0f);
		int startSaturation = (int) (hsv[1] * saturationBar.getMax());
		int startValue = (int) (hsv[2] * valueBar.getMax());

		initBar(hueBar, startHue, res);
		initBar(saturationBar, startSaturation, res);
		initBar(valueBar, startValue, res);
		if (hasAlpha)
		{
			// Uses integer math. With a max of 100, alpha 128 gives 50, and updateFromBars turns
			// 50 back into 127.
			int startAlpha = Color.alpha(initialColor) * alphaBar.getMax() / 255;
			initBar(alphaBar, startAlpha, res);
		} else
		{
			// Without alpha the whole alpha row is hidden, and alphaBar is never read.
			contentView.findViewById(IdResources.alpharow).setVisibility(View.GONE);
		}

		// Paints the preview once with the initial color. No bar listener has fired yet.
		applyColor(color);
	}

	private void initBar(SeekBar bar, int startVal, Resources res)
	{
		// Progress is set before the listener is attached, so this initial value triggers no
		// callback.
		bar.setProgress(startVal);
		bar.setOnSeekBarChangeListener(this);
	}

	/**
	 * Accepts any string Color.parseColor accepts. On failure, the color and bars keep their old
	 * values. With alpha, the alpha bar is also set from the parsed color, so updateFromBars keeps
	 * the typed alpha.
	 */
	final void updateFromHex()
	{
		try
		{
			color = Color.parseColor(hexInput.getText().toString());
			float[] hsv = new float[3];
			Color.colorToHSV(color, hsv);
			int startHue = (int) (hsv[0] * hueBar.getMax() / 360.0f);
			int startSaturation = (int) (hsv[1] * saturationBar.getMax());
			int startValue = (int) (hsv[2] * valueBar.getMax());
			hueBar.setProgress(startHue);
			saturationBar.setProgress(startSaturation);
			valueBar.setProgress(startValue);
			if (hasAlpha)
			{
				alphaBar.setProgress(Color.alpha(color) * alphaBar.getMax() / 255);
			}
			updateFromBars();
		} catch (Exception e)
		{
			// Couldn't parse color
		}
	}

	private void updateFromBars()
	{
		// Reverses the constructor's scaling. With a max of 100, progress 55 gives hue 198, so a
		// round trip through the bars can shift the color slightly.
		float hue = (360 * hueBar.getProgress()) / (float) hueBar.getMax();
		float saturation = saturationBar.getProgress() / (float) saturationBar.getMax();
		float value = valueBar.getProgress() / (float) valueBar.getMax();
		float[] hsv = new float[] { hue, saturation, value };
		if (hasAlpha)
		{
			int alpha = alphaBar.getProgress() * 255 / alphaBar.getMax();
			color = Color.HSVToColor(alpha, hsv);
		} else
		{
			// HSVToColor without an alpha argument yields a fully opaque color, so without alpha
			// any alpha typed as hex is dropped here.
			color = Color.HSVToColor(hsv);
		}
		applyColor(color);
		hexInput.setText(String.format(Locale.ROOT, "#%08X", color));

	}

	private void applyColor(int color)
	{
		int alphaStripped = color;

		if (hasAlpha)
		{
			checkerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
			// The checker gets the color with its alpha, while the swatch gets it made opaque:
			// 0x80336699 becomes 0xFF336699.
			alphaStripped = color | 0xFF000000;
		}
		colorDrawable.setColor(alphaStripped);
		colorDrawable.invalidateSelf();
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser)
	{
		// Only user drags recompute the color. The setProgress calls in updateFromHex are ignored,
		// and that method calls updateFromBars once after all bars are set.
		if (fromUser)
		{
			updateFromBars();
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Runs for the positive and the negative button alike. The listener decides what the
		// button id means.
		listener.onColorChanged(which, color);
		this.dismiss();
	}
}
