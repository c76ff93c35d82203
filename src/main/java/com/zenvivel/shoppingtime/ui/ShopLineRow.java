/*
 * Inflates one edit_shop_line view and holds its edit, remove and add buttons. All three share one
 * click listener, so the caller tells them apart by identity, as RowManager.findRowPosition does.
 * The edit button's text serves as the row's label.
 */
package com.zenvivel.shoppingtime.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.zenvivel.shoppingtime.R;

/**
 * Class refering to one shop line
 */
public final class ShopLineRow {
	private View rootView;
	private Button editButton;
	private Button removeButton;
	private Button addButton;
	public ShopLineRow(final LayoutInflater layoutInflater, final View.OnClickListener onClickListener) {
		// Inflated without a parent; the caller adds the root view to its container.
		rootView = layoutInflater.inflate(R.layout.edit_shop_line, null);
		editButton = (Button) rootView.findViewById(R.id.editShopLineButton);
		removeButton = (Button) rootView.findViewById(R.id.editShopLineRemove);
		addButton = (Button) rootView.findViewById(R.id.editShopLineAdd);
		editButton.setOnClickListener(onClickListener);
		removeButton.setOnClickListener(onClickListener);
		addButton.setOnClickListener(onClickListener);
	}
	
	public final View getRootView() {
		return rootView;
	}
	
	public final void setHours(int hours) {
		editButton.setText(R.string.defaultHours);
	}
	
	public final void setLabel(String content) {
		editButton.setText(content);
	}
	
	/**
	 * Enables or disables all three buttons together; their visibility is left to RowManager.
	 */
	public final void setButtonsEnabled(boolean enabled) {
		editButton.setEnabled(enabled);
		addButton.setEnabled(enabled);
		removeButton.setEnabled(enabled);
	}

    public final Button  getEditButton() {
        return editButton;
    }
	
	public final Button getAddButton() {
		return addButton;
	}
	
	public final Button getRemoveButton() {
		return removeButton;
	}
}
