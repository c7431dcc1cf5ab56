package com.calrerex.themer.preferences.fragments;

import android.app.AlertDialog;

/**
 * Shows the weather result. It must run on the UI thread, so it is posted with runOnUiThread.
 * summary holds the location text and details the weather text.
 */
class WeatherDialogRunnable implements Runnable {

    final WeatherFetchTask task;

    final String summary;

    final String details;

    WeatherDialogRunnable(WeatherFetchTask task, String summary, String details) {
        this.task = task;
        this.summary = summary;
        this.details = details;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder0 = new AlertDialog.Builder(task.dialogListener.fragment.getActivity());
        builder0.setMessage("Current Weather is:\n\n" + summary + "\n\n" + details);
        AlertDialog dialog0 = builder0.create();
        dialog0.show();
    }
}
