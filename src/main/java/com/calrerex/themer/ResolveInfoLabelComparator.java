/*
 * Orders resolved activities by label, ignoring case; null entries, null labels and empty labels
 * all sort after real ones.
 */
package com.calrerex.themer;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Comparator;

class ResolveInfoLabelComparator
  implements Comparator
{
  PackageManager packageManager = null;

  ResolveInfoLabelComparator(PackageManager packageManager)
  {
    this.packageManager = packageManager;
  }

  @Override
  public int compare(Object first, Object second)
  {
    return compareLabels((ResolveInfo)first, (ResolveInfo)second);
  }

  public int compareLabels(ResolveInfo first, ResolveInfo second)
  {
    if ((first == null) && (second == null))
      return 0;
    if ((first == null) && (second != null))
      return 1;
    if ((first != null) && (second == null))
      return -1;
    // Labels are loaded through the package manager on every comparison, so a sort repeats these
    // lookups.
    CharSequence firstLabel = first.loadLabel(packageManager);
    CharSequence secondLabel = second.loadLabel(packageManager);
    if ((firstLabel == null) && (secondLabel == null))
      return 0;
    if ((firstLabel == null) && (secondLabel != null))
      return 1;
    if ((firstLabel != null) && (secondLabel == null))
      return -1;
    String firstText = firstLabel.toString();
    String secondText = secondLabel.toString();
    if ((TextUtils.isEmpty(firstText)) || (TextUtils.isEmpty(secondText)))
      return (TextUtils.isEmpty(firstText) ? 1 : 0) - (TextUtils.isEmpty(secondText) ? 1 : 0);
    // For example, "apple" sorts before "Banana" because both are lowered first.
    return firstText.toLowerCase().compareTo(secondText.toLowerCase());
  }
}
