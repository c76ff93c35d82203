package com.zenvivel.shoppingtime.hours;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvivel.shoppingtime.R;
import com.zenvivel.shoppingtime.data.Slot;

import java.util.ArrayList;

/**
 * 
 * Panel to edit the hours.
 * Contains several EditHoursLine.
 * A line is constituted of two times (start/end)
 *
 */
public final class EditHoursPanel {
    private ViewGroup container;
    private Button addButton;
    private LayoutInflater inflater;
    /**
     * Holds EditHoursLine objects. A panel may have no line at all (a new period's Sunday); once
     * it has one, the first line is never removed, only hidden, and while it is invisible the
     * panel counts as empty.
     */
    private ArrayList<EditHoursLine> lines = new ArrayList<EditHoursLine>();


    public EditHoursPanel(LayoutInflater inflater, ViewGroup container,
            Button addButton) {
        this.inflater = inflater;
        this.container = container;
        this.addButton = addButton;
    }


    public final void addLine() {
        addLine(null, null);
    }


    public final void addLine(Slot start, Slot end) {
        // At most 5 lines, which fill up to 10 start/end slots in fillTimes.
        if (lines.size() < 5) {
            EditHoursLine newLine;
            
            // A hidden first line is shown again and reused instead of inflating a new one; a
            // panel without lines inflates its first.
            if (!lines.isEmpty() && !lines.get(0).isVisible()) {
                newLine = lines.get(0);
                newLine.setVisible(true);
            } else {
                newLine = new EditHoursLine(inflater
                        .inflate(R.layout.edit_hours_line, null));
                container.addView(newLine.getView());
                lines.add(newLine);
            }

            // Times are set only when both ends are given; otherwise the line keeps its -1
            // placeholders.
            if (start != null && end != null) {
                newLine.setTime(EditHoursLine.HOURS_START, start.hour, 
                        start.minute);
                newLine.setTime(EditHoursLine.HOURS_END, end.hour, end.minute);
            }
        }
    }


    /**
     * Copy the values from another panel
     * @param other
     */
    public final void copyFrom(EditHoursPanel other) {
        // An empty source panel leaves this panel unchanged.
        if (!other.hasNoVisibleLine()) {
            // A panel whose lines were all removed shows its hidden first line again.
            if (this.hasNoVisibleLine()) {
                this.addLine(null, null);
            }

            int linesFrom = other.lines.size();

            if (linesFrom > lines.size()) {
                // Add lines if the panel to copy from has more lines
                while (lines.size() < linesFrom) {
                    // Appends new lines only, because the first line is visible by now.
                    this.addLine(null, null);
                }
            } else if (linesFrom < lines.size()) {
                // Remove lines if the panel to copy from has less lines
                while (lines.size() > linesFrom) {
                    this.removeLastLine();
                }
            }

            // copy each lines
            for (int i = 0; i < linesFrom; i++) {
                lines.get(i).copyFrom(other.lines.get(i));
            }
        }

    }


    /**
     * Save hours into the slots
     * @param slots
     */
    public final void fillTimes(Slot[] slots) {
        int count = 0;

        if (!this.hasNoVisibleLine()) {
            // Each visible line writes two slots, start then end, and returns the next free index;
            // for example, 3 lines fill slots 0 to 5.
            for (EditHoursLine editHoursLine: this.lines) {
                count = editHoursLine.fillTimes(slots, count);
            }
        }

        // Clears the remaining slots up to 10, so slots must hold at least 10 entries.
        while (count < 10) {
            slots[count] = null;
            count++;
        }
    }


    public final EditHoursLine findLineByView(View view) {
        for (EditHoursLine line : this.lines) {
            if (line.indexOfButton(view) >= 0) {
                // Remembers which time of the line, 0 for start or 1 for end, the next
                // setTime(int, int) will change.
                line.setSelected(line.indexOfButton(view));
                return line;
            }
        }
        // Returns null when no line owns the button.
        return null;
    }


    public final View getView() {
        return this.addButton;
    }


    /**
     * 
     * @return true if there is no visible line
     */
    private boolean hasNoVisibleLine() {
        return lines.isEmpty() || !lines.get(0).isVisible();
    }


    public final void removeLastLine() {
        // The first line is kept and only hidden, so addLine can reuse it.
        if (this.lines.size() > 1) {
            // Remove the last line
            EditHoursLine lastLine = this.lines.get(this.lines.size() - 1);
            this.container.removeView(lastLine.getView());
            this.lines.remove(lastLine);
        } else if (!this.lines.isEmpty()) {
            // If unique element, switch to invisible (a day without lines has nothing to remove)
            this.lines.get(0).setVisible(false);
        }
    }


    public final void clearErrors() {
        for (EditHoursLine line : this.lines) {
            line.clearErrors();
        }

    }


    public final boolean validate(Context context) {
        // A panel with no visible line has no hours and counts as valid.
        if (this.hasNoVisibleLine()) {
            return true;
        } else {
            EditHoursLine lastLine = null;

            for (EditHoursLine line : this.lines) {
                // the schedule is invalid
                if (!line.validate(context)) {
                    return false;
                }

                // Each line must start no earlier than the previous line ends.
                if (lastLine != null && !line
                       .validateAfter(context, lastLine)) {
                    return false;
                }

                lastLine = line;
            }
            return true;
        }
    }

}
