/*
 * Builds a title bar with a back icon, a title text and two text buttons, configured first from
 * XML attributes and then by setters. The constructor reads the LayerButtonTitleView styleable
 * values and finds the child views. It then wires clicks to listener fields that are read at click
 * time. Only after that does it apply the attribute values, through the same setters callers use.
 * The back click falls back to LayerManager's mirror back action when no back listener is set,
 * while a button click with no listener does nothing.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;

public class LayerButtonTitleView extends LayerTitleView {

    public final ImageView backIcon;
    public final TextView titleView;
    public final View dividerView;
    public final TextView buttonView;
    public final TextView button2View;

    public OnTitleBackClickListener backListener;
    public OnTitleActionClickListener actionListener;
    public OnTitleActionClickListener button2ActionListener;

    public LayerButtonTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerButtonTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerButtonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layer_button_title_view, this);
        // Attribute values are copied into locals before recycle. By default the first button is
        // visible and the second is gone, and a background id of 0 means none was given.
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LayerButtonTitleView);
        final CharSequence title = array.getText(R.styleable.LayerButtonTitleView_titleName);
        final String buttonText = array.getString(R.styleable.LayerButtonTitleView_buttonText);
        final int buttonBg = array.getResourceId(R.styleable.LayerButtonTitleView_buttonBackground, 0);
        final int buttonVisibility = array.getInt(R.styleable.LayerButtonTitleView_buttonVisibility, View.VISIBLE);

        final String button2Text = array.getString(R.styleable.LayerButtonTitleView_button2Text);
        final int button2Bg = array.getResourceId(R.styleable.LayerButtonTitleView_button2Background, 0);
        final int button2Visibility = array.getInt(R.styleable.LayerButtonTitleView_button2Visibility, View.GONE);
        array.recycle();


        backIcon = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);

        buttonView = findViewById(R.id.tv_action);
        button2View = findViewById(R.id.tv_action2);
        dividerView = findViewById(R.id.v_divider);

        // With no backListener the back icon still calls pressMirrorBack. Setting a listener
        // replaces that default rather than adding to it.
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
        buttonView.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (null != actionListener) {
                    actionListener.onActionClick(buttonView);
                }
            }
        });
        button2View.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (null != button2ActionListener) {
                    button2ActionListener.onActionClick(button2View);
                }
            }
        });


        // setTitle is called only when the attribute exists, and it ignores empty text, so
        // otherwise the layout's own title text stays.
        if (title != null) {
            setTitle(title.toString());
        }
        // The two text setters differ. setButtonText keeps the layout's text for a null or empty
        // value, while setButton2Text always overwrites, so a missing button2Text attribute clears
        // the second button's text.
        setButtonText(buttonText);
        setButton2Text(button2Text);


        setButtonVisibility(buttonVisibility);
        setButton2Visibility(button2Visibility);

        // Skipping 0 avoids resolving an absent resource. These backgrounds are replaced whenever
        // onThemeChanged runs.
        if (buttonBg != 0) {
            setButtonBackground(buttonBg);
        }
        if (button2Bg != 0) {
            setButton2Background(button2Bg);
        }
    }

    public void setOnButtonClickListener(OnTitleActionClickListener listener) {
        actionListener = listener;
    }

    public void setOnButton2ClickListener(OnTitleActionClickListener listener) {
        button2ActionListener = listener;
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener listener) {
        backListener = listener;
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(@Nullable String text) {
        if (text != null && text.length() > 0) {
            titleView.setText(text);
        }
    }

    public void setButtonVisibility(int visibility) {
        setButtonVisibility(buttonView, visibility);
    }

    /**
     * Shared by both button visibility setters. The value is one of View.VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setButtonVisibility(TextView btnView, int visibility) {
        btnView.setVisibility(visibility);
    }

    public void setButtonText(String btnTxt) {
        if (btnTxt != null && btnTxt.length() > 0) {
            buttonView.setText(btnTxt);
        }
    }

    public void setButton2Text(String btnTxt) {
        button2View.setText(btnTxt);
    }

    public void setButton2Visibility(int visibility) {
        setButtonVisibility(button2View, visibility);
    }

    public void setButtonBackground(@Nullable Drawable drawable) {
        if (drawable != null) {
            buttonView.setBackground(drawable);
        }
    }

    /**
     * Resolves the id through AppCompatResources and leaves the current background in place when
     * the result is null.
     */
    public void setButtonBackground(@DrawableRes int drawableRes) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), drawableRes);
        if (drawable != null) {
            setButtonBackground(drawable);
        }
    }

    public void setButton2Background(@Nullable Drawable drawable) {
        if (drawable != null) {
            button2View.setBackground(drawable);
        }
    }

    public void setButton2Background(@DrawableRes int drawableRes) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), drawableRes);
        if (drawable != null) {
            setButton2Background(drawable);
        }
    }

    public void setButton2TextColor(@ColorInt int color) {
        button2View.setTextColor(color);

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(theme.color(R.color.c_t12));
        // 0 is a fully transparent color, so the divider shows no color under any theme.
        dividerView.setBackgroundColor(0);
        // These lines overwrite any button background set from XML or by setButtonBackground and
        // setButton2Background.
        buttonView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
        buttonView.setTextColor(theme.color(R.color.c_t3));
        button2View.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_set_app_orientation));
        button2View.setTextColor(theme.color(R.color.c_t4));
    }

    /**
     * The perform methods go through the same click listeners as a tap, including the
     * pressMirrorBack fallback for back.
     */
    public void performBack() {
        backIcon.performClick();
    }

    public void performButton() {
        buttonView.performClick();
    }

    public void performButton2() {
        button2View.performClick();
    }
}
