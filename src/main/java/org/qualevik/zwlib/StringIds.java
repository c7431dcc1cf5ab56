/*
 * Declares a flat table of named int constants and nothing else: there are no methods, no instance
 * fields and no logic that reads, checks or converts a value. Every member is static, final and
 * set from an int literal, so the Java compiler copies each number into any class that names it
 * when that class is built, rather than reading it from here at run time. Names that share a
 * prefix usually hold one unbroken run of numbers. Declaration order often runs against the
 * numbers, and some runs are split across distant parts of the class.
 */
package org.qualevik.zwlib;

/**
 * The class is final, so no subclass can add to or hide these names. It declares no constructor,
 * so Java supplies a public no-argument one, and any instance made that way holds nothing because
 * every field is static. The smallest value in the class is 2131689472
 * (abc_action_bar_home_description) and the largest is 2131691340 (widget_unconfigured_rotate), a
 * span of 1868.
 */
public final class StringIds {
	/**
	 * The three empty_ values step down by one in declaration order: 2131689895 for song_title,
	 * 2131689894 for artist and 2131689893 for album. Because callers embed the literal at compile
	 * time, changing one here reaches a caller only after that caller is recompiled.
	 */
	public static final int empty_song_title = 2131689895;
	public static final int empty_artist = 2131689894;
	public static final int empty_album = 2131689893;
	/**
	 * No constant in the class is one above or one below 2131690271, so no_other_mediaapps belongs
	 * to no run and can be changed without shifting any neighbour.
	 */
	public static final int no_other_mediaapps = 2131690271;
	/**
	 * The weather_yahoo_conditions_ block uses every value from 2131691250 to 2131691298, 49
	 * constants with no value repeated. The block is declared from high to low, so unavailable at
	 * 2131691297 comes first and blowingsnow at 2131691250 comes near the end.
	 */
	public static final int weather_yahoo_conditions_unavailable = 2131691297;
	public static final int weather_yahoo_conditions_tshowers = 2131691296;
	public static final int weather_yahoo_conditions_tornado = 2131691295;
	public static final int weather_yahoo_conditions_thunder = 2131691294;
	public static final int weather_yahoo_conditions_sunny = 2131691293;
	public static final int weather_yahoo_conditions_storm = 2131691292;
	public static final int weather_yahoo_conditions_sthunder3 = 2131691291;
	public static final int weather_yahoo_conditions_sthunder2 = 2131691290;
	public static final int weather_yahoo_conditions_sthunder = 2131691289;
	public static final int weather_yahoo_conditions_ssshowers = 2131691288;
	public static final int weather_yahoo_conditions_sshowers2 = 2131691287;
	public static final int weather_yahoo_conditions_sshowers = 2131691286;
	public static final int weather_yahoo_conditions_snowandsleet = 2131691285;
	public static final int weather_yahoo_conditions_snow = 2131691284;
	public static final int weather_yahoo_conditions_smoky = 2131691283;
	public static final int weather_yahoo_conditions_sleet = 2131691282;
	public static final int weather_yahoo_conditions_showers2 = 2131691281;
	public static final int weather_yahoo_conditions_showers = 2131691280;
	public static final int weather_yahoo_conditions_sflurries = 2131691279;
	public static final int weather_yahoo_conditions_rainandsnow = 2131691278;
	public static final int weather_yahoo_conditions_rainandsleet = 2131691277;
	public static final int weather_yahoo_conditions_pcloudy3 = 2131691276;
	public static final int weather_yahoo_conditions_pcloudy2 = 2131691275;
	/**
	 * When one name is a prefix of another, the shorter name gets the lower value. pcloudy,
	 * pcloudy2 and pcloudy3 run from 2131691274 to 2131691276, just as fair (2131691257) sits
	 * below fair2 (2131691258).
	 */
	public static final int weather_yahoo_conditions_pcloudy = 2131691274;
	public static final int weather_yahoo_conditions_mixedrainhail = 2131691273;
	public static final int weather_yahoo_conditions_mcloudy2 = 2131691272;
	public static final int weather_yahoo_conditions_mcloudy = 2131691271;
	public static final int weather_yahoo_conditions_lsnowshowers = 2131691270;
	public static final int weather_yahoo_conditions_ithunder2 = 2131691269;
	public static final int weather_yahoo_conditions_ithunder = 2131691268;
	public static final int weather_yahoo_conditions_hurricane = 2131691267;
	public static final int weather_yahoo_conditions_hsnow2 = 2131691266;
	public static final int weather_yahoo_conditions_hsnow = 2131691265;
	public static final int weather_yahoo_conditions_hot = 2131691264;
	public static final int weather_yahoo_conditions_haze = 2131691263;
	public static final int weather_yahoo_conditions_hail = 2131691262;
	public static final int weather_yahoo_conditions_frain = 2131691261;
	public static final int weather_yahoo_conditions_foggy = 2131691260;
	public static final int weather_yahoo_conditions_fdrizzle = 2131691259;
	public static final int weather_yahoo_conditions_fair2 = 2131691258;
	public static final int weather_yahoo_conditions_fair = 2131691257;
	/**
	 * The values follow the names in character order. dust is 2131691256 and drizzle is 2131691255
	 * because "dr" sorts before "du", so the declared order here, which is high to low, is the
	 * exact reverse of that sort.
	 */
	public static final int weather_yahoo_conditions_dust = 2131691256;
	public static final int weather_yahoo_conditions_drizzle = 2131691255;
	public static final int weather_yahoo_conditions_cold = 2131691254;
	public static final int weather_yahoo_conditions_cloudy = 2131691253;
	public static final int weather_yahoo_conditions_clear = 2131691252;
	public static final int weather_yahoo_conditions_blustery = 2131691251;
	public static final int weather_yahoo_conditions_blowingsnow = 2131691250;
	/**
	 * windy holds the top value of the block, 2131691298, one above unavailable, yet it is
	 * declared after the lowest value. Reading the block top to bottom does not give the numbers
	 * in order, so a value should be found by its name, not by its position.
	 */
	public static final int weather_yahoo_conditions_windy = 2131691298;
	/**
	 * The seven tasker_var constants fill 2131691079 to 2131691085 exactly, but they are not
	 * declared in that order. help1 is the lowest at 2131691079, text_hint is the highest at
	 * 2131691085, and name_hint, declared first, sits in the middle at 2131691082.
	 */
	public static final int tasker_var_name_hint = 2131691082;
	public static final int tasker_var_name_desc = 2131691081;
	public static final int tasker_var_help2 = 2131691080;
	public static final int tasker_var_help1 = 2131691079;
	public static final int tasker_var_text_hint = 2131691085;
	public static final int tasker_var_text_desc = 2131691084;
	public static final int tasker_var_plugin_name = 2131691083;
	/**
	 * text_trialpay, 2131691115, lies inside the text_ run declared near the end of the class, one
	 * above text_templatename (2131691114) and one below text_unknown (2131691116), even though it
	 * is declared far from both.
	 */
	public static final int text_trialpay = 2131691115;
	/**
	 * widget_unconfigured is 2131691339 and widget_unconfigured_rotate is 2131691340, the two
	 * largest values in the class. As with the other base and suffixed pairs, the longer name is
	 * one above its base.
	 */
	public static final int widget_unconfigured_rotate = 2131691340;
	public static final int widget_unconfigured = 2131691339;
	/**
	 * The widget_name constants run from 2131691328 for 7x4 down to 2131691307 for 1x1, 22
	 * consecutive values, one for each size label declared here. A size with no line here, such as
	 * 3x3, has no constant to reference.
	 */
	public static final int widget_name7x4 = 2131691328;
	public static final int widget_name7x3 = 2131691327;
	public static final int widget_name7x2 = 2131691326;
	public static final int widget_name7x1 = 2131691325;
	public static final int widget_name5x4 = 2131691324;
	public static final int widget_name5x3 = 2131691323;
	public static final int widget_name5x2 = 2131691322;
	public static final int widget_name5x1 = 2131691321;
	public static final int widget_name4x4 = 2131691320;
	public static final int widget_name4x3 = 2131691319;
	public static final int widget_name4x2 = 2131691318;
	public static final int widget_name4x1 = 2131691317;
	public static final int widget_name3x2 = 2131691316;
	public static final int widget_name3x1 = 2131691315;
	public static final int widget_name2x4 = 2131691314;
	public static final int widget_name2x3 = 2131691313;
	public static final int widget_name2x2 = 2131691312;
	/**
	 * Values rise first by the digit before the x and then by the digit after it. For example, 2x1
	 * is 2131691311, four above 1x1 at 2131691307, because the four labels that start with 1 take
	 * the lowest values.
	 */
	public static final int widget_name2x1 = 2131691311;
	public static final int widget_name1x4 = 2131691310;
	public static final int widget_name1x3 = 2131691309;
	public static final int widget_name1x2 = 2131691308;
	public static final int widget_name1x1 = 2131691307;
	/**
	 * store_picture_title (2131691071) is one above store_picture_message (2131691070). Title is
	 * declared before message, which is the reverse of their numeric order.
	 */
	public static final int store_picture_title = 2131691071;
	public static final int store_picture_message = 2131691070;
	/**
	 * select_shortcut, 2131690989, and choose_shortcut, 2131689693, are separate constants with
	 * different values, so one name cannot stand in for the other where a caller compares numbers.
	 */
	public static final int select_shortcut = 2131690989;
	/**
	 * previous (2131690933) and press_color_to_apply (2131690932) are adjacent. next (2131690264)
	 * is far from previous, so previous and next do not form a numeric pair and neither can be
	 * reached from the other by an offset.
	 */
	public static final int previous = 2131690933;
	public static final int press_color_to_apply = 2131690932;
	/**
	 * themer_music is 2131691143 and themer_action is 2131691138, five apart. They share a prefix
	 * but do not form a run, so a change to one leaves the other unaffected.
	 */
	public static final int themer_music = 2131691143;
	public static final int themer_action = 2131691138;
	/**
	 * release_to_refresh (2131690949) and swipedown_to_refresh (2131691076) are unrelated values
	 * despite their common ending, and each must be referenced by its own name.
	 */
	public static final int release_to_refresh = 2131690949;
	/**
	 * plugin_unread_dialog (2131690333) is one below plugin_unread_missing (2131690334), and
	 * playpause (2131690331) sits just under both. The d-before-m name order decides which of the
	 * two is lower.
	 */
	public static final int plugin_unread_missing = 2131690334;
	public static final int plugin_unread_dialog = 2131690333;
	/**
	 * The single constants from ok down to googleplay_download are declared in falling value
	 * order, from 2131690302 down to 2131690008. None of them is exactly one away from the value
	 * on the next line, so they form no run.
	 */
	public static final int ok = 2131690302;
	public static final int next = 2131690264;
	public static final int network_nocoverage = 2131690260;
	public static final int music_source = 2131690256;
	public static final int loading_themes = 2131690168;
	/**
	 * installedapp is 2131690138, one below intentac_appdraw (2131690139), while notinstalledapp
	 * is 2131690292. The two names differ only by a prefix yet lie 154 apart, so one cannot be
	 * found from the other by adding a fixed number.
	 */
	public static final int installedapp = 2131690138;
	/**
	 * hotspot_activity (2131690105) and hotspot_shortcuts (2131690110), which is declared much
	 * lower in the class, are five apart, so the two hotspot names do not form a pair.
	 */
	public static final int hotspot_activity = 2131690105;
	public static final int googleplay_download = 2131690008;
	/**
	 * enable_notification is the base at 2131689900 and enable_notification_short is one above it
	 * at 2131689901. As with other base and suffixed pairs here, the longer name is declared first
	 * but has the higher value.
	 */
	public static final int enable_notification_short = 2131689901;
	public static final int enable_notification = 2131689900;
	/**
	 * These four dialog_ constants join those declared near the end of the class to form one run
	 * from 2131689839 (color_picker) to 2131689858 (widget_picker_title). dialog_loading,
	 * 2131689848, falls between dialog_import (2131689847) and dialog_orientation (2131689849) in
	 * that run.
	 */
	public static final int dialog_loading = 2131689848;
	public static final int dialog_font_picker = 2131689842;
	public static final int dialog_firstrun = 2131689841;
	public static final int dialog_color_picker = 2131689839;
	/**
	 * decline is 2131689818 and accept is 2131689491, 327 apart. Code that treats them as a pair
	 * must name both, since neither value can be derived from the other.
	 */
	public static final int decline = 2131689818;
	/**
	 * current (2131689777), create_calendar_title (2131689776) and create_calendar_message
	 * (2131689775) form a short run that falls by one in declaration order.
	 */
	public static final int current = 2131689777;
	public static final int create_calendar_title = 2131689776;
	public static final int create_calendar_message = 2131689775;
	/**
	 * The common_ block holds 30 consecutive values, declared from 2131689763 down to 2131689734
	 * with each line one below the line before it.
	 * commono_google_play_services_api_unavailable_text, declared much later at 2131689764,
	 * extends this run by one at the top.
	 */
	public static final int common_signin_button_text_long = 2131689763;
	public static final int common_signin_button_text = 2131689762;
	public static final int common_open_on_phone = 2131689761;
	public static final int common_google_play_services_update_title = 2131689760;
	public static final int common_google_play_services_update_text = 2131689759;
	public static final int common_google_play_services_update_button = 2131689758;
	public static final int common_google_play_services_unsupported_title = 2131689757;
	public static final int common_google_play_services_unsupported_text = 2131689756;
	public static final int common_google_play_services_unknown_issue = 2131689755;
	public static final int common_google_play_services_sign_in_failed_title = 2131689754;
	public static final int common_google_play_services_sign_in_failed_text = 2131689753;
	public static final int common_google_play_services_notification_ticker = 2131689752;
	public static final int common_google_play_services_notification_needs_update_title = 2131689751;
	public static final int common_google_play_services_notification_needs_installation_title = 2131689750;
	public static final int common_google_play_services_network_error_title = 2131689749;
	public static final int common_google_play_services_network_error_text = 2131689748;
	public static final int common_google_play_services_needs_enabling_title = 2131689747;
	public static final int common_google_play_services_invalid_account_title = 2131689746;
	public static final int common_google_play_services_invalid_account_text = 2131689745;
	public static final int common_google_play_services_install_title = 2131689744;
	/**
	 * install_text_tablet (2131689743) is one above install_text_phone (2131689742), so the two
	 * device variants are separate constants and choosing between them is up to the code that uses
	 * them.
	 */
	public static final int common_google_play_services_install_text_tablet = 2131689743;
	public static final int common_google_play_services_install_text_phone = 2131689742;
	public static final int common_google_play_services_install_button = 2131689741;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131689740;
	public static final int common_google_play_services_enable_title = 2131689739;
	public static final int common_google_play_services_enable_text = 2131689738;
	public static final int common_google_play_services_enable_button = 2131689737;
	/**
	 * The three common_android_wear_ names take the bottom of the common_ block, 2131689736 down
	 * to 2131689734, because "android_wear" sorts before "google_play".
	 */
	public static final int common_android_wear_update_title = 2131689736;
	public static final int common_android_wear_update_text = 2131689735;
	public static final int common_android_wear_notification_needs_update_text = 2131689734;
	/**
	 * The choose_ names rise in name order but leave gaps: action is 2131689685, default_activity
	 * 2131689688, installed_apps 2131689692 and shortcut 2131689693, steps of 3, 4 and 1.
	 */
	public static final int choose_shortcut = 2131689693;
	public static final int choose_installed_apps = 2131689692;
	public static final int choose_default_activity = 2131689688;
	public static final int choose_action = 2131689685;
	/**
	 * app_name (2131689578) and app_flavor (2131689575) are three apart. addmediaplay (2131689550)
	 * and accept (2131689491) below them are isolated values with no run around them.
	 */
	public static final int app_name = 2131689578;
	public static final int app_flavor = 2131689575;
	public static final int addmediaplay = 2131689550;
	public static final int accept = 2131689491;
	/**
	 * The abc_ block holds 16 consecutive values, declared from 2131689487 down to 2131689472. Its
	 * last line carries the smallest value anywhere in the class.
	 */
	public static final int abc_toolbar_collapse_description = 2131689487;
	public static final int abc_shareactionprovider_share_with_application = 2131689486;
	public static final int abc_shareactionprovider_share_with = 2131689485;
	public static final int abc_searchview_description_voice = 2131689484;
	public static final int abc_searchview_description_submit = 2131689483;
	public static final int abc_searchview_description_search = 2131689482;
	public static final int abc_searchview_description_query = 2131689481;
	public static final int abc_searchview_description_clear = 2131689480;
	public static final int abc_activitychooserview_choose_application = 2131689479;
	public static final int abc_activity_chooser_view_see_all = 2131689478;
	public static final int abc_action_mode_done = 2131689477;
	public static final int abc_action_menu_overflow_description = 2131689476;
	public static final int abc_action_bar_up_description = 2131689475;
	/**
	 * action_bar_home_description (2131689472) is a prefix of action_bar_home_description_format
	 * (2131689473), so it takes the lower value. action_bar_home_subtitle_description_format
	 * (2131689474) follows because d sorts before s.
	 */
	public static final int abc_action_bar_home_subtitle_description_format = 2131689474;
	public static final int abc_action_bar_home_description_format = 2131689473;
	public static final int abc_action_bar_home_description = 2131689472;
	/**
	 * The action_ constants span 2131689499 (bank) to 2131689541 (weather) and are declared in
	 * three separate stretches. Their values follow the names' character order, so battery
	 * (2131689500) is one above bank and books (2131689501) is one above battery.
	 */
	public static final int action_twitter = 2131689540;
	public static final int action_travel = 2131689539;
	public static final int action_sport = 2131689538;
	public static final int action_sms = 2131689537;
	public static final int action_shopping = 2131689536;
	/**
	 * These two lines break the falling order of their neighbours. search at 2131689533 is
	 * declared before searchvoice at 2131689534, since the shorter name takes the lower value.
	 */
	public static final int action_search = 2131689533;
	public static final int action_searchvoice = 2131689534;
	public static final int action_reddit = 2131689532;
	public static final int action_realestate = 2131689531;
	public static final int action_radio = 2131689530;
	public static final int action_phone = 2131689529;
	public static final int action_notes = 2131689528;
	/**
	 * navigation (2131689525) is declared before news (2131689526), again in rising order inside a
	 * falling stretch, and music (2131689524) comes right after.
	 */
	public static final int action_navigation = 2131689525;
	public static final int action_news = 2131689526;
	public static final int action_music = 2131689524;
	public static final int action_message = 2131689523;
	public static final int action_maps = 2131689522;
	public static final int action_instagram = 2131689521;
	public static final int action_googleplus = 2131689520;
	public static final int action_gallery = 2131689519;
	public static final int action_food = 2131689518;
	public static final int action_flashlight = 2131689517;
	public static final int action_fitness = 2131689516;
	public static final int action_finance = 2131689515;
	public static final int action_filemanager = 2131689514;
	public static final int action_fashion = 2131689513;
	public static final int action_facebook = 2131689512;
	/**
	 * config_title (2131689766) and alarm_notset (2131689558) are single values placed among the
	 * action_ lines without belonging to that run.
	 */
	public static final int config_title = 2131689766;
	public static final int alarm_notset = 2131689558;
	/**
	 * acton_internet is 2131689544, two above actionbar_config_summary at 2131689542. Both lie
	 * above action_weather (2131689541), the top of the action_ run, so neither is part of it.
	 */
	public static final int acton_internet = 2131689544;
	public static final int actionbar_config_summary = 2131689542;
	public static final int action_weather = 2131689541;
	
