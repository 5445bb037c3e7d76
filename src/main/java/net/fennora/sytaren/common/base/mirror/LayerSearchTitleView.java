/*
 * Provides a mirror title bar with a back button and two action areas, voice and keyboard,
 * inflated from a layout into the view itself. The constructor looks up the child views once and
 * wires each one to a click handler. Each handler reads its listener field at click time, so a
 * listener set at any point applies from the next click. Back clicks fall to LayerManager's
 * pressMirrorBack when no back listener is set, and voice and keyboard clicks do nothing without a
 * listener. onThemeChanged reapplies every drawable and text color from the given Theme.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;

/**
 * @describe Mirror search Title.
 */
public class LayerSearchTitleView extends LayerTitleView {

    private final ImageView backView;
    private View voiceView;
    private View keyboardView;
    private ImageView voiceIcon;
    private ImageView keyboardIcon;
    private TextView voiceText;
    private TextView keyboardText;
    private OnTitleBackClickListener backClickListener;
    private OnTitleActionClickListener voiceClickListener;
    private OnTitleActionClickListener keyboardClickListener;

    public LayerSearchTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerSearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerSearchTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come before the findViewById calls below, because each lookup searches
        // the children this call adds under this view.
        View.inflate(context, R.layout.layer_search_title_view, this);

        backView = findViewById(R.id.iv_back);
        voiceView = findViewById(R.id.v_voice);
        keyboardView = findViewById(R.id.v_keyboard);
        voiceIcon = findViewById(R.id.iv_voice);
        keyboardIcon = findViewById(R.id.iv_keyboard);
        voiceText = findViewById(R.id.tv_voice);
        keyboardText = findViewById(R.id.tv_keyboard);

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

        voiceView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (voiceClickListener != null) {
                    // The whole clicked area is passed to the listener, not the icon or label
                    // inside it.
                    voiceClickListener.onActionClick(voiceView);
                }
            }
        });
        keyboardView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (keyboardClickListener != null) {
                    keyboardClickListener.onActionClick(keyboardView);
                }
            }
        });
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Each drawable is resolved through the theme with this view's context, so a theme change
        // refreshes all icons and both selector backgrounds together.
        backView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        voiceView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_voice_search));
        keyboardView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_keyboard_search));
        voiceIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_voice));
        keyboardIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_keyboard));
        voiceText.setTextColor(theme.color(R.color.c_navy));
        keyboardText.setTextColor(theme.color(R.color.c_t2));
    }

    /**
     * Passing null makes the keyboard area do nothing when clicked.
     */
    public void setOnKeyboardClickListener(OnTitleActionClickListener keyboardClickListener) {
        this.keyboardClickListener = keyboardClickListener;
    }

    /**
     * Passing null restores the default LayerManager back handling.
     */
    public void setOnTitleBackClickListener(OnTitleBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setOnVoiceClickListener(OnTitleActionClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
    }

}
