/*
 * Backs the add/edit shop form. onActivityCreated binds the views and builds editedShop from saved
 * state, or else from the intent's shop, or else empty, then fills the inputs and the dynamic
 * category and hours rows. Rows live in two RowManagers whose positions must stay aligned with
 * editedShop.categoryIds and editedShop.periods, so each add, delete and replace updates both.
 * Pickers are requested through EventBus dialog events, and their answers come back through
 * replaceCategory, replaceHours and setGroup, using the editing index remembered on click. While
 * the category or group cache is missing, a progress dialog stays up until CategoriesLoadedEvent
 * reports it; validateForm checks the form, and exportShop saves the form and encodes it against
 * the initial shop.
 */
package com.zenvivel.shoppingtime.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.adapter.CityAutoCompleteAdapter;
import com.zenvivel.shoppingtime.events.CategoriesLoadedEvent;
import com.zenvivel.shoppingtime.events.DialogRequestEvent;
import com.zenvivel.shoppingtime.data.Category;
import com.zenvivel.shoppingtime.data.CategoryCache;
import com.zenvivel.shoppingtime.data.GroupCache;
import com.zenvivel.shoppingtime.data.Period;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.data.ShopCodec;
import com.zenvivel.shoppingtime.misc.RequestException;
import com.zenvivel.shoppingtime.ui.RowManager;
import com.zenvivel.shoppingtime.ui.ShopLineRow;

import java.util.Iterator;

import de.greenrobot.event.EventBus;

