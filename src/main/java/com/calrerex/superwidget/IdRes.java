/*
 * Holds a flat table of named int constants and no logic. Each field takes one of two forms: its
 * literal is at the declaration, which makes it a compile-time constant that javac copies into
 * every class that uses it, or it is a blank final filled in by the static block at the end. Both
 * forms read the same at runtime. Only the first can serve as a switch case label or annotation
 * value, and only the second is fetched from this class at runtime, so a changed literal of the
 * first form reaches other classes only when they are recompiled.
 */
package com.calrerex.superwidget;

public final class IdRes {
	/**
	 * Top of an all-inline run that climbs by one from 2131296917 to 2131296924: translationX,
	 * translationY, scaleX, scaleY, rotationX, rotationY, rotationZ, then this field; any of them
	 * may serve as a case label in another class.
	 */
	public static final int rotatingButton = 2131296924;

	/**
	 * Blank final whose value, 2131296510, comes only from the static block, so case IdRes.hue
	 * does not compile, and each read from another class is a real field access that first makes
	 * IdRes initialize.
	 */
	public static final int hue;

	/**
	 * LayoutRes declares a field of the same name with a different value, 2130903120, so a bare
	 * color_widget is ambiguous when both classes are statically imported; keep the class prefix.
	 */
	public static final int color_widget = 2131296530;

	public static final int empty_view;

	public static final int actionbar_shadow = 2131296362;

	public static final int fragment_holder;

	public static final int root_ampm;

	public static final int root_day;

	public static final int copyhex;

	public static final int check_underline;

	public static final int preview;

	public static final int bg_res_selector_title;

	/**
	 * position_y_dec, position_y_inc, position_x_dec, this field, position_x and position_y take
	 * 2131296888 to 2131296893 in that order, right after root_arrows_config at 2131296887, so
	 * numerically the y pair precedes the x pair although this field is declared first; all six
	 * come from the static block.
	 */
	public static final int position_x_inc;

	public static final int fast_movement;

	public static final int scaletype_clip;

	public static final int play_bg_res_btn_clear;

	public static final int info;

	public static final int line_widthET;

	public static final int separator_month;

	public static final int check_italics;

	public static final int spinner_day;

	public static final int check_fill_on_off;

	public static final int check_shadow;

	public static final int rb_hollow_battery;

	public static final int position_x;

	public static final int menu_overflow;

	public static final int enter_text_pause;

	public static final int bottom_handle = 2131296733;

	public static final int check_show_label;

	/**
	 * direct_move_l, _r, _t, _b, _ch and _cv hold 2131296896 through 2131296901 in that order,
	 * right after fast_movement 2131296894 and root_directmove_config 2131296895, all set in the
	 * static block; their declaration order here has no bearing on those values.
	 */
	public static final int direct_move_r;

	public static final int update_interval;

	/**
	 * Opens a static-block run from 2131297067 to 2131297077: radio_weather_format_label, then
	 * rb_no_label, rb_short_label and rb_long_label, then radio_icon_enabled with rb_text_enabled
	 * and rb_icon_enabled, then root_day, spinner_day and bg_res_btn_load.
	 */
	public static final int root_weather_format_label;

	public static final int position_y_dec;

	/**
	 * This field (2131296868) and pause_bg_res_selector_title (2131296871) are inline, while the
	 * title and btn_clear fields right after each come from the static block; likewise
	 * root_enter_text1 2131296874 and root_enter_text2 2131296876 are inline but enter_text_play
	 * and enter_text_pause, one above each, are not.
	 */
	public static final int play_bg_res_selector_title = 2131296868;

	public static final int minus;

	/**
	 * Starts an unbroken run up to info at 2131296526 in which both forms interleave:
	 * tableLayout1, tableRow1, textView1, tableRow2, TextView01, tableRow3, TextView02,
	 * TextView03, tableRow5, TextView04, tableRow6 and TextView05 are inline, while hue,
	 * saturation, value, alpharow, alpha, hex, preview and info come from the static block.
	 */
	public static final int tableLayout1 = 2131296507;

