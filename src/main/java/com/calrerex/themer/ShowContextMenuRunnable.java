/*
 * Builds and shows a popup menu anchored to a long-pressed view. The view type picks one of three
 * branches: widgets, folder icons, or everything else treated as a shortcut. Each branch adds its
 * own items and attaches its own listener, which gets this runnable. The same id means different
 * things per branch: 1 is resize for widgets but edit elsewhere; 2 is always remove. Resize is 3
 * in folders and 4 in shortcuts.
 */
package com.calrerex.themer;

import android.content.ComponentName;
import android.view.View;

import com.h.a.a.popupmenu.PopupMenu;
import com.calrerex.themer.preferences.IconSettingsPreferences;

/**
 * Builds the context menu according to the view's type. The tag must match the cast of its branch:
 * LauncherAppWidgetInfo for LauncherAppWidgetHostView, ThemerAppWidgetInfo for WidgetExtra, and ItemTag for everything but
 * FolderIcon.
 */
class ShowContextMenuRunnable implements Runnable
  {
    final Workspace workspace;
    final View view;
    final Runnable action;
    /**
     * Compared against -100L to decide whether a resize item is offered for folders and shortcuts.
     */
    final long container;
    
      ShowContextMenuRunnable(Workspace workspace, View view, Runnable action, long container) {
          this.workspace = workspace;
          this.view = view;
          this.action = action;
          this.container = container;
        }
    
      public void run() {
          PopupMenu mCtxMenu = new PopupMenu(this.workspace.launcher);
          if ((this.view instanceof LauncherAppWidgetHostView) || (this.view instanceof WidgetExtra)) {
              ComponentName classNameView;
              int widgetIdView;
              if (this.view instanceof LauncherAppWidgetHostView) {
                  // The provider and widget id come from whichever tag type matches the view
                  // class, and both go to WidgetMenuListener.
                  classNameView = ((LauncherAppWidgetInfo)this.view.getTag()).provider;
                  widgetIdView = ((LauncherAppWidgetInfo)this.view.getTag()).appWidgetId;

              } else {
                  classNameView = ((ThemerAppWidgetInfo)this.view.getTag()).providerName;
                  widgetIdView = ((ThemerAppWidgetInfo)this.view.getTag()).appWidgetId;
                  
              }
              // Widget ids: 1 resize, 2 remove, 3 configure. WidgetMenuListener receives the
              // provider name and widget id read above.
              mCtxMenu.addItem(1, this.workspace.launcher
                      .getString(R.string.resize)).setIcon(
                      this.workspace.getResources().getDrawable(
                              R.drawable.icon_resize));
              mCtxMenu.addItem(2, this.workspace.launcher
                      .getString(R.string.remove)).setIcon(
                      this.workspace.getResources().getDrawable(
                              R.drawable.icon_menu_remove));
              
              // Configure is offered only for providers from the com.calrerex.themer package.
              if (classNameView.getPackageName().equals("com.calrerex.themer")) {
                  mCtxMenu.addItem(3, this.workspace.launcher
                      .getString(R.string.configure)).setIcon(
                      this.workspace.getResources().getDrawable(
                              R.drawable.icon_menu_edit));
              }
              mCtxMenu.setOnItemSelectedListener(new WidgetMenuListener(this, classNameView, widgetIdView));
          } else if (this.view instanceof FolderIcon) {
              mCtxMenu.addItem(1, this.workspace
                      .getResources().getString(R.string.edit_in_menu)).setIcon(
                      this.workspace.getResources().getDrawable(
                              R.drawable.icon_menu_edit));
              mCtxMenu.addItem(2, this.workspace
                      .getResources().getString(R.string.remove)).setIcon(
                      this.workspace.getResources().getDrawable(
                              R.drawable.icon_menu_remove));
              // Resize takes id 3 here because the folder menu has no app info item.
              if (this.container == -100L &&
            		  !IconSettingsPreferences.isApplyGlobal(this.workspace.launcher)) {
                  // resize is offered only when the icon settings are not applied globally
                  mCtxMenu.addItem(3, this.workspace.launcher.getString(R.string.resize)).setIcon(this.workspace.getResources().getDrawable(R.drawable.icon_resize));
              }              
              mCtxMenu.setOnItemSelectedListener(new FolderMenuListener(this));
          } else {
              mCtxMenu.addItem(1, this.workspace
                      .getResources().getString(R.string.edit_in_menu)).setIcon(
                      this.workspace.getResources().getDrawable(
                              R.drawable.icon_menu_edit));
                      mCtxMenu.addItem(2, this.workspace
                      .getResources().getString(R.string.remove)).setIcon(
                      this.workspace.getResources().getDrawable(
                              R.drawable.icon_menu_remove));
              // The tag must be an ItemTag; for example, a tag of another class fails this cast.
              ItemTag item = (ItemTag) this.view.getTag();
              ComponentName cn = item.intent.getComponent();
              if (cn!=null) {
                  // This class's package name is com.calrerex.themer. Components from any other
                  // package always get the app info item.
                  if (!cn.getPackageName().equals(this.getClass().getPackage().getName())) {
                  mCtxMenu.addItem(3, this.workspace
                      .getResources().getString(R.string.app_info)).setIcon(
                      this.workspace.getResources().getDrawable(
                              R.drawable.icon_menu_appinfo));
                  } else {
                       String themerAction = item.intent.getAction();
                       // startsWith also matches actions that extend the base action name.
                       if (themerAction!=null && themerAction.startsWith("com.calrerex.themer.ACTION_THEMER_ACTION")) {
                           String actionType = item.intent.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION");
                           if (actionType.equals("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN")) {
                               String s = item.intent.getStringExtra("com.calrerex.themer.EXTRA_THEMER_ACTION_TYPE_APP_OPEN_NAME");
                               // App info is offered only when a non-null, non-empty default app
                               // is stored under the name from the intent extra.
                               String packages = PrefsNames.getDefaultApp(s);
                               if (packages!=null && !packages.isEmpty()) {
                                   mCtxMenu.addItem(3, this.workspace
		                               .getResources().getString(R.string.app_info)).setIcon(
		                               this.workspace.getResources().getDrawable(
		                                       R.drawable.icon_menu_appinfo));
                               }
                           }
                       }
                  }
              }
              // Resize uses id 4 so it does not clash with app info at 3.
              if (this.container == -100L &&
            		  !IconSettingsPreferences.isApplyGlobal(this.workspace.launcher)) {
                  // resize is offered only when the icon settings are not applied globally
                  mCtxMenu.addItem(4, this.workspace.launcher.getString(R.string.resize)).setIcon(this.workspace.getResources().getDrawable(R.drawable.icon_resize));
              }
              
              mCtxMenu.setOnItemSelectedListener(new ShortcutMenuListener(this));
          }
          // The menu is anchored to the pressed view itself.
          mCtxMenu.show(this.view);
    }
}
