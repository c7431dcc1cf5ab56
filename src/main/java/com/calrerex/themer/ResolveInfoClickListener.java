/*
 * Handles a tap in a list of resolved activities followed by one hotspot browser row. A chosen
 * activity is launched and stored as the owner's default app, and any failure clears that default.
 * The shared AppLauncher.activeDialog is dismissed after every tap.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.ui.HotspotBrowseActivity;

import java.util.List;

final class ResolveInfoClickListener
  implements AdapterView.OnItemClickListener
{
  final List resolveInfos;
  final Context context;
  final AppPreferenceEntry owner;

  ResolveInfoClickListener(List resolveInfos, Context context, AppPreferenceEntry owner)
  {
    this.resolveInfos = resolveInfos;
    this.context = context;
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // With 4 activities, rows 0 to 3 launch apps and row 4 opens the browser.
    if (position == resolveInfos.size())
      context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", owner.name));
    else
    {
      try
      {
        ResolveInfo resolveInfo = (ResolveInfo)resolveInfos.get(position);
        Intent launchIntent;
        // With useActivityInfo the intent is built from the tapped activity's info, otherwise from
        // its package name alone.
        if (owner.useActivityInfo)
          launchIntent = AppLauncher.createLauncherIntent(resolveInfo.activityInfo);
        else
          launchIntent = AppLauncher.getLaunchIntent(context, resolveInfo.activityInfo.packageName);
        // The HTC album picker cannot be launched directly, open the album main screen instead
        if ((owner.name.equals("Gallery")) && (launchIntent.getComponent().getPackageName().equals("com.htc.album")) && (launchIntent.getComponent().getClassName().equals("com.htc.album.picker.PickerFolderActivity")))
          launchIntent.setClassName("com.htc.album", "com.htc.album.AlbumMain.ActivityMainDropList");
        context.startActivity(launchIntent);
        // Saved only after startActivity returned without throwing.
        PrefsNames.setDefaultApp(owner.name, launchIntent);
      }
      catch (Exception e)
      {
        // Any exception, from building the intent or from starting it, clears the stored default.
        PrefsNames.setDefaultApp(owner.name, (Intent)null);
      }
    }
    if (AppLauncher.activeDialog != null)
    {
      AppLauncher.activeDialog.dismiss();
      AppLauncher.activeDialog = null;
    }
  }
}
