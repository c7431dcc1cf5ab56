/*
 * Marker interface adding no members beyond those inherited from ViewInfo.
 */
package com.calrerex.superwidget.MCSView;

public interface MCSViewContract extends ViewInfo
{
}
