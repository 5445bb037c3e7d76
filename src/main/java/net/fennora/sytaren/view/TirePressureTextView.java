/*
 * Compound view that shows a tire pressure string with a tag, coloured by whether the reading is
 * highlighted. Its child views come from a layout inflated in onFinishInflate. A value stored
 * before then is applied again once the text views have been found.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.ec.R;

public class TirePressureTextView extends ConstraintLayout {
    /**
     * Last values passed to setTirePressure, kept so onFinishInflate can replay them; null means
     * nothing has been set yet.
     */
    public String pressure = null;
    public Boolean highlighted = null;

    public TextView valueText;
    public TextView tagBar;

    public void setTirePressure(String pressure, boolean highlighted) {
        this.pressure = pressure;
        this.highlighted = highlighted;
        // String.valueOf turns a null pressure into the text "null".
        valueText.setText(String.valueOf(pressure));
        // A highlighted reading colours both the value and the tag with one accent colour;
        // otherwise each gets its own text colour.
        if(this.highlighted)
        {
            valueText.setTextColor(getResources().getColor(R.color.color_F97C34));
            tagBar.setTextColor(getResources().getColor(R.color.color_F97C34));
        }
        else {
            valueText.setTextColor(getResources().getColor(R.color.c_t1));
            tagBar.setTextColor(getResources().getColor(R.color.c_t2));
        }
    }

    public TirePressureTextView(@NonNull Context context) {
        super(context);
    }

    public TirePressureTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TirePressureTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TirePressureTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout is added as children here rather than in the constructors, so valueText and
        // tagBar stay null until inflation finishes.
        inflate(getContext(), R.layout.view_tire_pressure_bar, this);
        valueText = findViewById(R.id.text);
        tagBar = findViewById(R.id.tag_bar);
        if(pressure != null) {
            setTirePressure(pressure, this.highlighted);
        }
    }
}
