/*
 * Holds one day's weather from a provider and formats it for display. Temperatures are converted
 * with toCelsius when WeatherManager.sharedIsMetric is set, while the unit suffix follows this
 * object's own metric flag.
 */
package com.calrerex.superwidget.weather;

public class WeatherData
{
  public boolean visible = false;
  public int tempMax;
  public int tempMin;
  public int temp;
  public String description;
  public long timestamp;
  public int id = -1;
  public int sourceId = -1;
  public String icon = "";
  public Wind wind;
  public boolean metric;
  public int humidity;

  public int temperature;  // 0 = degree sign only, 1 = unit symbol, 2 = unit name

  public String getTemperature()
  {
    // Integer.MIN_VALUE marks a placeholder with no reading, shown as 0 plus the suffix; the min
    // and max getters also test temp rather than their own fields.
    if (temp == Integer.MIN_VALUE)
    {
      return "0" + getUnitSuffix();
    }

    return WeatherManager.sharedIsMetric ?
        toCelsius(temp) + getUnitSuffix() :
        temp + getUnitSuffix();
  }

  public String getMinTemperature()
  {
    if (temp == Integer.MIN_VALUE)
    {
      return "0" + getUnitSuffix();
    }
    
   return WeatherManager.sharedIsMetric ?
        toCelsius(tempMin) + getUnitSuffix() :
        tempMin + getUnitSuffix();
  }
  
  public String getMaxTemperature()
  {
    if (temp == Integer.MIN_VALUE)
    {
      return "0" + getUnitSuffix();
    }
    
    return WeatherManager.sharedIsMetric ?
        toCelsius(tempMax) + getUnitSuffix() :
        tempMax + getUnitSuffix();
  }

  public String getHumidityPercent()
  {
    return String.valueOf(humidity) + "%";
  }
  
  private String getUnitSuffix()
  {
    // With temperature left at 0, only the degree sign is returned; 1 and 2 add the letter or the
    // word after a space.
    String unitSuffixStr = Character.toString( (char) 0xB0) ;

    if (temperature == 1)
    {
      String temperatureSymbol = metric ? "C" : "F";
      unitSuffixStr += " " + temperatureSymbol;
    } else if (temperature == 2)
    {
      String temperatureWord = metric ? "Celsius" : "Fahrenheit";
      unitSuffixStr += " " + temperatureWord;
    }

    return unitSuffixStr;
  }

  /**
   * Integer division truncates toward zero: 72 gives 200/9 = 22, and 20 gives -60/9 = -6.
   */
  private static int toCelsius(int i)
  {
    return ((i - 32) * 5) / 9;
  }
}
