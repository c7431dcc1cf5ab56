package org.qualevik.zwlib.config;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.qualevik.zwlib.ArrayIds;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.evaluator.TextParser;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;

/**
 * Edits one text preference of a module ("args_preference"): the text in an editor, its expansion in a
 * preview below, and a list of fields that a tap inserts at the cursor. Save stores the text.
 */
public class TextModuleEditorFragment extends GenericModuleValueEditorFragment {
	TextView textView;
	EditText valueView;
	WidgetPreset preset;
	ModulePreset modulePreset;
	ModulePreset evalContext;
	private List<String> parameterLabels = new LinkedList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		return inflater.inflate(LayoutIds.config_textmodule_editor, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		preset = RootProvider.getInstance(getActivity()).getWidgetInstance(((MainConfiguration) getActivity()).getWidgetId());
		modulePreset = getModule();
		evalContext = modulePreset;
		textView = (TextView) getView().findViewById(ViewIds.preview);
		valueView = (EditText) getView().findViewById(ViewIds.editor);
		String value = modulePreset != null && getPreference() != null ? modulePreset.getString(getPreference()) : "";
		showValue(value);
		updatePreview(value);
		valueView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updatePreview(s.toString());
			}
		});
	}

	/** Labels of the module's own parameters, listed before the fields; none here. */
	protected List<String> getParameterLabels() {
		LinkedList<String> labels = new LinkedList<String>();
		updateLabels(labels);
		return labels;
	}

	protected void updateLabels(List<String> labels) {
		parameterLabels = labels;
	}

	protected void showValue(String value) {
		valueView.setText(value);
	}

	protected void updatePreview(String value) {
		textView.setText(TextParser.expandText(modulePreset, value));
	}

	/** The text fields, and in the themer package the music fields it provides. */
	protected void addFieldNames(List<String> names) {
		names.addAll(Arrays.asList(getResources().getStringArray(ArrayIds.pref_text_available_fields)));
		if (QualevikApp.isThemerPackage()) {
			names.addAll(Arrays.asList(getResources().getStringArray(ArrayIds.pref_text_available_mu_fields)));
		}
	}

	@Override
	protected List<String> getFieldNames() {
		List<String> names = new LinkedList<String>(getParameterLabels());
		addFieldNames(names);
		return names;
	}

	/**
	 * Inserts the field's code (the part before ';') at the cursor, replacing a selection. For a
	 * parameter's tag pair the cursor goes between the tags.
	 */
	@Override
	protected void onValueSelected(String value) {
		String code = value.split(";")[0];
		int start = Math.min(Math.max(valueView.getSelectionStart(), 0), Math.max(valueView.getSelectionEnd(), 0));
		int end = Math.max(Math.max(valueView.getSelectionStart(), 0), Math.max(valueView.getSelectionEnd(), 0));
		valueView.getText().replace(start, end, code);
		if (parameterLabels.contains(value) && code.indexOf("[/") > 0) {
			valueView.setSelection(start + code.indexOf("[/"));
		}
	}

	@Override
	protected void saveValue() {
		if (modulePreset != null && getPreference() != null) {
			getActivity().getSharedPreferences(modulePreset.getPrefsName(), Context.MODE_PRIVATE).edit()
					.putString(getPreference(), valueView.getText().toString()).commit();
			((MainConfiguration) getActivity()).refreshPreview();
		}
	}
}
