package com.belvelio.android.picker;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrerex.calendar.Layouts;
import com.calrerex.calendar.ViewIds;

import java.util.Locale;

/**
 * A view for selecting a number
 * 
 */
public class NumberPicker extends LinearLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
		View.OnLongClickListener {

	/**
	 * The default number formatter just returns String.valueOf(int)
	 */
	public static final NumberFormatter DEFAULT_FORMATTER = new DefaultFormatter();

	static final char[] DIGITS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	protected int previous;
	protected int current;
	protected int minValue;
	protected int maxValue;
	String[] displayedValues;
	boolean increment;
	boolean decrement;

	private NumberPickerButton incrementButton;
	private NumberPickerButton decrementButton;

	private final EditText input;
	private OnChangeListener onChangeListener;
	private NumberFormatter formatter;
	private final Runnable repeatRunnable = new RepeatRunnable(this);
	long speed = 300;
	final Handler handler;
	final InputFilter inputFilter;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(Layouts.number_picker, this, true);
		handler = new Handler();
		final InputFilter inputFilter = new DigitsInputFilter(this);
		this.inputFilter = new RangeInputFilter(this);

		incrementButton = (NumberPickerButton) findViewById(ViewIds.increment);
		incrementButton.setOnClickListener(this);
		incrementButton.setOnLongClickListener(this);
		incrementButton.setNumberPicker(this);

		decrementButton = (NumberPickerButton) findViewById(ViewIds.decrement);
		decrementButton.setOnClickListener(this);
		decrementButton.setOnLongClickListener(this);
		decrementButton.setNumberPicker(this);

		input = (EditText) findViewById(ViewIds.timepicker_input);
		input.setOnFocusChangeListener(this);
		input.addTextChangedListener(this);
		input.setFilters(new InputFilter[] { inputFilter });
		input.setRawInputType(InputType.TYPE_CLASS_NUMBER);

		if (!isEnabled()) {
			setEnabled(false);
		}

		minValue = 0;
		maxValue = 200;
	}

	/**
	 * @see android.view.View#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		incrementButton.setEnabled(enabled);
		decrementButton.setEnabled(enabled);
		input.setEnabled(enabled);
	}

	/**
	 * Set the callback that indicates the number has been adjusted by the user.
	 * 
	 * @param listener
	 */
	public void setOnChangeListener(OnChangeListener listener) {
		onChangeListener = listener;
	}

	/**
	 * Set the formatter to be used for formatting the current value.
	 * <p>
	 * Note: If you have provided alternative values for the values this
	 * formatter is never invoked.
	 * </p>
	 * 
	 * @param formatter
	 *            the formatter object. If formatter is null,
	 *            String.valueOf() will be used
	 */
	public void setFormatter(NumberFormatter formatter) {
		this.formatter = formatter;
	}

	/**
	 * Set the range of selectable numbers, inclusive, and reset the current
	 * value to <code>minValue</code>.
	 * 
	 * @param minValue
	 *            The minValue
	 * @param maxValue
	 *            The maxValue
	 */
	public void setRange(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.current = minValue;
		updateView();
	}

	/**
	 * @param current
	 */
	public void setCurrent(int current) {
		this.current = current;
		updateView();
	}

	/**
	 * Sets the speed at which the numbers be incremented and decremented when
	 * the up and down buttons are long pressed respectively.
	 * <p>
	 * The default value is 300 ms.
	 * </p>
	 * 
	 * @param speed
	 *            The speed (in milliseconds) at which the numbers will be
	 *            incremented
	 */
	public void setSpeed(long speed) {
		this.speed = speed;
	}

	/**
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		commitInput(input);
		if (!input.hasFocus()) {
			input.requestFocus();
		}
		if (ViewIds.increment == v.getId()) {
			changeValue(current + 1);
		} else if (ViewIds.decrement == v.getId()) {
			changeValue(current - 1);
		}
	}

	private String formatValue(int current) {
		return formatter != null ? formatter.format(current) : String.valueOf(current);
	}

	protected void changeValue(int value) {
		if (value > maxValue) {
			value = minValue;
		} else if (value < minValue) {
			value = maxValue;
		}
		previous = current;
		current = value;
		notifyChange();
		updateView();
	}

	protected void notifyChange() {
		if (onChangeListener != null) {
			onChangeListener.onValueChanged(this, previous, current);
		}
	}

	protected void updateView() {
		/* If we don't have displayed values then use the current number else find it in the array */
		if (displayedValues == null) {
			input.setText(formatValue(current));
		} else {
			input.setText(displayedValues[current - minValue]);
		}
		input.setSelection(input.getText().length());
	}

	private void applyText(CharSequence s) {
		final int val = parseValue(s.toString());
		if (val >= minValue && val <= maxValue) {
			if (current != val) {
				previous = current;
				current = val;
				notifyChange();
			}
		}
	}

	/**
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			commitInput(v);
		}
	}

	private void commitInput(View v) {
		final String value = String.valueOf(((TextView) v).getText());
		if (!"".equals(value)) { // Safe to go or issues setting wrong value when going back
			applyText(value);
		}
		updateView();
	}

	/**
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public boolean onLongClick(View v) {
		/* The text view may still have focus so clear it's focus which will
		 * trigger the on focus changed and any typed values to be pulled.
		 */
		input.clearFocus();
		if (ViewIds.increment == v.getId()) {
			increment = true;
			handler.post(repeatRunnable);
		} else if (ViewIds.decrement == v.getId()) {
			decrement = true;
			handler.post(repeatRunnable);
		}
		return true;
	}

	/**
	 * Cancel any adjustments in progress.
	 */
	public void stopIncrement() {
		increment = false;

	}

	public void stopDecrement() {
		decrement = false;
	}

	private int parseValue(String val) {
		if (displayedValues != null) {
			for (int i = 0; i < displayedValues.length; i++) {
				val = val.toLowerCase(Locale.US);
				if (displayedValues[i].toLowerCase(Locale.US).startsWith(val)) {
					return minValue + i;
				}
			}
			try {
				return Integer.parseInt(val);
			} catch (NumberFormatException e) {
				/* Ignore as if it's not a number we don't care */
			}
		} else {
			try {
				return Integer.parseInt(val);
			} catch (NumberFormatException e) {
				/* Ignore as if it's not a number we don't care */
			}
		}
		return minValue;
	}

	/**
	 * @return the current value.
	 */
	public int getCurrent() {
		return current;
	}

	/**
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Nothing to do after the text is updated.
	}

	/**
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do before the text is updated.
	}

	/**
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		final String value = String.valueOf(s);
		if (!"".equals(value)) { // Don't try to set the number if it's not a number.
			applyText(value);
		}
	}

	/** Formats a value for display. */
	public interface NumberFormatter {
		String format(int value);
	}

	static class DefaultFormatter implements NumberFormatter {
		@Override
		public String format(int value) {
			return String.valueOf(value);
		}
	}

	/** Told when the user changes the value. */
	public interface OnChangeListener {
		void onValueChanged(NumberPicker picker, int oldValue, int newValue);
	}

	/** Steps the value while a button is held, every speed milliseconds. */
	static class RepeatRunnable implements Runnable {
		final NumberPicker picker;

		RepeatRunnable(NumberPicker picker) {
			this.picker = picker;
		}

		@Override
		public void run() {
			if (picker.increment) {
				picker.changeValue(picker.current + 1);
				picker.handler.postDelayed(this, picker.speed);
			} else if (picker.decrement) {
				picker.changeValue(picker.current - 1);
				picker.handler.postDelayed(this, picker.speed);
			}
		}
	}

	/** Accepts digits only, then lets the range filter check the result. */
	static class DigitsInputFilter extends NumberKeyListener {
		final NumberPicker picker;

		DigitsInputFilter(NumberPicker picker) {
			this.picker = picker;
		}

		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_NUMBER;
		}

		@Override
		protected char[] getAcceptedChars() {
			return DIGITS;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			CharSequence filtered = super.filter(source, start, end, dest, dstart, dend);
			if (filtered == null) {
				filtered = source.subSequence(start, end);
			}
			return picker.inputFilter.filter(filtered, 0, filtered.length(), dest, dstart, dend);
		}
	}

	/** Rejects an edit whose result lies outside minValue..maxValue (or matches no displayed value). */
	static class RangeInputFilter implements InputFilter {
		final NumberPicker picker;

		RangeInputFilter(NumberPicker picker) {
			this.picker = picker;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			String result = String.valueOf(dest.subSequence(0, dstart)) + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			if ("".equals(result)) {
				return null;
			}
			if (picker.displayedValues != null) {
				String lower = result.toLowerCase(Locale.US);
				for (String value : picker.displayedValues) {
					if (value.toLowerCase(Locale.US).startsWith(lower)) {
						return null;
					}
				}
			}
			try {
				int value = Integer.parseInt(result);
				return value > picker.maxValue ? "" : null;
			} catch (NumberFormatException e) {
				return "";
			}
		}
	}
}
