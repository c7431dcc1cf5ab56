/*
 * A dialog for saving the current widget's preset under a name the user types or picks from the
 * existing templates. The Save button follows the text field through textWatcher, and tapping a
 * saved template name copies it into the field. On Save, the preset is either written as a .zw
 * file in the Templates data folder, optionally with its images, or written to the APKZips folder,
 * passed to TemplateManager.exportTemplateAssets and then deleted. For plugin widgets the APK and
 * image options are disabled, and in the themer package the APK option is hidden.
 */
package org.qualevik.zwlib.config;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.TemplateManager;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class TemplateSaveDialog extends DialogFragment {
    /**
     * Read from MainConfiguration in onCreate; selects the WidgetPreset that is saved.
     */
    int widgetId;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Save is enabled only when the trimmed text is non-empty, matching the name used when saving.
            View button = getView().findViewById(ViewIds.btn_save);

            if (s.toString().trim().length() > 0 && button != null) {
                button.setEnabled(true);
            } else if (button != null) {
                button.setEnabled(false);
            }
        }
    };

    /**
     * Putting an existing name into the editor makes Save write to that template's file name.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int selected, long id) {
            EditText editor = ((EditText) getView().findViewById(ViewIds.editor));
            editor.setText((String) adapter.getAdapter().getItem(selected));
        }
    };

    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View button) {
            WidgetPreset preset;

            // Any other button, such as cancel, only dismisses the dialog.
            if (button.getId() == ViewIds.btn_save) {
                final EditText editor = ((EditText) getView().findViewById(ViewIds.editor));
                // The trimmed name becomes the file name with ".zw" added, so " My Clock " is
                // saved as "My Clock.zw".
                String name = editor.getEditableText().toString().trim();

                final boolean copyImages = ((CheckBox) getView().findViewById(ViewIds.check_resources))
                        .isChecked();
                final boolean zipAssets = ((CheckBox) getView().findViewById(ViewIds.check_apk))
                        .isChecked();

                ((MainConfiguration) getActivity()).refreshPreview();

                preset = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);

                // copyImages only affects this path; the export path saves with both flags false.
                if (!zipAssets) {
                    File template = new File(QualevikApp.getDataDir("Templates"), name + ".zw");
                    preset.saveToFile(new Handler(), template, copyImages, false);
                } else {
                    File zipFile = new File(QualevikApp.getDataDir("APKZips"), name + ".zw");

                    preset.saveToFile(new Handler(), zipFile, false, false);
                    TemplateManager.exportTemplateAssets(new Handler(), getActivity(), preset, zipFile);
                    // The file in APKZips is deleted as soon as exportTemplateAssets returns.
                    zipFile.delete();
                }
            }

            getDialog().dismiss();
        }
    };

    /**
     * Lists the names of the .zw files in the Templates folder, sorted by path, for reuse as save
     * names.
     */
    static class TemplateListAdapter extends BaseAdapter {
        private Context context;
        private LinkedList<String> names = new LinkedList<String>();

        public TemplateListAdapter(Context context) {
            this.context = context;

            File[] files = QualevikApp.getDataDir("Templates").listFiles(TemplateManager.zwFilter);

            // listFiles returns null when the folder can't be listed, which leaves the list empty.
            if (files != null && files.length > 0) {
                Arrays.sort(files);

                for (File currentFile : files) {
                    // Strip the ".zw" extension from the file name
                    names.add(currentFile.getName().substring(0, currentFile.getName().length() - ".zw".length()));
                }
            }
        }

        public int getCount() {
            return names.size();
        }

        public Object getItem(int position) {
            return names.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // A row view passed back by the list is reused; only when none is passed is a new one
            // inflated.
            if(view == null) {
                view = View.inflate(context, android.R.layout.simple_list_item_1, null);
            }

            ((TextView) view.findViewById(android.R.id.text1)).setText((String) getItem(position));

            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        widgetId = ((MainConfiguration) getActivity()).getWidgetId();

        if (getActivity() instanceof MainConfiguration) {
            widgetId = ((MainConfiguration) getActivity()).getWidgetId();
        }

        if (Logger.enabled)
            Logger.debug("TemplateSaveDialog", String.format("Started widgetId: %d", widgetId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Logger.enabled)
            Logger.debug("TemplateSaveDialog", "onCreateView");

        return inflater.inflate(LayoutIds.dialog_template_save, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setTitle(getActivity().getResources().getString(StringIds.pref_templatesave_dialog));

        getView().findViewById(ViewIds.btn_cancel).setOnClickListener(buttonListener);
        getView().findViewById(ViewIds.btn_save).setOnClickListener(buttonListener);
        ((EditText) getView().findViewById(ViewIds.editor)).addTextChangedListener(textWatcher);

        TemplateListAdapter adapter = new TemplateListAdapter(getActivity());
        ListView view = ((ListView) getView().findViewById(ViewIds.list));

        view.setOnItemClickListener(itemClickListener);
        view.setAdapter(adapter);
        
        // With no saved templates, the empty message stays visible and the list keeps the
        // visibility set in its layout.
        if (adapter.getCount() > 0) {
            getView().findViewById(ViewIds.empty).setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }

        WidgetPreset preset = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);

        // For plugin widgets both options are disabled, and image copying is also unchecked, so
        // Save passes copyImages as false.
        if (preset.getWidgetPackage() != null && preset.getWidgetPackage().isPlugin()) {
            getView().findViewById(ViewIds.check_apk).setEnabled(false);
            ((CheckBox) getView().findViewById(ViewIds.check_resources)).setChecked(false);
            getView().findViewById(ViewIds.check_resources).setEnabled(false);
        }

        if (QualevikApp.isThemerPackage()) {
            getView().findViewById(ViewIds.check_apk).setVisibility(View.GONE);
        }
    }
}
