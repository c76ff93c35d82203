/*
 * Holds the start and end time of one opening-hours row, shown on two buttons in an inflated row
 * view, with -1 as the unset value for each hour and minute. A tapped button is mapped to its
 * index with indexOfButton, that index is stored with setSelected, and setTime(hours, minutes)
 * then writes the time to that button. fillTimes turns a set row into two minute-of-day slots.
 * validate checks the row on its own, and validateAfter checks it against the row before it.
 */
package com.zenvivel.shoppingtime.hours;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.data.Slot;

public final class EditHoursLine {
    public static final int HOURS_START = 0;
    public static final int HOURS_END = 1;
    private static final int TIMES_SIZE = 2;
    private Button[] timeButtons;
    private View view;
    private int[] hours;
    private int[] minutes;
    private int selected;


    public EditHoursLine(View view) {
        this.view = view;
        this.timeButtons = new Button[TIMES_SIZE];
        this.timeButtons[HOURS_START] = (Button) this.view
                .findViewById(R.id.editHoursLineStart);
        this.timeButtons[HOURS_END] = (Button) this.view
                .findViewById(R.id.editHoursLineEnd);
        this.hours = new int[TIMES_SIZE];
        this.minutes = new int[TIMES_SIZE];
        // -1 marks an unset time; validate and fillTimes test the hour against it.
        this.hours[HOURS_START] = this.hours[HOURS_END] = -1;
        this.minutes[HOURS_START] = this.minutes[HOURS_END] = -1;
        // Stays -1 until setSelected is called; setTime(hours, minutes) needs it to be 0 or 1,
        // because it is used as an array index.
        this.selected = -1;
    }

    /**
     * Pads to two digits, so 7 gives "07" and 15 gives "15".
     */
    private static void appendTwoDigits(StringBuilder builder, int number) {
        if (number < 10) {
            builder.append('0');
        }

        builder.append(String.valueOf(number));
    }


    public final int getSelectedHour() {
        return this.selected >= 0 ? this.hours[this.selected] : -1;
    }


    public final int getSelectedMinute() {
        return this.selected >= 0 ? this.minutes[this.selected] : -1;
    }


    public final View getView() {
        return this.view;
    }


    /**
     * Buttons are compared by reference; any other view gives -1.
     */
    public final int indexOfButton(View button) {
        return timeButtons[HOURS_END] == button ? HOURS_END 
                : (timeButtons[HOURS_START] == button ? HOURS_START : -1);
    }


    /**
     * Fill the slots with the start and end times, from startPos
     *
     * @param slots
     * @param startPos
     * @return the position after the last filled slot
     */
    public final int fillTimes(Slot[] slots, int startPos) {
        // Only the start hour is checked: a row with a start time writes two slots, such as 9:30
        // as 570 and 18:00 as 1080, and the largest value, 1439, fits in a short.
        if (this.hours[HOURS_START] >= 0) {
            for (int i = 0; i < TIMES_SIZE; ++i) {
                int times = this.hours[i] * 60 + this.minutes[i];
                // Existing Slot objects are reused; only empty positions get a new one.
                if (slots[startPos] == null) {
                    slots[startPos] = new Slot((short) times);
                } else {
                    slots[startPos].setFromMinutes((short) times);
                }

                ++startPos;
            }
        }

        // Two past the input for a filled row, or the input unchanged for an unset row.
        return startPos;
    }


    public final boolean isVisible() {
        // Only INVISIBLE counts as hidden, which matches what setVisible sets.
        return this.view.getVisibility() != View.INVISIBLE;
    }


    public final void setSelected(int which) {
        this.selected = which;
    }


    public final void setTime(int hours, int minutes) {
        this.setTime(this.selected, hours, minutes);
    }


    public final void setTime(int selected, int hours, int minutes) {
        this.hours[selected] = hours;
        this.minutes[selected] = minutes;

        StringBuilder builder = new StringBuilder();
        appendTwoDigits(builder, hours);
        builder.append(':');
        appendTwoDigits(builder, minutes);

        // Writes the label as "HH:MM", for example 08:05.
        this.timeButtons[selected].setText(builder.toString());
    }


    /**
     * Copy the times from another line
     * @param other
     */
    public final void copyFrom(EditHoursLine other) {
        this.setTime(HOURS_START, other.hours[HOURS_START], 
                other.minutes[HOURS_START]);
        this.setTime(HOURS_END, other.hours[HOURS_END], 
                other.minutes[HOURS_END]);
    }


    public final void setVisible(boolean isVisible) {
        this.view.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }


    public final void clearErrors() {
        this.timeButtons[HOURS_START].setError(null);
        this.timeButtons[HOURS_END].setError(null);
    }


    /**
     * An end hour of 9 or less is accepted whatever the start is, so 22:00 to 02:00 passes, while
     * 14:00 to 11:00 sets errorBadToHour on the end button. Equal start and end times pass.
     */
    public final boolean validate(Context context) {
        if (this.hours[HOURS_START] == -1) {
            this.timeButtons[HOURS_START].setError(context.getString(R.string.errorHourNotDefined));
            return false;
        } else if (this.hours[HOURS_END] == -1) {
            this.timeButtons[HOURS_END].setError(context.getString(R.string.errorHourNotDefined));
            return false;
        } else if ((this.hours[HOURS_START] < this.hours[HOURS_END]
                   || this.hours[HOURS_START] == this.hours[HOURS_END]
                   && this.minutes[HOURS_START] <= this.minutes[HOURS_END]
                   || this.hours[HOURS_END] <= 9)) {
            return true;
        } else {
            this.timeButtons[HOURS_END].setError(context.getString(R.string.errorBadToHour));
            return false;
        }
    }
    

    /**
     * This row's start must not come before the end of the other row: an end of 12:00 followed by
     * a start of 12:00 passes, while a start of 11:45 fails.
     */
    public final boolean validateAfter(Context context, EditHoursLine other) {
        int lastHour = other.hours[HOURS_END];
        int lastMinute = other.minutes[HOURS_END];
        int hour = this.hours[HOURS_START];
        int minute = this.minutes[HOURS_START];

        if (lastHour > hour || lastHour == hour && lastMinute > minute) {
            this.timeButtons[HOURS_START].setError(context.getString(R.string.errorBadHour));
            return false;
        } else {
            return true;
        }
    }
}
