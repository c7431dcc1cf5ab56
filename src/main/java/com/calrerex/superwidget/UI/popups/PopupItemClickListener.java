/*
 * Turns a tap on a slideshow menu row into an action on the popup's target view. The menu is
 * dismissed first. Rows 0, 1 and 3 build an editor widget into the popup's layout and store it as
 * owner.activeWidget, and row 2 destroys the target without touching activeWidget.
 */
package com.calrerex.superwidget.UI.popups;

import android.view.View;
import android.widget.AdapterView;

import com.calrerex.superwidget.UI.widgets.HotspotWidget;
import com.calrerex.superwidget.UI.widgets.PositionEditor;
import com.calrerex.superwidget.UI.widgets.SlideShowWidget;

class PopupItemClickListener implements android.widget.AdapterView.OnItemClickListener{

    final SlideshowMenuPopup owner;
    
    PopupItemClickListener(SlideshowMenuPopup popup){
        this.owner = popup;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.dismissMenu();
        
        // The menu is already dismissed here, so a tap with no target still closes it. Positions
        // past 3 fall to the default and do nothing.
        if(owner.target == null) return;
        
        owner.target.getMainView();

        // menu rows: slideshow, position, delete, hotspot
        switch(position){
        case 0:
            owner.activeWidget = new SlideShowWidget(owner.activity, owner.target, owner.layout);
            break;
        case 1:
            owner.activeWidget = new PositionEditor(owner.activity, owner.target, owner.layout);        
            break;
        case 2:
            owner.target.destroy();
            break;
        case 3:
            owner.activeWidget = new HotspotWidget(owner.activity, owner.target, owner.layout);
            break;
        default:
            break;
        }
    }

}
