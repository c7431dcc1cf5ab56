/*
 * Renders category rows in one of two modes. Mode 2 uses a checked-text layout whose check mirrors
 * visibility 2, and any other mode uses the plain layout. In mode 1 with a remove listener, type-2
 * categories show a remove button whose click goes through RemoveCategoryClickListener to that
 * listener. Type 2 also selects a letter icon instead of a named icon.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.datamodel.ItemState;
import com.calrerex.themer.storage.FontManager;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<ItemState> {
	private final List<ItemState> categories;
	private LayoutInflater inflater;
	private int mode = 1;
	CategoryRemoveListener removeListener;
	/**
	 * One listener is shared by all rows; it finds the category through the clicked button's tag.
	 */
	private View.OnClickListener removeClickListener = new RemoveCategoryClickListener(this);
	
	public CategoryListAdapter(Context context, List<ItemState> categories, int mode, CategoryRemoveListener listener){
		// Resource id -1 is passed because getView inflates its own layouts, so ArrayAdapter's
		// default row creation is never used.
		super(context, -1, categories);
		this.categories = categories;
		this.mode = mode;
		this.removeListener = listener;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public List<ItemState> getCategories(){
		return categories;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null){
			// The layout is chosen only on inflation; recycled rows keep it, which holds because
			// mode is fixed per adapter.
			switch(mode){
			case 2:
				convertView = inflater.inflate(R.layout.icon_with_checked_textview, parent, false);
				break;
			case 1:
			default:
				convertView = inflater.inflate(R.layout.icon_with_textview, parent, false);
				break;
			}
		}
		
		ItemState category = getItem(position);
		
		ImageView iconView = (ImageView)convertView.findViewById(R.id.icon);
		// Type 2 gets a letter drawable derived from the name; every other type gets an icon
		// looked up by name.
		if(category.getType() == 2){
			iconView.setImageResource(CategoryUtils.getLetterDrawableRes(category.getName()));
		}else{
			iconView.setImageDrawable(CategoryIcon.getDrawableForName(category.getName()));
		}
		
		TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
		textView.setText(category.getLabel());
		FontManager.applyMediumFontView(this.getContext(), textView);
		
		if(mode == 2){
			// This cast depends on the mode-2 layout's text1 being a CheckedTextView.
			CheckedTextView checkText = (CheckedTextView)textView;
			// Only visibility 2 shows as checked; any other value unchecks, which also clears
			// state left on a recycled row.
			switch(category.getVisibility()){
			case 2:
				checkText.setChecked(true);
				break;
			default:
				checkText.setChecked(false);
			}
		}
		
		// The remove button is touched only in mode 1 and only when a listener was supplied.
		if(null != removeListener && mode == 1){
			ImageButton removeButton = (ImageButton)convertView.findViewById(R.id.remove_category);
			// The tag lets the shared listener find the category; non-removable rows clear it
			// because rows are recycled.
			if(category.getType() == 2){
				removeButton.setVisibility(View.VISIBLE);
				removeButton.setTag(category);
				removeButton.setOnClickListener(removeClickListener);
			}else{
				removeButton.setVisibility(View.GONE);
				removeButton.setTag(null);
				removeButton.setOnClickListener(null);
			}
		}
		return convertView;
	}
}
