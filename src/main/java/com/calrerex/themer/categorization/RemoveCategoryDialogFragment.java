/*
 * Shows a title-less confirmation dialog naming the category to remove, styled with the theme
 * fonts. The category name is passed in through the fragment arguments. Its remove button deletes
 * the category through the category manager, and its cancel button just dismisses.
 */
package com.calrerex.themer.categorization;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

/** Fragment to provide a 'confirm remove category' dialog with a description and a couple of associated buttons. */
public class RemoveCategoryDialogFragment extends DialogFragment {
	
    
    /**
     * The name is stored under "category" in the arguments bundle, which the fragment keeps across
     * recreation and RemoveConfirmListener reads back.
     */
    public static RemoveCategoryDialogFragment newInstance(String categoryName){
    	RemoveCategoryDialogFragment d = new RemoveCategoryDialogFragment();
    	Bundle b = new Bundle();
    	b.putString("category", categoryName);
    	d.setArguments(b);
    	return d;
    }
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The no-title feature must be requested before the dialog's content is installed, which
    	// happens after onCreateView returns.
    	this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    	View v = inflater.inflate(R.layout.cat_rem_confirm_dialog, null);
    	//apply the theme fonts
    	FontManager.applyFontsRecursive(getActivity(), v);
        TextView tv = (TextView) v.findViewById(R.id.confirm_description);
        // The cat_remove_detail string is a format pattern whose placeholder receives the category
        // name.
        tv.setText(String.format(getResources().getString(R.string.cat_remove_detail), getArguments().getString("category")));
        
        Button accept = (Button) v.findViewById(R.id.remove);
        accept.setOnClickListener(new RemoveConfirmListener(this));
        
        Button cancel = (Button) v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new RemoveCancelListener(this));
        
		return v;
    }
}
