package com.calrerex.themer;

import android.content.Intent;

/**
 * Plain holder; the constructor takes the label before the key.
 */
public class ShortcutItem
{
  public String key;
  public String label;
  public Intent perform;

  public ShortcutItem(String label, String key, Intent perform)
  {
    this.label = label;
    this.key = key;
    this.perform = perform;
  }
}