	public static final int rb_day_without_prefix_zero;

	public static final int container = 2131296746;

	public static final int root_directmove_config;

	public static final int root_line_width_container = 2131296950;

	public static final int direct_move_b;

	public static final int root_shadow_config;

	public static final int grid_dialog_root = 2131296492;

	public static final int bg_color_title = 2131296409;

	public static final int separator_year;

	public static final int root_no_setting;

	/**
	 * Every field valued 2131296397 to 2131296413 is inline: size, size_title, width_value, this
	 * field, position, position_title, x_value, y_value, text_color, color_title, color_value,
	 * bg_color, bg_color_title, bg_color_value, transparency, transparency_title and
	 * transparency_seek_bar, in that numeric order.
	 */
	public static final int height_value = 2131296400;

	public static final int canvas_holder;

	public static final int tableRow5 = 2131296520;

	/**
	 * The four text-style pairs alternate from 2131296983 to 2131296990: root_bold, check_bold,
	 * root_italics, check_italics, root_underline, check_underline, root_shadow, check_shadow;
	 * each root_ field of these pairs is inline and each check_ field comes from the static block.
	 */
	public static final int root_bold = 2131296983;

	public static final int indicator;

	public static final int value;

	public static final int TextView02 = 2131296515;

	public static final int rb_icon_enabled;

	public static final int root_arrows_config = 2131296887;

	public static final int alpha;

	public static final int list_root = 2131297062;

	public static final int grid_view = 2131296433;

	/**
	 * menu_bar, menu_dragger, menu_add, menu_type, menu_style and menu_overflow take 2131296803 to
	 * 2131296808 in that order, all from the static block; LayoutRes.menu_bar is a separate inline
	 * constant, 2130903249.
	 */
	public static final int menu_bar;

	public static final int rb_day_of_week_short;

	public static final int rb_long_label;

	public static final int root_gradient_config;

	public static final int left_handle = 2131296734;

	public static final int bg_color = 2131296408;

	public static final int rb_year_short;

	/**
	 * list 2131296452, widget_list 2131296650, listview 2131296686, list_view 2131296737 and
	 * list_root 2131297062 are five separate fields with five different values, so pick by exact
	 * name.
	 */
	public static final int list_view;

	/**
	 * From root_main_date_view 2131296607, the only inline one, to separator_day_of_week
	 * 2131296644 the values run without a gap. Each format group gives a container, its radio_
	 * field, then its rb_ choices, e.g. root_main_week_of_year_container,
	 * radio_week_of_year_format, rb_week_numeric_with_prefix and rb_week_numeric_without_prefix at
	 * 2131296623 to 2131296626; each separator group pairs a root_main_separator_ field with a
	 * separator_ field.
	 */
	public static final int radio_week_of_year_format;

	/**
	 * Values 2131296414 to 2131296428 all come from the static block: root_no_setting,
	 * radio_time_format, rb_auto, rb_twenty_four, this field, rb_twelve, rb_twelve_single_dgt,
	 * root_separator, separator_edit, root_ampm, check_ampm, radio_alignment and the three rb_
	 * alignment choices; since none is a compile-time constant, a switch over these choices cannot
	 * name them in case labels.
	 */
	public static final int rb_twenty_four_single_dgt;

	public static final int root_bg_res;

	public static final int position_x_dec;

	public static final int rb_short_label;

	public static final int transparency = 2131296411;

	public static final int check_ampm;

	public static final int rb_auto;

	public static final int root_main_date_view = 2131296607;

	public static final int check_city;

	public static final int rb_day_month_year;

	public static final int scale_radio;

	public static final int rb_twelve;

	public static final int root_bg_res2 = 2131296753;

	public static final int imageView1 = 2131296355;

	public static final int rb_month_full_name;

	public static final int gridApp = 2131296798;

	public static final int root_city = 2131296787;

	public static final int check_bold;

	public static final int bundle_url;

	public static final int rb_wifi_show_ip_address;

	public static final int separator3 = 2131296826;

