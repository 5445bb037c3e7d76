/*
 * Binds a numeric text field to the shared-preference key "SP_DPI": every edit is trimmed and
 * written straight back, with blank text stored as 0, and setDpi fills the field from a saved
 * value. The watcher is attached in the constructor, so text set through setDpi also passes
 * through it and rewrites the same number to the same key.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.SpUtil;

public class DebugAppDpiItem extends ConstraintLayout {
    public EditText itemDpi;

    public DebugAppDpiItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugAppDpiItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugAppDpiItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_app_dpi_item, this);

        itemDpi = findViewById(R.id.item_dpi);
        itemDpi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming first means input made only of spaces counts as blank and is saved as
                // 0, the same value setDpi treats as unset.
                String dpiText = s.toString().trim();
                if (TextUtils.isEmpty(dpiText)) {

                    SpUtil.put(getContext(), "SP_DPI", 0);
                }else {
                    Integer dpi = Integer.valueOf(dpiText);
                    SpUtil.put(getContext(), "SP_DPI", dpi);
                }

            }
        });
    }

    /**
     * Values of 0 or less leave the field untouched, so a stored 0 shows as an empty box rather
     * than the text "0".
     */
    public void setDpi(int dpi) {
        if (dpi > 0) {
            itemDpi.setText(String.valueOf(dpi));
        }
    }
}
