/*
 * A title bar with a back button, a title, an action text and a divider, built from a layout and
 * filled from the titleName and text XML attributes. A click on the back button goes to
 * titleBackClickListener if one is set; otherwise it calls LayerManager's pressMirrorBack. A click
 * on the action text reaches only a registered titleActionClickListener. Colours and the back icon
 * are set in onThemeChanged, which the base class's attach-time theme registration feeds.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;

public class LayerTextTitleView extends LayerTitleView {

    public final ImageView backButton;
    public final TextView titleText;
    public final TextView actionText;
    public final View divider;
    /**
     * Read at click time, so it can be set or cleared at any point after construction; null means
     * the default mirror back handling.
     */
    public OnTitleBackClickListener titleBackClickListener;
    public OnTitleActionClickListener titleActionClickListener;

    public LayerTextTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerTextTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerTextTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the findViewById calls below, or the final view
        // fields would be null.
        inflate(context, R.layout.layer_text_title_view, this);
        // For a view built in code, attrs is null, so both getText and getString return null and
        // the layout's own texts stay as they are.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LayerTextTitleView);
        CharSequence title = ta.getText(R.styleable.LayerTextTitleView_titleName);
        String text = ta.getString(R.styleable.LayerTextTitleView_text);
        // The title and text values are already copied out, so recycling here loses nothing.
        ta.recycle();
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        actionText = findViewById(R.id.tv_action);
        divider = findViewById(R.id.v_divider);
        backButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (titleBackClickListener == null) {
                    LayerManager.get().pressMirrorBack();
                } else {
                    titleBackClickListener.onBackClick();
                }
            }
        });
        actionText.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                // With no action listener the click does nothing; there is no default action.
                if (titleActionClickListener != null) {
                    titleActionClickListener.onActionClick(actionText);
                }
            }
        });
        if (title != null) {
            // toString drops any styling spans in the XML text, because setTitle only accepts a
            // String.
            setTitle(title.toString());
        }
        setText(text);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleText.setTextColor(theme.color(R.color.c_t12));
        // The divider stays transparent under every theme; only its view is kept, not a theme
        // colour.
        divider.setBackgroundColor(Color.TRANSPARENT);
        // A colour state list lets the action colour follow the view's state, for example the
        // enabled flag set by setTextEnable.
        actionText.setTextColor(theme.colorStateList(R.color.theme_color_common_title_text_action));
    }

    /**
     * Null or empty input is ignored and the previous text stays, so this cannot clear the action;
     * hide it with setTextVisibility instead.
     */
    public void setText(String actionText) {
        if (actionText != null && actionText.length() > 0) {
            this.actionText.setText(actionText);
        }
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTextVisibility(int visibility){
        setTextVisibility(actionText, visibility);
    }

    /**
     * Works on any TextView passed in, not only this bar's action text.
     */
    public void setTextVisibility(TextView tv, int visibility){
        tv.setVisibility(visibility);
    }

    public void setTitle(@Nullable String title){
        if (title != null && title.length() > 0) {
            this.titleText.setText(title);
        }
    }

    /**
     * Runs the back click listener installed in the constructor, so the same listener-or-fallback
     * choice applies.
     */
    public void performBack(){
        backButton.performClick();
    }

    public void performButton(){
        actionText.performClick();
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener listener){
        this.titleBackClickListener = listener;
    }

    /**
     * Despite its name, this sets the listener for the action text, which receives actionText as
     * its argument.
     */
    public void setOnTextClickListener(OnTitleActionClickListener listener){
        this.titleActionClickListener = listener;
    }

    public void setTextEnable(boolean enable) {
        this.actionText.setEnabled(enable);
    }
}
