/*
 * Keeps app fonts on the preference rows. Each time a child is added to the watched view group,
 * fonts are applied to its whole subtree, using the fragment's activity as the context. Removals
 * are ignored.
 */
package com.calrerex.themer.preferences;

import android.view.View;
import android.view.ViewGroup;

import com.calrerex.themer.storage.FontManager;

class ThemeApplyHierarchyListener
    implements ViewGroup.OnHierarchyChangeListener
{

    ThemeApplyHierarchyListener(ThemeApplySettingsFragment themeapplysettingsfragment)
    {
        super();
        fragment = themeapplysettingsfragment;
    }

    public void onChildViewAdded(View view, View child)
    {
        FontManager.applyFontsRecursive(fragment.getActivity(), child);
    }

    public void onChildViewRemoved(View view, View child)
    {
    }

    final ThemeApplySettingsFragment fragment;
}
