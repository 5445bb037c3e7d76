/*
 * A bottom picker with two non-cyclic wheels for a time of day, hours "00" to "23" and minutes
 * "00" to "59". The wheels' selection listeners keep strHour and strMinute current. The sure
 * button hands both strings and the view to the OnSelectOrderTimeListener, and cancel goes to the
 * inherited cancel listener. Neither button dismisses the popup itself.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.dalvero.custom.review.myInterface.OnSelectOrderTimeListener;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.engine.map.R;

public class SelectOrderChargeTimePop extends BaseBottomPopupView {

    public AppCompatTextView tv_cancel, tv_sure;
    public WheelView wl_hours, wl_minutes;

    /**
     * Raw lists of zero-padded strings, filled by initDate and cast back to String when read.
     */
    public List hours = new ArrayList<>();
    public List minutes = new ArrayList<>();
    public String strHour = "";
    public String strMinute = "";
    public OnSelectOrderTimeListener onSelectOrderTimeListener;

    public SelectOrderChargeTimePop(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_sure = findViewById(R.id.tv_sure);
        wl_hours = findViewById(com.dalvero.custom.R.id.wl_hours);
        wl_minutes = findViewById(com.dalvero.custom.R.id.wl_minutes);
        // The lists must be filled before the adapters are built and before the current items are
        // read below.
        initDate();
        wl_hours.setCyclic(false);
        wl_minutes.setCyclic(false);
        wl_hours.setAdapter(new ArrayWheelAdapter(hours));
        wl_minutes.setAdapter(new ArrayWheelAdapter(minutes));
        // Seeds the strings from the wheels' starting positions, so a tap on sure without
        // scrolling still returns a valid time, for example "00" and "00" if both wheels start at
        // index 0.
        strHour = (String) hours.get(wl_hours.getCurrentItem());
        strMinute = (String) minutes.get(wl_minutes.getCurrentItem());

        wl_hours.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strHour = (String) hours.get(index);
            }
        });

        wl_minutes.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                strMinute = (String) minutes.get(index);
            }
        });

        tv_cancel.setOnClickListener(v -> {
            if(onCancelClickListener != null) onCancelClickListener.onCancelClick(v);
        });

        tv_sure.setOnClickListener(v -> {
            if(onSelectOrderTimeListener != null) onSelectOrderTimeListener.onSelectOrderTime(strHour,strMinute,v);
        });
    }

    /**
     * Pads single digits with a leading zero: i = 7 gives "07" and i = 15 gives "15". It appends
     * to the lists, so it runs once per popup, from onCreate.
     */
    public final void initDate() {
        for (int i = 0; i < 24; i++) {
            if(i < 10) hours.add("0"+i);
            else hours.add(String.valueOf(i));
        }

        for (int i = 0; i < 60; i++) {
            if(i < 10) minutes.add("0"+i);
            else minutes.add(String.valueOf(i));
        }
    }

    public void setOnSelectOrderTimeListener(OnSelectOrderTimeListener onSelectOrderTimeListener) {
        this.onSelectOrderTimeListener = onSelectOrderTimeListener;
    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_select_order_charge_time;
    }
}
