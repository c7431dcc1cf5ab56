package com.calrerex.themer;

import android.os.AsyncTask;

/**
 * Runs the load (LauncherLoadThread) off the UI thread. It then publishes the result and notifies the launcher
 * on the UI thread.
 */
class LauncherLoadTask extends AsyncTask<Void, Void, LauncherLoadResult>
{
  final Launcher launcher;

  LauncherLoadTask(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  protected LauncherLoadResult doInBackground(Void... params)
  {
    return loadInBackground(params);
  }

  @Override
  protected void onPostExecute(LauncherLoadResult result)
  {
    onLoaded(result);
  }

  protected LauncherLoadResult loadInBackground(Void... params)
  {
    LauncherLoadResult loadResult = new LauncherLoadResult();
    // the load is LauncherLoadThread's, run here on the task's own thread
    new LauncherLoadThread(launcher, "LauncherLoadThread", loadResult).run();
    return loadResult;
  }

  protected void onLoaded(LauncherLoadResult result)
  {
    // The static field is set before onLoadResultReady so the callback can read it.
    Launcher.loadResult = result;
    launcher.onLoadResultReady();
  }
}
