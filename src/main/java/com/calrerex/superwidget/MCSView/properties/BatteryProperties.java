/*
 * Holds battery element settings on top of TextImageProperties and moves them between fields, a
 * Parcel and JSON. Writing and reading follow one order: style ordinal, three flags stored as 0 or
 * 1, padding, then stroke width and diameter. The last two are converted from pixels to dp when
 * stored and back to pixels when read.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.calrerex.themer.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BatteryProperties extends TextImageProperties{
    public BatteryStyle batteryType;
    public boolean isHollow;
    public boolean hasGradient;
    public boolean hasShadow;
    public int padding;
    public int hollowStrokeWidth;
    public int diameter;
    
    /**
     * The defaults are padding 5, stroke width 10, LEVEL style, diameter 0 and opaque white
     * colour. All three flags start false.
     */
    public BatteryProperties (){
        padding = 5;
        hollowStrokeWidth = 10;
        batteryType = BatteryStyle.LEVEL;
        diameter = 0;
        color = 0xFFFFFFFF;
    }
    
    static public final Parcelable.Creator<BatteryProperties> CREATOR = 
        new BatteryPropertiesCreator();
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The style is stored by ordinal, so reordering BatteryStyle constants changes the meaning
        // of saved data.
        dest.writeInt(batteryType.ordinal());
        dest.writeInt(isHollow?1:0);
        dest.writeInt(hasGradient?1:0);
        dest.writeInt(hasShadow?1:0);
        dest.writeInt(padding);
        // Only the two sizes are stored as dp doubles. Padding stays a raw int on both paths.
        dest.writeDouble(DensityUtils.pxToDp(hollowStrokeWidth));
        dest.writeDouble(DensityUtils.pxToDp(diameter));
    }
    
    public BatteryProperties(Parcel in) {
        super(in);
        // The read order must match writeToParcel exactly. An ordinal outside the BatteryStyle
        // range throws ArrayIndexOutOfBoundsException.
        batteryType = BatteryStyle.values()[in.readInt()];
        // Any positive int reads as true, and zero or a negative reads as false.
        isHollow = (in.readInt() > 0);
        hasGradient = (in.readInt() > 0);
        hasShadow = (in.readInt() > 0);
        padding = in.readInt();
        hollowStrokeWidth = DensityUtils.dpToPx(in.readDouble());
        diameter = DensityUtils.dpToPx(in.readDouble());
    }
    
    public BatteryProperties(JSONObject json) {
        super(json);
        // The defaults are set again here because all JSON reads share one try block. A missing
        // key stops reading there: keys before it are applied, and every field after it keeps the
        // default.
        padding = 5;
        hollowStrokeWidth = 10;
        batteryType = BatteryStyle.LEVEL;
        diameter = 0;
        
        try {
            // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException, which the
            // JSONException catch does not handle.
            batteryType = BatteryStyle.values()[json.getInt("BATTERY_TYPE")];
            isHollow = (json.getInt("IS_HOLLOW") > 0);
            hasGradient = (json.getInt("IS_GRADIENT") > 0);
            hasShadow = (json.getInt("HAS_SHADOW") > 0);
            padding = json.getInt("PADDING");
            hollowStrokeWidth = DensityUtils.dpToPx(json.getDouble("HOLLOW_STROKE_WIDTH"));
            diameter = DensityUtils.dpToPx(json.getDouble("DIAMETER"));
        } catch (JSONException e) {
            Log.e ("BatteryProperties", "BatteryProperties", e);
        }
    }

    @Override
    public void toJson(JSONObject json) throws JSONException {
        super.toJson(json);
        json.put("BATTERY_TYPE", batteryType.ordinal());
        json.put("IS_HOLLOW", isHollow? 1 : 0);
        json.put("IS_GRADIENT", hasGradient? 1 : 0);
        json.put("HAS_SHADOW", hasShadow? 1 : 0);
        json.put("PADDING", padding);
        // The sizes are written as dp values, matching the dpToPx conversion in the JSON
        // constructor.
        json.put("HOLLOW_STROKE_WIDTH", DensityUtils.pxToDp(hollowStrokeWidth));
        json.put("DIAMETER", DensityUtils.pxToDp(diameter));
    }
}
