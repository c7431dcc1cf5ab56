/*
 * Shifts the x or y offset of several modules at once. The module names come in the arguments and
 * are looked up in the widget store in onCreate. Every touchable image button in the layout is
 * wired to onClick. A click moves all listed modules by 1, or by 10 when fast controls is ticked,
 * and then refreshes the preview. onCreate must run before onActivityCreated, which wires the
 * buttons, and onActivityCreated must run before any click, which reads the check box it stores.
 */
package org.qualevik.zwlib.config;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import java.util.ArrayList;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class ModuleMassEditorFragment extends Fragment implements View.OnClickListener {
    private WidgetPreset moduleStore;
    private String[] moduleIds;
    private ArrayList<ModulePreset> modules = new ArrayList<ModulePreset>();
    private CheckBox fastControlsCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainConfiguration mc = (MainConfiguration) getActivity();
        int widgetId = mc.getWidgetId();
        moduleStore = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);

        Bundle args = getArguments();
        // Without the list key no modules are loaded, so the buttons move nothing.
        if (args != null && args.containsKey("args_modulelist")) {
            moduleIds = args.getStringArray("args_modulelist");
            if (moduleIds != null) {
                for (String s : moduleIds) {
                    // Each name is resolved once here, and later clicks act on these objects.
                    modules.add(moduleStore.findModule(s));
                }
            }
            if (Logger.enabled) {
                Logger.debug("ModuleMassEditor", String.format("Mass Editor widgetId: %d, modules: %s", widgetId, moduleIds));
            }
        } else {
            Logger.error("ModuleMassEditor", "Module list key not found in args");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("ModuleMassEditor", "Saving state");
        // The names are saved under the same key that the arguments use.
        outState.putStringArray("args_modulelist", moduleIds);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Logger.enabled) {
            Logger.debug("ModuleMassEditor", "onCreateView");
        }
        return container == null ? null : inflater.inflate(LayoutIds.config_modulemasseditor, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainConfiguration mc = (MainConfiguration) getActivity();
        mc.refreshPreview();

        fastControlsCheckBox = (CheckBox) getView().findViewById(ViewIds.check_fastcontrols);

        // Only image buttons get this listener; other touchables keep their own behavior.
        for (View v : ((ViewGroup) getView()).getTouchables()) {
            if (v instanceof ImageButton) {
                ((ImageButton) v).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Fast controls turns each press into 10 units instead of 1.
        int step = fastControlsCheckBox.isChecked() ? 10 : 1;

        // Every module gets the same shift. A press of x-less with fast controls on moves each
        // module by -10 along x and 0 along y.
        for (ModulePreset mp : modules) {
            if (v.getId() == ViewIds.btn_xoff_more) {
                mp.shiftOffset(step, 0);
            } else if (v.getId() == ViewIds.btn_xoff_less) {
                mp.shiftOffset(-step, 0);
            } else if (v.getId() == ViewIds.btn_yoff_more) {
                mp.shiftOffset(0, step);
            } else if (v.getId() == ViewIds.btn_yoff_less) {
                mp.shiftOffset(0, -step);
            }

        }
        ((MainConfiguration)(getActivity())).refreshPreview();
    }
}
