package com.calrerex.themer.categorization;

import android.os.Bundle;

/**
 * Shows or hides categories: ManageCategoriesFragment in mode 2, which saves the choices when it
 * pauses.
 */
public class HideCategoryActivity extends ThemerBaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			pushFragment(ManageCategoriesFragment.newInstance(2), false);
	}
}
