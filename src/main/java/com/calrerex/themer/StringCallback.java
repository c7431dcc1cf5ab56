/*
 * Single-method callback that delivers one String result to its implementer.
 */
package com.calrerex.themer;

public abstract interface StringCallback
{
  public abstract void onResult(String value);
}
