package com.meldelin.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;

import com.meldelin.R;

/**
 * A wheel for picking one of the options in R.array.age_options, with confirm and cancel buttons.
 * The buttons do nothing by themselves; the caller sets their click listeners and reads
 * selectedValue().
 */
public class OptionPickerDialog extends Dialog {

    private NumberPicker optionPicker;
    private View confirmButton;
    private View cancelButton;
    private String[] options;

    public OptionPickerDialog(Context context) {
        super(context);
        // Must come before setContentView, or the title bar cannot be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.dialog_option_picker);

        optionPicker = (NumberPicker) findViewById(R.id.np_options);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);
        options = context.getResources().getStringArray(R.array.age_options);
        optionPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        optionPicker.setWrapSelectorWheel(false);
        refresh();
    }

    public View getConfirmButton() {
        return confirmButton;
    }

    public View getCancelButton() {
        return cancelButton;
    }

    /**
     * Shows the options again with the first one selected.
     */
    public void refresh() {
        optionPicker.setDisplayedValues(null);
        optionPicker.setMinValue(0);
        optionPicker.setMaxValue(Math.max(0, options.length - 1));
        if (options.length > 0) {
            optionPicker.setDisplayedValues(options);
        }
        optionPicker.setValue(0);
    }

    /**
     * The option the wheel is on, "" when there are no options.
     */
    public String selectedValue() {
        if (options.length == 0) {
            return "";
        }
        return options[optionPicker.getValue()];
    }
}
