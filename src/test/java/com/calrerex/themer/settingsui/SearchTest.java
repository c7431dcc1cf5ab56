package com.calrerex.themer.settingsui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;

import com.calrerex.themer.R;
import com.calrerex.themer.webapi.ListItem;
import com.calrerex.themer.webapi.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The store's search screen against the stand-in theme server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	@Test
	public void searchFindsTagsAndThemesByWords() throws Exception {
		try (StoreServer server = new StoreServer()) {
			Search search = Robolectric.buildActivity(Search.class, new Intent()).setup().get();
			AutoCompleteTextView query = (AutoCompleteTextView) search.findViewById(R.id.search_query);
			SearchAutoCompleteAdapter results = (SearchAutoCompleteAdapter) query.getAdapter();
			results.getFilter().filter("nature");
			for (int i = 0; i < 200 && results.getCount() == 0; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
			}
			// the tag comes first, then the themes that carry the word
			assertEquals("TAG", results.getServerResponseObject(0).getType());
			ListItem theme = results.getServerResponseObject(1);
			assertEquals("THEME", theme.getType());
			assertTrue(results.getCount() > 2);

			query.getOnItemClickListener().onItemClick(null, null, 0, 0);
			assertEquals(9876, shadowOf(search).getResultCode());
			assertEquals("TAG", shadowOf(search).getResultIntent().getStringExtra("type"));
			assertEquals("Nature", shadowOf(search).getResultIntent().getStringExtra("query"));
		}
	}
}
