/*
 * Holds the integer IDs of views as compile-time constants. Java inlines each one into the classes
 * that use it, so callers see a changed value only after recompiling, and the constants can serve
 * as switch case labels. Every number must agree with the ID that the packaged resource table
 * gives that name, since nothing here derives them. Several names repeat names from the other
 * resource classes with different numbers: widget is 2131297086 here but 2130903362 in
 * LayoutResources, and newsitem is 2131296845 here but 2130903264 there. Passing the other class's
 * constant still compiles, yet it names a different resource.
 */
package de.prinomex.rssWidget;

/**
 * View ID resources
 */
public final class IdResources {
    public final static int TableRow01=2131297104;
    /**
     * Suffix numbers do not predict values: TextView01 to TextView05 step by three, from
     * 2131296512 to 2131296524, while the lowercase textView1 is 2131296509, textView2 is
     * 2131297146 and textView10 is 2131297102.
     */
    public final static int TextView01=2131296512;
    public final static int TextView02=2131296515;
    public final static int TextView03=2131296518;
    public final static int TextView04=2131296521;
    public final static int TextView05=2131296524;
    public final static int account_header=2131296375;
    public final static int actionbar_title=2131296360;
    public final static int add_feed_apply=2131296388;
    public final static int add_feed_button=2131296925;
    public final static int add_feed_cancel=2131296387;
    /**
     * IDs 2131296508 to 2131296526 are all used, cycling through a row, a TextView and a control:
     * tableRow1 508, textView1 509, hue 510, then tableRow2 511, TextView01 512, saturation 513,
     * and so on up to preview 525 and info 526.
     */
    public final static int alpha=2131296519;
    public final static int alpharow=2131296517;
    public final static int back_action_barLL=2131296359;
    public final static int bgcolor=2131297135;
    public final static int boldsource=2131297114;
    public final static int boldtext=2131297130;
    public final static int boldtitle=2131297124;
    /**
     * triangle, underline, bottom and top take 2131296290 to 2131296293, and none is 2131296261,
     * the lowest value in this class.
     */
    public final static int bottom=2131296292;
    public final static int builtinfeeds=2131296380;
    public final static int categoryText=2131296393;
    public final static int choose_action_clear=2131296504;
    public final static int color_picker_view=2131297029;
    public final static int config_name=2131296574;
    public final static int del_IB=2131296575;
    public final static int delete_feed=2131296786;
    public final static int desc=2131296356;
    public final static int description_view=2131296842;
    public final static int edit=2131297090;
    public final static int editor=2131296555;
    public final static int empty=2131296377;
    public final static int enter_url=2131296383;
    public final static int feed_category=2131296379;
    /**
     * The feedly_ IDs are consecutive: group is 2131297170, label 2131297171 and logout
     * 2131297172.
     */
    public final static int feedly_group=2131297170;
    public final static int feedly_label=2131297171;
    public final static int feedly_logout=2131297172;
    public final static int feeds=2131296382;
    public final static int fehler=2131297087;
    public final static int grid_dialog_root=2131296492;
    public final static int header=2131296793;
    public final static int header_title=2131296347;
    public final static int headerbold=2131297108;
    public final static int headercolor=2131297106;
    public final static int headersize=2131297107;
    public final static int hex=2131296522;
    public final static int horizontalScrollView1=2131296816;
    public final static int how_add_widget=2131296794;
    public final static int hue=2131296510;
    public final static int icon=2131296322;
    public final static int iconalpha=2131297147;
    public final static int iconcolor=2131297144;
    public final static int iconpreview=2131297149;
    public final static int icons=2131297143;
    public final static int imageView1=2131296355;
    public final static int import_button=2131296386;
    public final static int indicator=2131296494;
    public final static int info=2131296526;
    public final static int linearLayout1=2131296878;
    public final static int linearLayout2=2131297126;
    public final static int linearLayout3=2131297137;
    public final static int linearLayout5=2131297132;
    public final static int linearLayout6=2131297119;
    public final static int linearLayout7=2131297109;
    public final static int linearLayout8=2131297164;
    public final static int linearLayout9=2131297148;
    public final static int list_view=2131296737;
    public final static int listview=2131296686;
    public final static int logo=2131297167;
    public final static int managefeeds=2131297150;
    public final static int mcs_button=2131296796;
    public final static int mcs_youtube_button=2131296797;
    public final static int new_color_panel=2131297031;
    public final static int news=2131297088;
    public final static int newsitem=2131296845;
    public final static int newsitem_container=2131296846;
    public final static int newsitem_inner=2131296849;
    /**
     * The thumbnail IDs rise as center 2131296847, left 2131296848 and right 2131296850, with
     * newsitem_inner at 2131296849 between left and right.
     */
    public final static int newsitem_thumbnail_center=2131296847;
    public final static int newsitem_thumbnail_left=2131296848;
    public final static int newsitem_thumbnail_right=2131296850;
    public final static int none=2131296261;
    public final static int old_color_panel=2131297030;
    public final static int open_link=2131296927;
    public final static int openfeed=2131297169;
    public final static int openviewer=2131297155;
    public final static int openwebsite=2131297154;
    public final static int ortext=2131296385;
    public final static int preview=2131296525;
    public final static int previous_confs=2131296916;
    public final static int previous_feeds=2131296381;
    public final static int progressBar=2131296843;
    public final static int radioGroup1=2131297153;
    /**
     * radio_show_images is 2131297138 and the four rb_ options follow at 2131297139 to 2131297142
     * in the order hide, left, right, only, which is not their alphabetical order.
     */
    public final static int radio_show_images=2131297138;
    public final static int rb_hide_images=2131297139;
    public final static int rb_show_image_left=2131297140;
    public final static int rb_show_image_only=2131297142;
    public final static int rb_show_image_right=2131297141;
    public final static int reload=2131297089;
    public final static int restoration_label=2131296915;
    public final static int restore_config=2131297166;
    public final static int root=2131296395;
    public final static int rss_header=2131296785;
    public final static int saturation=2131296513;
    public final static int save_this=2131297165;
    public final static int saverestoretitle=2131297173;
    public final static int scrollView1=2131297100;
    public final static int separator=2131296451;
    public final static int settings_button=2131296795;
    public final static int settingstitle=2131297168;
    public final static int share_link=2131296926;
    public final static int show_timestamp=2131297115;
    /**
     * For each element, a show ID comes first and its color, size and bold IDs follow within a few
     * values: showheader 2131297105, headercolor 106, headersize 107, headerbold 108; showtitle
     * 2131297120, titlecolor 122, titlesize 123, boldtitle 124.
     */
    public final static int showheader=2131297105;
    public final static int showsource=2131297110;
    public final static int showtext=2131297127;
    public final static int showtitle=2131297120;
    public final static int showtoast=2131297145;
    public final static int source=2131296834;
    public final static int source_date_view=2131296840;
    public final static int sourcecolor=2131297112;
    public final static int sourcesize=2131297113;
    public final static int tableLayout1=2131296507;
    public final static int tableLayout2=2131297157;
    public final static int tableRow1=2131296508;
    public final static int tableRow2=2131296511;
    public final static int tableRow3=2131296514;
    public final static int tableRow5=2131296520;
    public final static int tableRow6=2131296523;
    public final static int text=2131296460;
    public final static int textView1=2131296509;
    public final static int textView10=2131297102;
    public final static int textView11=2131297158;
    public final static int textView13=2131297160;
    public final static int textView14=2131297162;
    public final static int textView15=2131297151;
    public final static int textView16=2131297133;
    public final static int textView2=2131297146;
    public final static int textView3=2131297101;
    public final static int textView4=2131297152;
    public final static int textView5=2131297121;
    public final static int textView6=2131297111;
    public final static int textView7=2131297134;
    public final static int textView8=2131297103;
    public final static int textView9=2131297136;
    public final static int textcolor=2131297128;
    public final static int textlight=2131297131;
    public final static int textsize=2131297129;
    public final static int thumbnail_view=2131296841;
    public final static int timestamp=2131296851;
    public final static int timestamp_color=2131297116;
    public final static int timestamp_size=2131297117;
    public final static int timesteamp_bold=2131297118;
    public final static int title=2131296323;
    public final static int title_view=2131296839;
    public final static int titlecolor=2131297122;
    public final static int titlelight=2131297125;
    public final static int titlesize=2131297123;
    public final static int toload=2131297159;
    public final static int top=2131296293;
    public final static int topbox=2131296378;
    public final static int triangle=2131296290;
    public final static int underline=2131296291;
    /**
     * update 2131297156, toload 2131297159, updatetime 2131297161 and updatemin 2131297163
     * alternate with textView11, textView13 and textView14 at 2131297158, 2131297160 and
     * 2131297162.
     */
    public final static int update=2131297156;
    public final static int updatemin=2131297163;
    public final static int updatetime=2131297161;
    public final static int url=2131296384;
    public final static int value=2131296516;
    /**
     * view_pager (2131296473) and viewpager (2131296844) are two different IDs, as are list_view
     * (2131296737) and listview (2131296686), so a lookup by one will not find a view declared
     * with the other.
     */
    public final static int view_pager=2131296473;
    public final static int viewpager=2131296844;
    public final static int webview=2131296716;
    public final static int widget=2131297086;
    public final static int widget_title=2131296689;
}
