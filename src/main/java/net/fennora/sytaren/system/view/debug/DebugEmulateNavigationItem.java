/*
 * Debug row that switches navigation emulation and in-navigation GPS on or off and nudges the
 * emulation speed. The constructor inflates the layout, binds the views, wires the listeners and
 * shows the speed from Constant.EMULATOR_NAVIGATION_SPEED. User actions go to the public listener
 * field, which may be null. setEmulateNavigation pushes saved state back into the widgets, and
 * because it uses setChecked, any change of state also fires the same callbacks a user tap would.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import net.fennora.sytaren.common.Constant;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.L;

public class DebugEmulateNavigationItem extends ConstraintLayout {

    public final MaterialTextView tvSpeedAdjust;
    public final MaterialButton btnSpeedAdjustAdd;
    public final MaterialButton btnSpeedAdjustReduce;
    public final MaterialCheckBox vCheckedNaviInnerGps;
    public final MaterialCheckBox vCheckBox;
    /**
     * Null until setListener is called, and every callback checks it, so until then user actions
     * only change visibility and the label.
     */
    public OnActionListener listener;

    public DebugEmulateNavigationItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugEmulateNavigationItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugEmulateNavigationItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.debug_emulate_navigation_item, this);

        tvSpeedAdjust = findViewById(R.id.tv_speed_adjust);
        btnSpeedAdjustAdd = findViewById(R.id.btn_speed_adjust_add);
        btnSpeedAdjustReduce = findViewById(R.id.btn_speed_adjust_reduce);
        vCheckedNaviInnerGps = findViewById(R.id.v_checked_navi_inner_gps);
        vCheckBox = findViewById(R.id.v_checked);

        // Runs while listener is still null, so no callback can reach a listener during
        // construction.
        initListener();

        updateEmulatorSpeed(Constant.EMULATOR_NAVIGATION_SPEED);
    }

    private void initListener() {

        // Only the speed label and its two buttons follow the checkbox; before the first change
        // their visibility is whatever the layout declares.
        vCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tvSpeedAdjust.setVisibility(VISIBLE);
                btnSpeedAdjustAdd.setVisibility(VISIBLE);
                btnSpeedAdjustReduce.setVisibility(VISIBLE);
            } else {
                tvSpeedAdjust.setVisibility(GONE);
                btnSpeedAdjustAdd.setVisibility(GONE);
                btnSpeedAdjustReduce.setVisibility(GONE);
            }

            if (listener != null) {
                listener.enableEmulator(isChecked);
            }
        });

        vCheckedNaviInnerGps.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.enableNaviInnerGps(isChecked);
                L.e("DebugEmulateNavigationItem", "vCheckedNaviInnerGps: " + isChecked);
            }
        });

        btnSpeedAdjustAdd.setOnClickListener(v -> {

            if (listener != null) {
                // Sends a relative step of +10, not an absolute speed; what the new speed becomes
                // is left to the listener.
                listener.updateEmulatorSpeed(10);
            }

            // The label is then rebuilt from Constant.EMULATOR_NAVIGATION_SPEED, not from the step
            // just sent.
            updateEmulatorSpeed(Constant.EMULATOR_NAVIGATION_SPEED);
        });

        btnSpeedAdjustReduce.setOnClickListener(v -> {

            if (listener != null) {
                listener.updateEmulatorSpeed(-10);
            }

            updateEmulatorSpeed(Constant.EMULATOR_NAVIGATION_SPEED);
        });
    }

    /**
     * Builds the label as the fixed prefix followed by the number, so a speed of 60 shows the
     * prefix then "60".
     */
    private void updateEmulatorSpeed(int speed) {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("导航速度：");
        stringBuilder.append(speed);
        tvSpeedAdjust.setText(stringBuilder.toString());
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {

        void enableEmulator(boolean enable);

        void enableNaviInnerGps(boolean enable);

        void updateEmulatorSpeed(int speed);
    }

    /**
     * 设置模拟导航数值
     */
    public void setEmulateNavigation(boolean enable, boolean enableNaviInnerGps, int speed) {
        // Sets the label first, then both checkboxes. setChecked calls the change listeners only
        // when the state actually differs, so reapplying the current state sends no callbacks,
        // while a real change also toggles visibility and notifies the listener.
        updateEmulatorSpeed(speed);
        vCheckBox.setChecked(enable);
        vCheckedNaviInnerGps.setChecked(enableNaviInnerGps);
    }
}
