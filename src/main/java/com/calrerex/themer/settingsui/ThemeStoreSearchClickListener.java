/*
 * Toggles the store's search field from the header's search button. When the field is hidden, the
 * click shows, clears and focuses it, raises the keyboard and hides the title. When it is shown,
 * the click closes it and acts on the first autocomplete suggestion. With no suggestion it shows a
 * "no results" toast; a tag starts a tag search and any other type opens that theme.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.tracking.UiActionTracker;
import com.calrerex.themer.webapi.ListItem;
import com.calrerex.themer.webapi.ThemerApiClient;

class ThemeStoreSearchClickListener implements View.OnClickListener {

    final ThemeStoreFragment fragment;

    ThemeStoreSearchClickListener(ThemeStoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        {
            if (fragment.searchView.getVisibility() != View.VISIBLE) {
                UiActionTracker.trackSearchClicked();
                fragment.searchView.setVisibility(View.VISIBLE);
                fragment.searchView.requestFocus();
                // The field is cleared each time it opens, so an earlier query does not carry
                // over.
                fragment.searchView.setText("");
                InputMethodManager imm = (InputMethodManager) fragment.getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(fragment.searchView, InputMethodManager.SHOW_IMPLICIT);
                fragment.getActivity().findViewById(R.id.actionbar_title).setVisibility(View.GONE);
            } else {
                fragment.hideSearch();
                // Only suggestion 0 is used, so pressing search picks the top match rather than
                // the typed text.
                ListItem i = fragment.searchAdapter.getServerResponseObject(0);
                if (i == null) {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getString(R.string.no_search_results),
                            Toast.LENGTH_SHORT).show();
                } else if (i.getType().toLowerCase().equals("tag")) {
                    ThemeStoreFragment frag = null;
                    // As in ThemeStoreFragment.onItemClick, the original group is kept as the
                    // query inside a search, so going back returns to that list.
                    String q = fragment.group;
                    if (fragment.group.equals("search_themes")) {
                        q = fragment.query;
                    }
                    ThemerApiClient.getInstance().clearCachedThemes("search_themes");

                    frag = new ThemeStoreFragment("search_themes", q);
                    frag.setCategoryName(i.getName());
                    ((ThemerSlideOutMenuActivity) fragment.getActivity()).showContentFragment(frag);
                } else {
                    // The "_id" extra names the theme to open.
                    Intent intent = new Intent();
                    intent.putExtra("type", i.getType());
                    intent.putExtra("query", i.getName());
                    intent.putExtra("_id", i.getId());
                    ((ThemerSlideOutMenuActivity) fragment.getActivity()).openThemeFromIntent(
                            intent, false);
                }
            }
        }
    }
}
