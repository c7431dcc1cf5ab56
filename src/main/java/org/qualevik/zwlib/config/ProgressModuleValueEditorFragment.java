/*
 * Edits a progress module's value, stored as a single "min;value;max" string. The three parts are
 * split into three editors, each paired with a sample label that shows the part's evaluated
 * result. A spinner offers preset values plus a leading custom entry: choosing a preset fills the
 * editors, and editing them so that they no longer match the chosen preset switches the spinner
 * back to custom. The applying flag, set while the code fills the editors itself, stops that
 * switch, and saveValue joins the editors back into one string and writes it to the module's
 * shared preferences.
 */
package org.qualevik.zwlib.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.qualevik.zwlib.ArrayIds;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.evaluator.TextParser;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.util.Logger;

public class ProgressModuleValueEditorFragment extends
		GenericModuleValueEditorFragment implements AdapterView.OnItemSelectedListener {

	private EditText editMin;
	private EditText editValue;
	private EditText editMax;
	private TextView sampleMin;
	private TextView sampleValue;
	private TextView sampleMax;
	/**
	 * The module whose preferences are read at start and written by saveValue.
	 */
	private ModulePreset prefStore;
	Spinner spinner;
	/**
	 * editValue is still null when this initializer runs, so this starts null until applyValue or
	 * a text watcher sets it; onValueSelected does nothing while it is null.
	 */
	EditText lastFocusedEditor = editValue;

	/**
	 * The spinner's entries; index 0 is the custom entry with an empty value, and index i+1 holds
	 * preset i.
	 */
	private SpinnerData[] data;

	/** True while applyValue fills the fields, so their watchers keep the spinner's choice. */
	boolean applying;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Logger.enabled) {
			Logger.debug("ProgressModuleValueEditor", "onCreateView");
		}
		// With no container to attach to, the fragment creates no view.
		if (container == null) {
			return null;
		}
		View v = inflater.inflate(LayoutIds.config_progressmodule_valueeditor,
				null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		prefStore = getModule();

		sampleMin = (TextView) getView().findViewById(ViewIds.sample_min);
		sampleValue = (TextView) getView().findViewById(ViewIds.sample_value);
		sampleMax = (TextView) getView().findViewById(ViewIds.sample_max);

		editMin = (EditText) getView().findViewById(ViewIds.editor_min);
		editValue = (EditText) getView().findViewById(ViewIds.editor_value);
		editMax = (EditText) getView().findViewById(ViewIds.editor_max);

		spinner = (Spinner) getView().findViewById(ViewIds.spinner);

		// Fields are loaded from the stored preference on every creation; after recreation the
		// restored view state then replaces the editor text.
		if (getModule() != null) {
			String value = prefStore.getString("pref_progress_value");
			applyValue(value);
			populateSpinner(value);
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Position 0 is the custom entry, whose empty value has no three parts, so the editors
		// keep their current text.
		if (pos > 0) {
			String value = data[pos].getValue();
			applyValue(value);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void saveValue() {
		// Reads the editors' current text, not the spinner, so custom edits are the ones saved.
		String value = buildValue();

		SharedPreferences prefs = getActivity().getSharedPreferences(
				prefStore.getPrefsName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();

		if (Logger.enabled) {
			Logger.debug("ProgressModuleValueEditor",
					"Storing: " + getPreference() + "=" + value);
		}

		editor.putString(getPreference(), value);
		// commit writes synchronously, so the value is stored before the editor goes on.
		editor.commit();
	}

	@Override
	protected void onValueSelected(String value) {
		// Only values containing ";" are inserted, and only their text before the first ";". For
		// example, with "ab" and the cursor at 1, inserting "X" gives "aXb" with the cursor at 2.
		if (lastFocusedEditor != null && value.contains(";")) {
			String text = value.split(";")[0];
			int cursorPos = lastFocusedEditor.getSelectionStart();
			Editable oldText = lastFocusedEditor.getText();
			// A negative selection start means no cursor position, so the text is appended.
			if (cursorPos < 0) {
				lastFocusedEditor.setText(oldText.toString() + text);
			} else {
				String oldTextStr = oldText.toString();
				String prefix = oldTextStr.substring(0, cursorPos);
				String postfix = oldTextStr.substring(cursorPos);
				lastFocusedEditor.setText(prefix + text + postfix);
				lastFocusedEditor.setSelection(cursorPos + text.length());
			}
		}
	}

	@Override
	protected void closeEditor() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Each editor's window is closed separately, since any of the three may own the keyboard.
		imm.hideSoftInputFromWindow(editMin.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(editValue.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(editMax.getWindowToken(), 0);
		super.closeEditor();
	}

	@Override
	protected List<String> getFieldNames() {
		// The resource array is copied into a LinkedList, so callers get a list they can change.
		List<String> retval = new LinkedList<String>();
		retval.addAll(Arrays.asList(getResources().getStringArray(
				ArrayIds.pref_text_available_fields)));
		return retval;
	}

	private void populateSpinner(String currentValue) {
		String[] values = getResources().getStringArray(
				ArrayIds.pref_progress_value_values);
		String[] entries = getResources().getStringArray(
				ArrayIds.pref_progress_value_entries);
		// Entries and values are paired by index, and any extra items in the longer array are
		// dropped.
		int numMods = Math.min(values.length, entries.length);
		data = new SpinnerData[numMods + 1];
		int selected = 0;
		data[0] = new SpinnerData(this,
				getResources().getString(StringIds.pref_progress_value_custom), "");
		for (int i = 0; i < numMods; i++) {
			data[i + 1] = new SpinnerData(this,
					entries[i], values[i]);
			// The spinner starts on the preset whose value equals the stored string, or on custom
			// (0) if none does. If several match, the last one wins: values {"0;5;10","0;1;2"}
			// with current value "0;1;2" select 2.
			if (values[i].equals(currentValue)) {
				selected = i + 1;
			}
		}
		ArrayAdapter<SpinnerData> adapter = new ArrayAdapter<SpinnerData>(
				getActivity(), android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(this);
		spinner.setSelection(selected);
	}

	private void applyValue(String value) {
		String[] val = value.split(";");
		// setText in bindEditor fires the watchers synchronously, so the flag must be raised first
		// to keep the spinner's current choice.
		applying = true;
		// A value with fewer than three parts, such as the empty custom value, leaves the editors
		// untouched; parts beyond the third are ignored.
		if (val.length >= 3) {
			bindEditor(editMin, val[0], sampleMin);
			bindEditor(editValue, val[1], sampleValue);
			bindEditor(editMax, val[2], sampleMax);
		}
		applying = false;
		// After filling, insertions from onValueSelected go to the value editor until the user
		// edits another field.
		lastFocusedEditor = editValue;
		updateSamples(value);
	}

	private void bindEditor(EditText editor, String value, TextView sampler) {
		editor.setText(value);
		// Puts the cursor at the end of the new text.
		editor.setSelection(editor.getText().toString().length());
		// The watcher is added only on the first call for each editor, before its tag is set.
		if (editor.getTag() == null) {
			editor.addTextChangedListener(new ProgressTextWatcher(
					this, editor));
		}
		// The tag also tells the watcher which sample label to update.
		editor.setTag(sampler);
	}

	private void updateSamples(String value) {
		String[] val = value.split(";");
		if (val.length >= 3) {
			sampleMin.setText(formatValue(val[0]));
			sampleValue.setText(formatValue(val[1]));
			sampleMax.setText(formatValue(val[2]));
		}
	}

	final String buildValue() {
		String value = "";
		// Before onActivityCreated has found the editors, the result is the empty string.
		if (editMin != null && editValue != null && editMax != null) {
			value = editMin.getEditableText().toString() + ";"
					+ editValue.getEditableText().toString() + ";"
					+ editMax.getEditableText().toString();
		}
		return value;
	}

	@SuppressLint("DefaultLocale")
	final String formatValue(String oldValue) {
		// Integer.MIN_VALUE marks an expression that could not be evaluated
		int val = (int) TextParser.evaluateDouble(getModule(), oldValue,
				Integer.MIN_VALUE);
		// The cast truncates toward zero, for example 3.7 becomes "3".
		String text = val == Integer.MIN_VALUE ? "NaN" : val + "";
		return text;
	}

	/**
	 * Re-evaluates the edited field's sample on each change. It falls back to the custom spinner entry
	 * once the combined text no longer matches the chosen preset, unless applyValue is filling the fields.
	 */
	static class ProgressTextWatcher implements
			TextWatcher {

		final ProgressModuleValueEditorFragment fragment;
		private EditText editor;

		public ProgressTextWatcher(
				ProgressModuleValueEditorFragment fragment,
				EditText editor) {
			this.fragment = fragment;
			this.editor = editor;
		}

		@Override
		public void beforeTextChanged(CharSequence text,
				int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence text, int start,
				int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			if ((this.editor != null) && (this.editor.getTag() != null)
					&& ((this.editor.getTag() instanceof TextView))
					&& (editable != null)) {
				this.fragment.lastFocusedEditor = this.editor;
				TextView sample = (TextView) this.editor.getTag();
				String newValue = editable.toString();
				sample.setText(this.fragment.formatValue(newValue));
				// The whole string is rebuilt from all three editors, because the preset value
				// covers min, value and max together.
				if (!this.fragment.applying && !((SpinnerData) this.fragment.spinner
						.getSelectedItem()).getValue().equals(
						this.fragment.buildValue()))
					this.fragment.spinner.setSelection(0);
			}
		}
	}

	/**
	 * Pairs the label shown in the spinner with the "min;value;max" string applied when that entry
	 * is picked.
	 */
	static class SpinnerData {
		public SpinnerData(
				ProgressModuleValueEditorFragment fragment,
				String label, String value) {
			this.fragment = fragment;
			this.label = label;
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		@Override
		public String toString() {
			// ArrayAdapter displays toString, so the spinner rows show the label rather than the
			// value.
			return this.label;
		}

		String label;
		String value;

		final ProgressModuleValueEditorFragment fragment;
	}
}
