/*
 * Title bar for a phone-style screen that switches between a plain title and an input line with a
 * delete key. The constructor inflates the layout, looks up the children, stops the EditText from
 * opening the soft keyboard, and wires the back, delete and delete long-press handlers to listener
 * fields that are read when a tap happens. showDefault and showInput flip between the two modes,
 * and showInput falls back to the title while the input is empty. onThemeChanged recolours every
 * child from the given Theme.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.reflect.Method;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GeneralUtil;

public class LayerPhoneTitleView extends LayerTitleView {

    public final TextView titleView;
    public final EditText editText;
    public final ImageView deleteButton;
    public final ImageView backButton;
    public final View divider;
    /**
     * Receives the delete button as its argument; while it is null, taps are dropped.
     */
    public OnTitleActionClickListener deleteClickListener;
    /**
     * Fired on a long press of the delete button. The press is consumed even when this is null.
     */
    public OnTitleActionClickListener deleteLongClickListener;
    public OnTitleBackClickListener backClickListener;

    public LayerPhoneTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerPhoneTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerPhoneTitleView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layer_phone_title_view, this);

        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        editText = findViewById(R.id.et_input);
        deleteButton = findViewById(R.id.iv_delete);
        divider = findViewById(R.id.v_divider);

        disableSoftInputOnFocus(editText);

        // Unlike LayerLinkTitleView, the default back path ignores the context type and always
        // goes through LayerManager, car implementation first.
        backButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (backClickListener == null) {
                    LayerManager.get().pressMirrorBack();
                } else {
                    backClickListener.onBackClick();
                }
            }
        });

        deleteButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (deleteClickListener != null) {
                    deleteClickListener.onActionClick(deleteButton);
                }
            }
        });

        // Returning true consumes the long press, so the ordinary click handler does not also fire
        // when the finger lifts.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (deleteLongClickListener != null) {
                    deleteLongClickListener.onActionClick(deleteButton);
                }
                return true;
            }
        });
    }

    /**
     * Both steps share one try block. If there is no top activity, the resulting
     * NullPointerException is caught and printed, and the reflective call never runs, so the
     * EditText still shows the keyboard on focus.
     */
    private static void disableSoftInputOnFocus(EditText editText) {
        try {
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Class<EditText> edittextCls = EditText.class;
            // getMethod also finds inherited public methods, so setShowSoftInputOnFocus is located
            // on TextView. Invoking it with false keeps focus on the field from raising the soft
            // keyboard.
            Method method = edittextCls.getMethod("setShowSoftInputOnFocus", boolean.class);
            method.setAccessible(true);
            method.invoke(editText, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(theme.color(R.color.c_t12));
        editText.setTextColor(theme.color(R.color.c_t1));
        deleteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_tel_title_ic_backspace));
        // Unlike LayerLinkTitleView, the divider takes a theme colour here instead of being
        // transparent.
        divider.setBackgroundColor(theme.color(R.color.c_0));
        GeneralUtil.setEditTextCursorDrawable(editText, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
    }

    /**
     * Triggers the back handler as a tap would, so a set backClickListener takes precedence over
     * LayerManager.
     */
    public void performBack() {
        backButton.performClick();
    }

    public void setOnDeleteClickListener(OnTitleActionClickListener listener) {
        deleteClickListener = listener;
    }

    public void setOnDeleteLongClickListener(OnTitleActionClickListener listener) {
        deleteLongClickListener = listener;
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener listener) {
        backClickListener = listener;
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * Null or empty text leaves the current title in place.
     */
    public void setTitle(@Nullable String text) {
        if (text != null && text.length() > 0) {
            titleView.setText(text);
        }
    }

    /**
     * Only visibility changes; the EditText keeps its text, so showInput can bring it back.
     */
    public void showDefault() {
        editText.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Example: with "12" typed, the title hides and the input and delete key show. After the last
     * digit is deleted, the same call goes to showDefault instead.
     */
    public void showInput() {
        if (editText.getText().length() > 0) {
            titleView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            showDefault();
        }
    }

    public void startTitleMarquee() {
        titleView.setSelected(true);
    }

}
