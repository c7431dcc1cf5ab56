/*
 * Lets the user pick an icon size in dp, either from preset radio buttons or from a seek bar.
 * buildContent runs from onCreate, inflates the layout and wires both controls to updateSize.
 * updateSize refreshes the label, notifies the IconSizeListener and, when asked, moves the seek
 * bar. The seek bar stores a size as progress plus 20.
 */
package com.calrerex.themer.preferences;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;
import com.calrerex.themer.widget.IconSettings;

public class IconSizeDialog extends Dialog {

    private IconSizeListener listener;
    private TextView sizeText;
    private SeekBar seekBar;
    RadioGroup group;
    /**
     * The size shown when the dialog is built; the constructor replaces the 48.
     */
    private int iconSize = 48;

    public IconSizeDialog(Context context, int iconSize) {
        super(context,R.style.ThemerAlertDialogTheme);
        this.iconSize = iconSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestFeature must come before setContentView, which buildContent calls next. In the
        // reverse order, Android throws an exception.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        buildContent(iconSize);

    }

    /*
    *   Build content dynamically
    **/
    private void buildContent(int size) {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        View layout = inflater.inflate(R.layout.themer_dialog_iconsize_picker, null);
        setContentView(layout);
        this.sizeText = (TextView) layout.findViewById(R.id.dialog_icon_size_tv);
        this.group = (RadioGroup) layout.findViewById(R.id.dialog_icon_size_rg);
        this.seekBar = (SeekBar) layout.findViewById(R.id.dialog_icon_size_sb);
        sizeText.setText(""+size);  //Current icon size

        // Add size presets to the list
        String[][] sizeEntries = IconSettings.getIconSizePresets();
        for (int i = 0; i < sizeEntries.length; i++) {
            String[] sizeEntry = sizeEntries[i];

            RadioButton rb = new RadioButton(getContext());
            rb.setText(sizeEntry[0]);
            rb.setOnClickListener(new IconSizeClickListener(IconSizeDialog.this , sizeEntry));
            group.addView(rb);
        }

        // Set up the seekbar
        DisplayMetrics display = getContext().getResources().getDisplayMetrics();
        // Maximum progress is 75% of the screen width in dp. For example, 1080 px at density 3 is
        // 360 dp, giving a maximum of 270 and so sizes from 20 to 290 dp.
        int deviceIconSize = (int) ((display.widthPixels / display.density) * .75);
        seekBar.setMax(deviceIconSize);
        seekBar.setOnSeekBarChangeListener(new IconSizeSeekListener(this));

        FontManager.applyFontsRecursive(getContext(),layout);
        // Runs after the seek listener is attached, so a listener set before the dialog is shown
        // also receives the initial size.
        updateSize(size, true);
    }

    final void updateSize(int iconSize, boolean updateSeekBar) {
        sizeText.setText(iconSize + " dp");

        // Stays null until setListener is called, and is then skipped.
        if (listener != null) {
            listener.onIconSizeChanged(iconSize);
        }

        // Seek bar callers pass false because the bar already shows the value. Setting it again
        // would re-enter updateSize through onProgressChanged.
        if (updateSeekBar)
            seekBar.setProgress(iconSize - 20);

    }

    public void setListener(IconSizeListener listener) {
        this.listener = listener;
    }

}
