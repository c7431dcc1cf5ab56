/*
 * A base item that can also carry a ComponentName for the component it refers to.
 */
package com.calrerex.themer;

import android.content.ComponentName;

class ComponentItem extends BaseItem {
    ComponentName component;
}
