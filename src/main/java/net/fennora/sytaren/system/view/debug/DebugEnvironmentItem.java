/*
 * Debug row that shows a title and a description on a clickable card and reports taps to an
 * optional listener. It reuses the shared checked-item layout but hides its checkbox, so the row
 * works as a plain button.
 */
package net.fennora.sytaren.system.view.debug;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.checkbox.MaterialCheckBox;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;

/**
 * Debug环境选择条目
 */
public class DebugEnvironmentItem extends ConstraintLayout {

    public View vCard;
    public TextView vTitle;
    public TextView vDescription;
    public MaterialCheckBox vCheckBox;

    /**
     * Optional; taps on the card do nothing while it is null.
     */
    public OnActionListener mActionListener;

    public DebugEnvironmentItem(@NonNull Context context) {
        this(context, null);
    }

    public DebugEnvironmentItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugEnvironmentItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.debug_checked_item, this);

        vCard = findViewById(R.id.v_card);
        vTitle = findViewById(R.id.tv_title);
        vDescription = findViewById(R.id.tv_description);
        vCheckBox = findViewById(R.id.v_checked);

        // Hidden at construction and never shown again by this class, so only the card reacts to
        // the user.
        vCheckBox.setVisibility(GONE);
        // The listener is read when a tap arrives, not when this is set up, so setOnActionListener
        // may be called at any time after construction.
        vCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mActionListener != null) mActionListener.onClick();
            }
        });
    }

    /**
     * Resolves both string resources and delegates to the String overload; an id that does not
     * exist makes getString throw.
     */
    public void setItemDescription(@StringRes int title, @StringRes int description) {
        setItemDescription(getResources().getString(title), getResources().getString(description));
    }

    public void setItemDescription(String title, String description) {
        vTitle.setText(title);
        vDescription.setText(description);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.mActionListener = listener;
    }

    public interface OnActionListener {

        void onClick();
    }
}
