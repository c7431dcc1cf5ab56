package org.qualevik.zwlib.config;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Re-evaluates the edited field's sample on each change. It falls back to the custom spinner entry
 * once the combined text no longer matches the chosen preset.
 */
class ProgressModuleValueEditorFragment$ProgressTextWatcher implements
		TextWatcher {

	final ProgressModuleValueEditorFragment fragment;
	private EditText editor;

	public ProgressModuleValueEditorFragment$ProgressTextWatcher(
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
			// Later inserted values go into the field edited last.
			this.fragment.lastFocusedEditor = this.editor;
			TextView sample = (TextView) this.editor.getTag();
			String newValue = editable.toString();
			sample.setText(this.fragment.formatValue(newValue));
			if (!((ProgressModuleValueEditorFragment$SpinnerData) this.fragment.spinner
					.getSelectedItem()).getValue().equals(
					this.fragment.buildValue()))
				this.fragment.spinner.setSelection(0);
		}
	}
}