	public static final int appicon = 2131296389;

	public static final int rb_day_with_sufix;

	public static final int rb_week_numeric_with_prefix;

	public static final int root_fill_config;

	public static final int root_enter_text2 = 2131296876;

	public static final int rotationX = 2131296921;

	public static final int rb_week_numeric_without_prefix;

	public static final int rotationY = 2131296922;

	public static final int rb_month_day_year;

	public static final int check_state;

	public static final int translationX = 2131296917;

	public static final int translationY = 2131296918;

	public static final int text;

	public static final int separator_edit;

	/**
	 * grid_root 2131296928 and grid_root_row 2131296929 are followed by grid_col_one to
	 * grid_col_eight at 2131296930 to 2131296937, all inline, so grid_col_N equals 2131296929 + N,
	 * e.g. grid_col_five is 2131296934; that holds only because each literal was written that way.
	 */
	public static final int grid_col_eight = 2131296937;

	public static final int rb_solid_battery;

	public static final int main_view;

	public static final int bg_res_btn_clear;

	public static final int root_hotspot = 2131296738;

	public static final int rb_wifi_show_ssid;

	public static final int hollow_line_width;

	public static final int selector;

	public static final int dynamic;

	public static final int hide_check;

	public static final int root_ll = 2131296396;

	public static final int radio_wifi_display;

	public static final int rb_center_alignment;

	public static final int check_battery_gradient;

	public static final int x_value = 2131296403;

	public static final int enter_text;

	public static final int root_separator;

	public static final int root_enter_text1 = 2131296874;

	public static final int widget_list;

	public static final int title;

	public static final int rb_day_of_week_hide;

	public static final int rotationZ = 2131296923;

	public static final int root_main_separator_day;

	public static final int scaletype_scale;

	public static final int rb_month_short_name;

	public static final int desc;

	public static final int gridAppDesc = 2131296801;

	public static final int rb_month_numeric_without_prefix;

	public static final int seek_bar;

	public static final int size_title = 2131296398;

	public static final int rb_month_numeric_with_prefix;

	public static final int grid_root_row = 2131296929;

	public static final int gridAppIcon = 2131296800;

	public static final int grid_col_two = 2131296931;

	public static final int grid_col_six = 2131296935;

	public static final int grid_col_three = 2131296932;

	public static final int grid_col_seven = 2131296936;

	public static final int separator_day_of_week;

	public static final int root_main_separator_day_of_week;

	/**
	 * textView 2131296486, textView1 2131296509 and TextView01 2131296512 are three fields, since
	 * Java names are case-sensitive.
	 */
	public static final int textView1 = 2131296509;

	public static final int color_value = 2131296407;

	public static final int position_y_inc;

	public static final int position = 2131296401;

	public static final int root_main_week_day_container;

	public static final int root_main_month_container;

	public static final int new_color_panel = 2131297031;

	public static final int root_main_separator_year;

	public static final int grid_col_one = 2131296930;

	public static final int color_title = 2131296406;

	public static final int radio_day_format;

	public static final int saturation;

	public static final int check_shadow_on_off;

	public static final int radio_time_format;

	public static final int root_main_date_format_container;

	public static final int radio_day_of_week_format;

	public static final int hotspot_title;

	public static final int hide_checkbox;

	public static final int header_title = 2131296347;

	public static final int rb_text_enabled;

	public static final int widget_background_context;

	public static final int text_color = 2131296405;

	public static final int root_enter_text = 2131296687;

	public static final int rb_no_label;

	public static final int separator_day;

	public static final int check_drawable_gradient;

	public static final int direct_move_ch;

	public static final int mostUsed = 2131296690;

	public static final int root_main_day_container;

	public static final int rb_right_alignment;

	public static final int rb_twelve_single_dgt;

	public static final int menu_type;

	public static final int position_y;

	public static final int base_layout = 2131296721;

	public static final int radio_icon_enabled;

	public static final int root_main_week_of_year_container;

	public static final int notdynamic;

	public static final int direct_move_cv;