public class ShopEditFragment extends Fragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * initialShop is the shop from the intent, which may be null when adding; editedShop is the
	 * working shop the form reads from and saves into.
	 */
	private Shop editedShop, initialShop;
	/**
	 * Row currently open in a picker; -1 means none, and replace calls do nothing while the index
	 * is out of range.
	 */
	private int editingCategoryIndex = -1, editingHourIndex = -1;

	private EditText nameInput, addressInput, phoneInput, descriptionInput;
	private AutoCompleteTextView cityInput;
	private CheckBox disabledCheck, wifiCheck, parkCheck, open24Check;
	private Button groupButton;
	private ViewGroup categoriesLayout, hoursLayout;
	private LayoutInflater inflater;

	/**
	 * Created lazily by showCategory and showHours, and set back to null in onActivityCreated so
	 * that rows are built into the current layouts.
	 */
	private RowManager categorySections, hoursSections;
	/**
	 * True while the matching cache was missing at load time; either flag keeps isLoading true and
	 * the progress dialog up.
	 */
	private boolean groupPending, categoriesPending;

	/**
	 * Sums getTop offsets up the parent chain until the ancestor is reached; for example, a field
	 * at top 40 inside a layout at top 300 that sits directly in the scroll view gives 340. The
	 * ancestor must lie on the view's parent chain.
	 */
	private int distanceFromAncestor(View view, View ancestor) {
		int d = 0;
		if (view.getParent() == ancestor) {
			d += view.getTop();
		} else {
			View parent = (View) view.getParent();
			d += view.getTop() + distanceFromAncestor(parent, ancestor);
		}
		return d;
	}
	/**
	 * Adds an hours row at index. Without a value, it also inserts a new Period at the same index
	 * of periods (appending when the list is empty) so the list and the rows stay aligned. Adding
	 * any row unchecks open 24 hours.
	 */
	private void showHours(int index, Period value) {
		if (hoursSections == null) {
			hoursSections = new RowManager(hoursLayout);
		}
		hoursSections.addRow(index, inflater, this);
		if (value == null) {
			value = new Period();
			if (editedShop.periods.isEmpty()) {
				editedShop.periods.add(value);
			} else {
				editedShop.periods.add(index, value);
			}
		}
		setHoursText(index, value.title);
		
		if (open24Check.isChecked()) {
			open24Check.setChecked(false);
		}
	}
	/**
	 * Shows the period title, or the default hours string when the title is empty; str must not be
	 * null.
	 */
	private void setHoursText(int index, String str) {
		if (str.length() > 0) {
			hoursSections.getRow(index).setLabel(str);
		} else {
			hoursSections.getRow(index).setHours(R.string.defaultHours);
		}		
	}
	/**
	 * Adds a category row; without a value an empty id is inserted at the same index, keeping
	 * categoryIds and rows aligned until saveFormToShop drops empty entries.
	 */
	private void showCategory(int index, boolean hasValue) {
		if (categorySections == null) {
			categorySections = new RowManager(categoriesLayout);
		}
		ShopLineRow row = categorySections.addRow(index, inflater, this);
		if (!hasValue) {
			editedShop.categoryIds.add(index,"");
		} else {
			// With a value, the id already stored at index is looked up in the category cache; the
			// label stays unset while the cache or the category is missing.
			String cid = editedShop.categoryIds.get(index);
			CategoryCache data =
					((App)getActivity().getApplication()).getCategoryCache();
			if (data != null) {
				Category category = data.findById(cid);
				if (category != null) {
					row.setLabel(category.name);
				}
			}
		}
	}
	private void removeCategoryRow(int index) {
		categorySections.removeRow(index);
	}
	/**
	 * Clears the error marks that validateForm can set: the three text inputs and the edit buttons
	 * of the first category row and first hours row. Both row managers must already exist.
	 */
	private void clearErrors() {
		nameInput.setError(null);
		addressInput.setError(null);
		cityInput.setError(null);
		categorySections.getRow(0).getEditButton().setError(null);
		hoursSections.getRow(0).getEditButton().setError(null);
	}
	private boolean isLoading() {
		return groupPending || categoriesPending;
	}
	/**
	 * Builds one row per stored category id when the cache is ready; otherwise it only sets
	 * categoriesPending, so that onEvent builds the rows later. A shop without categories gets one
	 * empty row.
	 */
	private void loadCategories() {
		if (!editedShop.categoryIds.isEmpty()) {
			CategoryCache cache =
					((App)getActivity().getApplication()).getCategoryCache();
			if (cache != null) {
				for (int i = 0; i < editedShop.categoryIds.size(); ++i) {
					showCategory(i, true);
				}
			} else {
				categoriesPending = true;				
			}
		} else {
			showCategory(0, false);
		}
	}
	/**
	 * An empty group id means no group and nothing is loaded.
	 */
	private void loadGroup() {
		if (editedShop.groupId.length() > 0) {
			GroupCache cache =
					((App)getActivity().getApplication()).getGroupCache();
			// A missing cache sets groupPending so that onEvent retries; a group id that is not
			// found leaves the button text unchanged.
			if (cache != null) {
				Category group =
						cache.findById(editedShop.groupId);
				if (group != null) {
					groupButton.setText(group.toString());
				}
			} else {
				groupPending = true;
			}
		}
	}
	/**
	 * Builds one row per stored period, or a single empty row backed by a new Period when there
	 * are none.
	 */
	private void loadHours() {
		if (!editedShop.periods.isEmpty()) {
			int i = 0;
			for (Period value : editedShop.periods) {
				showHours(i++, value);
			}
		} else {
			showHours(0, null);
		}		
	}
	/**
	 * Copies the inputs back into editedShop, splitting the city field and dropping empty category
	 * entries together with their rows.
	 */
	private void saveFormToShop() {
		editedShop.name = nameInput.getText().toString();
		editedShop.address = addressInput.getText().toString();
		
		String str = cityInput.getText().toString();
		// Example: "Paris (75001)" gives city "Paris" and zip "75001"; substring(0, p - 1)
		// also drops the space before the parenthesis.
		int p = str.lastIndexOf('(');
		if (p > 0) {
			editedShop.city = str.substring(0, p - 1);
			// Without a closing parenthesis, zip keeps its previous value; text with no '(' after
			// its first character becomes the whole city and clears zip.
			int q = str.lastIndexOf(')');
			if (q > 0) {
				editedShop.zip = str.substring(p + 1, q);
			}
		} else {
			editedShop.city = str;
			editedShop.zip = "";
		}
		// Empty category entries are removed from both the list and the rows; i steps back after a
		// removal, so it stays on the row of the list position.
		int i = 0;
		Iterator<String> iter = editedShop.categoryIds.iterator();
		while (iter.hasNext()) {
			str = iter.next();
			if (str == null || str.length() == 0) {
				removeCategoryRow(i--);
				iter.remove();
			}
			++i;
		}
		editedShop.phone = phoneInput.getText().toString();
		editedShop.description = descriptionInput.getText().toString();
		editedShop.hasDisabledAccess = disabledCheck.isChecked();
		editedShop.hasWifi = wifiCheck.isChecked();
		editedShop.hasParking = parkCheck.isChecked();
	}
	public final Shop getShop() {
		return editedShop;
	}
	public final void setLocation(double lat, double lng) {
		editedShop.latitude = lat;
		editedShop.longitude = lng;
	}
	/**
	 * Replaces any dialog tagged progress_dialog with a new one showing message nRes; the removal
	 * and the show share one transaction, which show commits.
	 */
	public final void showProgressDialog(int nRes) {
		FragmentManager manager = getFragmentManager(); 
		FragmentTransaction transaction =  manager
				.beginTransaction();		
		Fragment prev = manager.findFragmentByTag("progress_dialog");
		if (prev != null) {
			transaction.remove(prev);
		}
		ProgressDialogFragment dialog =
				ProgressDialogFragment.newInstance();
		Bundle extras = new Bundle();
		extras.putInt(ProgressDialogFragment.messageId, nRes);
		dialog.setArguments(extras);
		dialog.show(transaction, "progress_dialog");
	}
	
	/**
	 * Applies the picked category to the row remembered by onClick, then resets the index so a
	 * later callback without a new click changes nothing. Errors are cleared because the form may
	 * now pass validation.
	 */
	public final void replaceCategory(Category value) {
		if (editingCategoryIndex >= 0 &&
			editingCategoryIndex < editedShop.categoryIds.size())
		{
			editedShop.categoryIds.set(editingCategoryIndex, value.id);
			categorySections.getRow(editingCategoryIndex).setLabel(value.toString());
			editingCategoryIndex = -1;
			clearErrors();
		}
	}
	/**
	 * Like replaceCategory, but for the hours row being edited: stores the period and relabels the
	 * row with its title or the default text.
	 */
	public final void replaceHours(Period period) {
		if (editingHourIndex >= 0 &&
			editingHourIndex < editedShop.periods.size())
		{
			editedShop.periods.set(editingHourIndex, period);
			setHoursText(editingHourIndex, period.title);
			editingHourIndex = -1;
			clearErrors();
		}
	}
	public final void setGroup(Category group) {
		editedShop.groupId = group.id;
		groupButton.setText(group.toString());
	}
	/**
	 * Saves the form first, so the encoded text reflects what is on screen; ShopCodec.build
	 * receives both the initial shop (possibly null) and the edited one.
	 */
	public final String exportShop() throws RequestException {
		saveFormToShop();
		return ShopCodec.build(initialShop, editedShop);
	}
	/**
	 * Checks, in order, the name, address and city, then at least one category, then a first slot
	 * in the first period unless open 24 hours is checked. Only the first failure is reported. The
	 * failing view gets an error mark and is scrolled into view, and the category and hours cases
	 * also show a toast stating the rule.
	 */
	public final boolean validateForm() {
		TextView err = null;
		int errId = -1;
		
		clearErrors();
		if (nameInput.getText().length() == 0) {
			err = nameInput;
		} else if (addressInput.getText().length() == 0) {
			err = addressInput;
		} else if (cityInput.getText().length() == 0) {
			err = cityInput;
		} else if (!editedShop.hasCategories()) {
			err = categorySections.getRow(0).getEditButton();
			errId = R.string.errorCategoryRequired;
		} else if (!open24Check.isChecked() &&
				(editedShop.periods.isEmpty() ||
						!editedShop.periods.get(0).hasFirstSlot()))
		{
			err = hoursSections.getRow(0).getEditButton();
			errId = R.string.errorHourRequired;
		}
		if (err != null || errId >= 0) {
			if (err != null) {
				ScrollView scroll = (ScrollView)getActivity().findViewById(R.id.editShopScroll);
				int position = distanceFromAncestor(err, scroll);			
				// Posted to the handler so the scroll runs on a later pass of the message loop;
				// position is the field's offset from the scroll view.
				new Handler().post(new ScrollRunnable(this, scroll, position));
				err.setError(getActivity().getText(R.string.errorInputText));
			}
			if (errId >= 0) {
				Toast.makeText(getActivity(), errId, Toast.LENGTH_LONG)
					.show();
			}
			return false;
		}
		return true;		
	}
	/**
	 * The transaction is committed only when a progress dialog is found to remove.
	 */
	public final void hideProgressDialog() {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction =  manager.beginTransaction();		
		Fragment prev = manager.findFragmentByTag("progress_dialog");
		if (prev != null) {
			transaction.remove(prev);
			transaction.commit();
		}
	}
	/**
	 * Registering here and unregistering in onDestroy lets onEvent receive cache events from
	 * creation to destruction.
	 */
	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		EventBus.getDefault().register(this);
	}
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onActivityCreated(Bundle savedState) {
		super.onActivityCreated(savedState);
		nameInput = (EditText)getActivity().findViewById(R.id.editShopName);
		addressInput = (EditText)getActivity().findViewById(R.id.editShopAddress);
		cityInput = (AutoCompleteTextView)getActivity().findViewById(R.id.editShopCity);
		groupButton = (Button)getActivity().findViewById(R.id.editShopGroup);
		phoneInput = (EditText)getActivity().findViewById(R.id.editShopPhoneNumber);
		descriptionInput = (EditText)getActivity().findViewById(R.id.editShopDescription);
		disabledCheck = (CheckBox)getActivity().findViewById(R.id.editShopDisabled);
		wifiCheck = (CheckBox)getActivity().findViewById(R.id.editShopWifi);
		parkCheck = (CheckBox)getActivity().findViewById(R.id.editShopPark);
		open24Check = (CheckBox)getActivity().findViewById(R.id.editShopOpen24);
		categoriesLayout = (ViewGroup)getActivity().findViewById(R.id.editShopCategoriesLayout);
		hoursLayout = (ViewGroup)getActivity().findViewById(R.id.editShopHoursLayout);		
		
		inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// City suggestions start after three typed characters.
		cityInput.setThreshold(3);
		cityInput.setAdapter(new CityAutoCompleteAdapter(getActivity()));
		groupButton.setOnClickListener(this);
		open24Check.setOnCheckedChangeListener(this);

		// Saved state takes priority; otherwise editedShop is a new Shop filled by copyFrom from
		// the intent's shop, and initialShop remains a separate object for exportShop.
		if (savedState != null) {
			editedShop = Shop.fromBundle(savedState);
		}
		categorySections = null;
		hoursSections = null;
		initialShop = Shop.fromBundle(getActivity().getIntent().getExtras());
		if (initialShop != null) {
			getActivity().setTitle(R.string.editShopTitle);
		} else {
			getActivity().setTitle(R.string.addShopTitle);
		}
		
		if (editedShop == null) {
			editedShop = new Shop();
			if (initialShop != null) {
				editedShop.copyFrom(initialShop);
			}
		}
		if (editedShop != null) {
			nameInput.setText(editedShop.name);
			addressInput.setText(editedShop.address);
			// Rebuilds the "city (zip)" form that saveFormToShop splits again.
			if (editedShop.city.length() > 0) {
				cityInput.setText(editedShop.city + " (" + editedShop.zip + ")");
			}
			phoneInput.setText(editedShop.phone);
			descriptionInput.setText(editedShop.description);
			disabledCheck.setChecked(editedShop.hasDisabledAccess);
			wifiCheck.setChecked(editedShop.hasWifi);
			parkCheck.setChecked(editedShop.hasParking);
			// Flags are reset before the loads, so only caches that are missing now keep the
			// progress dialog up.
			categoriesPending = false;
			groupPending = false;			
			loadCategories();
			loadGroup();		
			loadHours();
			if (isLoading()) {
				showProgressDialog(R.string.loadingMsg);
			}
		}
	}
	/**
	 * open24Check is the only box wired to this listener here: checking it disables the hours rows
	 * and unchecking enables them. hoursSections must exist, which loadHours ensures.
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		hoursSections.setRowsEnabled(!isChecked);
		clearErrors();
	}
	/**
	 * Searches category rows first, then hours rows, then the group button. findRowPosition fills
	 * arr with the button kind and the row index, and an edit remembers that index before posting
	 * a dialog request carrying the row's current value.
	 */
	@Override
	public void onClick(View view) {
		int[] arr = new int[2];

		if (categorySections.findRowPosition(view, arr)) {
			switch(arr[0]) {
			case 0: // edit
				editingCategoryIndex = arr[1];
				EventBus.getDefault().post(
						new DialogRequestEvent(2, editedShop.categoryIds.get(editingCategoryIndex)));
				break;
			case 1: // add
				// Add inserts below the clicked row; for example, add on row 1 creates row 2 and
				// shifts the old row 2 down, both in the rows and in categoryIds.
				showCategory(arr[1] + 1, false);
				break;
			case 2: // delete
				removeCategoryRow(arr[1]);
				editedShop.categoryIds.remove(arr[1]);
				break;
			}
		} else if (hoursSections.findRowPosition(view, arr)) {
			switch(arr[0]) {
			case 0:	// edit
				editingHourIndex = arr[1];
				EventBus.getDefault().post(
						new DialogRequestEvent(1, editedShop.periods.get(editingHourIndex)));
				break;
			case 1:	// add
				showHours(arr[1] + 1, null);
				break;
			case 2:	// delete
				{	
					int index = arr[1];
					hoursSections.removeRow(index);
					editedShop.periods.remove(index);
					// Deleting the last hours row checks open 24 hours, so validation no longer
					// asks for a period.
					if (hoursSections.getRowCount() == 0) {
						open24Check.setChecked(true);
					}
				}
				break;
			}
		} else if (view.equals(groupButton)) {
			EventBus.getDefault().post(
				new DialogRequestEvent(3, editedShop.groupId));
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
		return inflater.inflate(R.layout.edit_shop_fragment, parent, false);
	}
	/**
	 * Each cache finishing triggers a reload of its part, the category rows only while they are
	 * pending (a later load, started by a picker, must not add them again); the pending flag is
	 * cleared after the reload so isLoading stays true meanwhile.
	 */
	public void onEvent(CategoriesLoadedEvent evt) {
		switch(evt.getType()) {
		case GROUPS:
			loadGroup();
			groupPending = false;
			break;
		case CATEGORIES:
			if (categoriesPending) loadCategories();
			categoriesPending = false;
			break;
		}
		if (!isLoading()) {
			hideProgressDialog();
		}
	}
	/**
	 * A form left with no category rows, for example after saveFormToShop removed the empty ones,
	 * gets one empty row again, because clearErrors and validateForm use row 0.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if (categorySections != null) {
			if (categorySections.getRowCount() == 0) {
				showCategory(0, false);
			}
		}
	}
	/**
	 * Nothing is written while a cache is pending. Saving also runs saveFormToShop, which removes
	 * empty category rows.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (!isLoading()) {
			saveFormToShop();
			editedShop.toBundle(outState);
		}
	}
	
}
