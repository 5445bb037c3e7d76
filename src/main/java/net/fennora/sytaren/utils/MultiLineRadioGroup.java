package net.fennora.sytaren.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

/**
 * A RadioGroup whose buttons may sit in nested rows: one button checked across all rows.
 */
public class MultiLineRadioGroup extends RadioGroup {
    private boolean updating;
    private final CompoundButton.OnCheckedChangeListener childListener = (button, checked) -> {
        if (checked && !updating) {
            checkOnly(button.getId());
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        hookButtons(child);
    }

    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            if (view.getParent() != this) {
                ((RadioButton) view).setOnCheckedChangeListener(childListener);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with this id and unchecks the ones in the other rows. */
    private void checkOnly(int id) {
        updating = true;
        uncheckOthers(this, id);
        updating = false;
        check(id);
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() != id) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }

    /** The text of the checked button; null when none is checked. */
    @Nullable
    public String getCheckedRadioButtonText() {
        int id = getCheckedRadioButtonId();
        if (id == View.NO_ID) {
            return null;
        }
        View view = findViewById(id);
        return view instanceof RadioButton ? String.valueOf(((RadioButton) view).getText()) : null;
    }
}