	/**
	 * action_calendar, action_calculator and action_books fall by one from 2131689503 to
	 * 2131689501. action_camera (2131689504), declared far below, is the next value up, just
	 * before action_clock.
	 */
	public static final int action_calendar = 2131689503;
	public static final int action_calculator = 2131689502;
	public static final int action_books = 2131689501;
	
	/**
	 * action_clock through action_credit rise by one from 2131689505 to 2131689508, the reverse of
	 * the stretch above. action_dating (2131689509), declared further down, fits between credit
	 * and email.
	 */
	public static final int action_clock = 2131689505;
	public static final int action_cloud = 2131689506;
	public static final int action_contact = 2131689507;
	public static final int action_credit = 2131689508;
	
	/**
	 * action_email (2131689510) and action_entertainmentnews (2131689511) lead straight into
	 * action_facebook (2131689512), the lowest value of the first action_ stretch.
	 */
	public static final int action_email = 2131689510;
	public static final int action_entertainmentnews = 2131689511;
	/**
	 * The pref_global_ names form one run from 2131690369 to 2131690402, 34 values declared partly
	 * here and partly further down. Each plain base and its _desc differ by one, for example
	 * usecelsius at 2131690396 and usecelsius_desc at 2131690397.
	 */
	public static final int pref_global_usecelsius_desc = 2131690397;
	public static final int pref_global_landscapemode_desc = 2131690379;
	public static final int pref_global_refresh_desc = 2131690385;
	public static final int pref_global_usenglocale_desc = 2131690399;
	public static final int pref_global_hideallday_desc = 2131690377;
	public static final int pref_global_widgets_desc = 2131690402;
	public static final int pref_global_autosave_desc = 2131690372;
	public static final int pref_global_aternategeocoder_desc = 2131690370;
	/**
	 * update_aggressive_desc (2131690394) is below update_aggressive_title (2131690395) because
	 * desc sorts before title. crashreport_desc (2131690373) and crashreport_title (2131690374)
	 * follow the same rule.
	 */
	public static final int pref_global_update_aggressive_desc = 2131690394;
	public static final int pref_global_update_aggressive_title = 2131690395;
	public static final int pref_global_preview_realbg_desc = 2131690383;
	public static final int pref_global_preview_bgcolor_desc = 2131690381;
	
