/*
 * Provides the standard mirror title bar: a back button, title text, two optional image actions
 * and a divider, configured from XML attributes and later by setters. The constructor reads the
 * styled attributes, finds the children and wires click handlers that read the listener fields at
 * click time. It then applies the title, the size and the action visibility. The action image
 * resource ids are kept in actionSrc and action2Src so onThemeChanged can reload them from each
 * new Theme. The drawable setters update those ids only when the current theme resolves the
 * resource. A hidden debug entry can be armed on the title through repeated taps.
 */
package net.fennora.sytaren.common.base.mirror;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;

/**
 * @describe mirror single title.
 */
public class LayerStandardTitleView extends LayerTitleView {

    private final ImageView backView;
    private final TextView titleView;
    private final ImageView actionView;
    private final ImageView action2View;
    private final View dividerView;
    private int actionSrc, action2Src;
    private OnTitleBackClickListener backClickListener;
    private OnTitleActionClickListener actionClickListener;
    private OnTitleActionClickListener action2ClickListener;

    public LayerStandardTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerStandardTitleView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerStandardTitleView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layer_standard_title_view, this);

        // The TypedArray is recycled right after reading, so every value is copied out first. The
        // first action defaults to visible and the second to gone. A missing image source or size
        // yields 0, which later code treats as unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayerStandardTitleView);
        CharSequence title = a.getText(R.styleable.LayerStandardTitleView_titleName);
        int titleSizeSp = a.getInt(R.styleable.LayerStandardTitleView_ecTitleSize, 0);
        actionSrc = a.getResourceId(R.styleable.LayerStandardTitleView_actionSrc, 0);
        int actionVisibility = a.getInt(R.styleable.LayerStandardTitleView_actionVisibility, View.VISIBLE);
        action2Src = a.getResourceId(R.styleable.LayerStandardTitleView_action2Src, 0);
        int action2Visibility = a.getInt(R.styleable.LayerStandardTitleView_action2Visibility, View.GONE);
        a.recycle();

        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        actionView = findViewById(R.id.iv_action);
        action2View = findViewById(R.id.iv_action2);
        dividerView = findViewById(R.id.v_divider);

        backView.setOnClickListener(new OnSingleClickListener(200) {
            @Override
            public void onSingleClick(View v) {
                if (backClickListener == null) {
                    // With no back listener, an Activity context routes the press to the
                    // phone-side LayerManagerImpl, and the press is dropped if getPhoneImpl
                    // returns null. Any other context uses the LayerManager instance directly.
                    if (context instanceof Activity) {
                        LayerManagerImpl layerManagerImpl = LayerManager.get().getPhoneImpl();
                        if (layerManagerImpl != null) {
                            layerManagerImpl.pressMirrorBack();
                        }
                    } else {
                        LayerManager.get().pressMirrorBack();
                    }
                } else {
                    backClickListener.onBackClick();
                }
            }
        });
        actionView.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (actionClickListener != null) {
                    actionClickListener.onActionClick(actionView);
                }
            }
        });
        action2View.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (action2ClickListener != null) {
                    action2ClickListener.onActionClick(action2View);
                }
            }
        });

        // Title and size are applied only when supplied, so the layout's own values stay
        // otherwise.
        if (title != null) {
            setTitle(title.toString());
        }

        if (titleSizeSp != 0) {
            setTitleSize(titleSizeSp);
        }

        setActionVisibility(actionVisibility);
        setAction2Visibility(action2Visibility);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        // The back icon gets 8dp start padding, 10dp top and bottom padding and none at the end,
        // each converted to pixels for the current display.
        int padding = (int) DimenUtil.dp2Pixel(getContext(), 8.0F);
        int paddingV = (int) DimenUtil.dp2Pixel(getContext(), 10.0F);
        backView.setPadding(padding, paddingV, 0, paddingV);
        titleView.setTextColor(theme.color(R.color.c_t12));
        // A color value of 0 is fully transparent, so the divider is hidden under every theme.
        dividerView.setBackgroundColor(0);
        // Resource ids are positive when set, and 0 means no image was configured, so in that case
        // the view keeps whatever it already shows.
        if (actionSrc > 0) {
            Drawable actionDrawable = theme.drawable(getContext(), actionSrc);
            setImageDrawableOrTransparent(actionView, actionDrawable);
        }
        if (action2Src > 0) {
            Drawable action2Drawable = theme.drawable(getContext(), action2Src);
            setImageDrawableOrTransparent(action2View, action2Drawable);
        }
    }

    /**
     * @param drawable ivAction2
     */
    public void setAction2Drawable(@DrawableRes int drawable) {
        // The drawable is resolved through the current theme. If it resolves to null, neither the
        // stored id nor the shown image changes.
        Theme theme = ThemeManager.get().getTheme(getContext());
        Drawable sourceDrawable = theme.drawable(getContext(), drawable);
        if (sourceDrawable != null) {
            // Storing the id lets onThemeChanged reload this icon from the next theme.
            this.action2Src = drawable;
            setImageDrawableOrTransparent(action2View, sourceDrawable);
        }
    }

    /**
     * @param drawable ivAction
     */
    public void setActionDrawable(@DrawableRes int drawable) {
        Theme theme = ThemeManager.get().getTheme(getContext());
        Drawable sourceDrawable = theme.drawable(getContext(), drawable);
        if (sourceDrawable != null) {
            this.actionSrc = drawable;
            setImageDrawableOrTransparent(actionView, sourceDrawable);
        }
    }

    /**
     * A null drawable shows the transparent resource instead, so a theme that lacks an icon clears
     * the old image rather than leaving it visible.
     */
    public static void setImageDrawableOrTransparent(ImageView actionView, Drawable actionDrawable) {
        if (actionDrawable == null) {
            actionView.setImageResource(R.drawable.transparent);
        } else {
            actionView.setImageDrawable(actionDrawable);
        }
    }

    public int getActionVisibility() {
        return actionView.getVisibility();
    }

    /**
     * performClick goes through the same click listener a tap would, so the registered action
     * listener receives actionView as usual.
     */
    public void performAction() {
        actionView.performClick();
    }

    public void performAction2() {
        action2View.performClick();
    }

    public void performBack() {
        backView.performClick();
    }

    public void setAction2Visibility(int visibility) {
        setActionVisibility(action2View, visibility);
    }

    public void setActionVisibility(int visibility) {
        setActionVisibility(actionView, visibility);
    }

    public void setActionVisibility(ImageView actionView, int visibility) {
        actionView.setVisibility(visibility);
    }

    public void setBackEnabled(boolean enabled) {
        backView.setEnabled(enabled);
    }

    public void setOnTitleAction2ClickListener(OnTitleActionClickListener action2ClickListener) {
        this.action2ClickListener = action2ClickListener;
    }

    public void setOnTitleActionClickListener(OnTitleActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setTitle(@StringRes int title) {
        setTitle(getResources().getString(title));
    }

    /**
     * Null or empty titles are ignored, so the previous text stays.
     */
    public void setTitle(@Nullable String title) {
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        }
    }


    public void setTitleGravity(int titleGravity) {
        titleView.setGravity(titleGravity);
    }

    public void setTitleOpenDebugLayer(boolean isOpenDebugLayer) {
        // Arming needs both the flag and an Activity context. Passing false leaves any listener
        // installed earlier in place.
        if (isOpenDebugLayer && getContext() instanceof Activity) {
            titleView.setOnClickListener(new OnClickListener() {

                // Holds the last ten tap times: each tap shifts the entries one slot left and
                // writes the newest at index 9.
                long[] clickTime = new long[10];

                @Override
                public void onClick(View v) {
                    int len = clickTime.length;
                    System.arraycopy(clickTime, 1, clickTime, 0, len - 1);
                    clickTime[clickTime.length - 1] = SystemClock.uptimeMillis();
                    // Index 6 holds the fourth most recent tap, so four taps within 3000 ms open
                    // the debug fragment. For example, taps at 1000, 1500, 2000 and 2500 ms give
                    // about 2500 - 1000 = 1500 at the last check, which passes. The array is then
                    // replaced, so those taps cannot count toward the next trigger.
                    if (SystemClock.uptimeMillis() - clickTime[6] <= 3000) {
                        clickTime = new long[10];
                        ActivityBridge.getImpl().addDebugFragment();
                    }
                }
            });
        }
    }

    /**
     * A size of 0 is ignored. Other values are applied in scaled pixels, which follow the user's
     * font scale.
     */
    public void setTitleSize(@Nullable int titleSizeSp) {
        if (titleSizeSp != 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSizeSp);
        }
    }

    /**
     * Selecting the TextView is what lets a marquee-ellipsized title scroll. It has no visible
     * effect unless the layout sets marquee ellipsizing.
     */
    public void startTitleMarquee() {
        titleView.setSelected(true);
    }
}
