/*
 * Declares named int constants in strictly ascending value order, from 2130903040 to 2130903385,
 * so no two share a value. Every value here lies below all constants in ArrayIds, ViewIds and
 * ActivityLayoutIds, so none can collide with them, though tab, trialpay and widget_main reuse
 * names found there. Each is a compile-time constant that javac copies into its callers, so a
 * changed value reaches them only after they are recompiled.
 */
package org.qualevik.zwlib;

public final class LayoutIds {
    /**
     * The 23 abc_ constants through abc_simple_dropdown_hint take every value from 2130903040 to
     * 2130903062 without a gap.
     */
    public final static int abc_action_bar_title_item = 2130903040;
    public final static int abc_action_bar_up_container = 2130903041;
    public final static int abc_action_bar_view_list_nav_layout = 2130903042;
    public final static int abc_action_menu_item_layout = 2130903043;
    public final static int abc_action_menu_layout = 2130903044;
    public final static int abc_action_mode_bar = 2130903045;
    public final static int abc_action_mode_close_item_material = 2130903046;
    public final static int abc_activity_chooser_view = 2130903047;
    public final static int abc_activity_chooser_view_include = 2130903048;
    public final static int abc_activity_chooser_view_list_item = 2130903049;
    public final static int abc_expanded_menu_layout = 2130903050;
    public final static int abc_list_menu_item_checkbox = 2130903051;
    public final static int abc_list_menu_item_icon = 2130903052;
    public final static int abc_list_menu_item_layout = 2130903053;
    public final static int abc_list_menu_item_radio = 2130903054;
    public final static int abc_popup_menu_item_layout = 2130903055;
    public final static int abc_screen_content_include = 2130903056;
    public final static int abc_screen_simple = 2130903057;
    public final static int abc_screen_simple_overlay_action_mode = 2130903058;
    public final static int abc_screen_toolbar = 2130903059;
    public final static int abc_search_dropdown_item_icons_2line = 2130903060;
    public final static int abc_search_view = 2130903061;
    public final static int abc_simple_dropdown_hint = 2130903062;
    /**
     * From here on values skip numbers, e.g. 2130903062 then 2130903070, so the next value cannot
     * be found by adding one to the last.
     */
    public final static int add_meidaapp_layout = 2130903070;
    public final static int addmediaapp_one_row = 2130903072;
    public final static int choose_action_activity = 2130903116;
    /**
     * config through config_progressmodule_valueeditor take 2130903135 to 2130903148 in a row;
     * config_templatelist then skips to 2130903150.
     */
    public final static int config = 2130903135;
    public final static int config_actionlist_item = 2130903136;
    public final static int config_advancedpreferences_editor = 2130903137;
    public final static int config_localitylist = 2130903138;
    public final static int config_localitylist_item = 2130903139;
    public final static int config_moduleadd = 2130903140;
    public final static int config_moduleadd_item = 2130903141;
    public final static int config_modulelist = 2130903142;
    public final static int config_modulelist_item = 2130903143;
    public final static int config_modulemasseditor = 2130903144;
    public final static int config_parameterslist = 2130903145;
    public final static int config_parameterslist_item = 2130903146;
    public final static int config_preview = 2130903147;
    public final static int config_progressmodule_valueeditor = 2130903148;
    public final static int config_templatelist = 2130903150;
    public final static int config_templatelist_item = 2130903151;
    public final static int config_textmodule_editor = 2130903152;
    public final static int config_textmodule_fieldslist_item = 2130903153;
    public final static int config_textmodule_samplelist = 2130903154;
    public final static int config_textmodule_samplelist_group = 2130903155;
    public final static int config_textmodule_samplelist_item = 2130903156;
    public final static int customized_action_bar = 2130903162;
    /**
     * The 13 dialog_ constants take every value from 2130903165 to 2130903177 in declaration
     * order.
     */
    public final static int dialog_app_chooser = 2130903165;
    public final static int dialog_bitmap_picker = 2130903166;
    public final static int dialog_bitmapiconset_picker = 2130903167;
    public final static int dialog_font_picker = 2130903168;
    public final static int dialog_help = 2130903169;
    public final static int dialog_iconsetmode_picker = 2130903170;
    public final static int dialog_locality_picker = 2130903171;
    public final static int dialog_template_picker = 2130903172;
    public final static int dialog_template_picker_item = 2130903173;
    public final static int dialog_template_picker_page = 2130903174;
    public final static int dialog_template_picker_sourcelist = 2130903175;
    public final static int dialog_template_save = 2130903176;
    public final static int dialog_typefaceiconset_picker = 2130903177;
    public final static int firstconfig = 2130903197;
    public final static int hotspot_frag = 2130903214;
    /**
     * importscreen through launcher take 2130903233 to 2130903236 in a row.
     */
    public final static int importscreen = 2130903233;
    public final static int launch_app_cell = 2130903234;
    public final static int launch_app_list_layout = 2130903235;
    public final static int launcher = 2130903236;
    public final static int media_app_one_row = 2130903248;
    public final static int music_notificationaccess_dialog = 2130903258;
    public final static int open_source_layout = 2130903272;
    public final static int preference_number = 2130903280;
    public final static int preference_switchcategory = 2130903281;
    public final static int simple_one_button_dialog = 2130903307;
    public final static int support_simple_spinner_dropdown_item = 2130903316;
    /**
     * ViewIds.tab is a separate constant with value 2131296979; the shared name does not mean a
     * shared value.
     */
    public final static int tab = 2130903318;
    public final static int tasker_editor = 2130903320;
    public final static int themer_dialog_color_picker = 2130903336;
    /**
     * ViewIds.trialpay holds 2131297045, not this value.
     */
    public final static int trialpay = 2130903343;
    public final static int view_list_child = 2130903353;
    public final static int widget_content_center = 2130903364;
    /**
     * widget_loading through widget_unconfigured_rotate take every value from 2130903368 to
     * 2130903374.
     */
    public final static int widget_loading = 2130903368;
    /**
     * ActivityLayoutIds.widget_main is 2131820561; which one a caller gets depends on the class it
     * names.
     */
    public final static int widget_main = 2130903369;
    public final static int widget_noaccel = 2130903370;
    public final static int widget_toucharea = 2130903371;
    public final static int widget_toucharea_full = 2130903372;
    public final static int widget_unconfigured = 2130903373;
    public final static int widget_unconfigured_rotate = 2130903374;
    /**
     * Highest value in this class.
     */
    public final static int zw_dialog_color_picker = 2130903385;
}
