package com.calrerex.themer.categorization;

import android.os.Bundle;
import android.view.View;

import com.calrerex.themer.R;

/**
 * Lists the categories to reorder, add and remove them (ManageCategoriesFragment in mode 1); with
 * the extra "to_category" it opens that category's apps on top.
 */
public class ManageCategoriesActivity extends ThemerBaseActivity
{
	private View addButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addButton = findViewById(R.id.add_category);
		addButton.setOnClickListener(new AddCategoryClickListener(this));
		if (savedInstanceState == null)
		{
			pushFragment(ManageCategoriesFragment.newInstance(1), false);
			String category = getIntent().getStringExtra("to_category");
			if (category != null)
				pushFragment(CategoryItemsFragment.newInstance(category));
		}
	}

	/** The category list shows: categories can be added. */
	void onCategoryListStarted()
	{
		addButton.setVisibility(View.VISIBLE);
	}

	void onCategoryListStopped()
	{
		addButton.setVisibility(View.GONE);
	}
}
