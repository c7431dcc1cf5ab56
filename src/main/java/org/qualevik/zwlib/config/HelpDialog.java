/*
 * Displays a help page from the app's bundled assets in a WebView inside a dialog. The asset path
 * and title arrive as the "helpurl" and "helptitle" arguments. The title falls back to a string
 * resource, and the OK button closes the dialog.
 */
package org.qualevik.zwlib.config;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.util.Logger;

public class HelpDialog extends DialogFragment {
	String helpUrl;
	String helpTitle;

	public HelpDialog() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (Logger.enabled)
			Logger.debug("HelpDialog", "onCreateView");
		// Arguments are read here because onActivityCreated runs later and uses the fields. A
		// missing bundle or key leaves that field null.
		Bundle b = getArguments();
		if (b != null) {
			helpUrl = b.getString("helpurl",null);
			helpTitle = b.getString("helptitle",null);
		}
		if (helpTitle == null)
			helpTitle = getActivity().getResources().getString(StringIds.dialog_help);
		View view = inflater.inflate(LayoutIds.dialog_help, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // This uses helpTitle, which onCreateView has already filled in or replaced with the
        // default.
        getDialog().setTitle(helpTitle);
		View okButton = getView().findViewById(ViewIds.btn_ok);
		okButton.setOnClickListener(okListener);
		// helpUrl is a path relative to the assets folder; for example, "help.html" loads
		// help.html from the app's assets. A null path only logs an error and leaves the WebView
		// empty.
		if (helpUrl != null) {
			WebView webView = ((WebView)getView().findViewById(ViewIds.text));
			webView.loadUrl("file:///android_asset/" + helpUrl);
		} else {
			Logger.error("HelpDialog", "Help url not found");
		}
	}
	
	private final View.OnClickListener okListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == ViewIds.btn_ok) {
				getDialog().dismiss();
			}
		}
	};
}