	public static final int editor = 2131296555;

	public static final int grid_col_five = 2131296934;

	public static final int right_handle = 2131296735;

	public static final int account_header = 2131296375;

	/**
	 * triangle, underline, bottom and top take 2131296290 to 2131296293, all inline; they are
	 * apart from top_handle, bottom_handle, left_handle and right_handle, which run 2131296732 to
	 * 2131296735.
	 */
	public static final int top = 2131296293;

	public static final int actionbar_title = 2131296360;

	public static final int size = 2131296397;

	public static final int y_value = 2131296404;

	public static final int hex;

	public static final int scaleX = 2131296919;

	public static final int rb_local_slideshow;

	public static final int old_color_panel = 2131297030;

	public static final int triangle = 2131296290;

	public static final int scaleY = 2131296920;

	public static final int quickscroll = 2131296432;

	public static final int starIcon = 2131296357;

	public static final int position_title = 2131296402;

	public static final int menu_add;

	public static final int appname = 2131296450;

	public static final int icon;

	public static final int recentUsed = 2131296691;

	public static final int empty = 2131296377;

	public static final int rb_day_of_week_full;

	public static final int rb_online_slideshow;

	public static final int widget_title;

	public static final int bottom = 2131296292;

	public static final int menu_add_media_app = 2131297177;

	public static final int ll = 2131296907;

	public static final int color_picker_view = 2131297029;

	public static final int transparency_seek_bar = 2131296413;

	public static final int listview = 2131296686;

	public static final int choose_action_clear = 2131296504;

	public static final int notifaccess_content = 2131296832;

	public static final int rb_twenty_four;

	public static final int none = 2131296261;

	public static final int radio_select_label;

	public static final int underline = 2131296291;

	public static final int currAppFlag = 2131296802;

	public static final int tableRow2 = 2131296511;

	public static final int bg_res_load;

	public static final int tableRow3 = 2131296514;

	public static final int direct_move_l;

	public static final int rb_year_full;

	public static final int widget_root;

	public static final int applabel = 2131296391;

	public static final int grid_root = 2131296928;

	public static final int tableRow1 = 2131296508;

	public static final int radio_date_format;

	public static final int hotspot_btn_clear;

	public static final int enter_text_play;

	public static final int pause_bg_res_btn_clear;

	public static final int back_action_barLL = 2131296359;

	public static final int alpharow;

	public static final int grid_col_four = 2131296933;

	public static final int root_main_separator_month;

	public static final int pause_bg_res_title;

	public static final int rb_day_with_prefix_zero;

	public static final int bg_res_save;

	public static final int slideshow_type;

	public static final int hide = 2131296390;

	public static final int TextView01 = 2131296512;

	public static final int TextView03 = 2131296518;

	public static final int TextView04 = 2131296521;

	public static final int TextView05 = 2131296524;

	public static final int addTab = 2131296692;

	public static final int appinfo = 2131296799;

	public static final int applist = 2131296376;

	public static final int bg_color_value = 2131296410;

	public static final int bg_res_btn_load;

	public static final int bg_res_selector_type = 2131296748;

	public static final int bg_res_title;

	public static final int categoryText = 2131296393;

	public static final int cover_scaletype = 2131296583;

	public static final int dialog_message = 2131296959;

	public static final int direct_move_t;

	public static final int icon1;

	public static final int icon2;

	public static final int icon3;

	public static final int icon4;

	public static final int init_tv = 2131297093;

	public static final int item_icon;

	public static final int item_title;

	public static final int list = 2131296452;

	public static final int menu_dragger;

	public static final int menu_remove_media_app = 2131297178;

	public static final int menu_style;

	public static final int okbutton = 2131296833;

	public static final int pause_bg_res_selector_title = 2131296871;

	public static final int play_bg_res_title;

	public static final int plus;

	public static final int radio_alignment;

	public static final int radio_battery_filling;

	public static final int radio_month_format;

	public static final int radio_select_account;

	public static final int radio_weather_format_label;

	public static final int radio_year_format;

