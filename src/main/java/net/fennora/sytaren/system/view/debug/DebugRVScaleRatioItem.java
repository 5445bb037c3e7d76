/*
 * Debug row whose spinner picks the Rv scale ratio from five fixed values and writes the choice to
 * DebugManager. The spinner is filled and preselected from the stored ratio before its selection
 * listener is attached. The shown text is recolored to the phone theme color both at setup and on
 * each selection.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class DebugRVScaleRatioItem extends ConstraintLayout {

    public final Spinner vRvScaleRatioSpinner;

    public DebugRVScaleRatioItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugRVScaleRatioItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugRVScaleRatioItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_rv_sacle_ratio_item, this);

        vRvScaleRatioSpinner = findViewById(R.id.spinner_rv_scale_ratio);

        initSpinner();
    }

    public final void initSpinner() {
        // These are boxed Floats and indexOf compares with Float.equals, so the stored ratio must
        // match an entry exactly: 2.0f gives index 2, while 1.25f gives -1.
        final List<Float> scaleRatio = Arrays.asList(1.0f, 1.5f, 2.0f, 2.5f, 3.0f);
        vRvScaleRatioSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, scaleRatio));

        float ratio = DebugManager.get().getRvScaleRatio();
        // Any exception thrown while selecting is logged, and setup then continues.
        try {
            vRvScaleRatioSpinner.setSelection(scaleRatio.indexOf(ratio), true);
        } catch (Exception e) {
            L.e("DebugRVScaleRatioItem", e);
        }

        // May be null before the spinner has been laid out; the instanceof check also covers that
        // case.
        View selectView = vRvScaleRatioSpinner.getSelectedView();
        if (selectView instanceof TextView) {
            ((TextView) selectView).setTextColor(ThemeManager.get().getPhoneTheme().color(R.color.c_t1));
        }

        vRvScaleRatioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(ThemeManager.get().getPhoneTheme().color(R.color.c_t1));
                }

                // index is a position in scaleRatio, because the adapter wraps that same list.
                DebugManager.get().setRvScaleRatio(scaleRatio.get(index));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
}
