/*
 * Handles the create button of AddCategoryDialog. It trims the typed name and rejects an empty or
 * existing name with a toast. Otherwise it asks LaunchCategoryManager to add the category, reports
 * success or failure, and closes the dialog.
 */
package com.calrerex.themer.categorization;

import android.view.View;
import android.widget.Toast;

class CategoryCreateClickListener implements View.OnClickListener{
    final AddCategoryDialog owner ;
    CategoryCreateClickListener(AddCategoryDialog owner){
        this.owner = owner;
    }
    public void onClick(View v) {
        // Because the name is trimmed, a name made only of spaces counts as empty.
        String categoryName = owner.nameInput.getText().toString().trim();
        if(categoryName.length() == 0){
            Toast.makeText(owner.getActivity(), "Please enter a category name",
                    Toast.LENGTH_SHORT).show();
        } else{
            LaunchCategoryManager manager = LaunchCategoryManager.getInstance(owner.getActivity());
            try {
                if(manager.categoryExists(categoryName)){
                    Toast.makeText(
                            owner.getActivity(),
                            "Category \"" + categoryName
                                    + "\" already exists. Use a different name.",
                            Toast.LENGTH_SHORT).show();
                } else{
                    // The dialog closes whether or not addCategory succeeded; it stays open only
                    // for an empty name, an existing name or an exception.
                    boolean added = manager.addCategory(categoryName, 2, -1);
                    if(added){
                        Toast.makeText(owner.getActivity(), "Category \"" + categoryName +"\" created", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(owner.getActivity(), "Category \"" + categoryName +"\" not created", Toast.LENGTH_LONG).show();
                    }
                    owner.dismiss();
                }
            } catch (CategorizationException e) {
                e.printStackTrace();
                Toast.makeText(owner.getActivity(), "Please enter a valid category name",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
