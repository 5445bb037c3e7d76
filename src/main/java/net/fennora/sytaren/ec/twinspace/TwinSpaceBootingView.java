/*
 * Shows a loading screen built from an inflated layout: a Lottie animation, a loading label and
 * one tip line. While the view is attached it is registered with ThemeManager, and each theme
 * change reapplies the background, the animation and the text colours. Each time the view becomes
 * visible it reads a saved tip index from preferences, shows that tip, and saves the next index,
 * so successive showings step through the tips in turn. Channel checks in the constructor choose a
 * plain colour background with a 100dp animation, or remove the first tip.
 */
package net.fennora.sytaren.ec.twinspace;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import java.io.InputStream;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DensityUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.SpUtil;

public class TwinSpaceBootingView extends ConstraintLayout implements OnThemeChangedListener {
    private static final String TAG = "TwinSpaceBootingView";

    /**
     * These are looked up once in the constructor from the layout given by getLayoutId, so that
     * layout must contain these ids.
     */
    public final ViewGroup rootView;
    public final LottieAnimationView animationView;
    public final TextView loadingText;
    public TextView tipsView;

    /**
     * Read once when the view is built, and used only to choose between two string variants for
     * the first four tips.
     */
    public boolean isJsbd28 = ChannelUtil.isJSBD28Channel();

    /**
     * Each tip is a shared prefix string followed by a tip body, and only the fifth body has no
     * variant. Field initializers run before the constructor body, so the constructor always sees
     * all five entries before it may remove one.
     */
    public String[] tips = new String[]{
            getContext().getString(R.string.vm_tips) + String.format(getContext().getString(isJsbd28 ? R.string.vm_tips_jsbd28_startmirror_shutdown : R.string.vm_tips_startmirror_shutdown)),
            getContext().getString(R.string.vm_tips) + String.format(getContext().getString(isJsbd28 ? R.string.vm_tips_jsbd28_import_app_to_car : R.string.vm_tips_import_app_to_car)),
            getContext().getString(R.string.vm_tips) + String.format(getContext().getString(isJsbd28 ? R.string.vm_tips_jsbd28_not_consume_mobile_data : R.string.vm_tips_not_consume_mobile_data)),
            getContext().getString(R.string.vm_tips) + String.format(getContext().getString(isJsbd28 ? R.string.vm_tips_jsbd28_better_performance_mobile: R.string.vm_tips_better_performance_mobile)),
            getContext().getString(R.string.vm_tips) + String.format(getContext().getString(R.string.vm_tips_android15_performance_mobile))
    };
    /**
     * After onVisibilityChanged runs, this holds the index of the next tip to show, which is the
     * same value saved under the preference key.
     */
    public int mTipIndex = 0;

    public TwinSpaceBootingView(Context context) {
        this(context, null);
    }

    public TwinSpaceBootingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinSpaceBootingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwinSpaceBootingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating into this view must happen before the findViewById calls below, or they would
        // find no children.
        inflate(context, getLayoutId(), this);
        L.d(TAG, "init");

        rootView = findViewById(R.id.cl_root);
        animationView = findViewById(R.id.animation_loading);
        loadingText = findViewById(R.id.tv_loading);
        Config.supportVirtualLauncher();
        tipsView = findViewById(R.id.tv_tips);
        // Clips the tips view to a rounded rectangle whose rounding follows its height.
        OutlineProvider.clipRoundRectByHeight(tipsView);

        // For this channel, or the listed package name, the background is a plain theme colour
        // (onThemeChanged uses the same condition). The animation is fixed at a 100dp square,
        // converted to pixels for the current density.
        if (ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName())) {
            L.d(TAG, "TwinSpaceBootingView vRoot.setBackgroundColor(c_bg)");
            rootView.setBackgroundColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_bg));
            ViewGroup.LayoutParams params = animationView.getLayoutParams();
            params.width = DensityUtils.dip2px(getContext(), 100.0F);
            params.height = DensityUtils.dip2px(getContext(), 100.0F);
            animationView.setLayoutParams(params);
        }
        if (ChannelUtil.isFordChannel(context)) {
            // Leaves four tips, so the saved index wraps at 4 instead of 5.
            tips = removeElement(tips, 0);
        }
    }

    /**
     * @return 布局id
     */
    public int getLayoutId() {
        return R.layout.view_twin_space_booting;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow()");
        // Paired with the removal in onDetachedFromWindow, so the manager holds this view only
        // while it is attached.
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        L.d(TAG, "onDetachedFromWindow()");
        ThemeManager.get().removeThemeChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName())) {
            L.d(TAG, "onThemeChanged vRoot.setBackgroundColor(c_bg)");
            rootView.setBackgroundColor(theme.color(R.color.c_bg));
        } else {
            rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_virhome_img_horizontalbg));
        }
        // The animation is reloaded from the theme's raw resource on every theme change. Passing a
        // null cache key means Lottie does not cache the parsed animation.
        InputStream stream = theme.openRawResource(getContext(), R.raw.virhome_firing);
        L.d(TAG, "onThemeChanged: lottieAnimationView.setAnimation " + stream);
        animationView.setAnimation(stream, null);
        loadingText.setTextColor(theme.color(R.color.c_t1));
        tipsView.setBackgroundColor(theme.color(R.color.c_transcard));
        tipsView.setTextColor(theme.color(R.color.c_t5));
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // This callback also fires when an ancestor changes visibility. Only a change to VISIBLE
        // moves the tip rotation forward.
        if (visibility == View.VISIBLE){
            mTipIndex = SpUtil.getInt(MainApplication.getInstance(), "tips_twin_space_booting", 0);
            // Resets an out-of-range saved value. For example, a saved 4 with only four tips
            // (after the first was removed) falls back to tip 0.
            if (mTipIndex >= tips.length || mTipIndex < 0) {
                mTipIndex = 0;
            }
            tipsView.setText(tips[mTipIndex]);
            tipsView.setVisibility(VISIBLE);
            // This wraps the index. With five tips, showing tip 4 saves 0, so the next showing
            // starts again at the first tip.
            mTipIndex = (mTipIndex + 1) % tips.length;
            L.d(TAG, "saveTips() mTipIndex=" + mTipIndex);
            SpUtil.put(MainApplication.getInstance(), "tips_twin_space_booting", mTipIndex);
        }
    }

    /**
     * Returns a new array one shorter, with the entry at index removed. For example, length 5 and
     * index 0 copies nothing from the front, then copies entries 1–4 into positions 0–3. The index
     * must be in 0..length-1, otherwise the allocation or arraycopy throws.
     */
    public String[] removeElement(String[] original, int index) {
        String[] newArray = new String[original.length - 1];
        System.arraycopy(original, 0, newArray, 0, index);
        System.arraycopy(original, index + 1, newArray, index, original.length - index - 1);
        return newArray;
    }
}
