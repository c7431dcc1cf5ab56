/*
 * Base for movable, selectable widget elements placed on an AbsoluteLayout editing surface. A
 * subclass inflates its view in createView. The constructor wraps that view in a holder positioned
 * from the properties' alignment, wires click and touch handling to the inner main view, and tags
 * the holder with this object. A tap toggles selection; while selected, dragging moves the holder
 * and reports each move to the ViewListener, and lifting the finger with the holder's center
 * outside the bounds removes it. Saving writes the position and size back into the shared
 * GeneralProperties, and applyPadding turns those properties into padding for RemoteViews.
 */
package com.calrerex.superwidget.MCSView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.RemoteViews;

import com.calrerex.superwidget.R;
import com.calrerex.superwidget.MCSView.properties.GeneralProperties;
import com.calrerex.superwidget.UI.Alignment;
import com.calrerex.themer.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MCSViewAbstract implements View.OnClickListener, View.OnTouchListener, ViewInfo {

    // Frames
    protected ViewGroup holderView;
    protected View mainView;

    // Properties
    protected GeneralProperties properties;

    // Listeners
    protected ViewListener listener;
    /**
     * Raw screen coordinates of the previous touch event, so each ACTION_MOVE shifts the holder by
     * only the delta since the last event.
     */
    private int lastX;
    private int lastY;
    /**
     * Whether the holder's center was outside the bounds at the last move; comparing it with the
     * new result makes the red background and vibration fire only on a change, not on every move.
     */
    private boolean outside;
    /**
     * True once the current gesture has moved the holder, so lifting the finger does not count as a
     * tap.
     */
    private boolean moved;
    protected Context context;
    /**
     * Size of the area the holder's center must stay within while dragging; setBounds can change
     * it later.
     */
    private int boundsWidth;
    private int boundsHeight;
    protected Vibrator vibrator;

    /**
     * Must return a ViewGroup that contains a child with id main_view, since initView casts the
     * result and looks that child up. It runs inside the superclass constructor, so subclass field
     * initializers have not run yet.
     */
    public abstract View createView(LayoutInflater inflater);

    public boolean supportsDrag() {
        return true;
    }

    /**
     * Properties are assigned before initView so the holder is placed from them; setSelected comes
     * after because it needs the holder and may call the listener.
     */
    public MCSViewAbstract(Context context, GeneralProperties properties, ViewListener listener, int boundsWidth, int boundsHeight) {
        this.properties = properties;
        initView(context, listener, boundsWidth, boundsHeight);

        setSelected(this.properties.selected);
    }

    /**
     * Without properties the holder starts at (200, 200) and initView fills properties from
     * getProperties().
     */
    public MCSViewAbstract(Context context, ViewListener listener, int boundsWidth, int boundsHeight) {
        initView(context, listener, boundsWidth, boundsHeight);
    }

    private void initView(Context context, ViewListener listener, int boundsWidth, int boundsHeight) {
        this.context = context;
        this.listener = listener;
        this.boundsWidth = boundsWidth;
        this.boundsHeight = boundsHeight;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        holderView = (ViewGroup) createView(inflater);

        AbsoluteLayout.LayoutParams params = null;
        if (this.properties != null) {
            if (this.properties.alignment == Alignment.LEFT)
                params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, this.properties.posX, this.properties.posY);
            else if (this.properties.alignment == Alignment.CENTER) {
                // CENTER treats posX as the horizontal middle, so posX 300 with width 120 puts the
                // left edge at 240; RIGHT treats posX as the right edge, which gives 180.
                params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, this.properties.posX - this.properties.width / 2, this.properties.posY);
            } else if (this.properties.alignment == Alignment.RIGHT) {
                params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, this.properties.posX - this.properties.width,
                        this.properties.posY);
            }
        } else
            params = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 200, 200);
        holderView.setLayoutParams(params);

        mainView = holderView.findViewById(R.id.main_view);

        // Click is always wired, but the touch listener only when supportsDrag() is true, so
        // non-draggable views can still toggle selection.
        mainView.setOnClickListener(this);
        if (supportsDrag())
            mainView.setOnTouchListener(this);

        // Add tag
        holderView.setTag(this);

        // Get Vibrator
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        // Initialize properties
        if (this.properties == null)
            properties = getProperties();

    }

    /**
     * Reverses the alignment math in initView to turn the layout position back into the anchor
     * point. With the holder at x 240, main view left 0 and width 120, CENTER stores posX 300. The
     * keys match what ViewFactory.restoreViews reads.
     */
    public void saveToBundle(Bundle savedInstanceState) {
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) getHolderView().getLayoutParams();
        Logger.logDebug("MCSViewAbstract", "onSaveInstanceState()::params.x=" + params.x + "::mMainView.getLeft()=" + mainView.getLeft()
                + "::getHolderView().getPaddingLeft()=" + getHolderView().getPaddingLeft());

        if (properties.alignment == Alignment.LEFT)
            properties.posX = params.x + mainView.getLeft();
        else if (properties.alignment == Alignment.CENTER) {
            properties.posX = params.x + mainView.getLeft() + getMainViewWidth() / 2;
        } else if (properties.alignment == Alignment.RIGHT) {
            properties.posX = params.x + mainView.getLeft() + getMainViewWidth();
        }

        properties.posY = params.y + mainView.getTop();
        properties.width = getMainViewWidth();
        properties.height = getMainViewHeight();

        savedInstanceState.putParcelable("SI_PROPERTY", properties);
        savedInstanceState.putString("SI_VIEW_TYPE", getViewType().name());
    }

    /**
     * Reads the position from the holder's rendered X/Y and width instead of its layout params,
     * then stores the same two keys as the Bundle form, with the properties as a nested JSON
     * object.
     */
    public void saveToJson(JSONObject json) throws JSONException {
        AbsoluteLayout.LayoutParams params = ((AbsoluteLayout.LayoutParams) getHolderView().getLayoutParams());
        Logger.logDebug("MCSViewAbstract", "onSaveInstanceState()::params.x=" + params.x + "::mMainView.getLeft()=" + mainView.getLeft()
                + "::getHolderView().getPaddingLeft()=" + getHolderView().getPaddingLeft());

        if (properties.alignment == Alignment.LEFT)
            properties.posX = (int) getHolderView().getX();
        else if (properties.alignment == Alignment.CENTER) {
            properties.posX = (int) (getHolderView().getX() + getHolderView().getWidth() / 2);
        } else if (properties.alignment == Alignment.RIGHT) {
            properties.posX = (int) (getHolderView().getX() + getHolderView().getWidth());
        }

        properties.posY = (int) getHolderView().getY();
        properties.width = getHolderView().getWidth();
        properties.height = getHolderView().getHeight();

        Logger.logDebug("MCSViewAbstract", "mProperties.pos_x=" + properties.posX + "::mProperties.pos_y=" + properties.posY);

        // These replace the holder size set above, so the stored width and height are those of the
        // main view.
        properties.width = getMainViewWidth();
        properties.height = getMainViewHeight();
        JSONObject propertyJson = new JSONObject();
        properties.toJson(propertyJson);
        json.put("SI_PROPERTY", propertyJson);
        json.put("SI_VIEW_TYPE", getViewType().name());
    }

    public ViewGroup getHolderView() {
        return holderView;
    }

    public View getMainView() {
        return mainView;
    }

    /**
     * A selected view asks the listener to redraw its selector; a deselected one clears the holder
     * background.
     */
    public void setSelected(boolean selected) {
        properties.selected = selected;
        if (properties.selected)
            updateSelector();
        else
            holderView.setBackgroundResource(android.R.color.transparent);
    }

    public boolean isSelected() {
        return properties.selected;
    }

    /**
     * An unselected view returns false, so the touch passes through and the normal click path
     * toggles selection. Once selected, every gesture is consumed here, which is why ACTION_UP
     * calls performClick itself for a tap without movement.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean res = false;
        if (!properties.selected)
            return false;

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            lastX = x;
            lastY = y;
            moved = false;
            res = true;
            break;
        // A second finger resets the reference point so the holder does not jump by the distance
        // between the fingers.
        case MotionEvent.ACTION_POINTER_DOWN:
            lastX = x;
            lastY = y;
            res = true;
            break;
        case MotionEvent.ACTION_MOVE:
            int offsetX = x - lastX;
            int offsetY = y - lastY;
            if (offsetX != 0 || offsetY != 0)
                moved = true;
            // The holder's layout position moves by the delta and the listener is told the new
            // top-left corner.
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) holderView.getLayoutParams();
            params.x += offsetX;
            params.y += offsetY;
            holderView.setLayoutParams(params);
            setPosition(params.x, params.y);
            lastX = x;
            lastY = y;

            boolean previousValue = outside;

            // A view whose center leaves the bounds is marked for removal
            int halfW = holderView.getWidth() / 2;
            int halfH = holderView.getHeight() / 2;
            // The bounds are strict on both sides: with a holder 100 wide at x -60, the center
            // sits at -10 and counts as outside.
            if (params.x + halfW < boundsWidth && params.x + halfW > 0 && params.y + halfH < boundsHeight && params.y + halfH > 0) {
                outside = false;
                if (previousValue != outside)
                    holderView.setBackground(null);
            } else {
                outside = true;
                if (previousValue != outside) {
                    holderView.setBackgroundResource(R.color.ics_account_info_red);
                    // Vibrates for 15 ms, once, on entering the outside state.
                    vibrator.vibrate(15L);
                }
            }

            res = true;
            break;
        case MotionEvent.ACTION_UP:
            // Lifting the finger while outside removes the view; a tap without movement clicks it.
            if (outside) {
                releaseListeners();
                res = true;
            } else if (!moved) {
                view.performClick();
                res = true;
            }
            break;
        // Lifting any one finger while outside also removes the view.
        case MotionEvent.ACTION_POINTER_UP:
            if (outside) {
                releaseListeners();
                res = true;
            }
            break;
        }
        return res;
    }

    @Override
    public void onClick(View v) {
        // Toggles selection and reports the new state to the listener, if there is one.
        setSelected(!properties.selected);
        if (listener != null)
            listener.onSelectionChanged((View) holderView, properties.selected);
    }

    /**
     * Detaches both handlers and tells the listener to remove the view before dropping the holder
     * and listener references, because the callback receives the holder.
     */
    private void releaseListeners() {
        mainView.setOnClickListener(null);
        mainView.setOnTouchListener(null);
        if (listener != null) {
            listener.onViewRemoved(holderView, this);
        }
        holderView = null;
        listener = null;
    }

    public void destroy() {
        releaseListeners();
    }

    public void setBounds(int boundariesWidth, int boundariesHeight) {
        this.boundsWidth = boundariesWidth;
        this.boundsHeight = boundariesHeight;
    }

    /**
     * Sizes the main view, not the holder, and copies the values into properties; the main view's
     * layout params must be margin params for the cast to succeed.
     */
    public void setSize(int w, int h) {
        ViewGroup.MarginLayoutParams mainViewsParams = (ViewGroup.MarginLayoutParams) mainView.getLayoutParams();
        mainViewsParams.width = w;
        mainViewsParams.height = h;
        properties.width = mainViewsParams.width;
        properties.height = mainViewsParams.height;

        mainView.setLayoutParams(mainViewsParams);
        updateSelector();
    }

    public void updateSelector() {
        try {
            // The second argument is true only for a BackgroundView. Any exception from this call,
            // including one from a null listener, is caught and logged instead of thrown.
            listener.onSelectorChanged(holderView, this instanceof BackgroundView);
        } catch (Exception e) {
            Logger.logError("MCSViewAbstract", "updateSelector viewlistener was null", e);
        }
    }

    /**
     * Uses the same alignment math as initView but gives the offset as left and top padding on a
     * RemoteViews child, so a CENTER item with posX 300 and width 120 gets left padding 240.
     */
    public static void applyPadding(RemoteViews rv, int resId, GeneralProperties properties) {
        if (properties.alignment == Alignment.LEFT) {
            rv.setViewPadding(resId, properties.posX, properties.posY, 0, 0);
        } else if (properties.alignment == Alignment.CENTER) {
            rv.setViewPadding(resId, properties.posX - properties.width / 2, properties.posY, 0, 0);
        } else if (properties.alignment == Alignment.RIGHT) {
            rv.setViewPadding(resId, properties.posX - properties.width, properties.posY, 0, 0);
        }
    }

    public void setBackgroundLayer(int value) {
        listener.applyBackgroundLayer(holderView, value);
    }

    public void setForegroundLayer(int value) {
        listener.applyForegroundLayer(holderView, value);
    }

    /**
     * Only notifies the listener; the caller performs the actual move, as onTouch does.
     */
    public void setPosition(int x, int y) {
        listener.onMoved(holderView, x, y);
    }

    public void setAlignment(Alignment alignment) {
        properties.alignment = alignment;
    }

    public int getMainViewWidth() {
        return mainView.getWidth();
    }

    public int getMainViewHeight() {
        return mainView.getHeight();
    }

    public int getBackgroundColor() {
        return properties.bgColor;
    }

    public void setBackgroundColor(int color) {
        mainView.setBackgroundColor(color);
        properties.bgColor = color;
    }

    public Intent getIntent() {
        return properties.hotspotIntent;
    }

    public void setIntent(Intent intent) {
        properties.hotspotIntent = intent;
    }

    @Override
    public int getRotation() {
        return properties.rotation;
    }

    @Override
    public void setRotation(int rotation) {
        properties.rotation = rotation;
        holderView.setRotation(rotation);
        // A pivot at (0, 0) rotates the holder around its top-left corner, the point its layout
        // params place.
        holderView.setPivotX(0);
        holderView.setPivotY(0);
    }

    public int getLayer() {
        return properties.color;
    }

    public void setLayer(int value) {
        properties.color = value;
    }
}
