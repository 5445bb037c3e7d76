/*
 * A title bar with a back icon and a title text, inflated from a layout and recoloured whenever
 * the theme changes. A back tap goes to a listener if one is set; otherwise it goes to the phone
 * layer manager's mirror back action. The constructor registers the view with the ThemeManager,
 * and onDestroy removes it again, so the owner must call onDestroy when the view is discarded.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class PhoneLayerStandardTitleView extends PhoneLayerTitleView implements OnThemeChangedListener {

    public final ImageView backButton;
    public final TextView titleText;
    /**
     * When null, a back tap falls back to the layer manager.
     */
    public OnTitleBackClickListener backClickListener;

    public PhoneLayerStandardTitleView(@NonNull Context context) {
        this(context, null);
    }

    public PhoneLayerStandardTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneLayerStandardTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before the two findViewById calls can find
        // the back icon and the title.
        inflate(context, R.layout.title_phone_layer_standard, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PhoneLayerStandardTitleView);
        // May be null when the attribute is absent, and setTitle then keeps whatever text the
        // layout defines.
        CharSequence name = array.getText(R.styleable.PhoneLayerStandardTitleView_titleName);
        array.recycle();
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);

        setTitle(name);

        backButton.setOnClickListener(new OnSingleClickListener(200) {
            @Override
            public void onSingleClick(View v) {
                // A custom listener replaces the default behaviour entirely. Without one, a tap
                // calls pressMirrorBack on the phone layer manager, and does nothing at all if
                // there is no such manager.
                if (backClickListener == null) {
                    final LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
                    if (layerManager != null) {
                        layerManager.pressMirrorBack();
                    }
                } else {
                    backClickListener.onBackClick();
                }
            }
        });

        // Registration lasts until onDestroy. Skipping that call leaves this view registered with
        // the ThemeManager.
        ThemeManager.get().addThemeChangeListener(getContext(), this);
    }

    public void onDestroy() {
        ThemeManager.get().removeThemeChangeListener(getContext(), this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleText.setTextColor(theme.color(R.color.P_Text_main));
    }

    public void setBackVisibility(int visibility) {
        if (backButton != null)
            backButton.setVisibility(visibility);
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener listener) {
        this.backClickListener = listener;
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getResources().getString(resId));
    }

    /**
     * Null or empty titles are ignored, so they never clear the current text; a title set earlier
     * stays visible.
     */
    public void setTitle(@Nullable CharSequence title) {
        if (title != null && title.length() > 0)
            titleText.setText(title);
    }

    public void setTitle(@Nullable String title) {
        if (title != null && title.length() > 0)
            titleText.setText(title);
    }
}
