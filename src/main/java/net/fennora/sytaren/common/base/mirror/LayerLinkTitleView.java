/*
 * Title bar with a back arrow, a title and a clickable link text, inflated from a layout and
 * configured from the titleName and linkText XML attributes. The constructor inflates first, reads
 * the attributes, looks up the child views, wires the click handlers, then applies the attribute
 * text through setTitle and setLinkText. Back taps go to backClickListener when one is set and
 * otherwise to LayerManager, and link taps go to actionClickListener. onThemeChanged recolours the
 * children from the given Theme.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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
import net.fennora.sytaren.theme.ThemeMode;

public class LayerLinkTitleView extends LayerTitleView {

    public final TextView titleView;
    public final TextView linkView;
    public final ImageView backButton;
    public final View divider;
    /**
     * Read when a tap happens, not at construction, so a listener set later still receives taps;
     * while it is null, link taps are dropped.
     */
    public OnTitleActionClickListener actionClickListener;
    /**
     * While this is null, the constructor's back handler uses the default routing through
     * LayerManager.
     */
    public OnTitleBackClickListener backClickListener;

    public LayerLinkTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerLinkTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerLinkTitleView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.layer_link_title_view, this);

        // The two texts are copied into locals because the TypedArray is recycled straight after
        // and must not be read once recycled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LayerLinkTitleView);
        CharSequence titleName = typedArray.getText(R.styleable.LayerLinkTitleView_titleName);
        CharSequence linkText = typedArray.getText(R.styleable.LayerLinkTitleView_linkText);
        typedArray.recycle();

        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        linkView = findViewById(R.id.tv_link);
        divider = findViewById(R.id.v_divider);

        backButton.setOnClickListener(new OnSingleClickListener(200){
            @Override
            public void onSingleClick(View v) {
                if (backClickListener == null) {
                    // With an Activity context only the phone implementation is asked to go back,
                    // and nothing happens if none is registered. Any other context goes through
                    // LayerManager, which prefers the car implementation.
                    if (context instanceof Activity) {
                        LayerManagerImpl phoneImpl = LayerManager.get().getPhoneImpl();
                        if (phoneImpl != null) {
                            phoneImpl.pressMirrorBack();
                        }
                    } else {
                        LayerManager.get().pressMirrorBack();
                    }
                } else {
                    backClickListener.onBackClick();
                }
            }
        });
        linkView.setOnClickListener(new OnSingleClickListener(200){
            @Override
            public void onSingleClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick(linkView);
                }
            }
        });

        // An absent attribute leaves the layout's own text in place.
        if (titleName != null) {
            setTitle(titleName.toString());
        }
        if (linkText != null) {
            setLinkText(linkText.toString());
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(theme.color(R.color.c_t12));

        // Order matters: ColorStateList picks the first state set that matches, and the empty set
        // matches every state, so the pressed entry must come first or it would never be used.
        // Each row pairs with the colour at the same index.
        int[][] checkedState = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{}, // default
        };

        int[] colors = new int[]{
                theme.color(R.color.c_navy_p),
                theme.color(R.color.c_navy),
        };
        linkView.setTextColor(new ColorStateList(checkedState, colors));

        // A colour int of 0 has zero alpha, so the divider is transparent whatever the theme.
        divider.setBackgroundColor(0x00000000);
    }

    @Override
    public void onThemeModeChanged(@NonNull ThemeMode themeMode) {
        super.onThemeModeChanged(themeMode);
    }

    /**
     * Runs the same back handler a tap would, including the choice between backClickListener and
     * LayerManager.
     */
    public void performBack() {
        backButton.performClick();
    }

    public void setLinkText(@StringRes int resId) {
        setLinkText(getResources().getString(resId));
    }

    /**
     * Null or empty text is ignored rather than clearing the link, so the previous text stays.
     */
    public void setLinkText(@Nullable String text) {
        if (text != null && text.length() > 0) {
            linkView.setText(text);
        }
    }

    public void setOnLinkTextClickListener(OnTitleActionClickListener listener) {
        actionClickListener = listener;
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener listener) {
        backClickListener = listener;
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * Same rule as setLinkText: null or empty text keeps the current title.
     */
    public void setTitle(@Nullable String text) {
        if (text != null && text.length() > 0) {
            titleView.setText(text);
        }
    }

    /**
     * Selecting the TextView is what starts marquee scrolling when its ellipsize mode is marquee,
     * and it stays selected until cleared.
     */
    public void startTitleMarquee() {
        titleView.setSelected(true);
    }

}
