/*
 * Declares the width, height and shape-width setters a view provides on top of ViewInfo.
 */
package com.calrerex.superwidget.MCSView;

public interface ShapeSizeListener extends ViewInfo {
    public void setWidth(int newValue);

    public void setHeight(int newValue);

    public void setShapeWidth(int newValue);

    public void setShapeWidthFromUi(int newValue);

}
