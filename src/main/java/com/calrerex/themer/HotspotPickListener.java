package com.calrerex.themer;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrerex.themer.ui.HotspotBrowseActivity;

/**
 * Handles taps in a hotspot's pick list. Position 0 needs owner.packageNames to have at least
 * one entry with two columns.
 */
final class HotspotPickListener
  implements AdapterView.OnItemClickListener
{
  final Context context;
  final AppPreferenceEntry owner;

  HotspotPickListener(Context context, AppPreferenceEntry owner)
  {
    this.context = context;
    this.owner = owner;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The first entry opens the store page, any other one the hotspot browser
    if (position == 0)
      AppLauncher.openPlayStore(context, owner.packageNames[0][1]);
    else
      context.startActivity(new Intent(context, HotspotBrowseActivity.class).putExtra("mode", 2).putExtra("defaultAppName", owner.name));
    // The static reference is cleared after dismissing, so later checks find no dialog to close.
    if (AppLauncher.activeDialog != null)
    {
      AppLauncher.activeDialog.dismiss();
      AppLauncher.activeDialog = null;
    }
  }
}
