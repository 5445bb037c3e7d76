/*
 * Debug row that turns a Wi-Fi P2P group owner intent override on or off and steps its value by
 * one. The checkbox shows or hides the value label and step buttons and notifies the listener.
 * Each step reads the current value from DebugManager, keeps it between -1 and 15, shows it and
 * reports it. setEnableChangeGroupOwnerIntent restores saved state.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.system.R;

public class DebugP2PItem extends ConstraintLayout {

    public final MaterialTextView vGroupOwnerIntent;
    public final MaterialButton vGroupOwnerIntentAdd;
    public final MaterialButton vGroupOwnerIntentReduce;
    public final MaterialCheckBox vCheckBox;

    /**
     * Checked for null before each callback, so clicks still update the label without a listener
     * but report nothing.
     */
    public OnActionListener onActionListener;

    public DebugP2PItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugP2PItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugP2PItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_p2p_item, this);

        vGroupOwnerIntent = findViewById(R.id.tv_group_owner_intent);
        vGroupOwnerIntentAdd = findViewById(R.id.btn_group_owner_intent_add);
        vGroupOwnerIntentReduce = findViewById(R.id.btn_group_owner_intent_reduce);
        vCheckBox = findViewById(R.id.v_checked);

        initListener();

    }

    private void initListener() {

        vCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                vGroupOwnerIntent.setVisibility(VISIBLE);
                vGroupOwnerIntentAdd.setVisibility(VISIBLE);
                vGroupOwnerIntentReduce.setVisibility(VISIBLE);
            } else {
                vGroupOwnerIntent.setVisibility(GONE);
                vGroupOwnerIntentAdd.setVisibility(GONE);
                vGroupOwnerIntentReduce.setVisibility(GONE);
            }

            if (onActionListener != null) {
                onActionListener.enableChangeGroupOwnerIntent(isChecked);
            }
        });

        vGroupOwnerIntentAdd.setOnClickListener(v -> {
            // Starts from DebugManager's stored value, not from the label; if the listener does
            // not store the new value, repeated clicks keep giving the same result.
            int intent = DebugManager.get().getGroupOwnerIntent();
            // Upper bound: 14 becomes 15, and at 15 the click is ignored, so a value starting at
            // or below 15 never goes past 15.
            if (intent < 15) {
                 intent++;
                 vGroupOwnerIntent.setText(String.format("%s", intent));

                 if (onActionListener != null) {
                     onActionListener.updateOwnerIntent(intent);
                 }

            }
        });

        vGroupOwnerIntentReduce.setOnClickListener(v -> {
            int intent = DebugManager.get().getGroupOwnerIntent();
            // Lower bound: 0 becomes -1, and at -1 the click is ignored; a start below -1 is also
            // left as it is.
            if (intent > -1) {
                intent--;
                vGroupOwnerIntent.setText(String.format("%s", intent));

                if (onActionListener != null) {
                    onActionListener.updateOwnerIntent(intent);
                }

            }
        });
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Sets the text first, then calls setChecked, which runs the checkbox listener, and so
     * enableChangeGroupOwnerIntent, only when the state changes.
     */
    public void setEnableChangeGroupOwnerIntent(boolean enable, int intent) {
        vGroupOwnerIntent.setText(String.format("%s", intent));
        vCheckBox.setChecked(enable);
    }

    public interface OnActionListener {

        void enableChangeGroupOwnerIntent(boolean enable);

        void updateOwnerIntent(int intent);
    }
}
