/*
 * Shows the group and category suggestions produced by GroupCategoryFilter as drop-down text rows.
 * The filter reads the application caches through app and resource strings through context, and
 * writes its result list into items.
 */
package com.zenvivel.shoppingtime.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.R;

import java.util.ArrayList;

public final class PlaceAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	protected final Context context;
	protected final App app;
	private GroupCategoryFilter filter;
	protected ArrayList items;
	
	/**
	 * Takes an Activity because the App instance comes from getApplication(); app must be assigned
	 * before the filter is built, since the filter's constructor reads the caches through it.
	 */
	public PlaceAdapter(Activity context){
		this.context = context;
		this.app = (App)context.getApplication();
		this.filter = new GroupCategoryFilter(this);
		
		inflater =
                (LayoutInflater) context.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	public final int getCount() {
		// items stays null until the first filter result is published.
		return items != null ? items.size() : 0;
	}

	public final Filter getFilter() {
		return filter;
	}

	public final Object getItem(int index) {
		return items.get(index);
	}
	
	public final long getItemId(int position) {
		return position;
	}


	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
	    TextView text;	    
	    
	    if (convertView != null){
	    	view = convertView;
	    	text = (TextView)view;
	    }else{ 
	      // Otherwise inflate the view from the template	    	
	      view = inflater.inflate(R.layout.drop_down_row, parent, false);
	      text = (TextView)view;
	    }	
	    // Items are the formatted strings built by the filter, so the cast holds.
	    text.setText((CharSequence)items.get(position));
	    return view;
	}

}
