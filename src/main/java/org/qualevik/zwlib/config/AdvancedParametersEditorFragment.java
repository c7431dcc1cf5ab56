/*
 * Shows a module's advanced parameters in the expandable list inherited from
 * TextModuleEditorFragment: one heading label followed by one label per parameter. Values are
 * displayed after being expanded through TextParser.
 */
package org.qualevik.zwlib.config;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.evaluator.TextParser;
import org.qualevik.zwlib.preset.AdvancedParam;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.util.Logger;

public class AdvancedParametersEditorFragment extends TextModuleEditorFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (Logger.enabled) {
			Logger.debug("AdvancedParametersEditor", "onCreateView");
		}
		
		View rc = null; 
		if (container != null) {
			rc = inflater.inflate(LayoutIds.config_advancedpreferences_editor, null);
		}
		return rc;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Opens the first group on creation so its entries show without a tap.
		getExpandableListView().expandGroup(0); 
	}
	
	@Override
	protected List<String> getParameterLabels() {
		ModulePreset module = getModule();
		LinkedList<String> rc = new LinkedList<String>();
		// With no module the list stays empty, but updateLabels still receives it.
		if (module != null) {
			rc.add(getResources().getString(StringIds.pref_module_advancedparams));
			
			AdvancedParam[] params = module.getAdvancedParams();
			for (AdvancedParam param : params) {
				rc.add(param.toPrefString(getActivity()));
			}
		}
		updateLabels(rc);
		return rc;
	}

	@Override
	protected void showValue(String origText) {
		// The view shows origText after expansion with evalContext, not origText as stored.
		String text = TextParser.expandText(evalContext, origText);
		valueView.setText(text);
	}
}
