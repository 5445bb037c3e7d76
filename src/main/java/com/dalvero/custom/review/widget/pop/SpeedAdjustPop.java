/*
 * A centered popup for picking one of a set of discrete levels on a seek bar drawn over a ruler.
 * The caller sets discreteValues and defaultPosition before showing. beforeShow then sizes the bar
 * and ruler to the number of values, and for three or five values it sets two labels and places
 * the thumb. Save passes the seek bar's position, as a string, to the listener.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvero.custom.review.interfaces.OnSureReasonClickListener;
import com.dalvero.custom.review.widget.common.DiscreteSeekBar;
import com.dalvero.custom.review.widget.common.RulerView;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.engine.map.R;

public class SpeedAdjustPop extends CenterPopupView {

    public AppCompatButton btn_save;
    public DiscreteSeekBar seekar;

    public RulerView rulerView;

    public AppCompatTextView tv1,tv2;

    public OnSureReasonClickListener onSureReasonClickListener;

    /**
     * Only the size of this list is used in this class; its values are never read.
     */
    public List<Integer> discreteValues = new ArrayList<>();
    public int defaultPosition = 0;

    public void setDiscreteValues(List<Integer> discreteValues) {
        this.discreteValues = discreteValues;
    }

    public void setDefaultPosition(int defaultPosition) {
        this.defaultPosition = defaultPosition;
    }

    public SpeedAdjustPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        seekar = findViewById(R.id.seekbar);
        rulerView = findViewById(com.dalvero.custom.R.id.ruler_view);
        tv1 = findViewById(com.dalvero.custom.R.id.tv1);
        tv2 = findViewById(com.dalvero.custom.R.id.tv2);
        btn_save = findViewById(net.fennora.sytaren.ec.R.id.btn_save);

        btn_save.setOnClickListener(v ->{
            // getDefaultPosition is read at tap time, so the string sent is whatever position the
            // seek bar reports then, such as "2".
            if(onSureReasonClickListener != null) onSureReasonClickListener.onSureReasonClick(seekar.getDefaultPosition()+"",v);
        });

    }

    public void setOnSureReasonClickListener(OnSureReasonClickListener onSureReasonClickListener) {
        this.onSureReasonClickListener = onSureReasonClickListener;
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
        // Both the divisions and the ticks follow the list size, so an empty list gives zero of
        // each.
        seekar.setDivisions(discreteValues.size());
        rulerView.setNumberOfTicks(discreteValues.size());
        // Three values hide tv1 and tv2 and five show them. Any other count leaves both labels as
        // they were and does not apply defaultPosition.
        if(discreteValues.size() == 3) {
            tv1.setVisibility(View.INVISIBLE);
            tv2.setVisibility(View.INVISIBLE);
            seekar.setDefaultPosition(defaultPosition);
        }else if(discreteValues.size() == 5) {
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.VISIBLE);
            seekar.setDefaultPosition(defaultPosition);
        }
    }

    @Override
    public int getImplLayoutId() {
        return com.dalvero.custom.R.layout.pop_speed_adjust;
    }
}