	public static final int rb_left_alignment;

	public static final int rb_year_month_day;

	public static final int rmTab = 2131296693;

	public static final int root;

	public static final int root_italics = 2131296985;

	public static final int root_label_container = 2131297053;

	public static final int root_main_account_options_container = 2131297051;

	/**
	 * This field (2131297050) and root_main_account_options_container (2131297051) are inline;
	 * radio_select_account 2131297052 comes from the static block, root_label_container 2131297053
	 * is inline again, and radio_select_label and check_show_label at 2131297054 and 2131297055
	 * are static-block fields.
	 */
	public static final int root_main_account_view = 2131297050;

	public static final int root_main_year_container;

	public static final int root_shadow = 2131296989;

	public static final int root_state = 2131296789;

	public static final int root_underline = 2131296987;

	public static final int source;

	public static final int tableRow6 = 2131296523;

	public static final int textView = 2131296486;

	public static final int top_handle = 2131296732;

	public static final int transparency_title = 2131296412;

	public static final int view_pager;

	public static final int width_value = 2131296399;

	static {
		// Runs once, when IdRes is initialized, for example on the first read of a field assigned
		// here, but not when another class reads an inline field, because javac has already copied
		// that literal into it. Each blank final above must be assigned exactly once in this
		// block; leaving one out or assigning it twice will not compile. The assignments are
		// sorted by name rather than by value, e.g. alpha 2131296519 comes before alpharow
		// 2131296517.
		alpha = 2131296519;
		alpharow = 2131296517;
		bg_res_btn_clear = 2131296582;
		bg_res_btn_load = 2131297077;
		bg_res_load = 2131296722;
		bg_res_save = 2131296755;
		bg_res_selector_title = 2131296580;
		bg_res_title = 2131296581;
		bundle_url = 2131296752;
		canvas_holder = 2131296945;
		check_ampm = 2131296424;
		check_battery_gradient = 2131296488;
		check_bold = 2131296984;
		check_city = 2131296788;
		check_drawable_gradient = 2131296947;
		check_fill_on_off = 2131296949;
		check_italics = 2131296986;
		check_shadow = 2131296990;
		check_shadow_on_off = 2131296490;
		check_show_label = 2131297055;
		check_state = 2131296790;
		check_underline = 2131296988;
		copyhex = 2131296978;
		desc = 2131296356;
		direct_move_b = 2131296899;
		direct_move_ch = 2131296900;
		direct_move_cv = 2131296901;
		direct_move_l = 2131296896;
		direct_move_r = 2131296897;
		direct_move_t = 2131296898;
		dynamic = 2131296836;
		empty_view = 2131297036;
		enter_text = 2131296688;
		enter_text_pause = 2131296877;
		enter_text_play = 2131296875;
		fast_movement = 2131296894;
		fragment_holder = 2131296938;
		hex = 2131296522;
		hide_check = 2131296587;
		hide_checkbox = 2131296837;
		hollow_line_width = 2131296487;
		hotspot_btn_clear = 2131296740;
		hotspot_title = 2131296739;
		hue = 2131296510;
		icon = 2131296322;
		icon1 = 2131297017;
		icon2 = 2131297018;
		icon3 = 2131297019;
		icon4 = 2131297020;
		indicator = 2131296494;
		info = 2131296526;
		item_icon = 2131296885;
		item_title = 2131296886;
		line_widthET = 2131296951;
		list_view = 2131296737;
		main_view = 2131296491;
		menu_add = 2131296805;
		menu_bar = 2131296803;
		menu_dragger = 2131296804;
		menu_overflow = 2131296808;
		menu_style = 2131296807;
		menu_type = 2131296806;
		minus = 2131296908;
		notdynamic = 2131296835;
		pause_bg_res_btn_clear = 2131296873;
		pause_bg_res_title = 2131296872;
		play_bg_res_btn_clear = 2131296870;
		play_bg_res_title = 2131296869;
		plus = 2131296910;
		position_x = 2131296892;
		position_x_dec = 2131296890;
		position_x_inc = 2131296891;
		position_y = 2131296893;
		position_y_dec = 2131296888;
		position_y_inc = 2131296889;
		preview = 2131296525;
		radio_alignment = 2131296425;
		radio_battery_filling = 2131296482;
		radio_date_format = 2131296609;
		radio_day_format = 2131296633;
		radio_day_of_week_format = 2131296628;
		radio_icon_enabled = 2131297072;
		radio_month_format = 2131296618;
		radio_select_account = 2131297052;
		radio_select_label = 2131297054;
		radio_time_format = 2131296415;
		radio_weather_format_label = 2131297068;
		radio_week_of_year_format = 2131296624;
		radio_wifi_display = 2131297174;
		radio_year_format = 2131296614;
		rb_auto = 2131296416;
		rb_center_alignment = 2131296427;
		rb_day_month_year = 2131296611;
		rb_day_of_week_full = 2131296629;
		rb_day_of_week_hide = 2131296631;
		rb_day_of_week_short = 2131296630;
		rb_day_with_prefix_zero = 2131296634;
		rb_day_with_sufix = 2131296636;
		rb_day_without_prefix_zero = 2131296635;
		rb_hollow_battery = 2131296484;
		rb_icon_enabled = 2131297074;
		rb_left_alignment = 2131296426;
		rb_local_slideshow = 2131296750;
		rb_long_label = 2131297071;
		rb_month_day_year = 2131296610;
		rb_month_full_name = 2131296619;
		rb_month_numeric_with_prefix = 2131296621;
		rb_month_numeric_without_prefix = 2131296622;
		rb_month_short_name = 2131296620;
		rb_no_label = 2131297069;
		rb_online_slideshow = 2131296751;
		rb_right_alignment = 2131296428;
		rb_short_label = 2131297070;
		rb_solid_battery = 2131296483;
		rb_text_enabled = 2131297073;
		rb_twelve = 2131296419;
		rb_twelve_single_dgt = 2131296420;
		rb_twenty_four = 2131296417;
		rb_twenty_four_single_dgt = 2131296418;
		rb_week_numeric_with_prefix = 2131296625;
		rb_week_numeric_without_prefix = 2131296626;
		rb_wifi_show_ip_address = 2131297176;
		rb_wifi_show_ssid = 2131297175;
		rb_year_full = 2131296615;
		rb_year_month_day = 2131296612;
		rb_year_short = 2131296616;
		root = 2131296395;
		root_ampm = 2131296423;
		root_bg_res = 2131296579;
		root_day = 2131297075;
		root_directmove_config = 2131296895;
		root_fill_config = 2131296948;
		root_gradient_config = 2131296485;
		root_main_date_format_container = 2131296608;
		root_main_day_container = 2131296632;
		root_main_month_container = 2131296617;
		root_main_separator_day = 2131296641;
		root_main_separator_day_of_week = 2131296643;
		root_main_separator_month = 2131296639;
		root_main_separator_year = 2131296637;
		root_main_week_day_container = 2131296627;
		root_main_week_of_year_container = 2131296623;
		root_main_year_container = 2131296613;
		root_no_setting = 2131296414;
		root_separator = 2131296421;
		root_shadow_config = 2131296489;
		root_weather_format_label = 2131297067;
		saturation = 2131296513;
		scale_radio = 2131296584;
		scaletype_clip = 2131296586;
		scaletype_scale = 2131296585;
		seek_bar = 2131296909;
		selector = 2131296946;
		separator_day = 2131296642;
		separator_day_of_week = 2131296644;
		separator_edit = 2131296422;
		separator_month = 2131296640;
		separator_year = 2131296638;
		slideshow_type = 2131296749;
		source = 2131296834;
		spinner_day = 2131297076;
		text = 2131296460;
		title = 2131296323;
		update_interval = 2131296754;
		value = 2131296516;
		view_pager = 2131296473;
		widget_background_context = 2131296944;
		widget_list = 2131296650;
		widget_root = 2131297092;
		widget_title = 2131296689;
	}
}
