/*
 * An image view that works as a two-state switch. The boolean field holds the state, and
 * setSwitchStatus stores it and swaps between the on and off drawables, so the picture always
 * matches what getSwitchStatus returns.
 */
package com.meldelin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meldelin.R;

public class SwitchButton extends ImageView {

    /**
     * Starts as on. Only the constructor that takes attributes shows the matching drawable at
     * creation.
     */
    private boolean switchStatus = true;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSwitchStatus(switchStatus);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean getSwitchStatus(){
        return switchStatus;
    }

    public void setSwitchStatus(boolean newStatus){
        switchStatus = newStatus;
        if (switchStatus) {
            setImageResource(R.drawable.bg_setting_switch_on);
        } else {
            setImageResource(R.drawable.bg_setting_switch_off);
        }
    }

    /**
     * Goes through setSwitchStatus so the drawable changes along with the state.
     */
    public void toggle(){
        setSwitchStatus(!switchStatus);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
