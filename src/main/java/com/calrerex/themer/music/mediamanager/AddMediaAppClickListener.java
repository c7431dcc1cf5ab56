/*
 * Click handler that asks the given AddMediaAppActivity to finish with its result; it holds no
 * state beyond that activity reference.
 */
package com.calrerex.themer.music.mediamanager;

import android.view.View;

import com.calrerex.superwidget.utils.music.AddMediaAppActivity;

public class AddMediaAppClickListener implements View.OnClickListener {

    final AddMediaAppActivity activity;

    public AddMediaAppClickListener(AddMediaAppActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        activity.finishWithResult();
    }
}
