/*
 * Handles a tap in an app chooser list whose rows are, in order, the installed apps, the extra
 * list entries and one last hotspot browser row. A chosen app is launched as a new task and stored
 * as the owner's default app through PrefsNames. After any tap, the shared
 * AppLauncher.activeDialog is dismissed and cleared.
 */
package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.ui.HotspotBrowseActivity;

import java.util.ArrayList;
import java.util.List;

final class AppChooserClickListener
  implements AdapterView.OnItemClickListener
{
  final String[] packageNames;
  final Context context;
  final List resolveInfos;
  final AppPreferenceEntry owner;
  final String[] extraItems;
  final ArrayList listItems;

  AppChooserClickListener(String[] packageNames, Context context, List resolveInfos, AppPreferenceEntry owner, String[] extraItems, ArrayList listItems)
  {
    this.packageNames = packageNames;
    this.context = context;
    this.resolveInfos = resolveInfos;
    this.owner = owner;
    this.extraItems = extraItems;
    this.listItems = listItems;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Rows below packageNames.length index resolveInfos directly, so resolveInfos needs at least
    // that many entries.
    if (position < packageNames.length)
    {
      try
      {
        Intent launchIntent = AppLauncher.getLaunchIntent(context, ((ResolveInfo)resolveInfos.get(position)).activityInfo.packageName);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(launchIntent);
        PrefsNames.setDefaultApp(owner.name, launchIntent);
      }
      catch (Exception e)
      {
        // A failed launch clears the stored default instead of keeping the old one.
        PrefsNames.setDefaultApp(owner.name, (Intent)null);
      }
    }
    else if (position == packageNames.length + extraItems.length)
    {
      // The entry after all listed apps opens the hotspot browser
      context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", owner.name));
    }
    else
    {
      // With 3 apps and 2 extra items, rows 3 and 4 map to list entries 0 and 1, and row 5 opens
      // the browser; each entry's second column is passed as the package name.
      int listIndex = position - packageNames.length;
      try
      {
        Intent listIntent = AppLauncher.getLaunchIntent(context, ((String[])listItems.get(listIndex))[1]);
        listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(listIntent);
        PrefsNames.setDefaultApp(owner.name, listIntent);
      }
      catch (Exception e)
      {
        // Unlike the app rows, a failure here only logs and leaves the stored default untouched.
        Log.e("IntentUtil", "tryLaunchFromList error", e);
      }
    }
    if (AppLauncher.activeDialog != null)
    {
      AppLauncher.activeDialog.dismiss();
      AppLauncher.activeDialog = null;
    }
  }
}
