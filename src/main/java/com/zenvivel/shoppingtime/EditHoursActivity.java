/*
 * Screen for editing a weekly opening-hours schedule (a Period) with a title, passed in and
 * returned through intent extras. onCreate builds seven EditHoursPanel rows, indexed 0 for Monday
 * through 6 for Sunday. Each row's action button opens a context menu to add a line, copy the
 * previous day or delete the last line. Hour buttons record the tapped line and open a 24-hour
 * time picker whose result is written back to that line. OK validates every row, copies the lines
 * into the Period's slot arrays and returns the result as a bundle.
 */
package com.zenvivel.shoppingtime;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TimePicker;

import com.actionbarsherlock.app.SherlockActivity;
import com.zenvivel.shoppingtime.data.Period;
import com.zenvivel.shoppingtime.data.Slot;
import com.zenvivel.shoppingtime.hours.EditHoursLine;
import com.zenvivel.shoppingtime.hours.EditHoursPanel;

public class EditHoursActivity extends SherlockActivity
implements TimePickerDialog.OnTimeSetListener {
	private EditText nameField;
	private Period schedule;
	private LayoutInflater inflater;
	private EditHoursLine selectedSlot;
	private int selectedRow;
	/**
	 * This array must be filled for all seven days before any click handler runs, because those
	 * handlers index it without null checks.
	 */
	private EditHoursPanel[] rows = new EditHoursPanel[7];

	private void setupRow(int day, int rowId, int actionId, boolean loadExisting) {
		EditHoursPanel editHoursPanel = new EditHoursPanel(this.inflater, (ViewGroup)this.findViewById(rowId), (Button)this.findViewById(actionId));
		this.rows[day] = editHoursPanel;
		if (loadExisting) {
			// Each day's slots come in pairs, opening then closing. For example, [9:00, 12:00,
			// 14:00, 18:00, null, ...] yields two lines, and at most five pairs are read.
			Slot[] dailySchedule = this.schedule.slots[day];
			if (dailySchedule[0] != null) {
				for (int i = 0; i < 10 && dailySchedule[i] != null; i+=2) {
					editHoursPanel.addLine(dailySchedule[i], dailySchedule[i + 1]);
				}
			}
		} else if (day < 6) {
			editHoursPanel.addLine();
		}
	}

	public void onClickActionButton(View view) {
		// Registering only for this call makes a plain tap, not a long press, open the menu.
		this.registerForContextMenu(view);
		this.openContextMenu(view);
		this.unregisterForContextMenu(view);
	}

	public void onClickButtonCancel(View view) {
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	public void onClickButtonOk(View view) {
		this.schedule.title = this.nameField.getText().toString();
		boolean valid = true;
		// Checking stops at the first invalid row, and the activity stays open so the user can
		// correct it.
		for (EditHoursPanel editHoursPanel : this.rows) {
			if (!editHoursPanel.validate(this)) {
				valid = false;
				break;
			}
		}
		if (!valid) {
			return;
		}
		// The slots are written only after all seven rows have validated, so a rejected OK leaves
		// the Period's slots unchanged.
		for (int day = 0; day < 7; ++day) {
			this.rows[day].fillTimes(this.schedule.slots[day]);
		}
		Bundle bundle = new Bundle();
		// RESULT_OK with the bundle is set only when toBundle succeeds; otherwise the
		// activity finishes with no result set.
		if (this.schedule.toBundle(bundle)) {
			Intent intent = new Intent();
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);
		}
		this.finish();
	}

	public void onClickHourButton(View view) {
		// The search finds which day's panel owns the tapped view. If none owns it, selectedSlot
		// stays null and no dialog opens.
		int day = 0;
		while (day < 7) {
			this.selectedSlot = this.rows[day].findLineByView(view);
			if (this.selectedSlot != null) break;
			++day;
		}
		if (this.selectedSlot == null) return;
		// On the first showDialog call, onCreateDialog builds the dialog; later calls reuse it,
		// and onPrepareDialog refreshes its time.
		this.showDialog(0);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		// selectedRow is -1 when the menu was built for a view that belongs to no row.
		if (this.selectedRow < 0) return false;
		if (this.selectedRow >= this.rows.length) return false;
		EditHoursPanel editHoursPanel = this.rows[this.selectedRow];
		switch (menuItem.getItemId()) {
			case R.id.edit_hours_context_menu_add: {
				editHoursPanel.addLine();
				return false;
			}
			case R.id.edit_hours_context_menu_copy: {
				// Row 0 (Monday) has no previous day to copy from.
				if (this.selectedRow <= 0) return false;
				editHoursPanel.copyFrom(this.rows[this.selectedRow - 1]);
				return false;
			}
			case R.id.edit_hours_context_menu_delete: {
				editHoursPanel.removeLastLine();
				return false;
			}
			default: {
				return false;
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setTitle(R.string.editHoursTitle);
		this.setContentView(R.layout.edit_hours);
		this.schedule = Period.fromBundle(this.getIntent().getExtras());
		if (this.schedule == null) {
			this.schedule = new Period();
		}
		boolean hasHours = this.schedule.hasFirstSlot();
		this.nameField = (EditText)this.findViewById(R.id.editHoursName);
		this.nameField.setText(this.schedule.title);
		this.inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.setupRow(0, R.id.editHoursMondayRow, R.id.editHoursMondayAction, hasHours);
		this.setupRow(1, R.id.editHoursTuesdayRow, R.id.editHoursTuesdayAction, hasHours);
		this.setupRow(2, R.id.editHoursWednesdayRow, R.id.editHoursWednesdayAction, hasHours);
		this.setupRow(3, R.id.editHoursThursdayRow, R.id.editHoursThursdayAction, hasHours);
		this.setupRow(4, R.id.editHoursFridayRow, R.id.editHoursFridayAction, hasHours);
		this.setupRow(5, R.id.editHoursSaturdayRow, R.id.editHoursSaturdayAction, hasHours);
		this.setupRow(6, R.id.editHoursSundayRow, R.id.editHoursSundayAction, hasHours);
	}

	@Override
	public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
		super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
		// Rows are matched by view identity, and the matching index is stored for
		// onContextItemSelected.
		this.selectedRow = -1;
		int menuRes = -1;
		int day = 0;
		while (day < 7 && this.selectedRow == -1) {
			if (this.rows[day].getView() == view) {
				this.selectedRow = day;
				menuRes = day == 0 ? R.menu.edit_hours_first_context_menu : R.menu.edit_hours_context_menu;
			}
			++day;
		}
		// A view that belongs to no row gets an empty menu.
		if (menuRes == -1) return;
		this.getMenuInflater().inflate(menuRes, contextMenu);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (this.selectedSlot == null || id != 0) {
			return null;
		}
		int hour = this.selectedSlot.getSelectedHour();
		int minute = this.selectedSlot.getSelectedMinute();
		// A negative hour or minute means the line has no time yet, so the picker starts at 00:00.
		return new TimePickerDialog(this, this, hour < 0 ? 0 : hour, minute < 0 ? 0 : minute, true);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (this.selectedSlot == null || id != 0) return;
		// Runs each time the dialog is shown again, so it displays the time of the line just
		// tapped.
		int hour = this.selectedSlot.getSelectedHour();
		int minute = this.selectedSlot.getSelectedMinute();
		((TimePickerDialog)dialog).updateTime(hour < 0 ? 0 : hour, minute < 0 ? 0 : minute);
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
		this.selectedSlot.setTime(hourOfDay, minute);
		// Any time change clears the error marks on all rows; errors are checked again on the next
		// OK.
		for (int day = 0; day < 7; ++day) {
			this.rows[day].clearErrors();
		}
	}
}
