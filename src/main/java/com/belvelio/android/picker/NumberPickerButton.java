/*
 * Image button that lets its NumberPicker know when a held press ends, so that a long-press repeat
 * stops. A touch or trackball release or cancel, or a key-up of DPAD center or Enter, clears the
 * picker's increment or decrement flag. Which flag is cleared depends on this button's view id.
 * setNumberPicker must be called before any such event arrives, because stopRepeat calls straight
 * into the picker.
 */
package com.belvelio.android.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.calrerex.calendar.ViewIds;

/**
 * Increment/decrement button for {@link NumberPicker}
 * 
 */
public class NumberPickerButton extends ImageButton {
	private NumberPicker numberPicker;

	public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NumberPickerButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPickerButton(Context context) {
		super(context);
	}

	public void setNumberPicker(NumberPicker picker) {
		numberPicker = picker;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The event is only inspected here, and the result still comes from the superclass, so
		// normal click and long-click handling is unchanged.
		handleEvent(event);
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		handleEvent(event);
		return super.onTrackballEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			stopRepeat();
		}
		return super.onKeyUp(keyCode, event);
	}

	private void handleEvent(MotionEvent event) {
		if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
			stopRepeat();
		}
	}

	/**
	 * A button whose id matches neither the increment nor the decrement id does nothing.
	 */
	private void stopRepeat() {
		if (ViewIds.increment == getId()) {
			numberPicker.stopIncrement();
		} else if (ViewIds.decrement == getId()) {
			numberPicker.stopDecrement();
		}
	}
}
