/*
 * Draws a rectangle, circle or line into a bitmap from ShapeProperties and shows it either in the
 * editor's image view or in a widget's RemoteViews. Each setter changes one property and calls
 * releaseListeners. That method renders again through renderShape, sets the bitmap, updates the
 * selector and posts a ShapeViewRefresher to update it again 200 ms later. Every renderer follows
 * the same steps: it draws on a bitmap sized from dimension1 (and dimension2 for rectangles),
 * rotates it when rotation is nonzero, then writes the bitmap's size back into props.width and
 * props.height. fillRemoteViews builds its own ShapeProperties from a JSON entry and calls the
 * same static renderers, so it needs no ShapeView instance.
 */
package com.calrerex.superwidget.MCSView;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.IdRes;
import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.MCSView.properties.ShapeProperties;
import com.calrerex.superwidget.MCSView.properties.ShapeType;
import com.calrerex.superwidget.UI.ViewType;
import com.calrerex.superwidget.UI.popups.BasePopupMenu;
import com.calrerex.superwidget.UI.popups.ShapeStylePopup;
import com.calrerex.superwidget.widget.IntervalTimer;
import com.calrerex.themer.DensityUtils;
import com.calrerex.themer.logging.Logger;

import org.json.JSONObject;

public class ShapeView extends MCSViewAbstract implements ShapeSizeListener {

    /**
     * Margin in pixels, from 2.5 density-independent units, that keeps the line's stroke and the
     * circle's edge away from the bitmap border.
     */
    static final int padding = DensityUtils.toPixels(2.5);

    @Override
    public ViewType getViewType() {
        return ViewType.SHAPE;
    }

    @Override
    public String getLabel() {
        return context.getString(R.string.group_shapes);
    }


    @Override
    public View createView(LayoutInflater layoutInflater) {
        RelativeLayout rel = (RelativeLayout) layoutInflater.inflate(R.layout.shape_view, null);
        return rel;
    }

    /**
     * Does nothing, because a shape's size lives in dimension1 and dimension2, which setWidth and
     * setHeight set.
     */
    @Override
    public void setSize(int width, int height) {
    }


    @Override
    public void setWidth(int width) {
        // Values below 5 return early with no render, so the shape keeps its previous size; for
        // example, setWidth(4) changes nothing.
        if (width < 5) return;
        ((ShapeProperties) properties).dimension1 = width;
        releaseListeners();
    }

    @Override
    public void setHeight(int height) {
        // Only renderRectangle reads dimension2, so for circles and lines this renders again with
        // the same result.
        if (height < 5) return;
        ((ShapeProperties) properties).dimension2 = height;
        releaseListeners();
    }

    @Override
    public void setShapeWidth(int value) {
        // Both shape-width routes go through setWidth, so the same below-5 rule applies.
        setWidth(value);
    }

    @Override
    public void setShapeWidthFromUi(int value) {
        setWidth(value);
    }


    @Override
    public String getSummary() {
        String returnStr = "";
        // Any format other than the three listed gives an empty summary.
        switch (((ShapeProperties) properties).shapeFormat) {
            case CIRCLE:
                returnStr = context.getString(R.string.circle);
                break;
            case RECTANGLE:
                returnStr = context.getString(R.string.rectangle);
                break;
            case LINE:
                returnStr = context.getString(R.string.line);
                break;
            default:
                break;
        }
        return returnStr;
    }


    /**
     * A restored view keeps its stored dimensions; initProperties(true) only renders it.
     */
    public ShapeView(Context context, GeneralProperties savedProperties, ViewListener onViewListener, int releaseAggregatorCounter, int layer) {
        super(context, savedProperties, onViewListener, releaseAggregatorCounter, layer);
        initProperties(true);
    }

    /**
     * The format is set before initProperties so that the defaults chosen there match this shape
     * type.
     */
    public ShapeView(Context context, ViewListener onViewListener, int releaseAggregatorCounter, int layer, ShapeType shapeType) {
        super(context, onViewListener, releaseAggregatorCounter, layer);
        ((ShapeProperties) properties).shapeFormat = shapeType;
        initProperties(false);
    }

