/*
 * Gathers named int constants whose declaration order does not follow their values. All 190 values
 * lie from 2131296258 to 2131297200 and no two are equal, so none collides with a constant in
 * LayoutIds, ArrayIds or ActivityLayoutIds, though tab and trialpay reuse names from LayoutIds
 * with other values. Being static final ints set from literals, they are compile-time constants
 * that javac copies into each caller, so changing one takes effect there only after a rebuild.
 */
package org.qualevik.zwlib;

public final class ViewIds {
    public final static int account_header = 2131296375;
    /**
     * Declared before action_bar_activity_content yet numerically higher (2131296333 against
     * 2131296296); position in this file tells nothing about value.
     */
    public final static int action_bar = 2131296333;
    public final static int action_bar_activity_content = 2131296296;
    public final static int action_bar_container = 2131296332;
    public final static int action_bar_root = 2131296328;
    public final static int action_bar_spinner = 2131296297;
    public final static int action_bar_subtitle = 2131296315;
    public final static int action_bar_title = 2131296314;
    public final static int action_context_bar = 2131296334;
    public final static int action_menu_divider = 2131296298;
    public final static int action_menu_presenter = 2131296299;
    public final static int action_mode_bar = 2131296330;
    public final static int action_mode_bar_stub = 2131296329;
    public final static int action_mode_close_button = 2131296316;
    public final static int actionbar_shadow = 2131296362;
    /**
     * actionbar_title (2131296360) and action_bar_title (2131296314) differ only by an underscore
     * yet are separate constants.
     */
    public final static int actionbar_title = 2131296360;
    public final static int activity_chooser_view_content = 2131296317;
    public final static int adjust_height = 2131296277;
    /**
     * adjust_width (2131296276) is one below adjust_height, though declared after it.
     */
    public final static int adjust_width = 2131296276;
    public final static int ads_banner = 2131296554;
    public final static int alpha_bg = 2131296564;
    public final static int always = 2131296280;
    public final static int appicon = 2131296389;
    public final static int appinfo = 2131296799;
    public final static int applabel = 2131296391;
    public final static int applist = 2131296376;
    public final static int apps_list = 2131296651;
    public final static int back_action_barLL = 2131296359;
    public final static int beginning = 2131296273;
    public final static int bottom = 2131296292;
    /**
     * bottom_padding sits in a run with widget_content, left_padding, right_padding, top_padding
     * and touch_area, which take 2131297094 to 2131297099 although they are scattered through the
     * file.
     */
    public final static int bottom_padding = 2131297098;
    public final static int btn_cancel = 2131296668;
    public final static int btn_fastforward = 2131296906;
    public final static int btn_import = 2131296762;
    /**
     * Together with btn_ok, edt_lcity, the txt_ ids, timezone, templatelist, scroller, grid,
     * check_resources, check_apk, btn_save and btn_cancel, the btn_l ids fill every value from
     * 2131296653 to 2131296668.
     */
    public final static int btn_lcancel = 2131296661;
    public final static int btn_lcheck = 2131296656;
    public final static int btn_lprogress = 2131296655;
    public final static int btn_lsave = 2131296660;
    /**
     * btn_minus, btn_rewind, text_size, btn_plus and btn_fastforward take 2131296902 to 2131296906
     * in that value order, not the order declared here.
     */
    public final static int btn_minus = 2131296902;
    public final static int btn_ok = 2131296653;
    public final static int btn_plus = 2131296905;
    public final static int btn_rewind = 2131296903;
    public final static int btn_save = 2131296667;
    /**
     * By value the four offset buttons run btn_xoff_more 2131296560, btn_xoff_less 2131296561,
     * btn_yoff_more 2131296562, btn_yoff_less 2131296563, so more precedes less even though less
     * is declared first.
     */
    public final static int btn_xoff_less = 2131296561;
    public final static int btn_yoff_less = 2131296563;
    public final static int btn_xoff_more = 2131296560;
    public final static int btn_yoff_more = 2131296562;
    public final static int categoryText = 2131296393;
    public final static int check = 2131296558;
    public final static int check_apk = 2131296666;
    public final static int check_fastcontrols = 2131296559;
    public final static int check_resources = 2131296665;
    public final static int checkbox = 2131296325;
    public final static int choose_action_clear = 2131296504;
    public final static int clickRemove = 2131296268;
    public final static int collapseActionView = 2131296282;
    /**
     * color_picker_view, old_color_panel and new_color_panel take 2131297029, 2131297030 and
     * 2131297031.
     */
    public final static int color_picker_view = 2131297029;
    public final static int content = 2131296481;
    public final static int currAppFlag = 2131296802;
    public final static int decor_content_parent = 2131296331;
    public final static int default_activity_button = 2131296320;
    public final static int desc = 2131296356;
    public final static int left_padding = 2131297095;
    public final static int description = 2131296394;
    public final static int dialog = 2131296287;
    public final static int dialog_message = 2131296959;
    public final static int disableHome = 2131296267;
    public final static int drag = 2131296302;
    public final static int dropdown = 2131296288;
    public final static int edit_query = 2131296335;
    public final static int editor = 2131296555;
    /**
     * editor_ and sample_ values interleave: editor_min 2131296568, sample_min 2131296569,
     * editor_value 2131296570, sample_value 2131296571, editor_max 2131296572, sample_max
     * 2131296573.
     */
    public final static int editor_max = 2131296572;
    public final static int editor_min = 2131296568;
    public final static int editor_value = 2131296570;
    public final static int edt_lcity = 2131296654;
    public final static int edt_text = 2131296981;
    public final static int edt_var = 2131296980;
    public final static int empty = 2131296377;
    public final static int end = 2131296275;
    public final static int expand_activities_button = 2131296318;
    public final static int expanded_menu = 2131296324;
    public final static int flingRemove = 2131296269;
    public final static int grid = 2131296664;
    /**
     * gridApp, appinfo, gridAppIcon, gridAppDesc and currAppFlag hold 2131296798 to 2131296802 in
     * that order.
     */
    public final static int gridApp = 2131296798;
    public final static int gridAppDesc = 2131296801;
    public final static int gridAppIcon = 2131296800;
    public final static int grid_dialog_root = 2131296492;
    public final static int header_title = 2131296347;
    public final static int hide = 2131296390;
    public final static int home = 2131296306;
    public final static int homeAsUp = 2131296264;
    public final static int icon = 2131296322;
    public final static int ifRoom = 2131296279;
    public final static int image = 2131296319;
    public final static int imageView1 = 2131296355;
    public final static int indicator = 2131296494;
    /**
     * list, listview and list_view are three distinct constants (2131296452, 2131296686,
     * 2131296737); one cannot stand in for another.
     */
    public final static int list = 2131296452;
    public final static int listMode = 2131296259;
    public final static int list_item = 2131296321;
    public final static int list_view = 2131296737;
    public final static int listview = 2131296686;
    public final static int main_fragment = 2131296553;
    public final static int macro = 2131296577;
    /**
     * menu_add lies in the lower band at 2131296805, apart from the other menu_ constants, which
     * sit at 2131297179 to 2131297188 plus menu_load at 2131297200.
     */
    public final static int menu_add = 2131296805;
    public final static int menu_cancel = 2131297179;
    public final static int menu_clone = 2131297184;
    public final static int menu_copy = 2131297185;
    public final static int menu_delete = 2131297182;
    public final static int menu_edit = 2131297187;
    public final static int menu_help = 2131297181;
    /**
     * menu_load holds the highest value in this class.
     */
    public final static int menu_load = 2131297200;
    public final static int menu_massmove = 2131297183;
    public final static int menu_paste = 2131297186;
    public final static int menu_save = 2131297180;
    public final static int menu_selectall = 2131297188;
    public final static int middle = 2131296274;
    public final static int module_content = 2131297091;
    public final static int name = 2131296730;
    public final static int never = 2131296278;
    public final static int new_color_panel = 2131297031;
    public final static int none = 2131296261;
    /**
     * normal holds the lowest value here, 2131296258; with the 24 names through collapseActionView
     * (2131296282) it fills every number in that span, though they are spread across the file.
     */
    public final static int normal = 2131296258;
    public final static int notifaccess_content = 2131296832;
    public final static int okbutton = 2131296833;
    public final static int old_color_panel = 2131297030;
    public final static int onDown = 2131296270;
    public final static int onLongPress = 2131296272;
    public final static int onMove = 2131296271;
    public final static int pager = 2131296649;
    public final static int preview = 2131296525;
    public final static int preview_bg = 2131296565;
    public final static int preview_content = 2131296566;
    public final static int preview_fragment = 2131296552;
    public final static int progress = 2131296576;
    public final static int progressBar1 = 2131296461;
    public final static int progress_circular = 2131296308;
    public final static int progress_horizontal = 2131296309;
    public final static int radio = 2131296327;
    public final static int right_padding = 2131297096;
    public final static int root = 2131296395;
    public final static int sample = 2131296556;
    public final static int sample_max = 2131296573;
    public final static int sample_min = 2131296569;
    public final static int sample_value = 2131296571;
    public final static int scroller = 2131296663;
    public final static int search_badge = 2131296337;
    /**
     * search_bar through search_voice_btn take 2131296336 to 2131296346, with submit_area at
     * 2131296344 among them.
     */
    public final static int search_bar = 2131296336;
    public final static int search_button = 2131296338;
    public final static int search_close_btn = 2131296343;
    public final static int search_edit_frame = 2131296339;
    public final static int search_go_btn = 2131296345;
    public final static int search_mag_icon = 2131296340;
    public final static int search_plate = 2131296341;
    public final static int search_src_text = 2131296342;
    public final static int search_voice_btn = 2131296346;
    public final static int separator3 = 2131296826;
    public final static int shortcut = 2131296326;
    public final static int shortcuts_list = 2131296652;
    /**
     * showCustom (2131296266), showHome (2131296263) and showTitle (2131296265) are declared in
     * name order, not value order.
     */
    public final static int showCustom = 2131296266;
    public final static int showHome = 2131296263;
    public final static int showTitle = 2131296265;
    public final static int spinner = 2131296567;
    public final static int split_action_bar = 2131296312;
    public final static int submit_area = 2131296344;
    public final static int summary = 2131296557;
    /**
     * LayoutIds.tab is a different constant (2130903318), so the class prefix decides which value
     * a caller gets.
     */
    public final static int tab = 2131296979;
    public final static int tabMode = 2131296260;
    public final static int tableLayout1 = 2131296507;
    public final static int templatelist = 2131296662;
    public final static int text = 2131296460;
    public final static int textView1 = 2131296509;
    public final static int text_size = 2131296904;
    public final static int timezone = 2131296659;
    public final static int title = 2131296323;
    /**
     * titles, pager, widget_list, apps_list and shortcuts_list take 2131296648 to 2131296652, just
     * before btn_ok at 2131296653.
     */
    public final static int titles = 2131296648;
    public final static int top = 2131296293;
    public final static int top_padding = 2131297097;
    public final static int touch_area = 2131297099;
    /**
     * LayoutIds.trialpay holds 2130903343, not this value.
     */
    public final static int trialpay = 2131297045;
    public final static int triangle = 2131296290;
    public final static int txt_ccurrent = 2131296658;
    public final static int txt_lcurrent = 2131296657;
    public final static int underline = 2131296291;
    public final static int up = 2131296313;
    public final static int useLogo = 2131296262;
    public final static int view_pager = 2131296473;
    public final static int widget_content = 2131297094;
    public final static int widget_list = 2131296650;
    public final static int withText = 2131296281;
    public final static int wrap_content = 2131296289;
}
