/*
 * Background loader that builds the grouped app list for each category, plus sponsored
 * suggestions. Each load takes the map of categories to entries from LaunchCategoryManager and
 * reuses the previous load's group objects when a category name matches. It fills each group's
 * apps (type 3 categories through getCategoryItemGroups, others from their AppEntry list), sorts
 * them with AppItemComparator and keeps only groups that have apps. Unless sponsored apps are
 * hidden, it then attaches cached sponsored items to matching visible categories.
 */
package com.calrerex.themer.categorization;

import android.content.Context;
import android.util.Log;

import com.calrerex.themer.PrefsNames;
import com.calrerex.themer.datamodel.AppEntry;
import com.calrerex.themer.datamodel.AppItem;
import com.calrerex.themer.datamodel.ItemInfo;
import com.calrerex.themer.datamodel.ItemState;
import com.calrerex.themer.datamodel.LauncherItemGroup;
import com.calrerex.themer.datamodel.SponsoredLaunchItem;
import com.calrerex.themer.webapi.ThemerApiClient;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CategoryListLoader extends
        com.calrerex.themer.storage.ResultLoader {
    private static final String TAG = CategoryListLoader.class.getSimpleName();

    /**
     * Created in onStartLoading. onReset releases it both as a broadcast receiver and as a
     * shared-preference listener.
     */
    private CategoryItemsChangeReceiver receiver = null;

    /**
     * Holds the result of the latest load; at the start of the next load it becomes
     * previousCategories so its group objects can be reused.
     */
    List<LauncherItemGroup> categories = null;

    public Object loadInBackground() {
        return loadCategories();
    }

    public CategoryListLoader(Context context) {
        super(context);
    }

    private List<LauncherItemGroup> previousCategories = null;
    
    public List<LauncherItemGroup> loadCategories() {

        try {

            // Before the list is replaced, CategoryLoaderTask runs on the current thread over the
            // old groups, which then serve as the pool for reuse lookups.
            if (categories != null) {
                CategoryLoaderTask categoryLoaderTask = new CategoryLoaderTask(categories);
                categoryLoaderTask.run();
                previousCategories = categories;
            } else {
                previousCategories = null;
            }

            // The field points to the new list before it is filled, so an exception part way
            // through returns whatever groups were added so far.
            categories = Collections
                    .synchronizedList(new ArrayList<LauncherItemGroup>());

            LaunchCategoryManager manager = LaunchCategoryManager
                    .getInstance(getContext());

            Map<ItemInfo, List<AppEntry>> categoryEntries = manager
                    .getCategoryLaunchItemsMap();
            LauncherItemGroup cachedCategory = null;
            Set<Entry<ItemInfo, List<AppEntry>>> entrySet = categoryEntries.entrySet();
            for (Entry<ItemInfo, List<AppEntry>> entry : entrySet) {

                // Reuse the entry from the previous load, if there is one.
                if (previousCategories != null) {
                    // Reuse matches on category name only, through findCategoryByInfo.
                    cachedCategory = findCategoryByInfo(entry.getKey(), previousCategories);
                } else {
                    cachedCategory = null;
                }
                // If the category app has not been loaded earlier, create a new
                // entry
                if (cachedCategory == null) {
                    cachedCategory = new LauncherItemGroup();
                }
                // The item state is rebuilt from the current ItemInfo even on a reused group, so
                // changes to the stored category show up.
                cachedCategory.item = new ItemState(entry.getKey());
                if (cachedCategory.item.getType() == 3) {
                    List<AppItem> categoryItems = manager
                            .getCategoryItemGroups(cachedCategory.item.getName());
                    cachedCategory.apps = categoryItems;
                } else {
                    List<AppEntry> list = entry.getValue();
                    cachedCategory.apps = AppItem.fromComponents(
                            getContext(), cachedCategory.item.getName(), list, false);
                }

                // Groups with no apps are left out at this point. Sponsored items are cleared
                // first so that a reused group does not carry old ones forward; they are
                // reassigned below when the cache has items for that category.
                if (cachedCategory.apps != null && cachedCategory.apps.size() > 0) {
                    cachedCategory.sponsoredItems.clear();
                    Collections.sort(cachedCategory.apps, comparator);
                    categories.add(cachedCategory);
                }
            }

            // When sponsored apps are hidden, every kept group ends up with an empty sponsored
            // list.
            if (PrefsNames.isHideSponsoredApps()) {
                clearAllItems();
            } else {
                // Add the sponsored Items from the cache
                SponsoredItemsCache sponsoredItemsCache = SponsoredItemsCache
                        .getInstance(getContext());
                Map<String, List<SponsoredLaunchItem>> itemsMap = sponsoredItemsCache.loadItems();
                if (itemsMap != null) {
                    Set<Entry<String, List<SponsoredLaunchItem>>> itemsEntrySet = itemsMap
                            .entrySet();
                    for (Entry<String, List<SponsoredLaunchItem>> entry : itemsEntrySet) {
                        String categoryName = entry.getKey();
                        ItemInfo cat = manager
                                .getCategory(categoryName);
                        // Sponsored items attach only to categories the manager knows whose
                        // visibility is not 2.
                        if (cat != null
                                && cat.visibility != 2) {

                            Log.d(TAG, "Sponsored Category " + categoryName);
                            LauncherItemGroup cachedInternalCategory = findCategoryByName(
                                    categoryName, categories);
                            // A category that has sponsored items but no apps of its own gets a
                            // fresh group that receives only the sponsored items.
                            if (cachedInternalCategory == null) {

                                ItemInfo category = manager.getCategory(categoryName);
                                if (categoryName == null) {
                                    Log.w(TAG,
                                            "No category found in the database for : " + categoryName);
                                    continue;
                                }
                                cachedInternalCategory = new LauncherItemGroup();
                                cachedInternalCategory.item = new ItemState(
                                        category);
                                categories.add(cachedInternalCategory);
                            }

                            cachedInternalCategory.sponsoredItems = entry.getValue();
                            // Sponsored items are sorted with SponsoredLaunchItem's comparator and
                            // then given their full icon URIs.
                            Collections.sort(cachedInternalCategory.sponsoredItems,
                                    SponsoredLaunchItem.SponsoredItemComparator);
                            setIconUris(cachedInternalCategory.sponsoredItems);

                        }
                    }
                }
            }
        } catch (Exception e) {
            // A failed load returns the categories gathered so far
        }
        return categories;
    }

    /**
     * Linear scan that returns the first group whose item name equals categoryName, or null when
     * the list is empty or the name is null.
     */
    private LauncherItemGroup findCategoryByName(String categoryName,
            List<LauncherItemGroup> categories) {
        LauncherItemGroup cachedInternalCategory = null;
        if (categories == null || categories.size() == 0) {
            return null;
        }
        if (categoryName == null || categoryName == null) {
            return null;
        }

        ListIterator<LauncherItemGroup> iterator = categories
                .listIterator();

        while (iterator.hasNext()) {
            cachedInternalCategory = iterator.next();
            if (cachedInternalCategory.item.getName().equals(categoryName)) {
                return cachedInternalCategory;
            }
        }

        return null;
    }

    /**
     * Each URI is the API client's icon base URL with icon_file appended directly, with no
     * separator added: base B and file a.png give Ba.png.
     */
    private void setIconUris(List<SponsoredLaunchItem> sponsoredItems) {

        ListIterator<SponsoredLaunchItem> listItr = sponsoredItems.listIterator();
        while (listItr.hasNext()) {
            SponsoredLaunchItem sponsoredLaunchItem = listItr.next();
            String url = ThemerApiClient.getInstance().getIconBaseUrl();
            sponsoredLaunchItem.iconFileUri = url + sponsoredLaunchItem.icon_file;
        }
    }

    /**
     * Matches on the ItemInfo name only; it returns null for an empty list, a null key or a key
     * without a name.
     */
    private LauncherItemGroup findCategoryByInfo(ItemInfo key,
            List<LauncherItemGroup> categories) {

        LauncherItemGroup category = null;
        if (categories == null || categories.size() == 0) {
            return null;
        }
        if (key == null || key.name == null) {
            return null;
        }

        ListIterator<LauncherItemGroup> iterator = categories.listIterator();

        while (iterator.hasNext()) {
            category = iterator.next();
            if (category.item.getName().equals(key.name)) {
                return category;
            }
        }

        return null;
    }

    protected void onStartLoading() {
        super.onStartLoading();
        // The null check keeps a restarted loader from creating a second receiver.
        if (receiver == null)
            receiver = new CategoryItemsChangeReceiver(this);

    }

    protected void onReset() {
        super.onReset();
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            PrefsNames.getPrefs().unregisterOnSharedPreferenceChangeListener(receiver);
            receiver = null;
        }
    }

    /**
     * The collator is taken for the default locale when the loader is constructed;
     * AppItemComparator reads this field to order labels.
     */
    Collator collator = Collator.getInstance();

    public final Comparator<AppItem> comparator = new AppItemComparator(this);

    /**
     * Empties the sponsored list of every group in the current result, in place.
     */
    private void clearAllItems() {

        for (LauncherItemGroup category : categories) {

            category.sponsoredItems.clear();
        }

    }
}
