/*
 * Slide-in settings panel hosting a navigation tab and a talkie tab, each a layer of its own; a
 * tap on the shaded space or a back press hides it. The view is built in the shown state and
 * hidden at once in the constructor. From then on, display and dismiss switch it through
 * animations whose end callbacks set shown, the shadow, and whether the space catches taps. One
 * OnActionListener serves both layers, and a completed dismiss reports the navigation layer's
 * PathStrategy through onDismiss. It registers with ThemeManager at construction, so owners must
 * call onDestroy to unregister it.
 */
package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.utils.AnimatorUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class NavigationSettingNewView extends RelativeLayout implements OnThemeChangedListener {

    public View spaceView;
    public CheckedTextView navigationTitle;
    public CheckedTextView talkieTitle;
    public NavigationSettingLayer navigationSettingLayer;
    public TalkieSettingLayer talkieSettingLayer;

    public LinearLayout settingContainer;
    public View titleLine;
    public View titleDivider;

    public OnActionListener actionListener;
    /**
     * Starts true so the constructor's animateDismiss actually runs. It only changes in the
     * animation end callbacks, so it keeps its old value while an animation is running.
     */
    public boolean shown = true;

    /**
     * Kept for the cast to BaseActivity in setActionListener.
     */
    public Context context;

    public NavigationSettingNewView(@NonNull Context context) {
        this(context, null);
    }

    public NavigationSettingNewView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationSettingNewView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_layer_navigate_setting_port, this);
        this.context = context;
        spaceView = findViewById(R.id.rl_space);
        settingContainer = findViewById(R.id.ll_setting);
        navigationTitle = findViewById(R.id.ct_navigation_title);
        talkieTitle = findViewById(R.id.ct_talkie_title);
        titleLine = findViewById(R.id.v_title_line);
        titleDivider = findViewById(R.id.v_title_divider);
        navigationSettingLayer = findViewById(R.id.layer_navigation_setting);
        talkieSettingLayer = findViewById(R.id.layer_talkie_setting);

        spaceView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        navigationTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showNavigationTab();
            }
        });

        talkieTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showTalkieTab();
            }
        });

        // Hides the panel right after building it. It passes notify false, so this initial hide
        // sends no onDismiss, and it passes 0 where display passes 200.
        animateDismiss(false);
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    private void animateDismiss(final boolean notify) {
        if (shown) {
            final float end = getResources().getDimension(R.dimen.driver_navigation_setting_view_main_port_height);
            // The end callback is where the panel becomes hidden: the shadow goes, the space stops
            // catching taps, and the container is set GONE. Only after that, and only when notify
            // is set, does the listener hear onDismiss.
            AnimatorUtil.getTranslationAnimator(0, 0, 0, end, 0, this, () -> {
                shown = false;
                spaceView.setBackgroundResource(R.drawable.transparent);
                spaceView.setClickable(false);
                settingContainer.setVisibility(View.GONE);
                if (notify && actionListener != null && navigationSettingLayer != null) {
                    actionListener.onDismiss(navigationSettingLayer.getChangedPathStrategy());
                }
            }).start();
        }
    }

    public void dismiss() {
        animateDismiss(true);
    }

    public void display() {
        if (!shown) {
            final float start = getResources().getDimension(R.dimen.driver_navigation_setting_view_main_port_height);
            // The container is made visible before the animation starts, since the dismiss
            // callback left it GONE.
            settingContainer.setVisibility(View.VISIBLE);
            AnimatorUtil.getTranslationAnimator(0, 0, start, 0, 200, this, () -> {
                shown = true;
                spaceView.setBackgroundResource(R.drawable.map_layer_shadow);
                spaceView.setClickable(true);
            }).start();
            // Each opening resets to the navigation tab if the talkie tab was last selected.
            if (!navigationTitle.isChecked()) {
                talkieTitle.setChecked(false);
                talkieSettingLayer.setVisibility(INVISIBLE);
                navigationTitle.setChecked(true);
                navigationSettingLayer.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns true when the back press was consumed by starting a dismiss, and false when the
     * panel was already hidden so the caller can handle it.
     */
    public boolean onProcessBack() {
        if (shown) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        settingContainer.setBackgroundColor(theme.color(R.color.C_Sysmode_Bg));
        navigationTitle.setTextColor(theme.colorStateList(R.color.color_navi_setting_layer_title));
        talkieTitle.setTextColor(theme.colorStateList(R.color.color_navi_setting_layer_title));
        titleLine.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));
        titleDivider.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));
        navigationSettingLayer.onThemeChanged(theme);
        talkieSettingLayer.onThemeChanged(theme);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
        // The same listener goes to both layers, which the combined interface allows. The context
        // must be a BaseActivity or the cast throws ClassCastException; the talkie layer also
        // receives the current connection state here.
        if (navigationSettingLayer != null) {
            navigationSettingLayer.setActionListener(actionListener);
        }
        if (talkieSettingLayer != null) {
            talkieSettingLayer.setActionListener(actionListener);
            talkieSettingLayer.onEasyConnect(((BaseActivity) context).notVirtualMapModeConnected());
        }
    }

    public void onEasyConnect(boolean isEasyConnect) {
        if (talkieSettingLayer != null) {
            talkieSettingLayer.onEasyConnect(isEasyConnect);
        }
    }

    public void onOrientationChanged(int orientation) {
        LayoutParams pSpace = (LayoutParams) spaceView.getLayoutParams();
        LayoutParams pSetting = (LayoutParams) settingContainer.getLayoutParams();
        // Landscape docks the container on the right at a fixed width, with the space to its left.
        // Portrait docks it at the bottom at a fixed height, with the space above. Setting a rule
        // to 0 clears that anchor, and any other orientation value changes nothing.
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                final int width = (int) getResources().getDimension(R.dimen.general_map_im_setting_main_land_width);
                pSetting.width = width;
                pSetting.height = LayoutParams.MATCH_PARENT;
                pSetting.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                pSpace.addRule(RelativeLayout.LEFT_OF, R.id.ll_setting);
                pSpace.addRule(RelativeLayout.ABOVE, 0);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                final int height = (int) getResources().getDimension(R.dimen.general_map_im_setting_main_port_height);
                pSetting.width = LayoutParams.MATCH_PARENT;
                pSetting.height = height;
                pSetting.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                pSpace.addRule(RelativeLayout.LEFT_OF, 0);
                pSpace.addRule(RelativeLayout.ABOVE, R.id.ll_setting);
                break;
            }
        }
    }

    public void showRoomSetting() {
        titleLine.setVisibility(VISIBLE);
        talkieTitle.setVisibility(VISIBLE);
    }

    public void hideRoomSetting() {
        titleLine.setVisibility(GONE);
        talkieTitle.setVisibility(GONE);
        // Hiding the talkie title also forces the navigation tab, so the panel never stays on a
        // tab the user can no longer reach.
        if (!navigationTitle.isChecked()) {
            talkieTitle.setChecked(false);
            talkieSettingLayer.setVisibility(INVISIBLE);
            navigationTitle.setChecked(true);
            navigationSettingLayer.setVisibility(VISIBLE);
        }
    }

    public void showNavigationTab() {
        // Exactly one title is checked and one layer visible at a time; the hidden layer is made
        // INVISIBLE, so it keeps its place in the layout.
        if (!navigationTitle.isChecked()) {
            talkieTitle.setChecked(false);
            talkieSettingLayer.setVisibility(INVISIBLE);
            navigationTitle.setChecked(true);
            navigationSettingLayer.setVisibility(VISIBLE);
        }
    }

    public void showTalkieTab() {
        if (!talkieTitle.isChecked()) {
            navigationTitle.setChecked(false);
            navigationSettingLayer.setVisibility(INVISIBLE);
            talkieTitle.setChecked(true);
            talkieSettingLayer.setVisibility(VISIBLE);
        }
    }

    public TalkieSettingLayer talkieLayer() {
        return talkieSettingLayer;
    }

    public NavigationSettingLayer navigationLayer() {
        return navigationSettingLayer;
    }

    public void onDestroy() {
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    /**
     * Combines both layer listener types so one object can be given to both layers; onDismiss
     * carries the navigation layer's PathStrategy.
     */
    public interface OnActionListener extends NavigationSettingLayer.OnActionListener, TalkieSettingLayer.OnActionListener {
        @Override
        void onDismiss(PathStrategy pathStrategy);
    }
}
