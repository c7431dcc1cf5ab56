/*
 * Shows each category string upper-cased in a launch_app_cell row. A view holder kept in the row's
 * tag lets recycled rows skip the view lookup.
 */
package com.calrerex.themer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calrerex.res.Ids;
import com.calrerex.res.Layouts;
import com.calrerex.themer.fonts.TypefaceApplier;

class CategoryAdapter extends ArrayAdapter<String>
{
  String[] categories;
  private LayoutInflater inflater;
  Context context;

  public CategoryAdapter(Context context, int resource, String[] categories)
  {
    super(context, resource, categories);
    inflater = LayoutInflater.from(context);
    this.categories = categories;
    this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CategoryViewHolder holder;
    if (convertView == null)
    {
      // Inflated without a parent; a recycled convertView reuses the holder stored here instead.
      convertView = inflater.inflate(Layouts.launch_app_cell, null);
      holder = new CategoryViewHolder(this);
      holder.categoryText = ((TextView)convertView.findViewById(Ids.categoryText));
      convertView.setTag(holder);
    }
    else
    {
      holder = (CategoryViewHolder)convertView.getTag();
    }
    String category = categories[position];
    // toUpperCase uses the default locale, so the shown text can differ with the device language.
    holder.categoryText.setText(category.toUpperCase());
    // Applied on every bind, recycled rows included.
    TypefaceApplier.applyTypefaceRecursively(context, (View)holder.categoryText);
    return convertView;
  }
}
