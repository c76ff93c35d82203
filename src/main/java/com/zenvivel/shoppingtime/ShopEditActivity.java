/*
 * Drives the shop edit form held by a ShopEditFragment and routes every result back into it. Hours
 * and map location are edited in child activities whose results come back by request code: 0 for
 * hours, 1 for map. Category and group are picked in dialog fragments that are requested and
 * answered through the event bus. OK exports the form into a request that EditRequestService
 * submits. A progress dialog covers the submission. It is shown again on recreate while that
 * service still runs, and an EditFinishedEvent hides it and reports success or the error.
 */
package com.zenvivel.shoppingtime;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.a.a.a.g;
import com.zenvivel.shoppingtime.data.Category;
import com.zenvivel.shoppingtime.data.Period;
import com.zenvivel.shoppingtime.data.Shop;
import com.zenvivel.shoppingtime.dialog.CategoryDialog;
import com.zenvivel.shoppingtime.dialog.GroupDialog;
import com.zenvivel.shoppingtime.events.DialogRequestEvent;
import com.zenvivel.shoppingtime.events.EditFinishedEvent;
import com.zenvivel.shoppingtime.events.ItemChangeEvent;
import com.zenvivel.shoppingtime.fragments.ShopEditFragment;
import com.zenvivel.shoppingtime.misc.EditRequestService;
import com.zenvivel.shoppingtime.misc.RequestException;

import java.util.Timer;

import de.greenrobot.event.EventBus;

