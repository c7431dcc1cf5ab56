/*
 * Toggles the search box from the search button. The first tap opens the box, clears it and shows
 * the keyboard in place of the title. The second tap closes it and acts on the first suggestion,
 * or shows a toast when there is none.
 */
package com.calrerex.themer.settingsui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.calrerex.themer.R;
import com.calrerex.themer.tracking.UiActionTracker;
import com.calrerex.themer.webapi.ListItem;

class SearchToggleClickListener implements View.OnClickListener {
    final ThemeBrowserActivity activity;

    SearchToggleClickListener(ThemeBrowserActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Visibility of the search box is the only state used to decide between opening and
        // submitting.
        if (activity.searchView.getVisibility() != View.VISIBLE) {
            UiActionTracker.trackSearchClicked();
            activity.searchView.setVisibility(View.VISIBLE);
            activity.searchView.requestFocus();
            // Clears any earlier query so a new search starts empty.
            activity.searchView.setText("");
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.searchView, InputMethodManager.SHOW_IMPLICIT);
            // The title is hidden while searching, and closeSearch shows it again.
            activity.titleView.setVisibility(View.GONE);
        } else {
            activity.closeSearch();
            // Submitting uses the suggestion at position 0, not the typed text.
            ListItem result = activity.searchAdapter.getServerResponseObject(0);
            if (result == null) {
                Toast.makeText(activity, activity.getString(R.string.no_search_results),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Same rule as a picked suggestion: a tag opens a list, and any other type
                // downloads the theme by id.
                if (result.getType().toLowerCase().equals("tag")) {
                    activity.openThemeList(result.getName());
                } else {
                    activity.downloadTheme(result.getId());
                }
            }
        }

    }
}