	/**
	 * pref_location_dialog_timezone_help (2131690412) sits between pref_location_dialog_help
	 * (2131690411) and pref_location_dialog_title (2131690413), following the character order of
	 * the part after "dialog_".
	 */
	public static final int pref_location_dialog_timezone_help = 2131690412;
	
	public static final int pref_global_crashreport_desc = 2131690373;
	public static final int pref_global_crashreport_title = 2131690374;
	/**
	 * pref_global_title (2131690393) comes right after the refresh entries (2131690386 to
	 * 2131690392). pref_global_desc (2131690375) sits between crashreport_title and hideallday.
	 */
	public static final int pref_global_title = 2131690393;
	
	public static final int pref_global_desc = 2131690375;

	
	/**
	 * pref_location_ uses 2131690407 to 2131690416, and pref_locationlist_nodata and
	 * pref_locationlist_title follow at 2131690417 and 2131690418. Together with pref_iconset_ at
	 * 2131690403 to 2131690406, they make an unbroken stretch from 2131690403 to 2131690418.
	 */
	public static final int pref_location_title = 2131690416;
	public static final int pref_locationlist_title = 2131690418;
	public static final int pref_locationlist_nodata = 2131690417;
	public static final int pref_location_ioerror = 2131690414;
	/**
	 * pref_template_emptysd (2131690568) and pref_template_onsd (2131690569) come directly after
	 * the last series type entry (2131690567) and just before pref_templateinfo_summary
	 * (2131690570).
	 */
	public static final int pref_template_emptysd = 2131690568;
	public static final int pref_template_onsd = 2131690569;
	/**
	 * pref_modulelist_ runs from copied (2131690476) to pasted (2131690481). folder_nodata
	 * (2131690477) is below howto (2131690478), but nodata (2131690480) is above howto_title
	 * (2131690479), purely by character order.
	 */
	public static final int pref_modulelist_howto = 2131690478;
	public static final int pref_modulelist_folder_nodata = 2131690477;
	public static final int pref_modulelist_nodata = 2131690480;
	public static final int pref_modulelist_howto_title = 2131690479;
	/**
	 * text_orientation_landscape (2131691109) and text_orientation_portrait (2131691110) sit
	 * inside the text_ run, between text_loading (2131691108) and text_save (2131691111).
	 */
	public static final int text_orientation_portrait = 2131691110;
	public static final int text_orientation_landscape = 2131691109;
	public static final int pref_location_dialog_help = 2131690411;
	public static final int pref_location_automatic_desc = 2131690408;
	public static final int pref_location_automatic = 2131690407;
	public static final int pref_location_default_desc = 2131690410;
	public static final int pref_location_default = 2131690409;
	public static final int pref_location_notfound = 2131690415;
	public static final int pref_location_dialog_title = 2131690413;
	
