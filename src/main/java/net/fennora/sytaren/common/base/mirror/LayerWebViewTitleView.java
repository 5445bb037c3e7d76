/*
 * A web-view title bar with back and close buttons and a title, built from a layout and the
 * titleName attribute. A back click goes to backClickListener when one is set. Without one, it
 * calls pressMirrorBack on LayerManager's phone implementation if the view's context is an
 * Activity, and on LayerManager itself otherwise. A close click reaches only closeClickListener.
 * Inherited status-bar resizing is skipped entirely when Config.isMotoOrEasyRide is true, and
 * onThemeChanged sets both icons and the title colour.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;

public class LayerWebViewTitleView extends LayerTitleView {

    public final ImageView backButton;
    public final ImageView closeButton;
    public final TextView titleText;
    /**
     * Null selects the default back path chosen by isActivityContext at click time.
     */
    public OnTitleBackClickListener backClickListener;
    /**
     * Receives closeButton as the view argument of onActionClick.
     */
    public OnTitleActionClickListener closeClickListener;

    public LayerWebViewTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerWebViewTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerWebViewTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must run before the findViewById calls so the final fields are bound to the inflated
        // children.
        inflate(context, R.layout.layer_webview_title_view, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LayerWebViewTitleView);
        // Only the title is read from XML; this bar has no action text attribute.
        CharSequence title = ta.getText(R.styleable.LayerWebViewTitleView_titleName);
        ta.recycle();
        backButton = findViewById(R.id.iv_back);
        closeButton = findViewById(R.id.iv_close);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.v_divider);
        backButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (backClickListener == null) {
                    // Example: when the bar is inflated inside an Activity, the phone
                    // implementation handles back; when its context is not an Activity, the
                    // general LayerManager path handles it.
                    if(isActivityContext(LayerWebViewTitleView.this)){
                        LayerManager.get().getPhoneImpl().pressMirrorBack();
                    } else {
                        LayerManager.get().pressMirrorBack();
                    }
                } else {
                    backClickListener.onBackClick();
                }
            }
        });
        closeButton.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (closeClickListener != null) {
                    closeClickListener.onActionClick(closeButton);
                }
            }
        });
        if (title != null) {
            setTitle(title.toString());
        }
    }

    @Override
    public void onStatusBarDisplay(boolean isDisplay) {
        // Returning early keeps whatever height the bar already has, whether or not the status bar
        // is shown.
        if (Config.isMotoOrEasyRide()) {
            return;
        }
        super.onStatusBarDisplay(isDisplay);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        closeButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_close));
        // No divider styling happens here; the divider is looked up in the constructor but never
        // kept.
        titleText.setTextColor(theme.color(R.color.c_t12));
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(@Nullable String title) {
        // Null or empty titles leave the current text, so the title cannot be blanked through this
        // method.
        if (title != null && title.length() > 0) {
            this.titleText.setText(title);
        }
    }

    public void performBack() {
        backButton.performClick();
    }

    public void performClose() {
        closeButton.performClick();
    }

    public void setBackEnabled(boolean enabled) {
        backButton.setEnabled(enabled);
    }

    /**
     * Zero leaves the current size; any other value is applied in scaled pixels, for example 20
     * sets a 20sp title.
     */
    public void setTitleSize(@Nullable int sp) {
        if (sp != 0) {
            this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setOnTitleCloseClickListener(OnTitleActionClickListener listener) {
        this.closeClickListener = listener;
    }

    public void setCloseVisibility(boolean visibility) {
        // GONE takes the button out of the layout instead of leaving an empty gap.
        this.closeButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void startTitleMarquee() {
        // A TextView scrolls only while it is selected or focused, and only if the layout gives
        // the title marquee ellipsizing.
        this.titleText.setSelected(true);
    }

    public static boolean isActivityContext(LayerWebViewTitleView v){
        // A null context counts as not an Activity, which sends back presses to the general
        // LayerManager path.
        if(v.getContext() == null){
            return false;
        }
        return v.getContext() instanceof Activity;
    }
}
