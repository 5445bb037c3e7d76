/*
 * Debug row that turns an MVW word intent override on or off, steps its value by 50 within bounds
 * and asks the listener to open a settings detail page. The checkbox shows or hides the value
 * label and step buttons and tells the listener. Each step starts from DebugManager's
 * getGroupOwnerIntent value, updates the label and reports the new value. setEnableChangeMvwWord
 * restores saved state from outside.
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

public class DebugMVWWordItem extends ConstraintLayout {

    public final MaterialTextView vMvwWordIntent;
    public final MaterialButton vMvwWordIntentAdd;
    public final MaterialButton vMvwWordIntentReduce;
    public final MaterialCheckBox vCheckBox;

    public final MaterialButton btnMvmWordPage;


    /**
     * May be null; each callback is skipped while it is.
     */
    public OnActionListener onActionListener;

    public DebugMVWWordItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugMVWWordItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugMVWWordItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_wvw_word_item, this);

        vMvwWordIntent = findViewById(R.id.tv_mvm_word_intent);
        vMvwWordIntentAdd = findViewById(R.id.btn_mvm_word_intent_add);
        vMvwWordIntentReduce = findViewById(R.id.btn_mvm_word_intent_reduce);
        btnMvmWordPage = findViewById(R.id.btn_mvm_word_page);
        vCheckBox = findViewById(R.id.v_checked);

        initListener();

    }

    private void initListener() {

        // Before the first change, the visibility of the value label and step buttons comes from
        // the layout.
        vCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                vMvwWordIntent.setVisibility(VISIBLE);
                vMvwWordIntentAdd.setVisibility(VISIBLE);
                vMvwWordIntentReduce.setVisibility(VISIBLE);
            } else {
                vMvwWordIntent.setVisibility(GONE);
                vMvwWordIntentAdd.setVisibility(GONE);
                vMvwWordIntentReduce.setVisibility(GONE);
            }

            if (onActionListener != null) {
                onActionListener.enableChangeMVWWordIntent(isChecked);
            }
        });

        vMvwWordIntentAdd.setOnClickListener(v -> {
            // The starting value is read from DebugManager, not from the label, so clicks only add
            // up if that stored value changes between them.
            int intent = DebugManager.get().getGroupOwnerIntent();
            // The bound is checked before adding: 1450 becomes 1500 and the next click is ignored,
            // but a start of 1480 gives 1530.
            if (intent < 1500) {
                 intent += 50;
                 vMvwWordIntent.setText(String.format("%s", intent));

                 if (onActionListener != null) {
                     onActionListener.updateMVWWordIntent(intent);
                 }

            }
        });

        vMvwWordIntentReduce.setOnClickListener(v -> {
            int intent = DebugManager.get().getGroupOwnerIntent();
            // Mirror rule: 550 becomes 500 and stops there, while a start of 520 gives 470. At the
            // bound the click does nothing, not even a label refresh.
            if (intent > 500) {
                intent -= 50;
                vMvwWordIntent.setText(String.format("%s", intent));

                if (onActionListener != null) {
                    onActionListener.updateMVWWordIntent(intent);
                }

            }
        });

        btnMvmWordPage.setOnClickListener(v -> {
            if (onActionListener != null) {
                // Only forwarded; this view does not navigate by itself.
                onActionListener.toSettingDetail();
            }
        });
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    /**
     * Sets the label before the checkbox. setChecked calls the change listener only on a real
     * change, and that listener then sends enableChangeMVWWordIntent.
     */
    public void setEnableChangeMvwWord(boolean enable, int intent) {
        vMvwWordIntent.setText(String.format("%s", intent));
        vCheckBox.setChecked(enable);
    }

    public interface OnActionListener {

        void enableChangeMVWWordIntent(boolean enable);

        void updateMVWWordIntent(int intent);

        void toSettingDetail();
    }
}
