package com.calrerex.themer.iconchoose;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

/**
 * The sliding menu of IconChooserActivity: the gallery and the installed icon packs (MenuAdapter);
 * the one tapped opens as the pager's page.
 */
public class MenuFragment extends ListFragment {

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((IconChooserActivity) getActivity()).selectPage(position);
	}
}
