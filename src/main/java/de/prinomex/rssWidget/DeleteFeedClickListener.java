/*
 * Bound to one row's delete icon. A tap shows a confirmation dialog whose message is the
 * delete_feed string followed by that row's URL text. OK hands this listener to
 * DeleteConfirmListener, which reads its adapter and position; Cancel goes to
 * DeleteCancelListener.
 */
package de.prinomex.rssWidget;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class DeleteFeedClickListener implements View.OnClickListener {
    final FeedListAdapter adapter;
    final TextView urlView;
    final int position;

    DeleteFeedClickListener(FeedListAdapter adapter, TextView urlView,
            int position) {
        this.adapter = adapter;
        this.urlView = urlView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        builder.setMessage(
                adapter.activity.getString(StringResources2.delete_feed)
                        + urlView.getText().toString())
                .setPositiveButton(android.R.string.ok,
                        new DeleteConfirmListener(this))
                .setNegativeButton(android.R.string.cancel,
                        new DeleteCancelListener(this));
        builder.create().show();
    }
}
