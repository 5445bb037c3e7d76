/*
 * Builds a browser-style title bar from the layer_browse_title_view layout, with navigation,
 * keyboard, resolution and favorite icons plus a text input. Each icon forwards its click to its
 * own optional listener field, and a null listener turns the click into a no-op. Themes arrive
 * through onThemeChanged once the view has been attached and registered with ThemeManager. The
 * received theme is stored so that webViewIsCollect can redraw the favorite icon later. The
 * collected flag and the theme field together decide which favorite drawable is shown, and
 * clearClickListener drops every listener and the theme registration.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class LayerBorwseTitleView extends ConstraintLayout implements OnThemeChangedListener {
    public ImageView ivBack;
    public ImageView ivForward;
    public ImageView ivHome;
    public ImageView ivKeyboard;
    public ImageView ivResolution;
    public EditText inputEditText;
    public ImageView ivCollect;
    /**
     * Holds the last state passed to webViewIsCollect. It is kept even when no theme exists yet,
     * so onThemeChanged can redraw the icon from it.
     */
    public boolean collected;
    public OnTitleBackClickListener titleBackListener;
    public OnTitleForwardClickListener titleForwardListener;
    public OnTitleHomePageClickListener titleHomePageListener;
    public OnTitleKeyBoardClickListener titleKeyBoardListener;
    public OnTitleResolutionClickListener titleResolutionListener;
    public OnTitleCollectClickListener titleCollectListener;
    /**
     * Null until the first onThemeChanged. While it is null, webViewIsCollect only records the
     * flag and logs.
     */
    public Theme theme;

    public LayerBorwseTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerBorwseTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerBorwseTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // children and must come after this line.
        inflate(context, R.layout.layer_browse_title_view, this);
        ivBack = findViewById(R.id.iv_back);
        ivForward = findViewById(R.id.iv_forward);
        ivHome = findViewById(R.id.iv_home);
        ivKeyboard = findViewById(R.id.iv_keyboard);
        ivResolution = findViewById(R.id.iv_resolution);
        ivCollect = findViewById(R.id.iv_collet);
        inputEditText = findViewById(R.id.et_input);
        // The listener field is read at click time rather than captured here. Setters called after
        // construction therefore take effect, and a null field makes the click do nothing.
        ivBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(titleBackListener != null){
                    titleBackListener.onBackClick();
                }
            }
        });
        ivForward.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(titleForwardListener != null){
                    titleForwardListener.onForwardClick();
                }
            }
        });
        ivHome.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(titleHomePageListener != null){
                    titleHomePageListener.onHomePageClick();
                }
            }
        });
        ivKeyboard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(titleKeyBoardListener != null){
                    titleKeyBoardListener.onKeyBoardClick();
                }
            }
        });
        ivResolution.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(titleResolutionListener != null){
                    titleResolutionListener.onResolutionClick();
                }
            }
        });
        ivCollect.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(titleCollectListener != null){
                    titleCollectListener.onCollectClick();
                }
            }
        });
        inputEditText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks on the input are consumed without any action
            }
        });
    }

    /**
     * Registers with ThemeManager on every attach. The only removal in this class is in
     * clearClickListener.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.get().addThemeChangeListener(getContext(), this);
    }

    /**
     * Nulls all six click listeners and unregisters from ThemeManager. After this, icon clicks do
     * nothing and theme changes stop reaching the view until it is attached again.
     */
    public void clearClickListener(){
        titleBackListener = null;
        titleCollectListener = null;
        titleForwardListener = null;
        titleHomePageListener = null;
        titleResolutionListener = null;
        titleKeyBoardListener = null;
        ThemeManager.get().removeThemeChangeListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The theme must be stored before webViewIsCollect runs, because that method returns early
        // when theme is null. Reapplying collected here redraws the favorite icon in the new
        // theme.
        this.theme = theme;
        webViewIsCollect(this.collected);
        setBackgroundColor(theme.color(R.color.c_bg));
        ivKeyboard.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_keyboard_browser));
        ivResolution.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_resolution));
        inputEditText.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_button_browse_input));
        inputEditText.setTextColor(theme.color(R.color.c_t2));
        inputEditText.setHintTextColor(theme.color(R.color.c_t2));
    }

    /**
     * Returns the text with leading and trailing whitespace removed, so "  abc " gives "abc".
     * Returns an empty string if the input view is null.
     */
    public String getInputText(){
        return inputEditText != null ? inputEditText.getText().toString().trim() : "";
    }

    public void setInputTextHint(String hint){
        if(inputEditText != null){
            inputEditText.setHint(hint);
        }
    }

    /**
     * Resolves resId through the theme ThemeManager currently reports for this context, not the
     * stored theme field.
     */
    public void setIv_backImage(int resId){
        if(ivBack != null){
            ivBack.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), resId));
        }
    }

    public void setIv_forwardImage(int resId){
        if(ivForward != null){
            ivForward.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), resId));
        }
    }

    public void setIv_homeImage(int resId){
        if(ivHome != null){
            ivHome.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), resId));
        }
    }

    public void isShowKeyboard(boolean isShow){
        if(ivKeyboard != null){
            ivKeyboard.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    /**
     * Goes through the resolution icon's click listener, so titleResolutionListener is called if
     * it is set.
     */
    public void resolutionClick(){
        ivResolution.performClick();
    }

    public void isShowInputView(boolean isShow){
        inputEditText.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Shows or hides the favorite and resolution icons together. The keyboard icon is controlled
     * separately by isShowKeyboard.
     */
    public void isShowView(boolean isShow){
        ivCollect.setVisibility(isShow ? VISIBLE : GONE);
        ivResolution.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setTitleBackClickListener(@Nullable OnTitleBackClickListener listener){
        titleBackListener = listener;
    }

    public void setTitleForwardClickListener(@Nullable OnTitleForwardClickListener listener){
        titleForwardListener = listener;
    }

    public void setTitleHomePageClickListener(@Nullable OnTitleHomePageClickListener listener){
        titleHomePageListener = listener;
    }

    public void setTitleKeyBoardClickListener(@Nullable OnTitleKeyBoardClickListener listener){
        titleKeyBoardListener = listener;
    }

    public void setTitleResolutionClickListener(@Nullable OnTitleResolutionClickListener listener){
        titleResolutionListener = listener;
    }

    public void setTitleCollectClickListener(@Nullable OnTitleCollectClickListener listener){
        titleCollectListener = listener;
    }

    /**
     * Records isCollect first, then picks the selected or plain favorite drawable. With no theme
     * yet it logs and leaves the icon unchanged, and the next onThemeChanged applies the recorded
     * state.
     */
    public void webViewIsCollect(boolean isCollect){
        collected = isCollect;
        if(theme == null){
            L.d("LayerBrowseTitleView", "mTheme is null");
            return;
        }
        if(isCollect){
            ivCollect.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite_selected));
        } else {
            ivCollect.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite));
        }
    }
}