public class ShopEditActivity extends SherlockFragmentActivity {
	private g tracker;
	/**
	 * Looked up once in onCreate and dereferenced by every handler below.
	 */
	private ShopEditFragment editFragment;
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	
    	// Cancelled results and results without extras are ignored, leaving the form unchanged.
    	if (resultCode == RESULT_OK) {
    		Bundle b = intent.getExtras();
    		
    		if (b != null) switch(requestCode) {
    			case 0 : {	// Result of the EditHoursActivity
    				Period period = Period.fromBundle(b);
				
    				// The hours are replaced only if the bundle parses into a Period.
    				if (period != null) editFragment.replaceHours(period);
    				break;
    			}
    			case 1 : {	// Result of the EditMapActivity
    				// Bundle.getDouble returns 0.0 for a missing key, so a result without LAT or
    				// LON sets that coordinate to 0.
    				editFragment.setLocation(b.getDouble("LAT"), b.getDouble("LON"));
    				break;
    			}
    			default:
    				break;
    		}
    	}
	}
    
    public void onClickButtonCancel(View view) {
    	this.finish();
	}
    
    public void onClickButtonOk(View view) {
    	// An invalid form does nothing here; validateForm reports to the user itself.
    	if (editFragment.validateForm()) {
    		try {
    			// exportShop may throw RequestException; its error's message id is then shown as a
    			// long toast, and no service is started.
    			String request = editFragment.exportShop();
    			
    			Intent intent = new Intent(this, EditRequestService.class);
    			intent.putExtra("REQUEST", request);
    			
    			// startService returns null when the service cannot be found. In that case the
    			// communication-error toast is shown instead of the progress dialog.
    			if (startService(intent) != null) 
    				editFragment.showProgressDialog(R.string.updatingMsg);
    			else
    				Toast.makeText(this, R.string.errorCommunicationProblem, Toast.LENGTH_LONG).show();
    			
    		} catch (RequestException rqe) {
    			Toast.makeText(this, rqe.getError().getMessageId(), Toast.LENGTH_LONG).show();
    		}
    	}
	}
    
    public void onClickLocationOnMap(View view) {
		Intent i = new Intent(this, EditMapActivity.class);
		Shop s = editFragment.getShop();
		
		i.putExtra("LAT", s.latitude);
		i.putExtra("LON", s.longitude);
		i.putExtra("TITLE", s.name);
		// Request code 1 sends the result to the map branch of onActivityResult.
		this.startActivityForResult(i, 1);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		tracker = g.a();
	    tracker.a("UA-00000000-0", 20, this);
	    tracker.a("/ShopEditActivity");
	    
        this.setContentView(R.layout.edit_shop);
        
		// The fragment is declared in the layout, so it can be found right after setContentView.
		editFragment = (ShopEditFragment) getSupportFragmentManager().findFragmentById(R.id.shop_edit_fragment);
		
		// Registration lasts until onDestroy and must be in place before the dialogs or the
		// service post their events.
		EventBus.getDefault().register(this);
		
		// When the activity is recreated while a submission is still running, the progress dialog
		// is restored so the pending EditFinishedEvent can close it.
		if (AppUtils.isServiceRunning(this, EditRequestService.class.getName())) {
			editFragment.showProgressDialog(R.string.updatingMsg);
		}
    }
    
	@Override
    protected void onDestroy() {
    	EventBus.getDefault().unregister(this);
    	tracker.d();
    	super.onDestroy();
    }
    
	/// Callback method for the event when a data item has changed (selected from a dialog).
	public void onEvent(ItemChangeEvent e) {
		Category selectedItem = e.getItem();
		
		// The class of the dialog that raised the event picks the target: CategoryDialog replaces
		// a category and GroupDialog sets the group. Events from any other source are ignored.
		if ( e.getSource() instanceof CategoryDialog ) {
			editFragment.replaceCategory(selectedItem);
		} else if ( e.getSource() instanceof GroupDialog ) {
			editFragment.setGroup(selectedItem);
		}
	}
	
	/// Callback method when the client have asked for a data picker or item list dialog.
	public void onEvent(DialogRequestEvent e) {
		String itemId;
		
		// Type 1 carries a Period, while types 2 and 3 carry the selected item's id as a String.
		// Any other type does nothing. The casts depend on senders keeping this pairing.
		switch ( e.getType() ) {
			case 1 : {
				Bundle b = new Bundle();
				Period p = (Period) e.getData();
				
				// EditHoursActivity starts only if the Period serialises. Its request code 0 sends
				// the result to replaceHours.
				if (p.toBundle(b)) {
					Intent i = new Intent(this, EditHoursActivity.class);
					i.putExtras(b);
					this.startActivityForResult(i, 0);
				}
				break;
			}
			case 2 : {
				itemId = (String) e.getData();
				
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			    // A dialog already shown under the same tag is removed in the same transaction, so
			    // only one category dialog exists at a time. addToBackStack lets Back undo the
			    // show.
			    Fragment prev = getSupportFragmentManager().findFragmentByTag("CategoriesDialog");
			    if (prev != null) {
			        ft.remove(prev);
			    }
			    ft.addToBackStack(null);
			    
			    // Create and show the dialog.
			    DialogFragment newFragment = new CategoryDialog();
			    Bundle args = new Bundle();
			    // The current id is passed to the dialog under the SelectedId key.
			    args.putString("SelectedId", itemId);
			    newFragment.setArguments(args);
			    newFragment.show(ft, "CategoriesDialog");
				break;
			}
			case 3 : {
				itemId = (String) e.getData();
				
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			    // Same pattern as the category dialog, under the GroupsDialog tag and key.
			    Fragment prev = getSupportFragmentManager().findFragmentByTag("GroupsDialog");
			    if (prev != null) {
			        ft.remove(prev);
			    }
			    ft.addToBackStack(null);
			    
			    // Create and show the dialog.
			    DialogFragment newFragment = new GroupDialog();
			    Bundle args = new Bundle();
			    args.putString("SelectedId", itemId);
			    newFragment.setArguments(args);
			    newFragment.show(ft, "GroupsDialog");
			    break;
			}
		}
	}
	
	/// Callback method when an edit request is finished
	public void onEventMainThread(EditFinishedEvent e) {
		// The MainThread variant makes EventBus deliver this on the UI thread, which the dialog
		// and toast calls need, whatever thread posts the event.
		editFragment.hideProgressDialog();
		if ( e.isSuccess() ) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.editSuccessful);
			builder.setCancelable(true);
			AlertDialog alert = builder.create();
			alert.show();
			
			// Close the dialog after a delay
			Timer timer = new Timer();
			// The task gets the alert and its timer and runs after 2000 ms, that is two seconds,
			// on the Timer's own background thread.
			timer.schedule(new DialogTimeoutTask(this, alert, timer), 2000L);
		} else {
			Toast.makeText(this, e.getError().getMessageId(), Toast.LENGTH_LONG).show();
		}
	}

}
