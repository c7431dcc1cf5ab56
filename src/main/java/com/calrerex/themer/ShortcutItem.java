/*
 * Plain holder of a shortcut's label, key and intent; the constructor takes the label before the
 * key.
 */
package com.calrerex.themer;

import android.content.Intent;

public class ShortcutItem
{
  public String key;
  public String label;
  public Intent intent;

  public ShortcutItem(String label, String key, Intent intent)
  {
    this.label = label;
    this.key = key;
    this.intent = intent;
  }
}
