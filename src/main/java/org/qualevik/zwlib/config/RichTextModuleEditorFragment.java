/*
 * Edits a rich text module using the text module editor, with changes to its preview and field
 * list. The preview is shown over the widget preset's background color and rendered through
 * RichTextParser. The list of names offered for insertion starts with the available style names,
 * followed by the names added by addFieldNames.
 */
package org.qualevik.zwlib.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.qualevik.zwlib.ArrayIds;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.evaluator.RichTextParser;
import org.qualevik.zwlib.util.Logger;

public class RichTextModuleEditorFragment extends TextModuleEditorFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Logger.enabled) {
			Logger.debug("RichTextModuleEditor", "onCreateView");
		}
		if (container == null) {
			return null;
		}
		// Reuses the plain text editor's layout; only the preview rendering and the field list
		// differ.
		View v = inflater.inflate(LayoutIds.config_textmodule_editor, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after super so the inherited textView and preset are in place; the preview then
		// shows the widget's real background behind the text.
		textView.setBackgroundColor(preset.getBackgroundColor());
	}

	@Override
	protected void updatePreview(String value) {
		textView.setText(RichTextParser.parse(modulePreset, value));
	}

	@Override
	protected List<String> getFieldNames() {
		LinkedList<String> retval = new LinkedList<String>();
		// Style names come first in the list, ahead of any names addFieldNames adds.
		retval.addAll(Arrays.asList(getResources().getStringArray(
				ArrayIds.pref_text_available_styles)));
		addFieldNames(retval);
		return retval;
	}
}
