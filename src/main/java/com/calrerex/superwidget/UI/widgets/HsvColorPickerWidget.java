/*
 * Edits a colour with hue, saturation, value and alpha seek bars plus a hex text field, and shows
 * it in a layered preview. The colour comes in through loadColor and goes out through saveColor on
 * every change, and subclasses can override both. Moving a bar rebuilds the colour from all four
 * bars and rewrites the hex text. Editing the hex text, through updateFromHex, parses the colour,
 * moves the bars and keeps the parsed colour. Every path ends in applyColor, which saves the
 * colour and refreshes the preview and checkerboard tint.
 */
package com.calrerex.superwidget.UI.widgets;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calrerex.superwidget.DrawableIds;
import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.LayoutRes;
import com.calrerex.superwidget.ResourceIds;
import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.themer.logging.Logger;

import java.util.Locale;

public class HsvColorPickerWidget extends BaseWidget implements
        SeekBar.OnSeekBarChangeListener {
    /**
     * Never changed in the shown code, so the alpha bar and checkerboard layer are always set up.
     */
    private boolean hasAlpha = true;
    private GradientDrawable previewDrawable;
    private CheckerboardDrawable checkerDrawable;

    private SeekBar hueBar;
    private SeekBar saturationBar;
    private SeekBar valueBar;
    private SeekBar alphaBar;

    private TextView infoView;

    EditText hexField;
    /**
     * True only while this class writes the hex field itself. It is package-visible, so other
     * classes in the package can read it.
     */
    boolean updatingText = false;

    /**
     * The last applied ARGB colour. updatePicker(true) reuses it without rebuilding it from the
     * bars.
     */
    private int color;

    public HsvColorPickerWidget(Activity activity,
                              MCSViewAbstract target, RelativeLayout layout) {
        super(activity, target, layout);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.sw_color_picker;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags recompute the colour. setProgress calls made in code report fromUser as
        // false, so moving the bars from updateFromHex or initViews does not override the parsed
        // colour.
        if (fromUser)
            updatePicker(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void setupSeekBar(SeekBar seekBar, int color, Resources resources) {
        seekBar.setProgress(color);
        seekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Hook for the source of the colour. The base reads the target's background, and
     * AltColorPickerWidget switches it to the layer.
     */
    protected int loadColor() {
        return target.getBackgroundColor();
    }

    protected void saveColor(int color) {
        target.setBackgroundColor(color);
    }

    private void initViews() {
        int color = loadColor();

        Resources res = activity.getResources();
        infoView = (TextView) rootView.findViewById(IdRes.info);

        // Setup color preview
        View previewView = rootView.findViewById(IdRes.preview);
        previewDrawable = new GradientDrawable();
        previewDrawable.setCornerRadius(7);
        Drawable[] layers;
        if (hasAlpha) {
            checkerDrawable = new CheckerboardDrawable(activity.getResources());
            ClipDrawable clipDrawable = new ClipDrawable(previewDrawable,
                    Gravity.TOP,
                    ClipDrawable.VERTICAL);
            // ClipDrawable levels run from 0 to 10000, so 5000 shows the top half of the preview
            // shape.
            clipDrawable.setLevel(5000);
            // LayerDrawable draws in array order, so the clipped colour is at the bottom, the
            // tinted checkerboard above it, and the frame on top.
            layers = new Drawable[]{
                    clipDrawable,
                    checkerDrawable,
                    res.getDrawable(DrawableIds.color_picker_frame)};
        } else {
            layers = new Drawable[]{
                    previewDrawable,
                    res.getDrawable(DrawableIds.color_picker_frame)};
        }

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        previewView.setBackgroundDrawable(layerDrawable);

        // Setup seek bars
        hueBar = (SeekBar) rootView.findViewById(IdRes.hue);
        saturationBar = (SeekBar) rootView.findViewById(IdRes.saturation);
        valueBar = (SeekBar) rootView.findViewById(IdRes.value);
        alphaBar = (SeekBar) rootView.findViewById(IdRes.alpha);

        hexField = (EditText) rootView.findViewById(IdRes.hex);
        Button copyButton = (Button) rootView.findViewById(IdRes.copyhex);
        copyButton.setOnClickListener(new CopyHexClickListener(this));
        // The watcher is attached before the first setText, so that write reaches it while
        // updatingText is true.
        hexField.addTextChangedListener(new HexTextWatcher(this));
        this.color = color;
        updatingText = true;
        hexField.setText(String.format(Locale.ROOT, "#%08X", this.color));
        updatingText = false;

        // Setup listeners
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);

        // Bar positions are scaled from HSV ranges: hue 0–360 degrees, saturation and value 0–1.
        // With a bar max of 100, a 120-degree hue gives (int)(120*100/360) = 33, which
        // updatePicker turns back into 33*360/100 = 118.8 degrees.
        int hue = (int) (hsv[0] * hueBar.getMax() / 360);
        int saturation = (int) (hsv[1] * saturationBar.getMax());
        int value = (int) (hsv[2] * valueBar.getMax());

        setupSeekBar(hueBar, hue, res);
        setupSeekBar(saturationBar, saturation, res);
        setupSeekBar(valueBar, value, res);
        if (hasAlpha) {
            // Integer scaling from 0–255: alpha 128 with a max of 100 gives 12800/255 = 50, and
            // updatePicker maps 50 back to 50*255/100 = 127.
            int alpha = Color.alpha(color)
                    * (alphaBar.getMax()) / 255;
            setupSeekBar(alphaBar, alpha, res);
        } else {
            rootView.findViewById(IdRes.alpharow).setVisibility(View.GONE);
        }

        applyColor(color);
    }

    final void updateFromHex() {
        try {
            String hex = hexField.getText().toString().trim();
            // Adds a leading "#" so that, for example, "FF0000" parses the same as "#FF0000".
            if (!TextUtils.isEmpty(hex) && !hex.startsWith("#"))
                hex = "#" + hex;
            // If parsing throws, the exception skips everything below, so the colour and bars stay
            // unchanged.
            color = Color.parseColor(hex);

            float[] hsv = new float[3];
            Color.colorToHSV(color, hsv);

            int hue = (int) (hsv[0] * hueBar.getMax() / 360);
            int saturation = (int) (hsv[1] * saturationBar.getMax());
            int value = (int) (hsv[2] * valueBar.getMax());
            int alpha = Color.alpha(color)
                    * (alphaBar.getMax()) / 255;

            hueBar.setProgress(hue);
            saturationBar.setProgress(saturation);
            valueBar.setProgress(value);
            alphaBar.setProgress(alpha);

            // Passing true keeps the exactly parsed colour and leaves the hex field alone instead
            // of rewriting what the user is typing.
            updatePicker(true);
        } catch (Exception ex) {
            // Any failure is logged and shown as a short toast. It is not passed on to the caller.
            Logger.logError("ColorDialogRSS", "updateHex()", ex);
            Toast.makeText(activity.getApplicationContext(), ResourceIds.not_valid_color,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void updatePicker(boolean freezeText) {
        float[] newColor = new float[3];
        // Converts the bar positions back into HSV ranges, so that a hue bar at its max gives 360
        // degrees.
        float hue = ((float) (hueBar.getProgress() * 360)) / hueBar.getMax();
        float sat = (float) saturationBar.getProgress() / saturationBar.getMax();
        float value = (float) valueBar.getProgress() / valueBar.getMax();

        newColor[0] = hue;
        newColor[1] = sat;
        newColor[2] = value;
        if (!freezeText) {
            if (hasAlpha) {
                // Scales the alpha bar back to 0–255 with integer division, which rounds down.
                int alpha = (alphaBar.getProgress() * 255)
                        / alphaBar.getMax();
                color = Color.HSVToColor(alpha, newColor);
            } else
                color = Color.HSVToColor(newColor);

            updatingText = true;
            hexField.setText(String.format(Locale.ROOT, "#%08X", color));
            updatingText = false;
        }

        // Runs even when the text is frozen, so the preview and target follow the latest colour.
        applyColor(color);
    }

    private void applyColor(int color) {
        // The colour is saved to the target before the preview is touched, with its full alpha
        // included.
        saveColor(color);

        if (hasAlpha) {
            checkerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            // The checkerboard gets the real alpha, while the top-half preview is forced opaque by
            // setting the alpha byte to FF.
            color = 0xFF000000 | color;
        }

        previewDrawable.setColor(color);
        previewDrawable.invalidateSelf();
    }

}
