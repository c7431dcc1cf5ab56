/*
 * Describes a drawn shape on top of the image settings: its kind, a sweep angle, shadow, gradient
 * and fill flags, a stroke width and two dimensions. Stroke width and the dimensions follow the
 * base size rule, pixels in memory and dp in JSON and parcel. The angle and flags are plain ints,
 * with booleans stored as 1 or 0. Its parcel block comes after the base and image blocks.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.calrerex.themer.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShapeProperties extends ImageProperties {
    public int sweepAngle;
    public boolean shadow;
    public boolean gradient;
    public boolean fill;
    public int strokeWidth;
    public ShapeType shapeFormat;
    public int dimension1;
    public int dimension2;

    /**
     * shapeFormat is not set here and must be assigned before writeToParcel or toJson, which call
     * ordinal() on it. The default strokeWidth of 10 is used as pixels, with no dp conversion.
     */
    public ShapeProperties() {
        sweepAngle = 360;
        shadow = false;
        gradient = false;
        fill = true;
        strokeWidth = 10;
        dimension1 = 0;
        dimension2 = 0;
        color = Color.WHITE;
    }

    public ShapeProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        // The shape defaults are set before the try, so a missing key keeps its own default and
        // every later one. SHAPE_FORMAT is read first, so JSON without it also leaves shapeFormat
        // unset.
        sweepAngle = 360;
        shadow = false;
        gradient = false;
        fill = true;
        strokeWidth = 10;
        dimension1 = 0;
        dimension2 = 0;
        try {
            // The kind is stored as its ShapeType ordinal. A stored 0 gives values()[0]; an index
            // outside the enum throws ArrayIndexOutOfBoundsException.
            shapeFormat = ShapeType.values()[jsonProperties.getInt("SHAPE_FORMAT")];
            sweepAngle = jsonProperties.getInt("SWEEP_ANGLE");
            shadow = jsonProperties.getInt("SHAPE_SHADOW") > 0;
            gradient = jsonProperties.getInt("SHAPE_GRADIENT") > 0;
            fill = jsonProperties.getInt("SHAPE_FILL") > 0;
            strokeWidth = DensityUtils.dpToPx(jsonProperties.getDouble("HOLLOW_STROKE_WIDTH"));
            dimension1 = DensityUtils.dpToPx(jsonProperties.getDouble("DIMENSION_1"));
            dimension2 = DensityUtils.dpToPx(jsonProperties.getDouble("DIMENSION_2"));
        } catch (JSONException e) {
            Log.e("ShapeProperties", "ShapeProperties", e);
        }
    }

    public ShapeProperties(Parcel parcel) {
        super(parcel);
        sweepAngle = 360;
        shadow = false;
        gradient = false;
        fill = true;
        strokeWidth = 10;
        dimension1 = 0;
        dimension2 = 0;
        // Must mirror writeToParcel: ordinal, angle, the three flags, then the three dp doubles.
        shapeFormat = ShapeType.values()[parcel.readInt()];
        sweepAngle = parcel.readInt();
        shadow = parcel.readInt() > 0;
        gradient = parcel.readInt() > 0;
        fill = parcel.readInt() > 0;
        strokeWidth = DensityUtils.dpToPx(parcel.readDouble());
        dimension1 = DensityUtils.dpToPx(parcel.readDouble());
        dimension2 = DensityUtils.dpToPx(parcel.readDouble());
    }

    public static final Parcelable.Creator<ShapeProperties> CREATOR = new ShapePropertiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(shapeFormat.ordinal());
        dest.writeInt(sweepAngle);
        dest.writeInt(shadow ? 1 : 0);
        dest.writeInt(gradient ? 1 : 0);
        dest.writeInt(fill ? 1 : 0);
        dest.writeDouble(DensityUtils.pxToDp(strokeWidth));
        dest.writeDouble(DensityUtils.pxToDp(dimension1));
        dest.writeDouble(DensityUtils.pxToDp(dimension2));
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        jsonProperties.put("SHAPE_FORMAT", shapeFormat.ordinal());
        jsonProperties.put("SWEEP_ANGLE", sweepAngle);
        jsonProperties.put("SHAPE_SHADOW", shadow ? 1 : 0);
        jsonProperties.put("SHAPE_GRADIENT", gradient ? 1 : 0);
        jsonProperties.put("SHAPE_FILL", fill ? 1 : 0);
        jsonProperties.put("HOLLOW_STROKE_WIDTH", DensityUtils.pxToDp(strokeWidth));
        jsonProperties.put("DIMENSION_1", DensityUtils.pxToDp(dimension1));
        jsonProperties.put("DIMENSION_2", DensityUtils.pxToDp(dimension2));
    }
}
