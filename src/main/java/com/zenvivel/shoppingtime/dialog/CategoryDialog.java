package com.zenvivel.shoppingtime.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.zenvivel.shoppingtime.App;
import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.data.CategoryCache;
import com.zenvivel.shoppingtime.events.CategoriesLoadedEvent;
import com.zenvivel.shoppingtime.misc.DataType;

import de.greenrobot.event.EventBus;

/**
 * 
 * Dialog to choose the category
 *
 */
public final class CategoryDialog extends ListDialogFragment {

    /**
     * Called when data has been loaded: shows the categories,
     * or an error message if they are not available
     * @param e the loaded event
     */
    public final void onEvent(CategoriesLoadedEvent e) {
        // GroupDialog gets this same event type, so anything other than categories is ignored.
        if (e.getType() == DataType.CATEGORIES) {
            progressBar.setVisibility(View.INVISIBLE);
            // A null cache after loading means the data could not be obtained, so an error is
            // shown instead of a list.
            CategoryCache categories = ((App) getActivity().getApplication())
                    .getCategoryCache();
            if (categories != null) {
                this.showItems(categories.getCategoriesByName());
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
        // Registered here and unregistered in onDestroy, so the dialog receives load events for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.categoryDialogTitle);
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

        CategoryCache categories = ((App) getActivity().getApplication())
                .getCategoryCache();

        // When the data is already cached the list is shown right away; otherwise the spinner
        // stays until the loaded event arrives.
        if (categories != null) {
            this.showItems(categories.getCategoriesByName());
        } else {
            listView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

}