    /**
     * Only new shapes get default sizes, and then every shape is rendered. If the minimum width
     * resolves to 48 px, a new rectangle becomes 96 x 48, while a circle or line gets a dimension1
     * of 48. When properties is null, nothing happens.
     */
    protected void initProperties(boolean fromSaved) {
        if (properties != null) {
            if (!fromSaved) {
                ShapeProperties props = (ShapeProperties) properties;
                if (((ShapeProperties) properties).shapeFormat == ShapeType.RECTANGLE) {
                    props.dimension1 = (int) (2 * context.getResources().getDimension(R.dimen.mcs_view_min_width));
                    props.dimension2 = (int) (1 * context.getResources().getDimension(R.dimen.mcs_view_min_width));
                } else if (((ShapeProperties) properties).shapeFormat == ShapeType.CIRCLE) {
                    props.dimension1 = (int) context.getResources().getDimension(R.dimen.mcs_view_min_width);
                } else if (((ShapeProperties) properties).shapeFormat == ShapeType.LINE) {
                    props.dimension1 = (int) context.getResources().getDimension(R.dimen.mcs_view_min_width);
                }
            }
            releaseListeners();
        }
    }

    @Override
    public GeneralProperties getProperties() {
        if (properties == null)
            properties = new ShapeProperties();
        return properties;
    }


    /**
     * Picks the renderer from shapeFormat and returns null for any other format; releaseListeners
     * passes that null to the image view, and fillRemoteViews skips it.
     */
    private static Bitmap renderShape(ShapeProperties props) {
        Bitmap newBmp = null;
        if (ShapeType.RECTANGLE.equals(props.shapeFormat)) {
            newBmp = renderRectangle(props);
        } else if (ShapeType.CIRCLE.equals(props.shapeFormat)) {
            newBmp = renderCircle(props);
        } else if (ShapeType.LINE.equals(props.shapeFormat)) {
            newBmp = renderLine(props);
        }
        return newBmp;
    }

    @Override
    public void setRotation(int rotation) {
        // The rotation is applied by rendering again, so the bitmap and props.width/height change
        // with the angle.
        properties.rotation = rotation;
        releaseListeners();
    }


    /**
     * The bitmap's height holds the stroke plus padding on each side. With 5 px padding and
     * strokeWidth 4, the height is 14 and the line runs along y = 7 for the full dimension1.
     */
    private static Bitmap renderLine(ShapeProperties props) {
        Bitmap bitmap;
        Bitmap rotated;
        int height = props.strokeWidth + 2 * padding;
        bitmap = Bitmap.createBitmap(props.dimension1, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint shapeDrawablePaint = new Paint();
        shapeDrawablePaint.setColor(props.color);
        shapeDrawablePaint.setStrokeWidth(props.strokeWidth);
        shapeDrawablePaint.setAntiAlias(true);
        if (props.gradient) {
            // The gradient runs along x from 0 to the width stored by the previous render and
            // mirrors past it.
            LinearGradient gradient = new LinearGradient(0, props.height, props.width, props.height, props.color, 0xffffffff,
                    Shader.TileMode.MIRROR);
            shapeDrawablePaint.setShader(gradient);
        }
        if (props.shadow) {
            shapeDrawablePaint.setShadowLayer(2, 2, 2,
                    0xFF000000);
        }
        canvas.drawLine(0, height / 2, props.dimension1, height / 2, shapeDrawablePaint);

        if (props.rotation != 0) {
            Matrix matrix = new Matrix();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            matrix.postRotate(props.rotation);
            // Rotating with a matrix enlarges the bitmap to the bounds of the turned content; a
            // 100 x 14 line at 90 degrees becomes 14 x 100.
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            bitmap = rotated;
        }
        // Storing the bitmap's final size keeps props.width/height equal to what was drawn,
        // rotated or not; fillRemoteViews relies on these values being nonzero.
        props.width = bitmap.getWidth();
        props.height = bitmap.getHeight();
        return bitmap;
    }


    private static Bitmap renderRectangle(ShapeProperties props) {
        Bitmap bitmap;
        Bitmap rotated;
        int width = props.dimension1;
        int height = props.dimension2;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());

        // FILL_AND_STROKE fills the rectangle, while STROKE with strokeWidth draws only its
        // outline.
        if (props.fill) {
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setStrokeWidth(props.strokeWidth);
        }
        shapeDrawable.getPaint().setAntiAlias(true);
        shapeDrawable.getPaint().setColor(props.color);
        if (props.gradient) {
            LinearGradient gradient = new LinearGradient(0, props.height, props.width, props.height, props.color, 0xffffffff,
                    Shader.TileMode.MIRROR);
            shapeDrawable.getPaint().setShader(gradient);
        }
        if (props.shadow) {
            shapeDrawable.getPaint().setShadowLayer(2, 2, 2,
                    0xFF000000);
        }
        // For a ShapeDrawable, getCurrent returns the drawable itself, so the bounds and draw
        // calls act on it.
        Drawable drawable = shapeDrawable.getCurrent();
        if (props.fill) {
            drawable.setBounds(0, 0, width, height);
        } else {
            // A stroke is centred on the edge, so an outline is inset by half its width to stay
            // inside the bitmap; 100 x 50 with stroke 6 gives bounds 3,3 to 97,47.
            int strokeDiv2 = props.strokeWidth / 2;
            drawable.setBounds(strokeDiv2, strokeDiv2,
                    width - strokeDiv2, height - strokeDiv2);
        }
        drawable.draw(canvas);

        if (props.rotation != 0) {
            Matrix matrix = new Matrix();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            matrix.postRotate(props.rotation);
            rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
            bitmap = rotated;
        }
        props.width = bitmap.getWidth();
        props.height = bitmap.getHeight();
        return bitmap;
    }

