/*
 * Holds a category row's text view so CategoryAdapter can reuse it.
 */
package com.calrerex.themer;

import android.widget.TextView;

class CategoryViewHolder
{
  final CategoryAdapter adapter;
  TextView categoryText;

  CategoryViewHolder(CategoryAdapter adapter)
  {
    this.adapter = adapter;
  }
}
