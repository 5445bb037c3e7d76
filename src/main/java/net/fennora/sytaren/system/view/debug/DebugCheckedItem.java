/*
 * Reusable debug row with a title, a description and a checkbox inside a clickable card. Card taps
 * and user changes to the checkbox are passed to the OnActionListener, while setChecked updates
 * the box without calling it, so a host can show stored state without it coming back as a change.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

import net.fennora.sytaren.system.R;

public class DebugCheckedItem extends ConstraintLayout {
    /**
     * Null until setOnActionListener is called; both the card tap and the checkbox callback check
     * for null and do nothing before then.
     */
    public OnActionListener mActionListener;

    public View vCard;
    public TextView vTitle;
    public TextView vDescription;
    public MaterialCheckBox vCheckBox;

    public DebugCheckedItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugCheckedItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugCheckedItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_checked_item, this);

        vCard = findViewById(R.id.v_card);
        vTitle = findViewById(R.id.tv_title);
        vDescription = findViewById(R.id.tv_description);
        vCheckBox = findViewById(R.id.v_checked);

        vCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onClick();
                }
            }
        });

        vCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    /**
     * Resolves both string resources and defers to the String overload, so both overloads set the
     * views the same way.
     */
    public void setItemDescription(@StringRes int title, @StringRes int description) {
        setItemDescription(getResources().getString(title), getResources().getString(description));
    }

    public void setItemDescription(String title, String description) {
        vTitle.setText(title);
        vDescription.setText(description);
    }

    /**
     * The listener is removed for the update and put back afterwards, so onChecked fires only for
     * user changes, never for this call.
     */
    public void setChecked(boolean isChecked) {
        vCheckBox.setOnCheckedChangeListener(null);
        vCheckBox.setChecked(isChecked);
        vCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Initialized before the constructor body runs, so it is ready when the constructor attaches
     * it.
     */
    public CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mActionListener != null) {
                mActionListener.onChecked(isChecked);
            }
        }
    };

    public interface OnActionListener {
        void onChecked(boolean isChecked);

        /**
         * onClick has an empty default, so a host that only cares about the checkbox implements
         * onChecked alone and card taps then do nothing.
         */
        default void onClick() {
        }
    }
}