	/**
	 * pref_progress_ spans 2131690482 to 2131690519, 38 values split between here and a later
	 * stretch. pref_progress_min (2131690499) is one above pref_progress_max (2131690498) because
	 * the order follows the names, not their meaning, so a lower number does not mean a lower
	 * bound.
	 */
	public static final int pref_progress_min = 2131690499;
	public static final int pref_progress_max = 2131690498;
	public static final int pref_progress_title = 2131690507;
	public static final int pref_progress_value_batter = 2131690509;
	public static final int pref_progress_cur = 2131690484;
	public static final int pref_progress_value_min = 2131690517;
	public static final int pref_progress_value_desc = 2131690511;
	public static final int pref_progress_value_manual = 2131690516;
	/**
	 * The four hour entries rise as h12h 2131690512, h12k 2131690513, h24h 2131690514 and h24k
	 * 2131690515. The digits decide the order first, then h before k.
	 */
	public static final int pref_progress_value_h12h = 2131690512;
	public static final int pref_progress_value_h24h = 2131690514;
	public static final int pref_progress_value_h12k = 2131690513;
	public static final int pref_progress_value_h24k = 2131690515;
	public static final int pref_progress_rotate_desc = 2131690501;
	public static final int pref_progress_spacing_desc = 2131690504;
	public static final int pref_progress_width_desc = 2131690519;
	public static final int pref_progress_fg_color_desc = 2131690488;
	public static final int pref_progress_bg_color_desc = 2131690483;
	public static final int pref_progress_height_desc = 2131690497;
	public static final int pref_progress_spacing = 2131690503;
	public static final int pref_progress_splitsize_desc = 2131690506;
	public static final int pref_progress_samples = 2131690502;
	public static final int pref_progress_curve = 2131690485;
	/**
	 * fillmode_color (2131690490) and fillmode_color_desc (2131690491) sort before the fillmode
	 * entries, so the entries take curr 2131690492, fade 2131690493, gradient 2131690494 and none
	 * 2131690495.
	 */
	public static final int pref_progress_fillmode_entries_fade = 2131690493;
	public static final int pref_progress_curve_desc = 2131690486;
	public static final int pref_progress_splitsize = 2131690505;
	public static final int pref_progress_fillmode_entries_curr = 2131690492;
	public static final int pref_progress_fillmode_entries_gradient = 2131690494;
	public static final int pref_progress_fillmode_entries_none = 2131690495;
	public static final int pref_progress_fillmode = 2131690489;
	public static final int pref_progress_fillmode_color = 2131690490;
	public static final int pref_progress_fillmode_color_desc = 2131690491;
	/**
	 * The disposition entries form two sets of four with the bare letter lowest in each. h is
	 * 2131690539 and hcl 2131690542, while v is 2131690543 and vcl 2131690546.
	 */
	public static final int pref_series_disposition_entries_hcl = 2131690542;
	public static final int pref_series_disposition_entries_vcl = 2131690546;
	public static final int pref_series_disposition_entries_hcf = 2131690541;
	public static final int pref_series_disposition_entries_vcf = 2131690545;
	public static final int pref_series_disposition_entries_hcc = 2131690540;
	public static final int pref_series_disposition_entries_vcc = 2131690544;
	public static final int pref_series_disposition_entries_h = 2131690539;
	public static final int pref_series_disposition_entries_v = 2131690543;
	public static final int pref_series_disposition = 2131690538;
	public static final int pref_series_spacing_desc = 2131690551;
	public static final int pref_series_spacing = 2131690550;
	public static final int pref_series_type = 2131690552;
	/**
	 * The series type entries cover 2131690553 to 2131690567, 15 values. bat (2131690553) is below
	 * bat1 (2131690554), and the dow names rise as dowl, dowln, dows and dowsn from 2131690558 to
	 * 2131690561.
	 */
	public static final int pref_series_type_entries_bat1 = 2131690554;
	public static final int pref_series_type_entries_bat = 2131690553;
	public static final int pref_series_type_entries_h24 = 2131690562;
	public static final int pref_series_type_entries_hampm = 2131690563;
	public static final int pref_series_type_entries_min = 2131690564;
	public static final int pref_series_type_entries_dmonths = 2131690557;
	public static final int pref_series_type_entries_dmonthn = 2131690556;
	public static final int pref_series_type_entries_dmonthl = 2131690555;
	public static final int pref_series_type_entries_dows = 2131690560;
	public static final int pref_series_type_entries_dowsn = 2131690561;
	public static final int pref_series_type_entries_dowl = 2131690558;
	public static final int pref_series_type_entries_dowln = 2131690559;
	public static final int pref_series_type_entries_mofys = 2131690567;
	public static final int pref_series_type_entries_mofyn = 2131690566;
	public static final int pref_series_type_entries_mofyl = 2131690565;
	/**
	 * pref_progress_value (2131690508) and pref_progress_value_custom (2131690510) sit on either
	 * side of value_batter (2131690509), so all three are consecutive.
	 */
	public static final int pref_progress_value = 2131690508;
	public static final int pref_progress_value_custom = 2131690510;
	/**
	 * fontcategory_default (2131690547) and fontcategory_selected (2131690548) are followed by
	 * pref_series_serie (2131690549), which is declared much later in the class.
	 */
	public static final int pref_series_fontcategory_default = 2131690547;
	public static final int pref_series_fontcategory_selected = 2131690548;
	/**
	 * pref_module_massmove_fastcontrols (2131690459) sits between pref_module_location
	 * (2131690458) and pref_module_name (2131690460) in the pref_module_ run.
	 */
	public static final int pref_module_massmove_fastcontrols = 2131690459;
	/**
	 * pref_widget_ holds 19 consecutive values from bgcolor (2131690879) to title (2131690897),
	 * declared in two stretches. scale (2131690895) and scale_desc (2131690896) follow the usual
	 * pattern of base plus one.
	 */
	public static final int pref_widget_scale = 2131690895;
	public static final int pref_widget_scale_desc = 2131690896;
	/**
	 * Each longer layout name is one above its prefix: layout 2131690886, layout_desc 2131690887,
	 * layout_desc_locked 2131690888, layout_params 2131690889, layout_params_desc 2131690890 and
	 * layout_params_desc_long 2131690891.
	 */
	public static final int pref_widget_layout_params_desc = 2131690890;
	public static final int pref_widget_layout_params_desc_long = 2131690891;
	public static final int pref_widget_layout_params = 2131690889;
	public static final int pref_widget_layout_desc_locked = 2131690888;
	public static final int pref_widget_layout = 2131690886;
	public static final int pref_widget_layout_desc = 2131690887;
	public static final int pref_widget_name = 2131690894;
	public static final int pref_widget_location = 2131690892;
	public static final int pref_widget_location_desc = 2131690893;
	/**
	 * pref_force (2131690367) and pref_force_desc (2131690368) sit just below
	 * pref_global_aternategeocoder (2131690369), the start of the pref_global_ run.
	 */
	public static final int pref_force = 2131690367;
	public static final int pref_force_desc = 2131690368;
	/**
	 * pref_module_clickarea (2131690435) and pref_widget_clickarea (2131690884) are 449 apart, so
	 * the module and widget forms are unrelated numbers that each must be named directly.
	 */
	public static final int pref_module_clickarea = 2131690435;
	public static final int pref_widget_clickarea = 2131690884;
	public static final int pref_widget_clickarea_desc = 2131690885;
	public static final int pref_widget_bgcolor = 2131690879;
	public static final int pref_widget_bgcolor_desc = 2131690880;
	/**
	 * pref_rect_ holds 13 consecutive values from color (2131690520) to width_desc (2131690532).
	 * title (2131690530) falls between rotate_desc and width by character order.
	 */
	public static final int pref_rect_title = 2131690530;
	public static final int pref_rect_color = 2131690520;
	public static final int pref_rect_color_desc = 2131690521;
	public static final int pref_rect_corners = 2131690522;
	public static final int pref_rect_corners_desc = 2131690523;
	public static final int pref_rect_width = 2131690531;
	public static final int pref_rect_width_desc = 2131690532;
	public static final int pref_rect_height = 2131690524;
	public static final int pref_rect_height_desc = 2131690525;
	public static final int pref_rect_outline = 2131690526;
	public static final int pref_rect_outline_desc = 2131690527;
	public static final int pref_rect_rotate = 2131690528;
	public static final int pref_rect_rotate_desc = 2131690529;
	/**
	 * pref_module_location (2131690458) is distinct from pref_widget_location (2131690892) and
	 * from every pref_location_ value, so the three location families cannot be swapped.
	 */
	public static final int pref_module_location = 2131690458;
	/**
	 * pref_text_color (2131690779) and color_desc (2131690780) come just before content
	 * (2131690781) and content_desc (2131690782). The content templates then start at 2131690783.
	 */
	public static final int pref_text_content = 2131690781;
	public static final int pref_text_fontcategory = 2131690859;
	public static final int pref_text_content_desc = 2131690782;
	public static final int pref_text_edit = 2131690856;
	public static final int pref_text_edit_desc = 2131690857;
	/**
	 * astro_stardate (2131690796) is the last astro template, after astro_10b (2131690795) and
	 * before the batt heading (2131690797), because "s" sorts after the digits.
	 */
	public static final int pref_text_content_templates_astro_stardate = 2131690796;
	public static final int pref_text_color_desc = 2131690780;
	public static final int pref_text_font = 2131690858;
	public static final int pref_text_curve_desc = 2131690855;
	public static final int pref_text_size = 2131690873;
	public static final int pref_text_size_desc = 2131690874;
	public static final int pref_text_rotate_desc = 2131690870;
	public static final int pref_text_width_desc = 2131690878;
	public static final int pref_text_scale_desc = 2131690872;
	public static final int pref_text_modes = 2131690860;
	public static final int pref_text_transform = 2131690876;
	/**
	 * pref_text_align (2131690576) is followed by its entries center, default, left and right at
	 * 2131690577 to 2131690580. center is the lowest only because it sorts first.
	 */
	public static final int pref_text_align = 2131690576;
	public static final int pref_text_align_entries_default = 2131690578;
	public static final int pref_text_align_entries_left = 2131690579;
	public static final int pref_text_align_entries_right = 2131690580;
	public static final int pref_text_align_entries_center = 2131690577;
	public static final int pref_text_color = 2131690779;
	/**
	 * The templates title (2131690846) lands between time_07 (2131690845) and the weather heading
	 * (2131690847) because "time" sorts before "title".
	 */
	public static final int pref_text_content_templates_title = 2131690846;
	public static final int pref_text_content_templates_date = 2131690810;
	public static final int pref_text_content_templates_time = 2131690838;
	public static final int pref_text_content_templates_batt = 2131690797;
	public static final int pref_text_content_templates_astro = 2131690783;
	public static final int pref_text_content_templates_net = 2131690823;
	public static final int pref_text_content_templates_calendar = 2131690803;
	public static final int pref_text_content_templates_weather = 2131690847;
	public static final int pref_text_content_templates_locality = 2131690818;
	public static final int pref_text_content_templates_sys = 2131690831;
	/**
	 * Each template heading is one below its first numbered entry. For example, date is 2131690810
	 * and date_01 through date_07 follow at 2131690811 to 2131690817.
	 */
	public static final int pref_text_content_templates_date_01 = 2131690811;
	public static final int pref_text_content_templates_date_02 = 2131690812;
	public static final int pref_text_content_templates_date_03 = 2131690813;
	public static final int pref_text_content_templates_date_04 = 2131690814;
	public static final int pref_text_content_templates_date_05 = 2131690815;
	public static final int pref_text_content_templates_date_06 = 2131690816;
	public static final int pref_text_content_templates_date_07 = 2131690817;
	public static final int pref_text_content_templates_time_01 = 2131690839;
	public static final int pref_text_content_templates_time_02 = 2131690840;
	public static final int pref_text_content_templates_time_03 = 2131690841;
	public static final int pref_text_content_templates_time_04 = 2131690842;
	public static final int pref_text_content_templates_time_05 = 2131690843;
	public static final int pref_text_content_templates_time_06 = 2131690844;
	public static final int pref_text_content_templates_time_07 = 2131690845;
	public static final int pref_text_content_templates_batt_01 = 2131690798;
	public static final int pref_text_content_templates_batt_02 = 2131690799;
	public static final int pref_text_content_templates_batt_03 = 2131690800;
	public static final int pref_text_content_templates_batt_04 = 2131690801;
	public static final int pref_text_content_templates_batt_05 = 2131690802;
	public static final int pref_text_content_templates_net_01 = 2131690824;
	public static final int pref_text_content_templates_net_02 = 2131690825;
	public static final int pref_text_content_templates_net_03 = 2131690826;
	public static final int pref_text_content_templates_net_04 = 2131690827;
	public static final int pref_text_content_templates_net_05 = 2131690828;
	public static final int pref_text_content_templates_net_06 = 2131690829;
	public static final int pref_text_content_templates_net_07 = 2131690830;
	public static final int pref_text_content_templates_calendar_01 = 2131690804;
	public static final int pref_text_content_templates_calendar_02 = 2131690805;
	public static final int pref_text_content_templates_calendar_03 = 2131690806;
	public static final int pref_text_content_templates_calendar_04 = 2131690807;
	public static final int pref_text_content_templates_calendar_05 = 2131690808;
	public static final int pref_text_content_templates_calendar_06 = 2131690809;
	public static final int pref_text_content_templates_weather_01 = 2131690848;
	public static final int pref_text_content_templates_weather_02 = 2131690849;
	public static final int pref_text_content_templates_weather_03 = 2131690850;
	public static final int pref_text_content_templates_weather_04 = 2131690851;
	public static final int pref_text_content_templates_weather_05 = 2131690852;
	public static final int pref_text_content_templates_weather_06 = 2131690853;
	public static final int pref_text_content_templates_locality_01 = 2131690819;
	public static final int pref_text_content_templates_locality_02 = 2131690820;
	public static final int pref_text_content_templates_locality_03 = 2131690821;
	public static final int pref_text_content_templates_locality_04 = 2131690822;
	public static final int pref_text_content_templates_sys_01 = 2131690832;
	public static final int pref_text_content_templates_sys_02 = 2131690833;
	public static final int pref_text_content_templates_sys_03 = 2131690834;
	public static final int pref_text_content_templates_sys_04 = 2131690835;
	public static final int pref_text_content_templates_sys_05 = 2131690836;
	public static final int pref_text_content_templates_sys_06 = 2131690837;
	/**
	 * In the astro templates, 04b takes 2131690788 and so pushes 05 up to 2131690789, and 10b
	 * follows 10 at 2131690795. An extra letter suffix shifts every later entry by one.
	 */
	public static final int pref_text_content_templates_astro_01 = 2131690784;
	public static final int pref_text_content_templates_astro_02 = 2131690785;
	public static final int pref_text_content_templates_astro_03 = 2131690786;
	public static final int pref_text_content_templates_astro_04 = 2131690787;
	public static final int pref_text_content_templates_astro_04b = 2131690788;
	public static final int pref_text_content_templates_astro_05 = 2131690789;
	public static final int pref_text_content_templates_astro_06 = 2131690790;
	public static final int pref_text_content_templates_astro_07 = 2131690791;
	public static final int pref_text_content_templates_astro_08 = 2131690792;
	public static final int pref_text_content_templates_astro_09 = 2131690793;
	public static final int pref_text_content_templates_astro_10 = 2131690794;
	public static final int pref_text_content_templates_astro_10b = 2131690795;
	public static final int pref_text_curve = 2131690854;
	/**
	 * The text mode entries run from capitalized (2131690861) to uppercase (2131690868). The four
	 * ntt names, 2131690864 to 2131690867, sit in the middle because "n" sorts between "l" and
	 * "u".
	 */
	public static final int pref_text_modes_entries_nttcapitalized = 2131690865;
	public static final int pref_text_modes_entries_nttlowercase = 2131690866;
	public static final int pref_text_modes_entries_capitalized = 2131690861;
	public static final int pref_text_modes_entries_none = 2131690863;
	public static final int pref_text_modes_entries_lowecase = 2131690862;
	public static final int pref_text_modes_entries_uppercase = 2131690868;
	public static final int pref_text_modes_entries_nttuppercase = 2131690867;
	public static final int pref_text_modes_entries_ntt = 2131690864;
	public static final int pref_text_rotate = 2131690869;
	public static final int pref_text_scale = 2131690871;
	public static final int pref_text_width = 2131690877;
	/**
	 * pref_iconset_desc (2131690403) is the lowest of the iconset names and pref_iconset_name
	 * (2131690406) the highest, with mode and mode_desc between them.
	 */
	public static final int pref_iconset_name = 2131690406;
	public static final int pref_iconset_desc = 2131690403;
	public static final int pref_iconset_mode_desc = 2131690405;
	public static final int pref_iconset_mode = 2131690404;
	/**
	 * pref_bmp_ runs from opacity (2131690337) to scale_desc (2131690345). pick (2131690339),
	 * pick_advanced (2131690340) and pick_desc (2131690341) show the underscore suffixes rising in
	 * character order.
	 */
	public static final int pref_bmp_pick_advanced = 2131690340;
	public static final int pref_bmp_opacity_desc = 2131690338;
	public static final int pref_bmp_opacity = 2131690337;
	public static final int pref_bmp_scale_desc = 2131690345;
	public static final int pref_bmp_scale = 2131690344;
	public static final int pref_bmp_pick_desc = 2131690341;
	public static final int pref_bmp_pick = 2131690339;
	public static final int pref_bmp_rotate_desc = 2131690343;
	public static final int pref_bmp_rotate = 2131690342;
	/**
	 * The offset names run shadow_xoff (2131690468) through yoffset_desc (2131690475). The shadow_
	 * pair values come before xoffset and yoffset because "s" sorts before "x" and "y".
	 */
	public static final int pref_module_yoffset = 2131690474;
	public static final int pref_module_yoffset_desc = 2131690475;
	public static final int pref_module_xoffset = 2131690472;
	public static final int pref_module_xoffset_desc = 2131690473;
	public static final int pref_module_shadow_yoff = 2131690470;
	public static final int pref_module_shadow_yoff_desc = 2131690471;
	public static final int pref_module_shadow_xoff_desc = 2131690469;
	public static final int pref_module_shadow_xoff = 2131690468;
	/**
	 * pref_module_gradient_ covers 2131690449 to 2131690457. The entries linear, none and radial
	 * take 2131690454 to 2131690456, and gradient_mode (2131690457) comes after them.
	 */
	public static final int pref_module_gradient = 2131690449;
	public static final int pref_module_gradient_entries_linear = 2131690454;
	public static final int pref_module_gradient_entries_radial = 2131690456;
	public static final int pref_module_gradient_entries_none = 2131690455;
	public static final int pref_module_gradient_mode = 2131690457;
	public static final int pref_module_gradient_angle = 2131690450;
	public static final int pref_module_gradient_angle_desc = 2131690451;
	public static final int pref_module_gradient_color = 2131690452;
	public static final int pref_module_gradient_color_desc = 2131690453;
	public static final int pref_module_shadow = 2131690463;
	public static final int pref_module_shadow_color = 2131690466;
	public static final int pref_module_shadow_color_desc = 2131690467;
	public static final int pref_module_shadow_blur = 2131690464;
	public static final int pref_module_shadow_blur_desc = 2131690465;
	public static final int pref_module_position_title = 2131690462;
	/**
	 * The anchor list starts at bottomleft (2131690426). center (2131690428) is a prefix of
	 * centerbottom through centertop, so it takes the lowest of those five values.
	 */
	public static final int pref_module_anchor = 2131690425;
	public static final int pref_module_anchor_list_center = 2131690428;
	public static final int pref_module_anchor_list_topleft = 2131690433;
	public static final int pref_module_anchor_list_topright = 2131690434;
	public static final int pref_module_anchor_list_centerleft = 2131690430;
	public static final int pref_module_anchor_list_centerright = 2131690431;
	public static final int pref_module_anchor_list_centertop = 2131690432;
	public static final int pref_module_anchor_list_centerbottom = 2131690429;
	public static final int pref_module_anchor_list_bottomleft = 2131690426;
	public static final int pref_module_anchor_list_bottomright = 2131690427;
	/**
	 * pref_module_advanced (2131690419) and its underscore names (2131690420 to 2131690422) come
	 * before pref_module_advancedparams (2131690423), because an underscore sorts before the
	 * letter p.
	 */
	public static final int pref_module_advanced = 2131690419;
	public static final int pref_module_advancedparams_desc = 2131690424;
	public static final int pref_module_advancedparams = 2131690423;
	public static final int pref_module_advanced_arcradius = 2131690420;
	public static final int pref_module_advanced_arcsweep = 2131690421;
	public static final int pref_module_advanced_disabled = 2131690422;
	public static final int pref_module_name_desc = 2131690461;
	public static final int pref_module_name = 2131690460;
	/**
	 * pref_module_drawmode is 2131690436, and its twelve entries run from add (2131690437) to xor
	 * (2131690448). monochrome (2131690442), declared much later, fills the slot between lighten
	 * and multiply.
	 */
	public static final int pref_module_drawmode = 2131690436;
	public static final int pref_module_drawmode_entries_normal = 2131690444;
	public static final int pref_module_drawmode_entries_screen = 2131690446;
	public static final int pref_module_drawmode_entries_darken = 2131690439;
	public static final int pref_module_drawmode_entries_lighten = 2131690441;
	public static final int pref_module_drawmode_entries_multiply = 2131690443;
	public static final int pref_module_drawmode_entries_dst = 2131690440;
	public static final int pref_module_drawmode_entries_src = 2131690447;
	public static final int pref_module_drawmode_entries_clear = 2131690438;
	public static final int pref_module_drawmode_entries_xor = 2131690448;
	public static final int pref_module_drawmode_entries_add = 2131690437;
	public static final int pref_module_drawmode_entries_overlay = 2131690445;
	/**
	 * pref_richtext_ covers 2131690533 to 2131690537, with margins lowest and xmargin_desc
	 * highest.
	 */
	public static final int pref_richtext_xmargin_desc = 2131690537;
	public static final int pref_richtext_xmargin = 2131690536;
	public static final int pref_richtext_maxlines_desc = 2131690535;
	public static final int pref_richtext_maxlines = 2131690534;
	public static final int pref_richtext_margins = 2131690533;
	/**
	 * pref_series_serie (2131690549) links fontcategory_selected (2131690548) and spacing
	 * (2131690550), completing the pref_series_ run from 2131690538 to 2131690567.
	 */
	public static final int pref_series_serie = 2131690549;
	/**
	 * These four action_ constants (bank 2131689499, battery 2131689500, camera 2131689504, dating
	 * 2131689509) are declared apart from the rest but fill places inside the same action_ run.
	 */
	public static final int action_bank = 2131689499;
	public static final int action_battery = 2131689500;
	public static final int action_camera = 2131689504;
	public static final int action_dating = 2131689509;
	/**
	 * battery_status_ rises charged, charging, discharging from 2131689624 to 2131689626,
	 * following character order.
	 */
	public static final int battery_status_charged = 2131689624;
	public static final int battery_status_charging = 2131689625;
	public static final int battery_status_discharging = 2131689626;
	/**
	 * commono_google_play_services_api_unavailable_text is 2131689764, one above
	 * common_signin_button_text_long, and is written with the "commono" spelling shown here. Any
	 * caller must use it exactly as declared to compile.
	 */
	public static final int commono_google_play_services_api_unavailable_text = 2131689764;
	/**
	 * These dialog_ names continue the run begun near the top of the class. firstpicker
	 * (2131689840) sits between color_picker and firstrun, and gopro starts the tail at
	 * 2131689843.
	 */
	public static final int dialog_firstpicker = 2131689840;
	public static final int dialog_gopro = 2131689843;
	public static final int dialog_gopro_btn = 2131689844;
	public static final int dialog_help = 2131689845;
	public static final int dialog_iconsetmode_picker = 2131689846;
	public static final int dialog_import = 2131689847;
	public static final int dialog_orientation = 2131689849;
	public static final int dialog_oversize = 2131689850;
	public static final int dialog_oversize_title = 2131689851;
	public static final int dialog_saving = 2131689852;
	public static final int dialog_scaling = 2131689853;
	public static final int dialog_trialpay_desc = 2131689854;
	public static final int dialog_trialpay_unlocked = 2131689855;
	public static final int dialog_typefaceiconset_picker = 2131689856;
	public static final int dialog_widget_picker_nowidget = 2131689857;
	public static final int dialog_widget_picker_title = 2131689858;
	/**
	 * help_ runs changelog 2131690084 through modulelist 2131690088, with widgetconfig at
	 * 2131690090 two above modulelist.
	 */
	public static final int help_changelog = 2131690084;
	public static final int help_faq = 2131690085;
	public static final int help_globalconfig = 2131690086;
	public static final int help_location = 2131690087;
	public static final int help_modulelist = 2131690088;
	public static final int help_widgetconfig = 2131690090;
	public static final int hotspot_shortcuts = 2131690110;
	/**
	 * intentac_ holds 13 consecutive values from appdraw (2131690139) to togglenotif (2131690151).
	 * smartcat (2131690147) sits one below smartcats (2131690148).
	 */
	public static final int intentac_appdraw = 2131690139;
	public static final int intentac_expnotif = 2131690140;
	public static final int intentac_expquickset = 2131690141;
	public static final int intentac_fav = 2131690142;
	public static final int intentac_hidenotif = 2131690143;
	public static final int intentac_jumpscreen = 2131690144;
	public static final int intentac_longpress = 2131690145;
	public static final int intentac_shownotif = 2131690146;
	public static final int intentac_smartcat = 2131690147;
	public static final int intentac_smartcats = 2131690148;
	public static final int intentac_systemset = 2131690149;
	public static final int intentac_themerset = 2131690150;
	public static final int intentac_togglenotif = 2131690151;
	/**
	 * In each module_ pair, the _desc value is one below the _name value because "desc" sorts
	 * before "name", for example analogclock_desc at 2131690218 and analogclock_name at
	 * 2131690219. folder adds a summary at 2131690228, and the run spans 2131690218 to 2131690240.
	 */
	public static final int module_analogclock_desc = 2131690218;
	public static final int module_analogclock_name = 2131690219;
	public static final int module_bmp_desc = 2131690220;
	public static final int module_bmp_name = 2131690221;
	public static final int module_bmpiconset_desc = 2131690222;
	public static final int module_bmpiconset_name = 2131690223;
	public static final int module_effectbox_desc = 2131690224;
	public static final int module_effectbox_name = 2131690225;
	public static final int module_folder_desc = 2131690226;
	public static final int module_folder_name = 2131690227;
	public static final int module_folder_summary = 2131690228;
	public static final int module_progress_desc = 2131690229;
	public static final int module_progress_name = 2131690230;
	public static final int module_rect_desc = 2131690231;
	public static final int module_rect_name = 2131690232;
	public static final int module_richtext_desc = 2131690233;
	public static final int module_richtext_name = 2131690234;
	public static final int module_series_desc = 2131690235;
	public static final int module_series_name = 2131690236;
	public static final int module_text_desc = 2131690237;
	public static final int module_text_name = 2131690238;
	public static final int module_ttficonset_desc = 2131690239;
	public static final int module_ttficonset_name = 2131690240;
	public static final int notinstalledapp = 2131690292;
	public static final int open_player = 2131690304;
	public static final int playpause = 2131690331;
	/**
	 * pref_addmodule_title (2131690336) is one below pref_bmp_opacity (2131690337), so it joins
	 * the bmp run from below.
	 */
	public static final int pref_addmodule_title = 2131690336;
	/**
	 * pref_effectbox_ holds seven consecutive values from blur (2131690348) to title (2131690354).
	 */
	public static final int pref_effectbox_blur = 2131690348;
	public static final int pref_effectbox_blur_desc = 2131690349;
	public static final int pref_effectbox_mode = 2131690350;
	public static final int pref_effectbox_mode_desc = 2131690351;
	public static final int pref_effectbox_scale = 2131690352;
	public static final int pref_effectbox_scale_desc = 2131690353;
	public static final int pref_effectbox_title = 2131690354;
	/**
	 * pref_feedback_ holds twelve consecutive values from 2131690355 to 2131690366. Each named
	 * channel is followed by its _desc, and trialpay ends the run.
	 */
	public static final int pref_feedback = 2131690355;
	public static final int pref_feedback_email = 2131690356;
	public static final int pref_feedback_email_desc = 2131690357;
	public static final int pref_feedback_faq = 2131690358;
	public static final int pref_feedback_faq_desc = 2131690359;
	public static final int pref_feedback_forum = 2131690360;
	public static final int pref_feedback_forum_desc = 2131690361;
	public static final int pref_feedback_forumxda = 2131690362;
	public static final int pref_feedback_forumxda_desc = 2131690363;
	public static final int pref_feedback_rate = 2131690364;
	public static final int pref_feedback_rate_desc = 2131690365;
	public static final int pref_feedback_trialpay = 2131690366;
	public static final int pref_global_aternategeocoder = 2131690369;
	public static final int pref_global_autosave = 2131690371;
	public static final int pref_global_hideallday = 2131690376;
	public static final int pref_global_landscapemode = 2131690378;
	public static final int pref_global_preview_bgcolor = 2131690380;
	public static final int pref_global_preview_realbg = 2131690382;
	public static final int pref_global_refresh = 2131690384;
	/**
	 * The refresh entries take their values in character order, not by length of time. 12h
	 * (2131690386) is below 1h (2131690387) because the character 2 sorts before h, and manual
	 * (2131690392) comes last.
	 */
	public static final int pref_global_refresh_entries_12h = 2131690386;
	public static final int pref_global_refresh_entries_1h = 2131690387;
	public static final int pref_global_refresh_entries_2h = 2131690388;
	public static final int pref_global_refresh_entries_30min = 2131690389;
	public static final int pref_global_refresh_entries_4h = 2131690390;
	public static final int pref_global_refresh_entries_6h = 2131690391;
	public static final int pref_global_refresh_entries_manual = 2131690392;
	public static final int pref_global_usecelsius = 2131690396;
	public static final int pref_global_usenglocale = 2131690398;
	public static final int pref_global_weather_provider = 2131690400;
	public static final int pref_global_widgets = 2131690401;
	/**
	 * pref_module_drawmode_entries_monochrome (2131690442) is declared here, away from its
	 * siblings, but fills the gap between lighten (2131690441) and multiply (2131690443).
	 */
	public static final int pref_module_drawmode_entries_monochrome = 2131690442;
	public static final int pref_modulelist_copied = 2131690476;
	public static final int pref_modulelist_pasted = 2131690481;
	public static final int pref_progress_bg_color = 2131690482;
	public static final int pref_progress_fg_color = 2131690487;
	public static final int pref_progress_height = 2131690496;
	public static final int pref_progress_rotate = 2131690500;
	public static final int pref_progress_width = 2131690518;
	/**
	 * pref_templateinfo_summary (2131690570), the two pref_templatelist_ names (2131690571 to
	 * 2131690572) and the three pref_templatesave_ names (2131690573 to 2131690575) run straight
	 * into pref_text_align at 2131690576.
	 */
	public static final int pref_templateinfo_summary = 2131690570;
	public static final int pref_templatelist_nodata = 2131690571;
	public static final int pref_templatelist_title = 2131690572;
	public static final int pref_templatesave_check_apk = 2131690573;
	public static final int pref_templatesave_check_resources = 2131690574;
	public static final int pref_templatesave_dialog = 2131690575;
	/**
	 * From this line to pref_text_available_u_whatsapp, each constant is exactly one above the
	 * line before it, covering 2131690581 to 2131690778, 198 values. Inserting a line in the
	 * middle would break that one-step pattern.
	 */
	public static final int pref_text_available_fields_astro = 2131690581;
	public static final int pref_text_available_fields_astro_astrorise = 2131690582;
	public static final int pref_text_available_fields_astro_astroset = 2131690583;
	public static final int pref_text_available_fields_astro_civilrise = 2131690584;
	public static final int pref_text_available_fields_astro_civilset = 2131690585;
	public static final int pref_text_available_fields_astro_isday = 2131690586;
	public static final int pref_text_available_fields_astro_moonill = 2131690587;
	public static final int pref_text_available_fields_astro_moonphase = 2131690588;
	public static final int pref_text_available_fields_astro_moonrise = 2131690589;
	public static final int pref_text_available_fields_astro_moonset = 2131690590;
	public static final int pref_text_available_fields_astro_nauticalrise = 2131690591;
	public static final int pref_text_available_fields_astro_nauticalset = 2131690592;
	public static final int pref_text_available_fields_astro_sunrise = 2131690593;
	public static final int pref_text_available_fields_astro_sunset = 2131690594;
	public static final int pref_text_available_fields_battery = 2131690595;
	public static final int pref_text_available_fields_battery_bct = 2131690596;
	public static final int pref_text_available_fields_battery_bdt = 2131690597;
	public static final int pref_text_available_fields_battery_bleft = 2131690598;
	public static final int pref_text_available_fields_battery_bleftd = 2131690599;
	public static final int pref_text_available_fields_battery_blev = 2131690600;
	public static final int pref_text_available_fields_battery_blevn = 2131690601;
	public static final int pref_text_available_fields_battery_bstat = 2131690602;
	public static final int pref_text_available_fields_battery_bstatn = 2131690603;
	public static final int pref_text_available_fields_battery_btemp = 2131690604;
	public static final int pref_text_available_fields_battery_bvolt = 2131690605;
	public static final int pref_text_available_fields_cal = 2131690606;
	public static final int pref_text_available_fields_cal_ad = 2131690607;
	public static final int pref_text_available_fields_cal_color = 2131690608;
	public static final int pref_text_available_fields_cal_desc = 2131690609;
	public static final int pref_text_available_fields_cal_end = 2131690610;
	public static final int pref_text_available_fields_cal_location = 2131690611;
	public static final int pref_text_available_fields_cal_name = 2131690612;
	public static final int pref_text_available_fields_cal_sedayname = 2131690613;
	public static final int pref_text_available_fields_cal_setime = 2131690614;
	public static final int pref_text_available_fields_cal_start = 2131690615;
	public static final int pref_text_available_fields_cal_title = 2131690616;
	public static final int pref_text_available_fields_cond = 2131690617;
	/**
	 * cond02, cond03, cond05 and cond06 take the consecutive values 2131690618 to 2131690621. The
	 * digits in the names are not offsets: cond05 is only three above cond.
	 */
	public static final int pref_text_available_fields_cond02 = 2131690618;
	public static final int pref_text_available_fields_cond03 = 2131690619;
	public static final int pref_text_available_fields_cond05 = 2131690620;
	public static final int pref_text_available_fields_cond06 = 2131690621;
	public static final int pref_text_available_fields_date = 2131690622;
	public static final int pref_text_available_fields_date_ampm = 2131690623;
	public static final int pref_text_available_fields_date_ampmauto = 2131690624;
	public static final int pref_text_available_fields_date_dayinmonth = 2131690625;
	public static final int pref_text_available_fields_date_dayinyear = 2131690626;
	public static final int pref_text_available_fields_date_dayofweek = 2131690627;
	public static final int pref_text_available_fields_date_dayofweekl = 2131690628;
	/**
	 * The four date_fixed_ names use 2131690629 to 2131690632, directly after date_dayofweekl
	 * (2131690628) and before date_free (2131690633).
	 */
	public static final int pref_text_available_fields_date_fixed_00 = 2131690629;
	public static final int pref_text_available_fields_date_fixed_01 = 2131690630;
	public static final int pref_text_available_fields_date_fixed_02 = 2131690631;
	public static final int pref_text_available_fields_date_fixed_03 = 2131690632;
	public static final int pref_text_available_fields_date_free = 2131690633;
	public static final int pref_text_available_fields_date_hourampm = 2131690634;
	public static final int pref_text_available_fields_date_hourampm2 = 2131690635;
	public static final int pref_text_available_fields_date_hourauto = 2131690636;
	public static final int pref_text_available_fields_date_hourinday = 2131690637;
	public static final int pref_text_available_fields_date_hourinday2 = 2131690638;
	public static final int pref_text_available_fields_date_minute = 2131690639;
	public static final int pref_text_available_fields_date_month = 2131690640;
	public static final int pref_text_available_fields_date_monthd = 2131690641;
	public static final int pref_text_available_fields_date_monthl = 2131690642;
	public static final int pref_text_available_fields_date_rd = 2131690643;
	public static final int pref_text_available_fields_date_rh = 2131690644;
	public static final int pref_text_available_fields_date_rm = 2131690645;
	public static final int pref_text_available_fields_date_ry = 2131690646;
	public static final int pref_text_available_fields_date_td = 2131690647;
	public static final int pref_text_available_fields_date_th = 2131690648;
	public static final int pref_text_available_fields_date_tm = 2131690649;
	public static final int pref_text_available_fields_date_ty = 2131690650;
	public static final int pref_text_available_fields_date_tz = 2131690651;
	public static final int pref_text_available_fields_date_tzrfc = 2131690652;
	public static final int pref_text_available_fields_date_week = 2131690653;
	public static final int pref_text_available_fields_date_weekinmonth = 2131690654;
	public static final int pref_text_available_fields_date_weekinweek = 2131690655;
	public static final int pref_text_available_fields_date_weekinyear = 2131690656;
	public static final int pref_text_available_fields_date_year = 2131690657;
	public static final int pref_text_available_fields_loc = 2131690658;
	public static final int pref_text_available_fields_loc_country = 2131690659;
	public static final int pref_text_available_fields_loc_lat = 2131690660;
	public static final int pref_text_available_fields_loc_long = 2131690661;
	public static final int pref_text_available_fields_loc_name = 2131690662;
	public static final int pref_text_available_fields_loc_tz = 2131690663;
	public static final int pref_text_available_fields_net = 2131690664;
	public static final int pref_text_available_fields_net_cellconn = 2131690665;
	public static final int pref_text_available_fields_net_cellconns = 2131690666;
	public static final int pref_text_available_fields_net_celloper = 2131690667;
	public static final int pref_text_available_fields_net_cellsignalasu = 2131690668;
	public static final int pref_text_available_fields_net_cellsignaldbm = 2131690669;
	public static final int pref_text_available_fields_net_cellstate = 2131690670;
	public static final int pref_text_available_fields_net_dataon = 2131690671;
	public static final int pref_text_available_fields_net_localip = 2131690672;
	/**
	 * The net_t_ names run from t_mth1 (2131690673) to t_wth3 (2131690678) in character order, so
	 * t_mthm7 (2131690675) sits between t_mthm and t_mtmw.
	 */
	public static final int pref_text_available_fields_net_t_mth1 = 2131690673;
	public static final int pref_text_available_fields_net_t_mthm = 2131690674;
	public static final int pref_text_available_fields_net_t_mthm7 = 2131690675;
	public static final int pref_text_available_fields_net_t_mtmw = 2131690676;
	public static final int pref_text_available_fields_net_t_tth1 = 2131690677;
	public static final int pref_text_available_fields_net_t_wth3 = 2131690678;
	public static final int pref_text_available_fields_net_wifiorcell = 2131690679;
	public static final int pref_text_available_fields_net_wifisignal = 2131690680;
	public static final int pref_text_available_fields_net_wifisignalraw = 2131690681;
	public static final int pref_text_available_fields_net_wifispeed = 2131690682;
	public static final int pref_text_available_fields_net_wifissid = 2131690683;
	public static final int pref_text_available_fields_net_wifistate = 2131690684;
	public static final int pref_text_available_fields_sys = 2131690685;
	public static final int pref_text_available_fields_sys_build = 2131690686;
	public static final int pref_text_available_fields_sys_buildid = 2131690687;
	public static final int pref_text_available_fields_sys_buildl = 2131690688;
	public static final int pref_text_available_fields_sys_cpuavg = 2131690689;
	public static final int pref_text_available_fields_sys_cpucur = 2131690690;
	public static final int pref_text_available_fields_sys_cpumax = 2131690691;
	public static final int pref_text_available_fields_sys_cpumin = 2131690692;
	public static final int pref_text_available_fields_sys_date = 2131690693;
	public static final int pref_text_available_fields_sys_exec = 2131690694;
	public static final int pref_text_available_fields_sys_execp = 2131690695;
	public static final int pref_text_available_fields_sys_freefree = 2131690696;
	public static final int pref_text_available_fields_sys_freefreemb = 2131690697;
	public static final int pref_text_available_fields_sys_freemem = 2131690698;
	public static final int pref_text_available_fields_sys_freesize = 2131690699;
	public static final int pref_text_available_fields_sys_freesizemb = 2131690700;
	public static final int pref_text_available_fields_sys_freeusedmb = 2131690701;
	public static final int pref_text_available_fields_sys_intfree = 2131690702;
	public static final int pref_text_available_fields_sys_intfreemb = 2131690703;
	public static final int pref_text_available_fields_sys_intsize = 2131690704;
	public static final int pref_text_available_fields_sys_intsizemb = 2131690705;
	public static final int pref_text_available_fields_sys_intusedemb = 2131690706;
	public static final int pref_text_available_fields_sys_mcalls = 2131690707;
	public static final int pref_text_available_fields_sys_model = 2131690708;
	public static final int pref_text_available_fields_sys_nextalarm = 2131690709;
	public static final int pref_text_available_fields_sys_nextalarm_free = 2131690710;
	public static final int pref_text_available_fields_sys_nextalarm_num = 2131690711;
	public static final int pref_text_available_fields_sys_rel = 2131690712;
	public static final int pref_text_available_fields_sys_sdfree = 2131690713;
	public static final int pref_text_available_fields_sys_sdfreemb = 2131690714;
	public static final int pref_text_available_fields_sys_sdsize = 2131690715;
	public static final int pref_text_available_fields_sys_sdsizemb = 2131690716;
	public static final int pref_text_available_fields_sys_sdusedmb = 2131690717;
	public static final int pref_text_available_fields_sys_temp = 2131690718;
	public static final int pref_text_available_fields_sys_totmem = 2131690719;
	/**
	 * The ugm and ukm names take 2131690720 to 2131690723 in character order, and uptime follows
	 * at 2131690724.
	 */
	public static final int pref_text_available_fields_sys_ugm0 = 2131690720;
	public static final int pref_text_available_fields_sys_ugm1 = 2131690721;
	public static final int pref_text_available_fields_sys_ugm2 = 2131690722;
	public static final int pref_text_available_fields_sys_ukm0 = 2131690723;
	public static final int pref_text_available_fields_sys_uptime = 2131690724;
	public static final int pref_text_available_fields_sys_usedmem = 2131690725;
	public static final int pref_text_available_fields_sys_usms = 2131690726;
	public static final int pref_text_available_fields_tasker = 2131690727;
	public static final int pref_text_available_fields_tasker_var = 2131690728;
	public static final int pref_text_available_fields_title = 2131690729;
	public static final int pref_text_available_fields_weather = 2131690730;
	/**
	 * The weather field names begin at 0code (2131690731), one above the weather heading
	 * (2131690730). Leading digits sort before letters, so the 0 and 1 forms come ahead of chum.
	 */
	public static final int pref_text_available_fields_weather_0code = 2131690731;
	public static final int pref_text_available_fields_weather_0cond = 2131690732;
	public static final int pref_text_available_fields_weather_0max = 2131690733;
	public static final int pref_text_available_fields_weather_0maxn = 2131690734;
	public static final int pref_text_available_fields_weather_0min = 2131690735;
	public static final int pref_text_available_fields_weather_0minn = 2131690736;
	public static final int pref_text_available_fields_weather_1cond = 2131690737;
	public static final int pref_text_available_fields_weather_1condn = 2131690738;
	public static final int pref_text_available_fields_weather_1day = 2131690739;
	public static final int pref_text_available_fields_weather_1freedate = 2131690740;
	public static final int pref_text_available_fields_weather_2min = 2131690741;
	public static final int pref_text_available_fields_weather_chum = 2131690742;
	public static final int pref_text_available_fields_weather_chumn = 2131690743;
	public static final int pref_text_available_fields_weather_cpress = 2131690744;
	public static final int pref_text_available_fields_weather_ctemp = 2131690745;
	public static final int pref_text_available_fields_weather_ctempn = 2131690746;
	public static final int pref_text_available_fields_weather_current = 2131690747;
	public static final int pref_text_available_fields_weather_cwdeg = 2131690748;
	public static final int pref_text_available_fields_weather_cwspeed = 2131690749;
	public static final int pref_text_available_fields_weather_lr = 2131690750;
	/**
	 * The mu names run from the heading at 2131690751 to track at 2131690759. curr_app
	 * (2131690755) is a prefix of curr_app_icon (2131690756), so it takes the lower value.
	 */
	public static final int pref_text_available_mu = 2131690751;
	public static final int pref_text_available_mu_album = 2131690752;
	public static final int pref_text_available_mu_artist = 2131690753;
	public static final int pref_text_available_mu_coverart = 2131690754;
	public static final int pref_text_available_mu_curr_app = 2131690755;
	public static final int pref_text_available_mu_curr_app_icon = 2131690756;
	public static final int pref_text_available_mu_curr_package = 2131690757;
	public static final int pref_text_available_mu_isplaying = 2131690758;
	public static final int pref_text_available_mu_track = 2131690759;
	/**
	 * The style names hold 2131690760 to 2131690773. tr (2131690771) is one below tr2
	 * (2131690772), the same shorter-name-first rule seen elsewhere.
	 */
	public static final int pref_text_available_style = 2131690760;
	public static final int pref_text_available_style_bold = 2131690761;
	public static final int pref_text_available_style_color = 2131690762;
	public static final int pref_text_available_style_italic = 2131690763;
	public static final int pref_text_available_style_nm = 2131690764;
	public static final int pref_text_available_style_no = 2131690765;
	public static final int pref_text_available_style_nt = 2131690766;
	public static final int pref_text_available_style_sizeabs = 2131690767;
	public static final int pref_text_available_style_sizerel = 2131690768;
	public static final int pref_text_available_style_tc = 2131690769;
	public static final int pref_text_available_style_tl = 2131690770;
	public static final int pref_text_available_style_tr = 2131690771;
	public static final int pref_text_available_style_tr2 = 2131690772;
	public static final int pref_text_available_style_tu = 2131690773;
	public static final int pref_text_available_u = 2131690774;
	public static final int pref_text_available_u_email = 2131690775;
	public static final int pref_text_available_u_pkg = 2131690776;
	public static final int pref_text_available_u_sms = 2131690777;
	public static final int pref_text_available_u_whatsapp = 2131690778;
	/**
	 * pref_text_title (2131690875) falls between size_desc and transform in the pref_text_ run,
	 * which continues to width_desc at 2131690878.
	 */
	public static final int pref_text_title = 2131690875;
	/**
	 * The calendar names (2131690881 to 2131690883) fill the slot between bgcolor_desc and
	 * clickarea in the pref_widget_ run.
	 */
	public static final int pref_widget_calendar = 2131690881;
	public static final int pref_widget_calendar_all = 2131690882;
	public static final int pref_widget_calendar_desc = 2131690883;
	public static final int pref_widget_title = 2131690897;
	public static final int swipedown_to_refresh = 2131691076;
	/**
	 * In each template_ pair, the _desc value is one below the _name value, for example
	 * autosave_desc at 2131691090 and autosave_name at 2131691091. The run ends with sdcard_name
	 * at 2131691100.
	 */
	public static final int template_autosave_desc = 2131691090;
	public static final int template_autosave_name = 2131691091;
	public static final int template_builtin_desc = 2131691092;
	public static final int template_builtin_name = 2131691093;
	public static final int template_empty_desc = 2131691094;
	public static final int template_empty_name = 2131691095;
	/**
	 * template_missing_resources (2131691096) is one below template_missing_resources_list
	 * (2131691097), and template_nosave follows at 2131691098.
	 */
	public static final int template_missing_resources = 2131691096;
	public static final int template_missing_resources_list = 2131691097;
	public static final int template_nosave = 2131691098;
	public static final int template_sdcard_desc = 2131691099;
	public static final int template_sdcard_name = 2131691100;
	/**
	 * The text_ names are not one unbroken run. cancel is 2131691102, corrupted through size run
	 * from 2131691105 to 2131691112, and templatename through warning run from 2131691114 to
	 * 2131691119.
	 */
	public static final int text_cancel = 2131691102;
	public static final int text_corrupted = 2131691105;
	public static final int text_import = 2131691106;
	public static final int text_load = 2131691107;
	public static final int text_loading = 2131691108;
	public static final int text_save = 2131691111;
	public static final int text_size = 2131691112;
	public static final int text_templatename = 2131691114;
	public static final int text_unknown = 2131691116;
	public static final int text_unsupported = 2131691117;
	public static final int text_update_complete = 2131691118;
	public static final int text_warning = 2131691119;
	/**
	 * warning_notification_setting (2131691238) has no neighbour one above or below it. It sits
	 * twelve below the start of the weather block at 2131691250.
	 */
	public static final int warning_notification_setting = 2131691238;
}
