/*
 * Holds the days of a forecast; it is valid only when the list is non-empty and the first entry's
 * id is not -1.
 */
package com.calrerex.superwidget.weather;

import java.util.List;

public class Forecast
{
  public List<WeatherData> days;
  
  public boolean isValid()
  {
    return days != null && days.size() > 0 && days.get(0).id != -1;          
  }
}
