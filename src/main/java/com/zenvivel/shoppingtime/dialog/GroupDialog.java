package com.zenvivel.shoppingtime.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.data.GroupCache;
import com.zenvivel.shoppingtime.events.CategoriesLoadedEvent;
import com.zenvivel.shoppingtime.misc.DataType;

import de.greenrobot.event.EventBus;

/**
 * 
 * Dialog to choose the group
 *
 */
public final class GroupDialog extends ListDialogFragment {

    /**
     * Called when data has been loaded: shows the groups,
     * or an error message if they are not available
     * @param e the loaded event
     */
    public final void onEvent(CategoriesLoadedEvent e) {
        // The same event type also reports category loads, so only GROUPS is handled here.
        if (e.getType() == DataType.GROUPS) {
            progressBar.setVisibility(View.INVISIBLE);
            GroupCache groups = ((App) getActivity().getApplication())
                                  .getGroupCache();
            // A null cache after loading means the groups are not available, so the error text
            // replaces the list.
            if (groups != null) {
                this.showItems(groups.getGroupsByName());
            } else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(getString(R.string.errorMsg));
            }
        }
    }

    /**
     * Register to the event bus to detect when the data is loaded
     * and set the dialog title
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Registered for the dialog's lifetime; released in onDestroy.
        EventBus.getDefault().register(this);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.groupDialogTitle);
        return dialog;
    }


    @Override
    public final void onDestroy() {
        // Pairs with the registration in onCreateDialog so the bus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * On resume, refresh the data
     */
    @Override
    public final void onResume() {
        super.onResume();

        GroupCache groups = ((App) getActivity().getApplication())
                               .getGroupCache();

        // Cached groups are shown right away; otherwise the spinner waits for the GROUPS load
        // event.
        if (groups != null) {
            this.showItems(groups.getGroupsByName());
        } else {
            listView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}
