/*
 * Edits one text style: its color, its size, bold and underline flags, and optional hide and
 * calendar-color switches. The values are stored under keys the caller supplies, in the
 * "simple_calendar" shared preferences. Callers set keys and starting values through the setters
 * before showing the dialog. onCreate builds the widgets and wires their listeners, onStart pushes
 * the held values into them, OK runs savePreferences and then dismisses, and Cancel dismisses
 * without writing anything. The size in mSizeValue is kept in step between the seek bar and the
 * text field, and the color in mColorValue is previewed by tinting the color button.
 */
package com.calrerex.calendar.prefs.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.ViewIds;
import com.calrerex.calendar.util.AppLog;
import com.calrerex.themer.DensityUtils;

public class FontDialog extends Dialog {

    /**
     * Needed both to build the color picker and to open the shared preferences on save.
     */
    Context mContext;
    private Button mBtnOk;
    private Button mBtnCancel;
    private SeekBar mSizeSeekBar;
    EditText mSizeText;
    ImageButton mColorButton;
    private CheckBox mBoldBox;
    private CheckBox mUnderlineBox;
    private CheckBox mHideBox;
    private CheckBox mCalendarColorBox;

    private String mColorKey;
    private String mSizeKey;
    private String mPaintKey;
    private String mHideKey;
    private String mCalendarColorKey;

    /**
     * Size in the dialog's own scale from 0 to SIZE_MAX; it is converted by
     * DensityUtils.convertFontSize only when saved.
     */
    int mSizeValue;
    private boolean mCalendarColorValue = false;
    private boolean mHideValue = false;
    /**
     * Paint flag bits; only FAKE_BOLD_TEXT_FLAG and UNDERLINE_TEXT_FLAG are read from it.
     */
    private int mPaintValue;
    /**
     * ARGB color, so the default 0 is fully transparent black.
     */
    int mColorValue = 0;

    /**
     * Upper bound shared by the seek bar range, the text entry clamp and setSizeValue.
     */
    private static final int SIZE_MAX = 100;
    /**
     * Alpha for the color button while the calendar color is in use; it is below refreshColor's
     * floor of 20, so a disabled button always looks fainter than any chosen color.
     */
    private static final int DISABLED_ALPHA = 10;

