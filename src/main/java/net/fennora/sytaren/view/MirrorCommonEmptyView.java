/*
 * An empty-state panel inflated into a FrameLayout, with a message and an image chosen by
 * emptyType and coloured from a Theme. The setters post their work to the view's message queue, so
 * changes apply on the UI thread in the order they were called. A tap on the panel reaches the
 * NoNetWorkListener only when the network is open and either the type is EMPTY_NO_NET or
 * ignoreErrorType is set. The tap handler is built with OnSingleClickListener and 2000.
 * onThemeChanged must run after emptyType is set so that the image matches the current state.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class MirrorCommonEmptyView extends FrameLayout {

    public View rootView;
    public TextView contentText;
    public ImageView imageView;
    public NoNetWorkListener clickListener;
    /**
     * With this default, calling onThemeChanged before any setter shows the "nothing" image.
     */
    public @EmptyType
    int emptyType = EMPTY_NO_COMMON_CONTENT;
    /**
     * When true, a tap calls back for every type, but still only while the network is open.
     */
    public boolean ignoreErrorType = false;

    private void inflateLayout(@NonNull Context context) {
        inflate(context, R.layout.layout_empty_view_standerd, this);
        rootView = findViewById(R.id.empty_root);
        contentText = rootView.findViewById(R.id.tv_no_data);
        imageView = rootView.findViewById(R.id.iv_show_img);
        rootView.setOnClickListener(new OnSingleClickListener(2000) {
            @Override
            public void onSingleClick(View view) {
                L.d("MirrorCommonEmptyView","type = "+emptyType);
                // No callback is made while offline, so a no-network panel stays in place until
                // the network returns and the user taps again.
                if (NetUtils.isOpenNetWork(getContext())) {
                    if (emptyType == EMPTY_NO_NET || ignoreErrorType) {
                        if (clickListener != null) {
                            clickListener.clickCallBack();
                        }
                    }
                }
            }
        });
    }

    public void setIgnoreErrorType(boolean ignoreErrorType) {
        this.ignoreErrorType = ignoreErrorType;
    }

    public MirrorCommonEmptyView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public MirrorCommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public MirrorCommonEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    public void setClickListener(NoNetWorkListener clickListener) {
        this.clickListener = clickListener;
    }

    public void switchNoNetworkContent() {
        switchNoNetworkContent(ThemeManager.get().getTheme(getContext()));
    }
    public void switchNoNetworkContent(final Theme theme) {
        post(() -> {
            setVisibility(View.VISIBLE);
            // The type is set before onThemeChanged, so the no-network image is chosen for this
            // call.
            emptyType = EMPTY_NO_NET;
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(R.string.empty_no_network);
            onThemeChanged(theme);
        });
    }

    /**
     * Unlike setContent, this leaves the view's visibility unchanged and only fills in the text,
     * type and theme.
     */
    public void initContent(@StringRes int text, @EmptyType final int type, Theme theme) {
       post(()->{
           this.emptyType = type;
           contentText.setVisibility(View.VISIBLE);
           contentText.setText(text);
           onThemeChanged(theme);
       });
    }

    public void setContent(@StringRes int text, @EmptyType final int type) {
        setContent(text,type,ThemeManager.get().getTheme(getContext()));
    }

    public void setContent(@StringRes final int text, @EmptyType final int type, Theme theme) {
        post(() -> {
            setVisibility(View.VISIBLE);
            this.emptyType = type;
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(text);
            onThemeChanged(theme);
        });
    }

    /**
     * The image is hidden and the text is not recoloured. emptyType becomes EMPTY_DEFAULT, which
     * has no image branch in onThemeChanged.
     */
    public void showContentWithoutImg(String content) {
        post(() -> {
            setVisibility(View.VISIBLE);
            emptyType = EMPTY_DEFAULT;
            imageView.setVisibility(View.GONE);
            contentText.setText(content);
        });
    }

    public void setVisible(int visibility) {
        setVisible(visibility,ThemeManager.get().getTheme(getContext()));
    }

    /**
     * The theme is applied only when the view is made visible; hiding it skips recolouring.
     */
    public void setVisible(int visibility,Theme theme) {
        post(() -> {
            setVisibility(visibility);
            if (visibility == VISIBLE) {
                onThemeChanged(theme);
            }
        });
    }

    /**
     * SOURCE retention means the allowed values are checked only by lint when the code is built,
     * not at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EMPTY_DEFAULT, EMPTY_NO_NET, EMPTY_NO_SEARCH_RESULT, EMPTY_NO_COMMON_CONTENT})
    public @interface EmptyType {

    }

    public interface NoNetWorkListener {
        void clickCallBack();
    }


    public static final int EMPTY_DEFAULT = 0;

    public static final int EMPTY_NO_NET = 1;

    public static final int EMPTY_NO_SEARCH_RESULT = 2;

    public static final int EMPTY_NO_COMMON_CONTENT = 3;


    /**
     * EMPTY_DEFAULT has no branch, so for that type the image is left as it was. The text colour
     * is set for every type.
     */
    public void onThemeChanged(Theme theme) {
        L.d("MirrorCommonEmptyView","type = "+emptyType);
        if (emptyType==EMPTY_NO_NET) {
            imageView.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_common_img_wifi));
        } else if (emptyType==EMPTY_NO_COMMON_CONTENT) {
            imageView.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_common_img_nothing));
        } else if (emptyType==EMPTY_NO_SEARCH_RESULT) {
            imageView.setImageDrawable(theme.drawable(getContext(),R.drawable.theme_ivi_common_img_search));
        }

        contentText.setTextColor(theme.color(R.color.c_t5));
    }
}
