/*
 * Shows a short search-again toast on the adapter's context for any message; SearchFilter sends
 * one when the theme search returns no response at all.
 */
package com.calrerex.themer.settingsui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calrerex.themer.R;

class SearchErrorToastCallback implements Handler.Callback {
    final SearchAutoCompleteAdapter adapter;

    SearchErrorToastCallback(SearchAutoCompleteAdapter searchAutoCompleteAdapter) {
        adapter = searchAutoCompleteAdapter;
    }

    public boolean handleMessage(Message msg) {
        Toast.makeText(adapter.context, adapter.context.getString(R.string.search_again), Toast.LENGTH_SHORT).show();
        return false;
    }
}