    public FontDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.font_settings_dialog);
        setupWidgets();
    }

    /**
     * Must run after setContentView, since every widget is looked up by id in the inflated layout.
     */
    private void setupWidgets() {
        mHideBox = (CheckBox) findViewById(ViewIds.hide_element);
        mColorButton = (ImageButton) findViewById(ViewIds.font_color);
        mColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current color, and on confirm the picked color replaces
                // mColorValue and the button is re-tinted.
                CalendarColorPickerDialog dialog =
                        new CalendarColorPickerDialog(mContext,
                                mColorValue,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mColorValue = ((CalendarColorPickerDialog) dialog).getColor();
                                        refreshColor();
                                    }
                                });
                // The alpha slider lets a translucent color be picked, and that alpha survives
                // because the color is saved as eight hex digits.
                dialog.setAlphaSliderVisible(true);
                dialog.show();
            }
        });
        mSizeSeekBar = (SeekBar) findViewById(ViewIds.font_size_seekbar);
        mSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String value = String.valueOf(progress);
                // Only drags by the user update the state and the text. setProgress calls from
                // setSizeValue are ignored here, so typed text is never overwritten while it is
                // being entered.
                if (fromUser) {
                    mSizeValue = progress;
                    mSizeText.setText(value);
                }
            }
        });
        mSizeText = (EditText) findViewById(ViewIds.font_size_value);
        mSizeText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The whole field is re-parsed on every key event, and -1 marks "no usable
                // number", which leaves the size unchanged. For example, typing "150" clamps to
                // 100 and rewrites the field. Returning false lets the EditText still handle the
                // key itself.
                int value = -1;
                String sValue = mSizeText.getText().toString();
                if (!"".equals(sValue)) {
                    try {
                        value = Integer.valueOf(sValue);
                    } catch (Exception e) {
                        AppLog.error(e.getMessage());
                    }
                    if (value > SIZE_MAX) {
                        value = SIZE_MAX;
                        mSizeText.setText(String.valueOf(SIZE_MAX));
                    }
                    if (value != -1) {
                        setSizeValue(value);
                    }
                }
                return false;
            }

        });
        mBoldBox = (CheckBox) findViewById(ViewIds.font_bold);
        mUnderlineBox = (CheckBox) findViewById(ViewIds.font_underline);
        mCalendarColorBox = (CheckBox) findViewById(ViewIds.font_calendar_color);
        // Checking this disables and dims the color button. Unchecking it restores the button's
        // tint and alpha from mColorValue.
        mCalendarColorBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mColorButton.setEnabled(!isChecked);
                if (isChecked) {
                    mColorButton.setAlpha(DISABLED_ALPHA);
                } else {
                    refreshColor();
                }
            }
        });

        mBtnOk = (Button) findViewById(ViewIds.font_btn_ok);
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving happens before dismiss, so the preferences are written while the widget
                // states are still being read.
                savePreferences();
                dismiss();
            }
        });

        mBtnCancel = (Button) findViewById(ViewIds.font_btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Runs on each show, so values given through the setters before show() reach the widgets.
     * Boxes whose key was never set are hidden.
     */
    @Override
    protected void onStart() {
        mCalendarColorBox.setVisibility(mCalendarColorKey != null ? View.VISIBLE : View.GONE);
        mCalendarColorBox.setChecked(mCalendarColorValue);

        mHideBox.setVisibility(mHideKey != null ? View.VISIBLE : View.GONE);
        mHideBox.setChecked(mHideValue);

        mSizeSeekBar.setMax(SIZE_MAX);
        mSizeSeekBar.setProgress(mSizeValue);
        mSizeText.setText(String.valueOf(mSizeValue));
        // With no flags, both boxes are cleared.
        if (mPaintValue != 0) {
            // For example, flags holding only UNDERLINE_TEXT_FLAG leave bold unchecked and
            // underline checked.
            mBoldBox.setChecked((mPaintValue & Paint.FAKE_BOLD_TEXT_FLAG) != 0);
            mUnderlineBox.setChecked((mPaintValue & Paint.UNDERLINE_TEXT_FLAG) != 0);
        } else {
            mBoldBox.setChecked(false);
            mUnderlineBox.setChecked(false);
        }
        // Mirrors the calendar-color checkbox listener, because setChecked does not fire it when
        // the state is unchanged.
        mColorButton.setEnabled(!mCalendarColorValue);
        if (mCalendarColorValue) {
            mColorButton.setAlpha(DISABLED_ALPHA);
        } else {
            refreshColor();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setColorKey(String key) {
        mColorKey = key;
    }

    public void setPaintKey(String key) {
        mPaintKey = key;
    }

    public void setSizeKey(String key) {
        mSizeKey = key;
    }

    public void setHideKey(String key) {
        mHideKey = key;
    }

    public void setCalendarColorKey(String key) {
        mCalendarColorKey = key;
    }

    /**
     * Clamps only from above. Before onCreate the seek bar is still null, and onStart applies the
     * value later.
     */
    public void setSizeValue(int value) {
        mSizeValue = value > SIZE_MAX ? SIZE_MAX : value;
        if (mSizeSeekBar != null) {
            mSizeSeekBar.setProgress(mSizeValue);
        }
    }

    /**
     * Before onCreate this only stores the color, because refreshColor does nothing while the
     * button is null.
     */
    public void setColorValue(int value) {
        mColorValue = value;
        refreshColor();
    }

    /**
     * LightingColorFilter multiplies the icon by the color's RGB with nothing added, so a white
     * icon takes on the color. The button's alpha follows the color's alpha channel with a floor
     * of 20, so 0x0A00FF00 (alpha 10) shows at 20 and stays visible.
     */
    final void refreshColor() {
        if (mColorButton != null) {
            ColorFilter filter = new LightingColorFilter(mColorValue, 0);
            mColorButton.setColorFilter(filter);
            int alpha = Color.alpha(mColorValue);
            alpha = alpha < 20 ? 20 : alpha;
            mColorButton.setAlpha(alpha);
        }
    }

    public void setPaintValue(int paintFlag) {
        mPaintValue = paintFlag;
    }

    /**
     * setHideKey must be called first, or this throws; setCalendarColorValue below has the same
     * rule for its own key.
     */
    public void setHideValue(boolean hide) {
        if (mHideKey == null)
            throw new IllegalStateException("Hide key undefined");
        mHideValue = hide;
    }

    public void setCalendarColorValue(boolean calendarColor) {
        if (mCalendarColorKey == null)
            throw new IllegalStateException("Color key undefined");
        mCalendarColorValue = calendarColor;
    }

    /**
     * Writes all values in a single commit to "simple_calendar" in multi-process mode. Color, size
     * and paint flags are always written, while hide and calendar color are written only when
     * their keys were set.
     */
    final void savePreferences() {
        SharedPreferences.Editor edtr = mContext.getSharedPreferences("simple_calendar",
                Context.MODE_MULTI_PROCESS).edit();

        int color = mColorValue;
        // Add the alpha channel
        String sColor = "#" + String.format("%08X", color);
        // %08X prints the int as unsigned hex, so 0x80FF0000 is stored as "#80FF0000".
        edtr.putString(mColorKey, sColor);

        if (mHideKey != null) {
            edtr.putBoolean(mHideKey, mHideBox.isChecked());
        }
        edtr.putFloat(mSizeKey,
                (float) DensityUtils.convertFontSize(mSizeValue));

        // The flags are rebuilt from the checkboxes alone, so any other bits in mPaintValue are
        // dropped. With both boxes checked, 32 | 8 gives 40.
        int flags = 0;
        flags = mBoldBox.isChecked() ? flags | Paint.FAKE_BOLD_TEXT_FLAG : flags;
        flags =
                mUnderlineBox.isChecked() ? flags | Paint.UNDERLINE_TEXT_FLAG : flags;
        edtr.putInt(mPaintKey, flags);
        if (mCalendarColorKey != null) {
            edtr.putBoolean(mCalendarColorKey, mCalendarColorBox.isChecked());
        }
        // commit writes synchronously before the dialog dismisses.
        edtr.commit();
    }
}
