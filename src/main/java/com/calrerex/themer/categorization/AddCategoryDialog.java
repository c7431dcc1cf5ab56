/*
 * Shows a title-less dialog with a category name field and create and cancel buttons. The create
 * listener is built once, in the constructor, and reused; the focus and cancel listeners are made
 * new each time the view is inflated. Fonts are applied to the whole inflated tree first, and then
 * single views are styled. The name field has package access, so other classes in this package can
 * reach it.
 */
package com.calrerex.themer.categorization;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

public class AddCategoryDialog extends DialogFragment {

	private View.OnClickListener createClickListener;
	private Button createButton, cancelButton;
	EditText nameInput;
	
	public AddCategoryDialog()
	{
		// Built once per dialog instance, so every call of onCreateView attaches this same
		// listener object.
		createClickListener = new CategoryCreateClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A window feature must be requested before the dialog's content is set, so this step has
		// to come first.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.add_category_dialog, null);
		
		FontManager.applyFontsRecursive(getActivity(), view);	
		
		nameInput = (EditText) view.findViewById(R.id.category_name);
		// Only the field's background drawable is tinted; SRC_ATOP applies the theme color where
		// the drawable already has pixels.
		nameInput.getBackground().setColorFilter(
				getResources().getColor(R.color.themer_theme_color_1), PorterDuff.Mode.SRC_ATOP);
		nameInput.setOnFocusChangeListener(new SoftInputFocusListener(this));
		
		createButton = (Button) view.findViewById(R.id.create);
		cancelButton = (Button) view.findViewById(R.id.cancel);
		createButton.setOnClickListener(createClickListener);
		
		cancelButton.setOnClickListener(new CategoryDialogDismissListener(this));
		return view;
	}
}
