/*
 * Holds layout resource IDs as compile-time constants that Java inlines into callers, so a changed
 * number reaches them only when they are recompiled, and each number must match the ID that the
 * packaged resource table gives the name.
 */
package de.prinomex.rssWidget;

/**
 * Layout resource IDs
 */
public final class LayoutResources {
    public final static int addfeed=2130903071;
    public final static int choose_action_activity=2130903116;
    public final static int color_picker=2130903118;
    public final static int config_row_layout=2130903149;
    public final static int enter_widget_name_dialog=2130903185;
    public final static int feed_spin_item=2130903195;
    public final static int feedly_auth=2130903196;
    public final static int hotspot_frag=2130903214;
    public final static int launch_app_cell=2130903234;
    public final static int launch_app_list_layout=2130903235;
    public final static int listfeed=2130903239;
    public final static int listfeed_item=2130903240;
    public final static int mainactivity=2130903246;
    public final static int news_feed_fragment=2130903262;
    public final static int news_view=2130903263;
    /**
     * The four newsitem layouts have consecutive IDs, 2130903264 to 2130903267, in the order
     * listed; IdResources.newsitem (2131296845) is a view ID, not one of these.
     */
    public final static int newsitem=2130903264;
    public final static int newsitemlight=2130903265;
    public final static int newsitemlighttext=2130903266;
    public final static int newsitemlighttitle=2130903267;
    public final static int restore_config_layout=2130903286;
    public final static int rss_action_bar=2130903288;
    public final static int settings_list=2130903299;
    public final static int themer_dialog_color_picker=2130903336;
    public final static int view_list_child=2130903353;
    public final static int widget=2130903362;
    /**
     * widgetappearance, widgetconfig and widgetconfiglist are consecutive at 2130903375 to
     * 2130903377, while widget is 2130903362 and widgetsettings is 2130903379.
     */
    public final static int widgetappearance=2130903375;
    public final static int widgetconfig=2130903376;
    public final static int widgetconfiglist=2130903377;
    public final static int widgetsettings=2130903379;
}
