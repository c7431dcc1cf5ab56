/*
 * Shows a page of templates from one template folder and loads the one the user taps into the
 * widget being configured. onCreate rebuilds the folder from the fragment arguments when it is
 * missing and takes the widget id from the MainConfiguration activity. onActivityCreated hands the
 * folder to TemplatePickerLayout and registers clickListener for its items. A tap goes through
 * loadTemplate, which either starts LoadAsync at once or first asks the user to confirm an
 * oversize template. LoadAsync reads the template into the widget's WidgetPreset off the UI thread
 * and scales it down to fit, then reports any error and pops the configuration back stack to
 * "root".
 */
package org.qualevik.zwlib.config;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

import org.qualevik.zwlib.LayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.StringIds;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.QualevikApp;
import org.qualevik.zwlib.preset.ConfigData;
import org.qualevik.zwlib.preset.GlobalPreset;
import org.qualevik.zwlib.preset.TemplateFolderInfo;
import org.qualevik.zwlib.preset.TemplateInfo;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;

public class TemplatePickerFragment extends Fragment {
    /**
     * Set in onCreate; selects the WidgetPreset that loadTemplate and LoadAsync read and change.
     */
    int widgetId;
    /**
     * Set directly by the one-argument constructor, or rebuilt from the arguments in onCreate;
     * handed to the picker layout in onActivityCreated.
     */
    private TemplateFolderInfo templateSet;

    /**
     * Runs one template load: onPreExecute shows a progress dialog, doInBackground calls
     * renderTemplate, and onPostExecute calls showResult. Only the first TemplateInfo passed to
     * execute is used.
     */
    public static class LoadAsync extends AsyncTask<TemplateInfo, Void, Exception> {
        private Context context;
        private int widgetId;
        private ProgressDialog progressDialog;
        Handler handler = null;
        /**
         * Computed in renderTemplate and read again in showResult; it stays 1 when the template
         * gives no positive dp width and height.
         */
        private double scale = 1;

        @Override
        protected void onPreExecute() {
            // Created here, on the UI thread, so that readPreset and postError, which run later,
            // get a handler bound to that thread.
            handler = new Handler();

            // With a null context no progress dialog is shown, and showResult then finds
            // progressDialog null.
            if (context != null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getResources().getString(StringIds.dialog_loading));
                progressDialog.show();
            }
        }

        @Override
        protected Exception doInBackground(TemplateInfo... template) {
            return renderTemplate(template);
        }

        @Override
        protected void onPostExecute(Exception result) {
            showResult(result);
        }

        public LoadAsync(Context context, int widgetId) {
            this.context = context;
            this.widgetId = widgetId;
        }

        /**
         * Returns the IOException from reading the template, or null on success; the error is
         * returned instead of thrown so that onPostExecute can report it.
         */
        protected Exception renderTemplate(final TemplateInfo... templates) {
            Exception ret = null;

            try {
                ConfigData mConfig = templates[0].getInfo();

                WidgetPreset preset = RootProvider.getInstance(context).getWidgetInstance(widgetId);

                if (mConfig.dpiHeight > 0 && mConfig.dpiWidth > 0) {
                    // Compares the template's dp size with the widget's dp size. For example, a
                    // template 200 dp tall and a 150 dp widget give scale_h 0.75. Taking the smaller
                    // of the two ratios keeps both dimensions inside the widget.
                    double scale_h = preset.getDpiHeight() / (double) mConfig.dpiHeight;
                    double scale_w = preset.getDpiWidth() / (double) mConfig.dpiWidth;

                    scale = Math.min(scale_h, scale_w);
                }

                // The preset is filled from the template stream first, and only afterwards is its
                // scale set.
                preset.readPreset(handler, templates[0].openStream(), templates[0].getFolder());

                // Only shrinking is applied. With the example above, 0.75 becomes the preset
                // scale, while a ratio of 1 or more, or a template named "empty" in any letter
                // case, leaves the scale at 1.0.
                if ((scale < 1.0) && (!templates[0].getName().equalsIgnoreCase("empty"))) {
                    preset.setScale(scale);
                } else {
                    preset.setScale(1.0);
                }
            } catch (IOException e) {
                ret = e;
                e.printStackTrace();
            }

            return ret;
        }

