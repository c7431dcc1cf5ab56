/*
 * Posted to the UI thread by WeatherFetchTask, it shows the location and weather text in an
 * AlertDialog. It reaches the activity at run time through the task, the task's DebugMenuListener
 * and that listener's fragment.
 */
package com.calrerex.themer.preferences.fragments;

import android.app.AlertDialog;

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
        AlertDialog.Builder builder = new AlertDialog.Builder(task.dialogListener.fragment.getActivity());
        builder.setMessage("Current Weather is:\n\n" + summary + "\n\n" + details);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
