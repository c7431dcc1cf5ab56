/*
 * Collects named int constants whose values rise strictly from top to bottom, so no two share a
 * value. As compile-time constants they can serve as switch case labels, and a changed value
 * reaches callers only once those callers are recompiled.
 */
package org.qualevik.zwlib;

public final class ArrayIds {
    public final static int modules_available = 2131230725;
    /**
     * Each _entries name here is followed by a _values name one higher, e.g. 2131230728 here and
     * 2131230729 below; pref_global_weather_provider_names and pref_module_anchor_list pair the
     * same way with their _values partners.
     */
    public final static int pref_global_refresh_entries = 2131230728;
    public final static int pref_global_refresh_values = 2131230729;
    public final static int pref_global_weather_provider_names = 2131230730;
    public final static int pref_global_weather_provider_values = 2131230731;
    public final static int pref_module_anchor_list = 2131230732;
    public final static int pref_module_anchor_list_values = 2131230733;
    public final static int pref_module_drawmode_entries = 2131230734;
    public final static int pref_module_drawmode_values = 2131230735;
    public final static int pref_module_gradient_entries = 2131230736;
    public final static int pref_module_gradient_values = 2131230737;
    public final static int pref_progress_fillmode_entries = 2131230738;
    public final static int pref_progress_fillmode_values = 2131230739;
    public final static int pref_progress_value_entries = 2131230740;
    public final static int pref_progress_value_values = 2131230741;
    public final static int pref_series_disposition_entries = 2131230742;
    public final static int pref_series_disposition_values = 2131230743;
    public final static int pref_series_type_entries = 2131230744;
    public final static int pref_series_type_values = 2131230745;
    public final static int pref_text_align_entries = 2131230746;
    public final static int pref_text_align_values = 2131230747;
    /**
     * pref_text_available_fields through pref_text_content_templates have no _values partner.
     */
    public final static int pref_text_available_fields = 2131230748;
    public final static int pref_text_available_mu_fields = 2131230749;
    public final static int pref_text_available_styles = 2131230750;
    public final static int pref_text_content_templates = 2131230751;
    public final static int pref_text_modes_entries = 2131230752;
    public final static int pref_text_modes_values = 2131230753;
    /**
     * The last constant jumps from 2131230753 to 2131230799, so values in this class are not
     * contiguous.
     */
    public final static int weather_yahoo_conditions = 2131230799;
}
