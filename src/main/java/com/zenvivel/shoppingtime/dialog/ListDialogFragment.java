package com.zenvivel.shoppingtime.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.adapter.ListItemAdapter;
import com.zenvivel.shoppingtime.data.Category;
import com.zenvivel.shoppingtime.events.ItemChangeEvent;

import de.greenrobot.event.EventBus;

/**
 * 
 * Abstract dialog to choose a value in a list.
 *
 */
public abstract class ListDialogFragment extends DialogFragment 
    implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * On OK, post the item selected by the user and close the dialog.
     * On cancel, only close the dialog.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.listDialogOkButton:
                // selectedPosition is only set by onItemClick, and the OK button stays disabled
                // until then, so the -1 from the constructor is never used here.
                Category item = (Category) listView.getAdapter()
                        .getItem(selectedPosition);
                // Subscribers tell which dialog posted the change by the event's source, so this
                // fragment is passed along with the item.
                EventBus.getDefault().post(new ItemChangeEvent(this, item));
                dismiss();
                break;

            case R.id.listDialogCancelButton:
                dismiss();
                break;
        }
    }


    /**
     * Init view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.list_dialog, container, false);

        searchBox = (EditText) view.findViewById(R.id.searchBox);
        listView = (ListView) view.findViewById(R.id.listDialogList);
        progressBar = (ProgressBar) view.findViewById(R.id.listDialogProgress);
        messageView = (TextView) view.findViewById(R.id.listDialogText);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(true);
        searchBox.addTextChangedListener(this);

        ((Button) view.findViewById(R.id.listDialogCancelButton))
            .setOnClickListener(this);

        okButton = (Button) view.findViewById(R.id.listDialogOkButton);
        okButton.setOnClickListener(this);
        // Disabled until the user taps an item, so OK can never post a selection when nothing was
        // picked.
        okButton.setEnabled(false);

        return view;
    }


    /**
     * When an option is selected, the OK button is enabled
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, 
            long id) {
        okButton.setEnabled(true);
        // The position is within the adapter as currently filtered, so it indexes the same list
        // the OK handler reads.
        selectedPosition = position;
    }


    /**
     * Methods of TextWatcher.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }


    @Override
    public void onTextChanged(CharSequence input, int start, int before,
            int count) {
        // The adapter is only set once showItems runs, so typing before the data arrives does
        // nothing.
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            // A row chosen in the unfiltered list is another row in the filtered one, so the
            // choice is dropped until the user taps again.
            listView.clearChoices();
            okButton.setEnabled(false);
            Filter f = ((ListItemAdapter) adapter).getFilter();
            f.filter(input);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
    }


    /**
     * Protected or private variables
     */
    protected ProgressBar progressBar;
    protected ListView listView;
    protected TextView messageView;

    private EditText searchBox;
    private Button okButton;
    private int selectedPosition;


    /**
     * Constructor with initialization of the selected position
     */
    public ListDialogFragment() {
        // -1 marks "nothing chosen yet", since 0 is a valid list position.
        this.selectedPosition = -1;
    }

    
    /**
     * For a list of Category set, fill the list view,
     * select the good item if the previous value of the view's user exists
     *
     * @param categories : categories object
     */
    protected final void showItems(Category[] categories) {
        // Both the loaded event and onResume may call this, so the progress bar is hidden here as
        // well.
        progressBar.setVisibility(View.INVISIBLE);
        ListItemAdapter adapter = new ListItemAdapter(getActivity(),
                android.R.layout.simple_list_item_single_choice, categories);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        // Single choice mode lets setItemChecked below show the preselected row with the
        // radio-style layout.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setItemsCanFocus(false);

        // The preselection comes from the fragment arguments the hosting activity gave.
        Bundle extras = getArguments();

        // A missing or empty "SelectedId" leaves every row unchecked.
        if (extras != null  
                && extras.getString("SelectedId") != null  
                && extras.getString("SelectedId").length() > 0) {

            // Only the first id matching without regard to case is checked; the rest of the list
            // is not scanned.
            for (int i = 0; i < categories.length; i++) {
                if (extras.getString("SelectedId").equalsIgnoreCase(
                    categories[i].id)) {

                    // Checking a row does not set selectedPosition, so OK stays disabled until the
                    // user taps an item.
                    listView.setItemChecked(i, true);
                    break;
                }
            }
        }
    }

}
