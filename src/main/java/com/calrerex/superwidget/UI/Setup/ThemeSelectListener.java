/*
 * A ViewListener that is also told, through onThemeSelected, which MCSViewAbstract was chosen.
 */
package com.calrerex.superwidget.UI.Setup;

import com.calrerex.superwidget.MCSView.MCSViewAbstract;
import com.calrerex.superwidget.MCSView.ViewListener;

public interface ThemeSelectListener extends ViewListener
{

    public abstract void onThemeSelected(MCSViewAbstract mcsviewabstract);
}
