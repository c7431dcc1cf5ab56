/*
 * Base for editors that offer a grouped list of sample fields for one module preference. onCreate
 * reads the module id and preference key from the arguments and resolves the module from the
 * current widget's preset. onActivityCreated builds a FieldsListAdapter from the subclass's
 * getFieldNames and attaches the click listener, so a tapped field's whole name;description string
 * is passed to onValueSelected. The options menu either saves and closes or just closes;
 * subclasses reach the module and key through getModule and getPreference, both of which may be
 * null.
 */
package org.qualevik.zwlib.config;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

import org.qualevik.zwlib.ActivityLayoutIds;
import org.qualevik.zwlib.MainConfiguration;
import org.qualevik.zwlib.ViewIds;
import org.qualevik.zwlib.preset.ModulePreset;
import org.qualevik.zwlib.preset.WidgetPreset;
import org.qualevik.zwlib.status.RootProvider;
import org.qualevik.zwlib.util.Logger;
import org.qualevik.zwlib.widget.ExpandableListFragment;

/**
 * Base class for value editing fragments. Shows a grouped list of sample fields; the
 * concrete subclasses handle a selected field and saving the value.
 */
public abstract class GenericModuleValueEditorFragment extends ExpandableListFragment {

   private ModulePreset module;
   private String moduleId;
   private String preference;
   private WidgetPreset moduleRegistry;
   private ExpandableListView listView;

   /**
    * Looks the child up through the adapter rather than the view, so the value passed on is the
    * full field entry string.
    */
   private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                  int childPosition, long id) {
         if (Logger.enabled)
            Logger.debug("TAG", "Clicked group " + groupPosition + ", child " + childPosition);
         String sample = (String) getExpandableListAdapter().getChild(groupPosition, childPosition);
         onValueSelected(sample);
         // Returning true marks the click as handled.
         return true;
      }
   };

   @Override
   public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The host activity must be a MainConfiguration, otherwise this cast throws
      // ClassCastException.
      final MainConfiguration mainConfiguration = (MainConfiguration) getActivity();
      final int widgetId = mainConfiguration.getWidgetId();
      moduleRegistry = RootProvider.getInstance(getActivity()).getWidgetInstance(widgetId);

      Bundle args = getArguments();
      // Arguments are read on every creation, including recreation from saved state.
      if (args != null
         && args.containsKey("args_preference")) {
         moduleId = args.getString("args_moduleid");
         preference = args.getString("args_preference");

         if (moduleId != null) {
            module = moduleRegistry.findModule(moduleId);
         }

         if (Logger.enabled) {
            Logger.debug("TextModuleEditor",
               String.format("Editor widgetId: %d, moduleId: %s", widgetId, moduleId));
         }
         if (moduleId == null) {
            Logger.warn("TextModuleEditor", "Invalid module position!");
         }

         if (preference == null) {
            Logger.warn("TextModuleEditor", "Invalid preference!");
         }
      } else {
         Logger.error("TextModuleEditor", "Preference not available!");
      }
   }

   @Override
   public void onActivityCreated(final Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Enables the save and cancel menu items from config_valueeditor.
      setHasOptionsMenu(true);
      // getFieldNames runs once per activity creation; its list must start with a group entry, as
      // FieldsListAdapter requires.
      setListAdapter(new FieldsListAdapter(getActivity(), getFieldNames()));
      listView = getExpandableListView();
      listView.setOnChildClickListener(childClickListener);
   }

   @Override
   public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
      inflater.inflate(ActivityLayoutIds.config_valueeditor, menu);
   }

   @Override
   public boolean onOptionsItemSelected(final MenuItem item) {
      if (Logger.enabled)
         Logger.debug("TextModuleEditor", "Clicked: " + item.getTitle());
      // saveValue runs before closeEditor, so the subclass writes while the fragment is still
      // attached.
      if (item.getItemId() == ViewIds.menu_save) {
         saveValue();
         closeEditor();
      } else if (item.getItemId() == ViewIds.menu_cancel) {
         closeEditor();
      }
      // The super result is returned for every item, including save and cancel.
      return super.onOptionsItemSelected(item);
   }

   /**
    * Null when the arguments lacked the key.
    */
   protected String getPreference() {
      return preference;
   }

   /**
    * Null when no module id was given in the arguments.
    */
   protected ModulePreset getModule() {
      return module;
   }

   protected void closeEditor() {
      MainConfiguration mainConfiguration = (MainConfiguration) getActivity();
      // Pops the back stack to null, the same exit the bitmap picker uses.
      mainConfiguration.popBackStackTo(null);
   }

   /**
    * Called only from the save menu item, right before the editor closes.
    */
   protected abstract void saveValue();

   /**
    * Return a list of group names and fields. An entry without a semicolon starts a group;
    * fields (name;description) are added to the last group.
    * 
    * @return List of group names and fields.
    */
   protected abstract List<String> getFieldNames();

   /**
    * Called when user selects a value.
    * @param value Value of selected sample user interface field.
    */
   protected abstract void onValueSelected(String value);
}