        /**
         * Runs on the UI thread once the background load has finished.
         */
        protected void showResult(Exception result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // A failure while dismissing is swallowed, so the error report and the navigation
                // below still run.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            // Report any error
            if (result != null && handler != null) {
                QualevikApp.postError(handler, context, result);
            }

            // Only when the task was started from a MainConfiguration activity: it may warn about
            // scaling, then returns to the "root" back stack entry.
            if (context != null && context instanceof MainConfiguration) {
                GlobalPreset preset = RootProvider.getInstance(context).getWeatherConfig();

                // The first_warnscaling flag is disabled right after the alert, so the scaling
                // warning is not shown again while the flag stays off.
                if (scale < 1.0 && preset.getBooleanDefaultTrue("first_warnscaling")) {
                    QualevikApp.showAlertRes(context, StringIds.text_warning, StringIds.dialog_scaling);

                    preset.disableFlag("first_warnscaling");
                }

                ((MainConfiguration) context).popBackStackTo("root");
            }
        }
    }

    /**
     * Receives taps forwarded by TemplatePickerLayout. Views other than TemplatePickerItem are
     * ignored, and an item without a template is only logged.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View currentView) {
            if (currentView instanceof TemplatePickerItem) {
                TemplateInfo template = ((TemplatePickerItem) currentView).getTemplateInfo();

                if (template != null) {
                    loadTemplate(template);
                } else {
                    Logger.error("TemplatePickerFragment", "Null template: " + currentView);
                }
            }
        }
    };

    /** Android recreates the fragment through this constructor, with the folder in its arguments. */
    public TemplatePickerFragment() {
    }

    /**
     * Stores the folder's type and source as arguments, so that onCreate can rebuild a
     * TemplateFolderInfo from them when the fragment is recreated without one.
     */
    public TemplatePickerFragment(TemplateFolderInfo templateSet) {
        this.templateSet = templateSet;
        Bundle args = new Bundle();
        args.putInt("type", templateSet.getType());
        args.putString("source", templateSet.getSource());
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (templateSet == null) {
            templateSet = new TemplateFolderInfo(getActivity(), getArguments().getInt("type"), getArguments().getString("source"));
        }
        // The cast requires the host activity to be a MainConfiguration.
        widgetId = ((MainConfiguration) getActivity()).getWidgetId();

        if (Logger.enabled)
            Logger.debug("TemplatePickerFragment", String.format("WidgetId: %d", widgetId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (Logger.enabled)
            Logger.debug("TemplatePickerFragment", "onCreateView");

        View view = null;

        // With no container, no view is inflated and null is returned.
        if (container != null) {
            view = inflater.inflate(LayoutIds.dialog_template_picker_page, null);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (Logger.enabled)
            Logger.debug("TemplatePickerFragment", "onActivityCreated");

        // Item clicks from the layout go to clickListener; loadTemplates fills the layout
        // asynchronously.
        TemplatePickerLayout view = (TemplatePickerLayout) getView().findViewById(ViewIds.templatelist);
        view.setOnItemClickListener(clickListener);
        view.loadTemplates(templateSet);
    }

    /**
     * Called from clickListener on the UI thread.
     */
    final void loadTemplate(final TemplateInfo template) {
        WidgetPreset preset = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);
        ConfigData mConfig = template.getInfo();

        // Runs before the size check, so it happens even when the user then cancels the oversize
        // dialog.
        preset.storeDimensions();

        if (template.isBuiltin()) {
        }

        // Loads at once when the template's width and height are both positive, or its cols
        // and rows fit the widget. Otherwise the user must confirm an oversize load, which then
        // runs the same task.
        if ((mConfig.dpiWidth > 0 && mConfig.dpiHeight > 0) || (mConfig.widgetMinCols <= preset.getCols() && mConfig.widgetMinRows <= preset.getRows())) {
            // For example, a template with no dp size that needs 3 cols and 2 rows loads directly
            // on a 4x2 widget, but one that needs 5 cols shows the oversize dialog.
            new LoadAsync(getActivity(), widgetId).execute(template);
        } else {
            AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
            b.setTitle(getResources().getString(StringIds.dialog_oversize_title));
            b.setMessage(getResources().getString(StringIds.dialog_oversize));
            b.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    // Confirming starts the same LoadAsync as the direct path; cancel only closes
                    // the dialog.
                    new LoadAsync(getActivity(), widgetId).execute(template);
                }
            });
            b.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            b.create().show();
        }
    }
}
