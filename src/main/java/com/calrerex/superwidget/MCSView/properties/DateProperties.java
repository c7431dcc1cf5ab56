/*
 * Holds date element settings and turns them into display text: which part of the date to show,
 * the order of the parts, a style for each part, and separators. Settings move between fields, a
 * Parcel and JSON in one fixed order, with enums stored as ordinals and null separators stored as
 * empty strings. formatDate builds a SimpleDateFormat pattern from the four pattern methods and
 * formats the current time with it. Each pattern method yields text only when dateType is DATE or
 * the method's own part. WEEK_OF_YEAR skips the patterns entirely and reads the week number from
 * Calendar.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.calrerex.superwidget.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DateProperties  extends TextProperties{
    /**
     * These initial values are what the no-argument constructor yields. The JSON constructor keeps
     * them for every key it fails to read.
     */
    public DateElement dateType = DateElement.DATE;
    public DateOrder dateOrder = DateOrder.MONTH_DAY_YEAR;
    public YearFormat yearStyle = YearFormat.FULL;
    public MonthFormat monthStyle = MonthFormat.WITHOUT_PREFIX;
    public WeekFormat weekPrefixStyle = WeekFormat.WITH_PREFIX;
    public DayOfWeekFormat dayOfWeekStyle = DayOfWeekFormat.HIDE;
    public DayFormat dayStyle = DayFormat.WITHOUT;
    
    /**
     * Each separator is appended directly after its part's pattern. An empty string means no
     * separator.
     */
    public String yearSeparator = "";
    public String monthSeparator = "/";
    public String daySeparator = "/";
    public String dayOfWeekSeparator = " ";
    
    public DateProperties () {
    }
    
    static public final Parcelable.Creator<DateProperties> CREATOR = 
        new DatePropertiesCreator();
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(dateType.ordinal());
        dest.writeInt(dateOrder.ordinal());
        dest.writeInt(yearStyle.ordinal());
        dest.writeInt(monthStyle.ordinal());   
        dest.writeInt(dayOfWeekStyle.ordinal());
        dest.writeInt(weekPrefixStyle.ordinal());
        dest.writeInt(dayStyle.ordinal());    
        // A null separator is written as an empty string, so the reading side always gets a
        // non-null value. This matters because the pattern methods call length() on separators.
        if (yearSeparator == null)
            dest.writeString("");
        else
            dest.writeString(yearSeparator);   
        if (monthSeparator == null)
            dest.writeString("");
        else
            dest.writeString(monthSeparator);     
        if (daySeparator == null)
            dest.writeString("");
        else
            dest.writeString(daySeparator);   
        if (dayOfWeekSeparator == null)
            dest.writeString("");
        else
            dest.writeString(dayOfWeekSeparator);           
    }
    
    public DateProperties(Parcel in) {     
        super(in);
        // Reads must follow the write order: type, order, year, month, day-of-week, week prefix,
        // day, then the year, month, day and day-of-week separators.
        dateType = DateElement.values()[in.readInt()];
        dateOrder = DateOrder.values()[in.readInt()];
        yearStyle = YearFormat.values()[in.readInt()];
        monthStyle = MonthFormat.values()[in.readInt()];
        dayOfWeekStyle = DayOfWeekFormat.values()[in.readInt()];
        weekPrefixStyle = WeekFormat.values()[in.readInt()];
        dayStyle = DayFormat.values()[in.readInt()];
        yearSeparator = in.readString();
        monthSeparator = in.readString();
        daySeparator = in.readString();
        dayOfWeekSeparator = in.readString();
    }
    
    public DateProperties(JSONObject json) {     
        super(json);
        // The week prefix is read with optInt outside the try block. A JSON without WEEK_FORMAT
        // keeps the current value and does not stop the reads below.
        weekPrefixStyle = WeekFormat.values()[json.optInt("WEEK_FORMAT", weekPrefixStyle.ordinal())];
        try {
            // All these reads share one try block, so the first missing key leaves it and every
            // later field keeps its initial value.
            dateType = DateElement.values()[json.getInt("DATE_TYPE")];
            dateOrder = DateOrder.values()[json.getInt("DATE_FORMAT")];
            yearStyle = YearFormat.values()[json.getInt("YEAR_FORMAT")];
            monthStyle = MonthFormat.values()[json.getInt("MONTH_FORMAT")];
            dayOfWeekStyle = DayOfWeekFormat.values()[json.getInt("DAY_OF_WEEK_FORMAT")];
            dayStyle = DayFormat.values()[json.getInt("DAY_FORMAT")];
            yearSeparator = json.getString("SEPARATOR_YEAR");
            monthSeparator = json.getString("SEPARATOR_MONTH");
            daySeparator = json.getString("SEPARATOR_DAY");
            dayOfWeekSeparator = json.getString("SEPARATOR_DAY_OF_WEEK");
        } catch (JSONException e) {
            Log.e ("DateProperties", "DateProperties", e);
        }
    }

    @Override
    public void toJson(JSONObject json) throws JSONException {
        super.toJson(json);
        // The keys and ordinals written here are the ones the JSON constructor reads back.
        json.put("DATE_TYPE", dateType.ordinal());
        json.put("DATE_FORMAT", dateOrder.ordinal());
        json.put("YEAR_FORMAT", yearStyle.ordinal());
        json.put("MONTH_FORMAT",monthStyle.ordinal());   
        json.put("DAY_OF_WEEK_FORMAT",dayOfWeekStyle.ordinal());
        json.put("WEEK_FORMAT", weekPrefixStyle.ordinal());
        json.put("DAY_FORMAT",dayStyle.ordinal());    
        if (yearSeparator == null)
            json.put("SEPARATOR_YEAR", "");
        else
            json.put("SEPARATOR_YEAR",yearSeparator);   
        if (monthSeparator == null)
            json.put( "SEPARATOR_MONTH","");
        else
            json.put("SEPARATOR_MONTH",monthSeparator);     
        if (daySeparator == null)
            json.put("SEPARATOR_DAY","");
        else
            json.put("SEPARATOR_DAY", daySeparator);   
        if (dayOfWeekSeparator == null)
            json.put( "SEPARATOR_DAY_OF_WEEK","");
        else
            json.put( "SEPARATOR_DAY_OF_WEEK",dayOfWeekSeparator);     
    }
    
    
    /**
     * Returns an empty string unless dateType is DATE or YEAR. For example, FULL with separator
     * "-" gives "yyyy" plus the year suffix resource plus "'-'".
     */
    public String yearPattern(Context ctx) {
        String yearFormat = ""; 
        if (dateType.equals(DateElement.DATE)|| dateType.equals(DateElement.YEAR) ) {
            switch (yearStyle) {
                case FULL:
                    yearFormat = "yyyy" + ctx.getString(ResourceIds.year_suffix);
                    break;
                case SHORT:
                    yearFormat = "yy";
                    break;
                default:
                    break;
            }
            // Quoting the separator makes SimpleDateFormat copy it as literal text. formatDate
            // strips the quotes from the result afterwards.
            if (yearSeparator.length() > 0) {
                if( yearSeparator != "/")
                    yearFormat += "'" + yearSeparator+"'";
                else
                    yearFormat += yearSeparator;
            }
        }
        
        return yearFormat;
    }
    
    /**
     * Returns an empty string unless dateType is DATE or DAY_OF_MONTH. WITH_PREFIX pads to two
     * digits, and WITHOUT does not.
     */
    public String dayPattern(Context ctx) {
        String dayFormat = "";
        if (dateType.equals(DateElement.DATE)|| dateType.equals(DateElement.DAY_OF_MONTH) ) {
            switch (dayStyle) {
                case WITH_PREFIX:
                    dayFormat = "dd";
                    break;
                case WITHOUT:
                    dayFormat = "d";
                    break;
                case WITH_SUFIX:
                    String sufiex="";
                    // The suffix is chosen from today's day of month, the same day that formatDate
                    // prints. For example, 22 selects the nd resource, while 11, 12 and 13 fall to
                    // the default and get th.
                    String dayPre = new SimpleDateFormat("dd").format(new Date());
                    switch (Integer.parseInt(dayPre)) {
                        case 1:
                        case 21:
                        case 31:
                            sufiex = ctx.getString(ResourceIds.day_sufix_st);
                            break;
                        case 2:
                        case 22:
                            sufiex = ctx.getString(ResourceIds.day_sufix_nd);
                            break;
                        case 3:
                        case 23:
                            sufiex = ctx.getString(ResourceIds.day_sufix_rd);
                            break;
                        default:
                            sufiex = ctx.getString(ResourceIds.day_sufix_th);
                    }
                    // The suffix is quoted so its letters are not read as pattern letters.
                    dayFormat = "d'" + sufiex+"'";
                    break;
                default:
                    break;
            }
            if (daySeparator.length() > 0) {
                if( daySeparator != "/")
                    dayFormat += "'" + daySeparator+"'";
                else
                    dayFormat += daySeparator;
            }
        }
        return dayFormat;
    }
    
    /**
     * Returns an empty string unless dateType is DATE or MONTH. FULL gives the full month name,
     * SHORT the abbreviation, WITH_PREFIX a zero-padded number and WITHOUT_PREFIX a plain number.
     */
    public String monthPattern() {        
        String monthFormat = ""; 
        if (dateType.equals(DateElement.DATE) || dateType.equals(DateElement.MONTH)) {
            switch (monthStyle) {
                case FULL:
                    monthFormat = "MMMM";
                    break;
                case SHORT:
                    monthFormat = "MMM";
                    break;
                case WITH_PREFIX:
                    monthFormat = "MM";
                    break;
                case WITHOUT_PREFIX:
                    monthFormat = "M";
                    break;
                default:
                    break;
            }
       
            if (monthSeparator.length() > 0) {
                if( monthSeparator != "/")
                    monthFormat += "'" + monthSeparator+"'";
                else
                    monthFormat += monthSeparator;
            }
        } else {
            Log.d("DateProperties","Not date");
        }
        return monthFormat;
        
    }
    
    /**
     * Returns an empty string unless dateType is DATE or DAY_OF_WEEK. FULL gives the full weekday
     * name and SHORT the abbreviation.
     */
    public String dayOfWeekPattern() {
        String dow = "" ; 
        if (dateType.equals(DateElement.DATE) || dateType.equals(DateElement.DAY_OF_WEEK)) {
                switch  (dayOfWeekStyle) {
                case FULL:
                    dow = "EEEE"; 
                    break;
                case SHORT:
                    dow = "E";
                break;
                default:
                    // HIDE, or any style other than FULL and SHORT, returns at once, so the
                    // day-of-week separator is not appended either.
                    return "";
                }
        
            if (dayOfWeekSeparator.length() > 0) {
                if( dayOfWeekSeparator != "/")
                    dow += "'" + dayOfWeekSeparator+"'";
                else
                    dow += dayOfWeekSeparator;
            }
        }
        return dow ;    
    }
    
    /**
     * Formats the current moment using the stored settings and returns display text with no
     * apostrophes.
     */
    public String formatDate(Context ctx) {
        String finalDate = "";
        if (dateType.equals(DateElement.WEEK_OF_YEAR)) {
            Calendar cal = Calendar.getInstance();
            // The week number follows the default-locale Calendar rules for where a week starts
            // and which week is the first.
            int week = cal.get(Calendar.WEEK_OF_YEAR);
            
            // The prefix pads only single-digit weeks. For example, week 7 gives "07" and week 12
            // gives "12".
            if (week < 10 && weekPrefixStyle.equals(WeekFormat.WITH_PREFIX)) {
                // add prefix
                finalDate = "0"+String.valueOf(week);
            } else {
                finalDate = String.valueOf(week);
            }
        } else {    
            String savedYearSeparator = yearSeparator;
            String savedMonthSeparator = monthSeparator;
            String savedDaySeparator = daySeparator;
            String savedDayOfWeekSeparator = dayOfWeekSeparator;
            // Separators are left out of the patterns for a single element and the stored
            // separator fields are restored once the patterns are built.
            if (!dateType.equals(DateElement.DATE)) {
                // remove all separator
                yearSeparator = "";
                daySeparator = "";
                dayOfWeekSeparator= "";
                monthSeparator = "";
            }
            String yearFormat  = yearPattern(ctx); 
           
            String monthFormat = monthPattern();
             
            String dayFormat = dayPattern(ctx);
          
            String dow = dayOfWeekPattern();
        
            StringBuilder formatBuilder = new StringBuilder();
        
            yearSeparator = savedYearSeparator;
            monthSeparator = savedMonthSeparator;
            daySeparator = savedDaySeparator;
            dayOfWeekSeparator = savedDayOfWeekSeparator;
                
            // The day of week always comes first, ahead of the ordered parts. For example, M with
            // "-", d with "-", yy with no separator and MONTH_DAY_YEAR build M'-'d'-'yy.
            formatBuilder.append(dow);
            switch (dateOrder) {
                case YEAR_MONTH_DAY:
                    formatBuilder.append(yearFormat);
                    formatBuilder.append(monthFormat);
                    formatBuilder.append(dayFormat);
                    break;
                case MONTH_DAY_YEAR:
                    formatBuilder.append(monthFormat);
                    formatBuilder.append(dayFormat);
                    formatBuilder.append(yearFormat);
                    break;
                case DAY_MONTH_YEAR:
                    formatBuilder.append(dayFormat);
                    formatBuilder.append(monthFormat);
                    formatBuilder.append(yearFormat);
                    break;
                // Any other order appends nothing more, so only the day-of-week part remains in
                // the pattern.
                default:
                    break;
            }       
            
            String format = formatBuilder.toString();
            Log.d("DateProperties", "FORMAT:"+format+ " Type:"+dateType.toString());
            // The pattern is applied in the default locale to the time of this call. A bare letter
            // that SimpleDateFormat does not know makes the constructor throw
            // IllegalArgumentException.
            finalDate = new SimpleDateFormat(format).format(new Date());       
            // Every apostrophe left in the formatted text is removed, so none reaches the display.
            finalDate = finalDate.replace("'", "");
        }
        
        return finalDate;
    }

}
