package com.zenvivel.shoppingtime.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapter over an array of objects whose filter matches items with a locale-aware collator.
 */
public final class ListItemAdapter extends BaseAdapter implements Filterable  {
	
	private int resource;
	private int dropDownResource;
	private int textViewId = 0;

	/** Contains the list of objects currently shown by this adapter. */
	List values;
	
	/** Lock used to modify the content of the array.
	 * This lock is also used by the filter (
	 * see {@link #getFilter()} to make a synchronized copy of the original array of data. */
	final Object lock = new Object();
	
	private LayoutInflater inflater;

	// A copy of the original values, used for filtering operations.
	ArrayList originalValues;

	private ObjectArrayFilter filter;

	/**
	 * values wraps items with Arrays.asList, so it is fixed-size and backed by that array. Row and
	 * drop-down both use the platform single-choice layout, and textViewId 0 means the whole row
	 * is the TextView.
	 */
	public ListItemAdapter(Context context, int layoutId, Object[] items){
		inflater = (LayoutInflater)context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.dropDownResource = android.R.layout.simple_list_item_single_choice;
		this.resource = android.R.layout.simple_list_item_single_choice;
		this.values = Arrays.asList(items);
		this.textViewId = 0;
	}

	/**
	 * Shared by getView and getDropDownView. A recycled convertView is reused as is, otherwise the
	 * layout is inflated without attaching it to parent.
	 */
	private View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
		View view;
		TextView text;

		if (convertView == null) {
			view = inflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}

		try {
			if (textViewId == 0) {
				//  If no custom field is assigned, assume the whole resource is a TextView
				text = (TextView) view;
			} else {
				//  Otherwise, find the TextView field within the layout
				text = (TextView) view.findViewById(textViewId);
			}
		} catch (ClassCastException e) {
			// A layout whose root (or textViewId child) is not a TextView is reported as a
			// configuration error.
			throw new IllegalStateException(
					"ArrayAdapter requires the resource ID to be a TextView", e);
		}

		Object item = getItem(position);
		// CharSequence items are set directly so any styling is kept; other items are shown via
		// toString, so items must be non-null.
		if (item instanceof CharSequence) {
			text.setText((CharSequence)item);
		} else {
			text.setText(item.toString());
		}

		return view;
	}


	public final int getCount() {
		return values.size();
	}

	public final View getDropDownView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, dropDownResource);
	}

	public final Filter getFilter() {
		// Created once and reused, so originalValues is kept across filter runs.
		if (filter == null) {
			filter = new ObjectArrayFilter(this);
		}
		return filter;
	}

	public final Object getItem(int position) {
		return values.get(position);
	}

	/**
	 * The id is the position in the current, possibly filtered, list, so it changes when the
	 * filter changes.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, resource);
	}

	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
}
