/*
 * When run, dismisses the all-apps cling and then notifies the launcher it was dismissed, but only
 * while all apps are visible; otherwise it does nothing.
 */
package com.calrerex.themer;

class AllAppsDismissRunnable
  implements Runnable
{
  final AllAppsFragment fragment;
  final Launcher parentLauncher;

  AllAppsDismissRunnable(AllAppsFragment fragment, Launcher parentLauncher)
  {
    this.fragment = fragment;
    this.parentLauncher = parentLauncher;
  }

  @Override
  public void run()
  {
    if (parentLauncher.isAllAppsVisible())
    {
      parentLauncher.dismissAllAppsCling(null);
      parentLauncher.onAllAppsClingDismissed();
    }
  }
}
