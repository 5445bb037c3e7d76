/*
 * Debug row for the EcFps level and a 60 fps cap. initShow copies the stored settings into the
 * radio buttons and the checkbox, and initListener then writes user changes back through SpUtil
 * and DebugManager. The order matters: showing first means restoring state does not write it back.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.EcFps;
import net.fennora.sytaren.utils.SpUtil;

public class DebugSettingFpsItem extends ConstraintLayout {

    public final RadioGroup rgSettingFps;
    public final MaterialRadioButton mrbFpsHigh;
    public final MaterialRadioButton mrbFpsMiddle;
    public final MaterialRadioButton mrbFpsLow;
    public final MaterialCheckBox vMax60CheckBox;

    public DebugSettingFpsItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugSettingFpsItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugSettingFpsItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.debug_setting_fps_item, this);

        rgSettingFps = findViewById(R.id.rg_setting_fps);
        mrbFpsHigh = findViewById(R.id.mrb_fps_high);
        mrbFpsMiddle = findViewById(R.id.mrb_fps_middle);
        mrbFpsLow = findViewById(R.id.mrb_fps_low);
        vMax60CheckBox = findViewById(R.id.v_max_60_checked);

        initShow();
        initListener();
    }

    /**
     * Public, so it can be run again later; once the listeners exist, a rerun that changes a
     * widget writes that value back through them.
     */
    public final void initShow() {

        vMax60CheckBox.setChecked(DebugManager.get().isSupportMax60Fps());

        EcFps ecFps = SpUtil.getEcFps();
        switch (ecFps) {
            case HIGH:
                mrbFpsHigh.setChecked(true);
                break;
            case MIDDLE:
                mrbFpsMiddle.setChecked(true);
                break;
            case LOW:
                mrbFpsLow.setChecked(true);
                break;
            // Any other value leaves every radio button in its layout state.
            default:
                break;
        }
    }

    private void initListener() {

        // Maps the checked button id to EcFps; any other id, including -1 when the group is
        // cleared, writes nothing.
        rgSettingFps.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.mrb_fps_high) {
                SpUtil.setEcFps(EcFps.HIGH);
            } else if (checkedId == R.id.mrb_fps_middle) {
                SpUtil.setEcFps(EcFps.MIDDLE);
            } else if (checkedId == R.id.mrb_fps_low) {
                SpUtil.setEcFps(EcFps.LOW);
            }
        });

        vMax60CheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

            // Stored at once on each toggle; within this view, only initShow reads it back.
            DebugManager.get().setSupportMax60Fps(isChecked);
        });
    }
}
