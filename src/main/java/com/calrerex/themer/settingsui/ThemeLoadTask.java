/*
 * Background body of a theme load that chooses the API call from the adapter's category and passes
 * the adapter as the callback; startLoad supplies the same adapter for both fields.
 */
package com.calrerex.themer.settingsui;

class ThemeLoadTask implements Runnable {
	final PagedThemeStoreAdapter owner;
	final PagedThemeStoreAdapter target;

	ThemeLoadTask(PagedThemeStoreAdapter owner, PagedThemeStoreAdapter target) {
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void run() {
		// Only an update resets the client's last id before loading.
		if (owner.loadMode.equals("update")) {
			owner.webApi.setLastId("");
		}

		if (target.category.equals("favorites")) {
			owner.webApi.loadFavorites(target);
		} else if (target.category.equals("downloaded")) {
			owner.webApi.loadMyThemes(target);
		} else if (target.category.equals("search_themes")) {
			owner.webApi.searchThemesByTag(owner.searchTerm, target);
		} else if (target.category.equals("categories")) {
			owner.webApi.loadThemesByCategory(owner.searchTerm, target);
		} else {
			owner.webApi.loadThemes(target.category, target);
		}
	}
}
