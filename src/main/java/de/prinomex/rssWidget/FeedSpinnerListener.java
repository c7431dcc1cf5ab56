/*
 * Fills the add-feed URL field from a spinner of preset feeds.
 */
package de.prinomex.rssWidget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

class FeedSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ListFeedActivity activity;
    final EditText urlInput;
    final String[] urls;

    FeedSpinnerListener(ListFeedActivity activity, EditText urlEditText,
            String[] urlsValues) {
        this.activity = activity;
        urlInput = urlEditText;
        urls = urlsValues;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
            long id) {
        if (id == 0) {
            urlInput.setText("http://");
        } else {
            urlInput.setText(urls[pos]);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
