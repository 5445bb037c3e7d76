/*
 * Shows an empty-state panel made of an image and a message, and can forward taps to a listener.
 * emptyType is shared state: content setters write it, onThemeChanged reads it to pick the themed
 * image, and the click handler reads it to decide whether to call back. The public setters post
 * their work to the view's message queue, so it runs later on the UI thread. Those queued tasks
 * update visibility, text and type first, and then reapply the theme.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.logging.LogBuilderInt;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;

public class MirrorInputEmptyView extends ConstraintLayout {

    @IntDef({
            EMPTY_DEFAULT,
            EMPTY_NO_NET,
            EMPTY_NO_SEARCH_RESULT,
            EMPTY_NO_COMMON_CONTENT,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmptyType {

    }

    public static final int EMPTY_DEFAULT = 0;
    public static final int EMPTY_NO_NET = 1;
    public static final int EMPTY_NO_SEARCH_RESULT = 2;
    public static final int EMPTY_NO_COMMON_CONTENT = 3;

    /**
     * Until a setter runs, this type makes onThemeChanged show the "nothing" image.
     */
    public int emptyType = EMPTY_NO_COMMON_CONTENT;
    public MirrorInputEmptyView rootView;
    public TextView messageText;
    public ImageView imageView;
    /**
     * When true, taps are forwarded whatever the type, but the network must still be open.
     */
    public boolean ignoreErrorType = false;
    public NoNetWorkListener networkListener;

    public MirrorInputEmptyView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MirrorInputEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MirrorInputEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    // 自定义界面初始化
    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's children directly under this
        // ConstraintLayout.
        inflate(context, R.layout.layout_empty_view_standerd_input, this);
        rootView = this;
        messageText = findViewById(R.id.tv_no_data);
        imageView = rootView.findViewById(R.id.iv_show_img);
        rootView.setOnClickListener(new OnSingleClickListener(2000) {
            @Override
            public void onSingleClick(View v) {
                LogBuilderInt.log(new StringBuilder("type = "), emptyType, "MirrorCommonEmptyView");
                // Taps reach the listener only with the network open and either the no-network
                // type or ignoreErrorType set. For example, EMPTY_NO_SEARCH_RESULT while online
                // with the flag false does nothing.
                if (NetUtils.isOpenNetWork(getContext())
                        && (emptyType == EMPTY_NO_NET || ignoreErrorType)) {
                    if (networkListener != null) {
                        networkListener.clickCallBack();
                    }
                }
            }
        });
    }

    public interface NoNetWorkListener {
        void clickCallBack();
    }

    public final void updateContent(int type, int resId, Theme theme) {
        // The type is set before theming so that onThemeChanged picks the image for the new type.
        // Unlike showContent, this leaves the view's own visibility as it is.
        this.emptyType = type;
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(resId);
        onThemeChanged(theme);
    }

    public final void applyVisibility(int visibility, Theme theme) {
        setVisibility(visibility);
        // The theme is reapplied only when the view becomes visible; hiding it just changes
        // visibility.
        if (visibility == View.VISIBLE) {
            onThemeChanged(theme);
        }
    }

    public final void showContent(int type, int resId, Theme theme) {
        setVisibility(View.VISIBLE);
        this.emptyType = type;
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(resId);
        onThemeChanged(theme);
    }

    // 主动设置要展示内容
    public void initContent(@StringRes int resId, @EmptyType int type, Theme theme) {
        // The lambda captures the arguments, so the values passed now are the ones applied when
        // the posted task runs.
        post(() -> updateContent(type, resId, theme));
    }


    // 只有在内容为空的情况下才能有点击事件，用以刷新 传null说明无点击事件
    public void setClickListener(NoNetWorkListener listener) {
        // Null is allowed: the click handler checks for it and then does nothing.
        networkListener = listener;
    }

    // 主动设置要展示内容
    public void setContent(@StringRes int resId, @EmptyType int type) {
        // The theme is read from ThemeManager when this is called, not when the posted task runs.
        setContent(resId, type, ThemeManager.get().getTheme(getContext()));
    }

    // 主动设置要展示内容
    public void setContent(@StringRes int resId, @EmptyType int type, Theme theme) {
        post(() -> showContent(type, resId, theme));
    }

    public void setIgnoreErrorType(boolean ignoreErrorType) {
        this.ignoreErrorType = ignoreErrorType;
    }

    public void setVisible(int visibility) {
        setVisible(visibility, ThemeManager.get().getTheme(getContext()));
    }

    public void setVisible(int visibility, Theme theme) {
        post(() -> applyVisibility(visibility, theme));
    }

    public void showContentWithoutImg(String content) {
        post(() -> {
            setVisibility(View.VISIBLE);
            // EMPTY_DEFAULT has no branch in onThemeChanged, so later theme changes keep the
            // current drawable. This path also skips theming and the message visibility call.
            emptyType = EMPTY_DEFAULT;
            imageView.setVisibility(View.GONE);
            messageText.setText(content);
        });
    }

    public void switchNoNetworkContent() {
        switchNoNetworkContent(ThemeManager.get().getTheme(getContext()));
    }

    public void switchNoNetworkContent(Theme theme) {
        post(() -> {
            setVisibility(View.VISIBLE);
            // After this, a tap triggers the listener once the network is open again.
            emptyType = EMPTY_NO_NET;
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(R.string.empty_no_network);
            onThemeChanged(theme);
        });
    }

    public void onThemeChanged(Theme theme) {
        LogBuilderInt.log(new StringBuilder("type = "), emptyType, "MirrorCommonEmptyView");
        // Only the three non-default types change the image; the message colour c_t5 is always
        // applied.
        if (emptyType == EMPTY_NO_NET) {
            imageView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_wifi));
        } else if (emptyType == EMPTY_NO_COMMON_CONTENT) {
            imageView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_nothing));
        } else if (emptyType == EMPTY_NO_SEARCH_RESULT) {
            imageView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_search));
        }
        messageText.setTextColor(theme.color(R.color.c_t5));
    }
}