    private static Bitmap renderCircle(ShapeProperties props) {
        Bitmap bitmap;
        Bitmap rotated;
        // The bitmap is the diameter plus one padding. The filled disc is inset by padding on
        // every side, so it is drawn dimension1 - padding across; with dimension1 48 and padding
        // 5, the bitmap is 53 and the disc spans 5 to 48.
        int width = props.dimension1 + padding;
        int height = props.dimension1 + padding;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        if (props.fill) {

            // An arc sweeping 359.99 degrees from angle 0 covers the disc.
            ShapeDrawable shapeDrawable = new ShapeDrawable(new ArcShape(0, 359.99f));
            shapeDrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            shapeDrawable.getPaint().setColor(props.color);
            shapeDrawable.getPaint().setAntiAlias(true);
            if (props.shadow) {
                shapeDrawable.getPaint().setShadowLayer(2, 2, 2,
                        0xFF000000);
            }
            if (props.gradient) {
                // The sweep gradient turns around the bitmap centre, going from the shape colour
                // to black at 359.99 degrees and back to the colour at the seam.
                Shader gradient = new SweepGradient(width / 2, height / 2, new int[]{props.color, 0xFF000000, props.color}, new float[]{0, 359.99f / 360.0f, 1});
                shapeDrawable.getPaint().setShader(gradient);
            }
            Drawable drawable = shapeDrawable.getCurrent();
            drawable.setBounds(padding, padding, width - padding, height - padding);
            drawable.draw(canvas);
        } else {
            float strokeWidth = props.strokeWidth;
            // The outline is inset by the padding plus half the stroke; with padding 5 and stroke
            // 4 that is 7, so a 53 px bitmap gets an arc rectangle from 7 to 46.
            int stroke2padding = (int) (padding + strokeWidth / 2);
            RectF arcRect = new RectF(stroke2padding, stroke2padding, width - stroke2padding, height - stroke2padding);
            Paint shapeDrawablePaint = new Paint();
            shapeDrawablePaint.setColor(props.color);
            shapeDrawablePaint.setStyle(Paint.Style.STROKE);
            shapeDrawablePaint.setAntiAlias(true);
            shapeDrawablePaint.setStrokeWidth(strokeWidth);
            if (props.shadow) {
                shapeDrawablePaint.setShadowLayer(2, 2, 2,
                        0xFF000000);
            }
            if (props.gradient) {
                Shader gradient = new SweepGradient(width / 2, height / 2, new int[]{props.color, 0xFF000000, props.color}, new float[]{0, 359.99f / 360.0f, 1});
                shapeDrawablePaint.setShader(gradient);
            }

            Path path = new Path();
            // arcTo with a sweep just short of a full turn traces the outline as one open path.
            path.arcTo(arcRect, 0, 359.99f);
            canvas.drawPath(path, shapeDrawablePaint);
        }
        Matrix matrix = new Matrix();
        if (props.rotation != 0) {
            matrix.postRotate(props.rotation);
            Bitmap finalBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // After rotating, a centred region the size of the unrotated bitmap is cut out, so the
            // circle's bitmap keeps its size at any angle. For example, 53 x 53 at 45 degrees
            // grows to about 75 x 75 and is cut back to 53 x 53 from an offset of about 11.
            bitmap = Bitmap.createBitmap(finalBmp, finalBmp.getWidth() / 2 - width / 2, finalBmp.getHeight() / 2 - height / 2, width, height);
        }
        props.width = bitmap.getWidth();
        props.height = bitmap.getHeight();
        return bitmap;
    }

