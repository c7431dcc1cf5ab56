/*
 * Holds wind readings as raw JSON strings and joins the non-empty ones into one localized line.
 */
package com.calrerex.superwidget.weather;

import android.content.Context;
import android.text.TextUtils;

import com.calrerex.superwidget.ResourceIds;

public class Wind
{
  String speed;
  String degree;
  String gust;

  public String toDisplayText(Context context)
  {
    StringBuilder sb = new StringBuilder("");
    boolean appended = false;
    if (!TextUtils.isEmpty(speed))
    {
      appended = true;
      sb.append(context.getString(ResourceIds.wind_speed, speed));
    }
    if (!TextUtils.isEmpty(degree))
    {
      // A space is added only after an earlier part, so there is never a leading space; if all
      // parts are empty, the result is an empty string.
      if (appended)
      {
        sb.append(" ");
      }
      
      appended = true;
      sb.append(context.getString(ResourceIds.wind_degree, degree));
    }
    if (!TextUtils.isEmpty(gust))
    {
      if (appended)
      {
        sb.append(" ");
      }
      
      sb.append(context.getString(ResourceIds.wind_gust, gust));
    }
    return sb.toString();
  }
}
