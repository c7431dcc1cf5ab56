package org.qualevik.zwlib.prefs;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.qualevik.zwlib.AppConfig;
import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.util.Logger;

/**
 * Integer preference changed by plus and minus buttons, with optional fast buttons, and persisted
 * as an int.
 */
public class NumberPreference extends AdvancedPreference implements View.OnClickListener {
	private final String logTag = "NumberPreference";

    int value = 0;
    
    private ImageButton plusButton = null;
    private ImageButton minusButton = null;
    private ImageButton fastForwardButton = null;
    private ImageButton rewindButton = null;
    /**
     * -1000 means "no bound" for both minValue and maxValue, so a real limit of -1000 cannot be
     * expressed.
     */
    private int minValue = -1000;
    private int maxValue = -1000;
    private int step = 1;
    /**
     * fastStep is not read from the attributes, so the fast buttons always move by 10.
     */
    private int fastStep = 10;
    private boolean fastControls = false;
    private TextView valueView;
	private final TextWatcher textWatcher = new HtmlUtils(NumberPreference.this);
    
    /**
     * Constructor that is called when inflating a NumberPreference from XML.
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
    public NumberPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        readAttributes(context, attrs);
    }
    
	public NumberPreference(Context context) {
		super(context);
		setWidgetLayoutResource(LayoutIds.preference_number);
	}

    /**
     * Constructor that is called when inflating a NumberPreference from XML. This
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
    public NumberPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
    }

    // Read attrs: min, max, step, fast controls
    private void readAttributes(Context context, AttributeSet attrs) {
    	// The widget layout must provide text_size, btn_plus, btn_minus, btn_fastforward and
    	// btn_rewind. onBindView casts and uses each of them without null checks.
    	setWidgetLayoutResource(LayoutIds.preference_number);
        
        // The attributes are read without a namespace. A missing min or max keeps -1000, which
        // means unbounded.
        minValue = attrs.getAttributeIntValue(null, "minValue", -1000);
        maxValue = attrs.getAttributeIntValue(null, "maxValue", -1000);
        step = attrs.getAttributeIntValue(null, "step", 1);
        fastControls = attrs.getAttributeBooleanValue(null, "fastControls", false);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	// Buttons must be refreshed on every enable change, because updateButtons hides all of
    	// them while disabled.
    	super.setEnabled(enabled);
    	updateButtons();
    }

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		
		// The same text_size view is used for display here and as an EditText below, so it must be
		// an EditText.
		valueView = (TextView)view.findViewById(ViewIds.text_size);
		valueView.setText(value + ""); 
		plusButton = (ImageButton)view.findViewById(ViewIds.btn_plus);
		minusButton = (ImageButton)view.findViewById(ViewIds.btn_minus);
		fastForwardButton = (ImageButton)view.findViewById(ViewIds.btn_fastforward);
		rewindButton = (ImageButton)view.findViewById(ViewIds.btn_rewind);
		
		plusButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		if (fastControls) {
			fastForwardButton.setVisibility(View.VISIBLE);
			rewindButton.setVisibility(View.VISIBLE);
			fastForwardButton.setOnClickListener(this);
			rewindButton.setOnClickListener(this);
		}
		
        EditText editText = (EditText)view.findViewById(ViewIds.text_size);
        // On devices flagged isGalaxyS2, typing is turned off and only the buttons change the
        // value.
        if (!AppConfig.isGalaxyS2) {
        	editText.addTextChangedListener(textWatcher);
        } else {
        	editText.setEnabled(false);
        	editText.setFocusable(false);
        }
		
        updateButtons();
	}
	
	/**
	 * Does nothing before the first bind. At a limit it hides the button that would pass that
	 * limit. Plus and minus become INVISIBLE so they keep their space, while fast buttons become
	 * GONE.
	 */
	final void updateButtons() {
		if (plusButton != null && minusButton != null) {
			if (!this.isEnabled()) {
				plusButton.setVisibility(View.INVISIBLE);
	        	minusButton.setVisibility(View.INVISIBLE);
	        	fastForwardButton.setVisibility(View.INVISIBLE);
				rewindButton.setVisibility(View.INVISIBLE);
			} else {
				// Example: with max 100 and value 100, plus is hidden and minus stays visible.
				if (maxValue != -1000 && value >= maxValue) {
		        	plusButton.setVisibility(View.INVISIBLE);
		        	minusButton.setVisibility(View.VISIBLE);
		        	if (fastControls) {
		        		fastForwardButton.setVisibility(View.GONE);
		        		rewindButton.setVisibility(View.VISIBLE);
		        	}
		        } else if (minValue != -1000 && value <= minValue) {
		        	minusButton.setVisibility(View.INVISIBLE);
		        	plusButton.setVisibility(View.VISIBLE);
		        	if (fastControls) {
		        		rewindButton.setVisibility(View.GONE);
		        		fastForwardButton.setVisibility(View.VISIBLE);
		        	}
		        } else {
		        	plusButton.setVisibility(View.VISIBLE);
		        	minusButton.setVisibility(View.VISIBLE);
		        	if (fastControls) {
			        	fastForwardButton.setVisibility(View.VISIBLE);
			        	rewindButton.setVisibility(View.VISIBLE);
		        	} else {
		        		fastForwardButton.setVisibility(View.GONE);
		        		rewindButton.setVisibility(View.GONE);
		        	}
		        }
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ImageButton) {
			ImageButton button = (ImageButton)v;
			int increment = step;
			if (button.getId() == ViewIds.btn_fastforward || button.getId() == ViewIds.btn_rewind) {
				increment = fastStep;
			}
			// Any button other than plus or fast-forward decrements.
			if (button.getId() == ViewIds.btn_plus || button.getId() == ViewIds.btn_fastforward) {
				if (maxValue == -1000 || value < maxValue) {
					setValue(maxValue == -1000 ? value+increment : Math.min(value+increment, maxValue));
				}
			} else {
				if (minValue == -1000 || value > minValue) {
					setValue(minValue == -1000 ? value-increment : Math.max(value-increment, minValue));
				}
			}
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		// A missing XML default becomes 10, the same default used when restoring.
		return typedArray.getInt(index, 10);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
			setValue(getPersistedInt(10));
		} else {
			if (Logger.enabled) {
				Logger.verbose(logTag, "onSetDefault: " + defaultValue);
			}
			// toString then parseInt accepts either an Integer or a String default. A non-numeric
			// string throws NumberFormatException.
			setValue(Integer.parseInt(defaultValue.toString()));
		}
	}
	
	/**
	 * The field is set before updateButtons runs, so the button visibility reflects the new value.
	 * The value is persisted on every call.
	 */
	private void setValue(int currentValue) {
		if (valueView != null) {
			valueView.setText(Integer.toString(currentValue));
		}
		this.value = currentValue;
		persistInt(currentValue);
		updateButtons();
	}
}
