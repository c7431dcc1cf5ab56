package org.qualevik.zwlib.tasker.plugin;

import android.os.Bundle;
import android.util.Log;

/**
 * Bundle utility class
 */
public final class TaskerPluginBundleManager
{

  /**
   * Checks whether a bundle from Tasker holds all required extras.
   * 
   * @param bundle Input bundle from Tasker.
   * @return True if it is valid, false otherwise.
   */
  public static boolean isValidBundle(final Bundle bundle)
  {
    // A null bundle returns false without logging.
    boolean result = false;

    if (bundle != null)
    {
      // All three keys must be present. Only presence is checked, not the type or value of each
      // extra.
      if (bundle.containsKey("org.qualevik.zw.tasker.var.extra.STRING_TEXT") &&
          bundle.containsKey("org.qualevik.zw.tasker.var.extra.STRING_VAR") &&
          bundle.containsKey("org.qualevik.zw.tasker.var.extra.INT_VERSION_CODE"))
      {
        result = true;
      }
      else
        Log.e("TaskerPluginBundleManager", "Bundle is invalid");
    }

    return result;
  }

}
