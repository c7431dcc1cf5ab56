package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import org.qualevik.zwlib.callbacks.NameResolver;
import org.qualevik.zwlib.util.Logger;

/**
 * Clicking does nothing here. The summary can come from a NameResolver created from the fragment
 * class name.
 */
public class PickerPreference extends Preference implements SwitchState {
	private final String tag = "PickerPreference";
	
	private boolean proOnly;
	private boolean fullScreen;
	private NameResolver fragment;

    /**
     * Constructor that is called when inflating a PickerPreference from XML.
     * This is called when a preference is being
     * constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses
     * a default style of 0, so the only attribute values
     * applied are those found in the base Context's theme and
     * the given AttributeSet.
     * 
     * @param context The Context the view is running in, through which it can access the current theme, 
     * 				resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    public PickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        readAttributes(context, attrs);
    }
    
	public PickerPreference(Context context) {
		super(context);
	}

    /**
     * Constructor that is called when inflating a PickerPreference from XML. This
     * is called when a preference is being
     * constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version allows
     * subclasses to provide a specific base style.
     * 
     * @param context The Context the view is running in, through which it can access the current theme, 
     * 				resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     * @param defStyle The default style to apply to this view. If 0, no style will be applied 
     * 				(beyond what is included in the theme). This may either be an attribute resource, 
     * 				whose value will be retrieved from the current theme, or an explicit style resource.
     */
    public PickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
    	// fullScreen and proOnly come from attributes without a namespace and default to false.
    	this.fullScreen =  attrs.getAttributeBooleanValue(null, "fullScreen", false);
    	this.proOnly =  attrs.getAttributeBooleanValue(null, "proOnly", false);
    	// The fragment class named in XML is created by reflection through its no-argument
    	// constructor. It is kept only if it is a NameResolver. Any failure, including a null
    	// class name, is logged and leaves fragment null.
    	try {
	    	Class<?> frag = Class.forName(getFragment());
			Object f = frag.newInstance();
			if (f instanceof NameResolver) {
				fragment = (NameResolver)f;
			}
		} catch (Exception e) {
			Logger.error(tag, "Unable to instantiate fragment: " + getFragment());
		}
    }

    @Override
    protected void onClick() {
    }
    
    /**
     * Shows the resolver's name for the stored value when both exist and the resolver returns
     * non-null. Otherwise the regular summary is shown.
     */
    @Override
    public CharSequence getSummary() {
    	if (getPersistedString(null) != null) {
    		if (fragment != null) {
    			CharSequence resolved = fragment.resolveName(getPersistedString(null));
    			if (resolved != null) {
    				return resolved;
    			}
    		}
    	}
		return super.getSummary();
    }

	/**
	 * For SwitchState, isChecked reports fullScreen and isTogglable reports proOnly.
	 */
	@Override
	public boolean isChecked() {
		return fullScreen;
	}
	
	@Override
	public boolean isTogglable() {
		return proOnly;
	}
}