    @Override
    public BasePopupMenu createConfigPopup(Context context, Activity activity, View clickTarget, RelativeLayout root, MCSViewAbstract targetView, int clickX,
                                           int clickY, AdapterView.OnItemClickListener onItemClickListener) {
        // The popup receives this shape's current type along with the target view and click
        // position.
        return new ShapeStylePopup(context, activity, clickTarget, root, targetView, getShapeType(), clickX, clickY, onItemClickListener);
    }

    /**
     * This is where every setter renders again. It casts mainView to ImageView, so mainView must
     * already be set. The new Handler uses the calling thread's looper, so this must run on a
     * thread that has one.
     */
    public void releaseListeners() {
        Bitmap bitmap = renderShape((ShapeProperties) properties);
        ((ImageView) mainView).setImageBitmap(bitmap);
        updateSelector();
        new Handler().postDelayed(new ShapeViewRefresher(this), 200);
    }


    public void setShadowEnabled(boolean newValue) {
        ((ShapeProperties) properties).shadow = newValue;
        releaseListeners();
    }

    public void setGradientEnabled(boolean newValue) {
        ((ShapeProperties) properties).gradient = newValue;
        releaseListeners();
    }

    public ShapeType getShapeType() {
        return ((ShapeProperties) properties).shapeFormat;
    }

    public void setFilled(boolean newValue) {
        ((ShapeProperties) properties).fill = newValue;
        releaseListeners();
    }

    public void setStrokeWidth(int newValue) {
        ((ShapeProperties) properties).strokeWidth = newValue;
        releaseListeners();
    }

    @Override
    public void setLayer(int layerIndex) {
        // The superclass updates the layer first, then the shape is rendered again.
        super.setLayer(layerIndex);
        releaseListeners();
    }

    /**
     * Rebuilds the properties from a saved JSON entry and draws the shape into the widget's
     * RemoteViews. Entries with zero width or height stop early; those sizes are the ones a
     * previous render stored. Every path shown returns false.
     */
    public static boolean fillRemoteViews(Context context, RemoteViews parent, JSONObject entry, IntervalTimer intervalTimer, boolean click) {
        ShapeProperties props = new ShapeProperties(entry);

        Logger.logDebug("MCSShapeView", "fillRemoteViews()" + props.width + " X " + props.height + "::properties="
                + props.shapeFormat + "::properties=" + props.color);
        if (props.width == 0 || props.height == 0) {
            return false;
        }
        MCSViewAbstract.applyPadding(parent, IdRes.root, props);
        parent.setInt(IdRes.main_view, "setBackgroundColor", (props.bgColor));
        // A click handler is attached only when clicks are enabled and an intent is stored, using
        // request code 0 and flags 0.
        if (click && props.hotspotIntent != null) {
            PendingIntent hotspot = PendingIntent.getActivity(context, 0, props.hotspotIntent, 0);
            parent.setOnClickPendingIntent(IdRes.main_view, hotspot);
        }
        // Rendering also overwrites props.width/height with the new bitmap's size. A null result
        // for an unknown format leaves the image view unset.
        Bitmap bitmap = renderShape(props);

        if (bitmap != null) {
            Logger.logDebug("MCSShapeView", "bitmap=" + bitmap.getWidth() + " X " + bitmap.getHeight());
            parent.setImageViewBitmap(IdRes.main_view, bitmap);
        }
        return false;
    }

}
