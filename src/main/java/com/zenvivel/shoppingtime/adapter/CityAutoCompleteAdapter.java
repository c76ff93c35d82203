/*
 * Feeds an auto-complete drop-down with city labels. StringArrayFilter looks cities up for the
 * typed text and writes their labels into items, and this adapter shows each label as a text row.
 * Before the first filter result is published, or after a lookup that finds nothing, items is null
 * and the list shows no rows.
 */
package com.zenvivel.shoppingtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenvivel.shoppingtime.R;

public final class CityAutoCompleteAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
    private StringArrayFilter filter = new StringArrayFilter(this);
    /**
     * Written only by StringArrayFilter.publishResults; null means no rows.
     */
    protected String[] items;
	
	public CityAutoCompleteAdapter(Context context){
		inflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public final int getCount() {
		return items != null ? items.length : 0;
	}

	
	public final Filter getFilter() {
		return filter;
	}

	
	public final Object getItem(int index) {
		return items[index];
	}

	
	public final long getItemId(int position) {
		return position;
	}


	
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
	    TextView text;	    
	    
	    // Rows from drop_down_row are cast straight to TextView, so that layout's root must itself
	    // be a TextView.
	    if (convertView != null){
	    	view = convertView;
	    	text = (TextView)view;
	    }else{ 
	      // Otherwise inflate the view from the template	    	
	      view = inflater.inflate(R.layout.drop_down_row, parent, false);
	      text = (TextView)view;
	    }	
	    text.setText(items[position]);
	    return view;
	}

}
