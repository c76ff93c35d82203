package com.zenvivel.shoppingtime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvivel.shoppingtime.data.Country;

final class CountryAdapter extends ArrayAdapter<Country> {

    /** The inflater used to inflate the XML layout */
    private LayoutInflater inflater;

    /**
     * Constructor
     * 
     * @param context
     *        The context
     * @param items
     *        The list of country object to display in the spinner
     */
    public CountryAdapter(Context context, Country[] items) {
        super(context, R.layout.country_list_item, items);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Return the view of an item in the spinner list
     * 
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unneccessary calls
        CountryViewHolder holder;

        // First, try to reuse the view
        if (convertView == null) {
            // if it's not recycled, initialize some attributes
            convertView = inflater.inflate(R.layout.country_list_item, null);
            // Each inflated row gets its holder once; recycled rows reuse it through the tag.
            holder = new CountryViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.country_item);
            convertView.setTag(holder);
        }
        else {
            // Get the ViewHolder back to get fast access to the TextView
            holder = (CountryViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        Country country = getItem(position);
        // A null item leaves the recycled row showing whatever it held before.
        if (country != null) {
        	holder.nameView.setText(country.label);
            // Only a left drawable is set; zero for the other sides clears them.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(country.flagRes, 0, 0, 0);
        }

        return convertView;
    }

}
