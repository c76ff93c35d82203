/*
 * Preference whose dialog shows a large number above a seek bar running from 0 to a maximum, all
 * built in code. Settings come from the android defaultValue, max and text attributes. The value
 * is loaded from storage when the preference is initialised and again when the dialog is created.
 * It changes live while the bar moves and is persisted only when the dialog closes with OK.
 */
package com.zenvivel.shoppingtime.ui;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvivel.shoppingtime.R;

/**
 * Implements a preference selecting an integer value with a seek bar in a dialog
 *
 */
public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {

    private Context context;

    private SeekBar seekBar;
    private TextView valueText;

    private String suffix;
    private int defaultValue, maxValue, value;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The android text attribute names a string resource shown after the number and falls back
        // to the empty string resource; max defaults to 100 and the default value to 0.
        suffix = context.getString(attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", R.string.empty));
        defaultValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "defaultValue", 0);
        maxValue = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 100);
    }

    private void updateLabel(final int currentValue) {
        final StringBuilder sb = new StringBuilder();
        sb.append(currentValue);
        // With suffix "km" and value 12, the label reads "12 km".
        if (suffix != null) {
            sb.append(" ").append(suffix);
        }
        valueText.setText(sb.toString());
    }

    /**
     * Each binding resets the bar to the stored maximum and the current value.
     */
    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        seekBar.setMax(maxValue);
        seekBar.setProgress(value);
    }

    @Override
    protected View onCreateDialogView() {
        LinearLayout.LayoutParams params;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);

        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER_HORIZONTAL);
        valueText.setTextSize(32);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(valueText, params);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Loading here discards any value left by an earlier cancelled drag, so reopening the
        // dialog shows the stored value.
        if (shouldPersist()) {
            value = getPersistedInt(defaultValue);
        } else {
            value = defaultValue;
        }

        seekBar.setMax(maxValue);
        seekBar.setProgress(value);
        updateLabel(value);
        return layout;
    }

    @Override
    public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {
        // value follows the bar before anything is committed; cancelling the dialog leaves the
        // persisted value unchanged.
        this.value = value;
        updateLabel(value);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // The value is kept only on OK, and only when the change listener accepts it.
        if (positiveResult && callChangeListener(value) && shouldPersist()) {
            persistInt(value);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seek) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        super.onSetInitialValue(restore, defaultValue);
        // On restore, the stored value is used, or the XML default when the preference does not
        // persist. Otherwise the default object passed in is cast to an Integer.
        if (restore) {
            if (shouldPersist()) {
                value = getPersistedInt(this.defaultValue);
            } else {
                value = this.defaultValue;
            }

        } else {
            value = (Integer) defaultValue;
        }
    }
}
