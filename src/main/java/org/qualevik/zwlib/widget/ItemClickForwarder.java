/*
 * Passes each item click from an AdapterView to the fragment's onListItemClick with the same
 * arguments; because of the cast, it must only be set on a ListView, or clicks throw
 * ClassCastException.
 */
package org.qualevik.zwlib.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ItemClickForwarder implements android.widget.AdapterView.OnItemClickListener {
	ItemClickForwarder(ExpandableListFragment expandableListFragment) {
		fragment = expandableListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        fragment.onListItemClick((ListView)adapterview, view, i, l);
    }

    final ExpandableListFragment fragment;
}
