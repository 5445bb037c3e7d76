/*
 * Provides a mirror title bar that shows either a single title or a row of tabs, along with a back
 * button, two text buttons and a divider. The constructor reads button text and visibility from
 * the LayerButtonTitleView attribute set. It then finds the children and wires click and tab
 * handlers that read the listener fields when events arrive. setTitle with a list chooses between
 * the title text and the TabLayout, and tab selections are forwarded to an OnTabSelectedListener.
 * onThemeChanged recolors every part from a Theme, and onStatusBarDisplay adjusts the tab row
 * margins for full-screen mode.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.content.res.ColorStateList;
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
import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class LayerTabTitleView extends LayerTitleView {

    private final ImageView backView;
    private final TabLayout tabLayout;
    private final TextView titleView;
    private final TextView buttonView;
    private final TextView button2View;
    private final View dividerView;
    private OnTitleBackClickListener backClickListener;
    private OnTabSelectedListener tabSelectedListener;
    private OnTitleActionClickListener buttonClickListener;
    private OnTitleActionClickListener button2ClickListener;

    public LayerTabTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerTabTitleView(@NonNull final Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerTabTitleView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View.inflate(context, R.layout.layer_tab_title_view, this);

        // Both buttons default to GONE when no visibility attribute is given. The array is
        // recycled before the views are looked up, so all values are copied out first.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LayerButtonTitleView);
        CharSequence title = a.getText(R.styleable.LayerButtonTitleView_titleName);
        String buttonText = a.getString(R.styleable.LayerButtonTitleView_buttonText);
        a.getResourceId(R.styleable.LayerButtonTitleView_buttonBackground, 0);
        int buttonVisibility = a.getInt(R.styleable.LayerButtonTitleView_buttonVisibility, View.GONE);
        String buttonText2 = a.getString(R.styleable.LayerButtonTitleView_button2Text);
        a.getResourceId(R.styleable.LayerButtonTitleView_button2Background, 0);
        int buttonVisibility2 = a.getInt(R.styleable.LayerButtonTitleView_button2Visibility, View.GONE);
        a.recycle();

        backView = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.tab_layout);
        titleView = findViewById(R.id.tv_title);
        buttonView = findViewById(R.id.tv_action);
        button2View = findViewById(R.id.tv_action2);
        dividerView = findViewById(R.id.v_divider);

        backView.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (backClickListener == null) {
                    LayerManager.get().pressMirrorBack();
                } else {
                    backClickListener.onBackClick();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                L.d("LayerTabTitleView", "onTabSelected() tab:" + tab);
                // Selections are forwarded only for tabs that carry text and only once a listener
                // is set. A tab selected before the listener arrives is not replayed to it.
                if (tab.getText() != null && tabSelectedListener != null) {
                    tabSelectedListener.onTabSelected(tabLayout, tab);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        buttonView.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onActionClick(buttonView);
                }
            }
        });
        button2View.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (button2ClickListener != null) {
                    button2ClickListener.onActionClick(button2View);
                }
            }
        });

        if (title != null) {
            setTitle(title.toString());
        }
        // Unlike setButtonText, setButton2Text passes null straight to the TextView, so a missing
        // button2Text attribute leaves that button with empty text.
        setButtonText(buttonText);
        setButton2Text(buttonText2);
        setButtonVisibility(buttonVisibility);
        setButton2Visibility(buttonVisibility2);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(theme.color(R.color.c_t12));
        // A color of 0 is fully transparent, which keeps the divider invisible across themes.
        dividerView.setBackgroundColor(0);
        buttonView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
        buttonView.setTextColor(theme.color(R.color.c_t3));
        button2View.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_set_app_orientation));
        button2View.setTextColor(theme.color(R.color.c_t4));
        tabLayout.setSelectedTabIndicatorColor(theme.color(R.color.c_navy));
        // A ColorStateList picks the first matching entry, and the empty state set matches every
        // state, so the selected entry must stay first. Selected tabs get c_t1 and all other tabs
        // get c_t2.
        ColorStateList tabTextColors = new ColorStateList(new int[][]{SELECTED_STATE_SET, EMPTY_STATE_SET},
            new int[]{theme.color(R.color.c_t1), theme.color(R.color.c_t2)});
        tabLayout.setTabTextColors(tabTextColors);
    }

    /**
     * Null or empty titles are ignored, so the existing text stays.
     */
    private void setTitle(@Nullable String title) {
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        }
    }

    /**
     * A null drawable is ignored and the current background stays. The next onThemeChanged
     * overwrites any custom background with the theme's.
     */
    public void setButtonBackground(@Nullable Drawable buttonBackground) {
        if (buttonBackground != null) {
            buttonView.setBackground(buttonBackground);
        }
    }

    public void setButton2Background(@Nullable Drawable button2Background) {
        if (button2Background != null) {
            button2View.setBackground(button2Background);
        }
    }

    @Override
    public void onStatusBarDisplay(boolean isFullScreen) {
        super.onStatusBarDisplay(isFullScreen);
        // The tab row's existing params are cast to MarginLayoutParams and changed in place, and
        // calling setLayoutParams again makes the change take effect. Outside full screen both
        // margins are 8dp, and in full screen both are 0.
        MarginLayoutParams layoutParams = (MarginLayoutParams) tabLayout.getLayoutParams();
        int topMargin = !isFullScreen ? DimenUtil.dp2PixelSize(getContext(), 8f) : 0;
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = topMargin;
        tabLayout.setLayoutParams(layoutParams);
    }

    public void performBack() {
        backView.performClick();
    }

    public void performButton() {
        buttonView.performClick();
    }

    public void performButton2() {
        button2View.performClick();
    }

    public void setButton2Background(@DrawableRes int res) {
        // The resource is resolved through AppCompatResources with this view's context, and an
        // unresolved resource leaves the background unchanged.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), res);
        if (null != drawable) {
            setButton2Background(drawable);
        }
    }

    public void setButton2Text(String buttonText) {
        button2View.setText(buttonText);
    }

    public void setButton2TextColor(@ColorInt int color) {
        button2View.setTextColor(color);
    }

    public void setButton2Visibility(int visibility) {
        setButtonVisibility(button2View, visibility);
    }

    public void setButtonBackground(@DrawableRes int res) {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), res);
        if (null != drawable) {
            setButtonBackground(drawable);
        }
    }

    public void setButtonText(String buttonText) {
        // Null or empty text is ignored for the first button, so its current label stays.
        if (buttonText != null && buttonText.length() > 0) {
            buttonView.setText(buttonText);
        }
    }

    public void setButtonVisibility(int visibility) {
        setButtonVisibility(buttonView, visibility);
    }

    public void setButtonVisibility(TextView actionView, int visibility) {
        actionView.setVisibility(visibility);
    }

    public void setOnButton2ClickListener(OnTitleActionClickListener button2ClickListener) {
        this.button2ClickListener = button2ClickListener;
    }

    public void setOnButtonClickListener(OnTitleActionClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setTitle(List<String> items) {
        // A null list does nothing. Exactly one item is shown as plain title text with the tabs
        // hidden. Any other size, including an empty list, shows the tab row and hides the title.
        if (items != null) {
            if (items.size() == 1) {
                titleView.setText(items.get(0));
                titleView.setVisibility(VISIBLE);
                tabLayout.setVisibility(GONE);
            } else {
                // Each item becomes a tab inserted at its list index. Tabs already present are not
                // removed, so a second call adds to them. The first tab added to an empty
                // TabLayout is selected automatically, which reaches the tab listener above when
                // one is set.
                for (int index = 0; index < items.size(); index++) {
                    String tabTitle = items.get(index);
                    tabLayout.addTab(tabLayout.newTab().setText(tabTitle), index);
                }
                tabLayout.setVisibility(VISIBLE);
                titleView.setVisibility(GONE);
            }
        }
    }
}
