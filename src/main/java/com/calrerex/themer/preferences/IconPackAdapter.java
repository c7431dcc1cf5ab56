package com.calrerex.themer.preferences;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrerex.themer.R;
import com.calrerex.themer.storage.FontManager;

import java.util.ArrayList;

/**
 * Adapter for the icon pack chooser. Count and lookup read chooser.packs, while getView reads
 * row data from items, so both must be the same list; IconPackLoadTask passes chooser.packs
 * for that reason.
 */
class IconPackAdapter extends ArrayAdapter {

    // declaring our ArrayList of items
    private final ArrayList<IconPackInfo> items;
    private final Context context;
    int layoutRes;
    final IconPackChooser chooser;


    @Override
    public int getCount() {
        return chooser.packs.size();
    }

    public IconPackInfo getPackInfo(int position) {
        return chooser.packs.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getPackInfo(position);
    }

    /*
     * we are overriding the getView method here - this is what defines how each
     * list item will look.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // assign the view we are converting to a local variable
        View v = convertView;

        IconPackInfo application = getPackInfo(position);

        // holder pattern
        IconPackViewHolder holder = null;

        if (v == null) {
            // The cast requires the context to be an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            v = inflater.inflate(layoutRes, parent, false);
            holder = new IconPackViewHolder(this);
            holder.icon = (ImageView) v.findViewById(R.id.appicon);
            holder.label = (TextView) v.findViewById(R.id.applabel);
            // hide_app_one_row is shared with the favourites list, where R.id.hide is a real
            // checkbox; it has no role in this list.
            View tmp = v.findViewById(R.id.hide);
            tmp.setVisibility(View.GONE);      //Remove the hide checkbox from the row layout
            // The holder goes into the tag so a recycled row skips the findViewById lookups.
            v.setTag(holder);
        } else {
            holder = (IconPackViewHolder) v.getTag();
        }

        IconPackInfo o = items.get(position);

        holder.label.setText(o.label);
        FontManager.applyMediumFontView(getContext(), holder.label);

        holder.icon.setImageDrawable(o.icon);
        // A new listener is made on every bind so a recycled row selects the pack now at this
        // position, not the one it first showed.
        v.setOnClickListener(new IconPackClickListener(this , application)); //On item clicked, set icon pack and close.
        return v;
    }

    IconPackAdapter(final IconPackChooser chooser, Context context, int textViewResourceId,
                    ArrayList Items) {
        super(context, textViewResourceId, Items);
        this.chooser = chooser;
        this.context = context;
        this.layoutRes = textViewResourceId;
        this.items = Items;

    }

}
