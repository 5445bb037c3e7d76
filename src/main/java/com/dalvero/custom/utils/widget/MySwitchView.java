/*
 * A switch whose enabled state lives in its own field. isEnabled and setEnabled read and write it
 * without touching the base view's state, and while it is false every touch is consumed without
 * reaching the switch.
 */
package com.dalvero.custom.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import ch.ielse.view.SwitchView;

public class MySwitchView extends SwitchView{

    public boolean enabled = true;

    public MySwitchView(Context context) {
        super(context);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(!enabled){ //false的时候消费掉点击事件  return true
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
