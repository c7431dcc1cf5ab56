/*
 * Holds eleven named int constants; being static final and set from literals, each is a
 * compile-time constant that javac copies into every class compiled against it.
 */
package org.qualevik.zwlib;

public final class ActivityLayoutIds {
    public final static int config_valueeditor = 2131820545;
    public final static int global_main = 2131820546;
    public final static int localitylist_context = 2131820547;
    public final static int localitylist_main = 2131820548;
    public final static int modulelist_context = 2131820549;
    public final static int modulelist_main = 2131820550;
    public final static int parameterslist_context = 2131820552;
    public final static int parameterslist_main = 2131820553;
    public final static int tasker_var_editor = 2131820556;
    public final static int templatelist_main = 2131820557;
    /**
     * Differs from LayoutIds.widget_main (2130903369), so the class named by the caller decides
     * which value it gets.
     */
    public final static int widget_main = 2131820561;
}
