package com.calrerex.themer.settingsui;

import static org.junit.Assert.assertEquals;

import com.calrerex.themer.storage.StorageDirs;
import com.calrerex.themer.webapi.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store front's home page (text, theme ad, tag lists) as its loader fetches it from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoreHomePageTest {
	@Test
	public void homePageComesFromTheServerThroughTheStoreSetting() throws Exception {
		StorageDirs.initDirectories(RuntimeEnvironment.getApplication());
		ThemeStoreHomeLoader loader = new ThemeStoreHomeLoader(RuntimeEnvironment.getApplication());
		try (StoreServer server = new StoreServer()) {
			ThemeStorePage page = loader.loadHomePage();
			assertEquals(6, page.elements.size());
			assertEquals("Welcome to the theme store: new themes every week.", ((TextElement) page.elements.get(0)).text);
			assertEquals("nebula", ((ThemeAdElement) page.elements.get(1)).themeId);
			TagListElement dark = (TagListElement) page.elements.get(4);
			assertEquals("Dark/new/Dark themes", dark.tag + "/" + dark.sort + "/" + dark.title);
		}
		// the page is kept for a day: without the server the stored copy is shown
		assertEquals(6, new ThemeStoreHomeLoader(RuntimeEnvironment.getApplication()).loadHomePage().elements.size());
	}
}
