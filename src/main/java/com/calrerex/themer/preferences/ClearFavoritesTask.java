/*
 * Does the work of clearing favorites on a worker thread: it deletes every entry through the
 * FavoritesManager singleton and refreshes the launcher preferences.
 */
package com.calrerex.themer.preferences;

import com.calrerex.themer.favorites.FavoritesManager;

 class ClearFavoritesTask
    implements Runnable
{

    ClearFavoritesTask(ClearFavoritesConfirmListener clearfavoritesconfirmlistener)
    {
        super();
        listener = clearfavoritesconfirmlistener;
    }

    @Override
    public void run()
    {
        FavoritesManager _favMgr=FavoritesManager.getInstance();
        _favMgr.deleteAll();
        ThemerSettingActivity.refreshLauncherPreferences(listener.activity);
        // This is posted last, so the toast appears only after both earlier calls have returned.
        listener.activity.runOnUiThread(new ClearFavoritesSucceedRunnable(this));
    }

    final ClearFavoritesConfirmListener listener;
}
