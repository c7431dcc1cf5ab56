/*
 * Runs on a worker thread after a source is picked. It fetches the chosen FavoriteItem and
 * resolves a provider authority from its read and write permissions. If an authority is found, it
 * imports favorites from that provider, and then it refreshes the launcher preferences.
 */
package com.calrerex.themer.preferences;

import com.calrerex.themer.FavoriteItem;
import com.calrerex.themer.LauncherUtil;

class ImportRunnable
    implements Runnable
{

    ImportRunnable(ImportChoiceListener imporchoicelistener, int i)
    {
        super();
        listener = imporchoicelistener;
        which = i;
    }

    @Override
    public void run()
    {
        FavoriteItem _item=(FavoriteItem)listener.items.get(which);
        String provider=LauncherUtil.findThemerProviderAuthority(listener.activity,_item.readPermission,_item.writePermission);
        // A null or empty authority skips the import, but the refresh below still runs.
        if(provider!=null && !provider.isEmpty()){
        	ThemerSettingActivity.importFavoritesFromLauncher(listener.activity,provider);
        }
        ThemerSettingActivity.refreshLauncherPreferences(listener.activity);
    }

    final ImportChoiceListener listener;
    final int which;
}
