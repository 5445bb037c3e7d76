/*
 * Builds a search title bar: a back icon, an input field on a rounded background, and a search
 * button whose enabled state follows the field's contents. The back click falls back to
 * LayerManager's mirror back action when no back listener is set, and the search click goes to an
 * optional action listener. A text watcher is added while the view is attached and removed on
 * detach. onThemeChanged repaints the icons, text, cursor and button.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.OutlineProvider;

public class LayerInputTitleView extends LayerTitleView {
    public final ImageView backIcon;
    public final ImageView searchIcon;
    public final View inputBackground;
    public final TextView searchView;
    public final EditText editText;
    public OnTitleBackClickListener backListener;
    public OnTitleActionClickListener actionListener;
    /**
     * Recomputes on every edit: the search button is enabled only when the text is non-empty, so
     * deleting the last character disables it.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchView.setEnabled(s != null && s.length() > 0);
        }
    };

    public LayerInputTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerInputTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerInputTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layer_input_title_view, this);
        backIcon = findViewById(R.id.iv_back);
        inputBackground = findViewById(R.id.bg_input);
        searchIcon = findViewById(R.id.iv_search);
        editText = findViewById(R.id.et_input);
        searchView = findViewById(R.id.tv_search);


        backIcon.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (null == backListener) {
                    LayerManager.get().pressMirrorBack();
                } else {
                    backListener.onBackClick();
                }
            }
        });
        searchView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != actionListener) {
                    actionListener.onActionClick(searchView);
                }
            }
        });
        // Passes the input background and the R.dimen.r_3 dimension to
        // OutlineProvider.clipRoundRect.
        OutlineProvider.clipRoundRect(inputBackground, R.dimen.r_3);
        // Long clicks on the field stay enabled only when the view's context is an Activity.
        if (!(getContext() instanceof Activity)) {
            // 禁用长按事件
            editText.setLongClickable(false);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setOnSearchClickListener(OnTitleActionClickListener listener) {
        actionListener = listener;
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener listener) {
        backListener = listener;
    }

    /**
     * Paired with the removal in onDetachedFromWindow, so repeated attach and detach leave one
     * watcher registered instead of stacking copies.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        editText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        editText.removeTextChangedListener(textWatcher);
    }

    /**
     * A value set here holds only until the next edit, when the text watcher recomputes it from
     * the text length.
     */
    public void setSearchEnabled(boolean enabled) {
        searchView.setEnabled(enabled);
    }

    /**
     * Ignores isShow and always sets the height to R.dimen.L_t. Does nothing when no layout params
     * are set yet.
     */
    @Override
    public void onStatusBarDisplay(boolean isShow) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.L_t);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        inputBackground.setBackground(theme.drawable(getContext(), R.drawable.theme_search_input_bg));
        searchIcon.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_common_searchbar_ic_search));
        editText.setTextColor(theme.color(R.color.c_t1));
        editText.setHintTextColor(theme.color(R.color.c_t2));
        GeneralUtil.setEditTextCursorDrawable(editText, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        // The search text uses a color state list, so its color can differ between enabled and
        // disabled states. The background comes from ThemeManager's current theme rather than the
        // theme argument.
        searchView.setTextColor(theme.colorStateList(R.color.theme_title_input_search_color));
        searchView.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_button_rect));
    }


}
