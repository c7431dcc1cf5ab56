/*
 * Click handler for one grid icon: it opens EditShortcutActivity with the selected pack and
 * drawable and then closes the chooser.
 */
package com.calrerex.themer.iconchoose;

import android.content.Intent;
import android.view.View;

import com.calrerex.themer.preferences.EditShortcutActivity;

class IconClickListener implements View.OnClickListener {
    final IconPackAdapter adapter;
    final String packageName;
    final String drawableName;
    IconClickListener(IconPackAdapter adapter,String pack, String name) {
        this.adapter = adapter;
        packageName = pack;
        drawableName = name;
    }

    @Override
    public void onClick(View v) {
        final Intent editIntent = new Intent(adapter.fragment.getActivity(), EditShortcutActivity.class);
        editIntent.setAction("select_image");
        // The hosting activity must be an IconChooserActivity or this cast throws.
        editIntent.putExtra("shortcut_id", ((IconChooserActivity) adapter.fragment.getActivity()).getShortcutId());
        editIntent.putExtra("iconpack_pkg_name", packageName);
        editIntent.putExtra("icon_drawable_name", drawableName);
        adapter.fragment.startActivity(editIntent);
        // Finishing the chooser means pressing back on the edit screen does not return to the icon
        // grid.
        adapter.fragment.getActivity().finish();

    }
}
