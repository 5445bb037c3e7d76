/*
 * Shows four music-source icons and picks one by a timed confirmation: each selection change
 * highlights one icon and restarts a 1.5 second timer, and when the timer fires the selected
 * icon's tag goes to OnSelectedSourceListener and the dialog closes. onCreate sets the layout and
 * calls initView, which collects the icons in a fixed order, tags them with source names, creates
 * the timer handler and registers for theme changes. setCurrentMusicSource sets the starting icon
 * and switchNext steps through them. Dismissal clears the timer and unregisters the theme
 * listener.
 */
package net.fennora.sytaren.dialog;

import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class WLModeKeyDialog extends EcMirrorDialog implements OnThemeChangedListener {
    public View rootView;
    public ImageView qqIcon;
    public ImageView xmlyIcon;
    public ImageView radioIcon;
    public ImageView localIcon;
    public TextView qqName;
    public TextView xmlyName;
    public TextView radioName;
    public TextView localName;
    /**
     * Fixed order qplay, xmly, radio, local; selectedPosition indexes this list and each icon's
     * tag is the string reported on timeout.
     */
    public ArrayList<ImageView> sourceViews;
    /**
     * Nothing is highlighted and no timer runs until updateSelection is first called.
     */
    public int selectedPosition = 0;
    public TimeoutHandler timeoutHandler;
    public OnSelectedSourceListener sourceListener;

    public interface OnSelectedSourceListener {
        void onSelectedSource(String source);
    }

    public WLModeKeyDialog(@NonNull DialogContainer container) {
        super(container);
    }

    public void initView() {
        rootView = findViewById(R.id.cl_root);
        qqIcon = (ImageView) findViewById(R.id.iv_qq_icon);
        xmlyIcon = (ImageView) findViewById(R.id.iv_xmly_icon);
        radioIcon = (ImageView) findViewById(R.id.iv_radio_icon);
        localIcon = (ImageView) findViewById(R.id.iv_local_icon);
        qqName = (TextView) findViewById(R.id.tv_qq_name);
        xmlyName = (TextView) findViewById(R.id.tv_xmly_name);
        radioName = (TextView) findViewById(R.id.tv_radio_name);
        localName = (TextView) findViewById(R.id.tv_local_name);
        // These tags are what setCurrentMusicSource matches and what the listener receives, so
        // they must match the strings callers use.
        qqIcon.setTag("qplay");
        xmlyIcon.setTag("xmly");
        radioIcon.setTag("radio");
        localIcon.setTag("local");
        sourceViews = new ArrayList<>();
        sourceViews.add(qqIcon);
        sourceViews.add(xmlyIcon);
        sourceViews.add(radioIcon);
        sourceViews.add(localIcon);
        timeoutHandler = new TimeoutHandler(this);
        // Undone in onDismiss.
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setContentView(R.layout.dialog_wl_mode_key, params);
        initView();
    }

    @Override
    public void runShowAnimator() {
        // Only logs; no animation is run here.
        L.d("WLModeKeyDialog", "runShowAnimator");
    }

    public void setOnSelectedSourceListener(OnSelectedSourceListener listener) {
        sourceListener = listener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        qqIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_dock_ic_qqmusic_normal));
        xmlyIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_dock_ic_himalaya_normal));
        radioIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_dock_ic_radio_normal));
        localIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_dock_ic_music_normal));
        qqIcon.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_wl_mode_key_icon));
        xmlyIcon.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_wl_mode_key_icon));
        radioIcon.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_wl_mode_key_icon));
        localIcon.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_wl_mode_key_icon));
        int color = theme.color(R.color.c_t1);
        qqName.setTextColor(color);
        xmlyName.setTextColor(color);
        radioName.setTextColor(color);
        localName.setTextColor(color);
    }

    /**
     * Steps forward and wraps: with four icons, position 3 goes back to 0. Each call restarts the
     * timer, so calls less than 1.5 seconds apart keep the dialog open.
     */
    public void switchNext() {
        if (selectedPosition < sourceViews.size() - 1) {
            selectedPosition = selectedPosition + 1;
        } else {
            selectedPosition = 0;
        }
        updateSelection();
    }

    /**
     * A matching tag selects its index, so "radio" selects 2; a non-empty name matching no tag
     * keeps the previous position; null or empty selects index 3, the local icon. The timer
     * restarts in every case.
     */
    public void setCurrentMusicSource(String source) {
        if (source != null && source.length() > 0) {
            for (int i = 0; i < sourceViews.size(); i++) {
                if (source.equals(sourceViews.get(i).getTag())) {
                    selectedPosition = i;
                    break;
                }
            }
        } else {
            selectedPosition = 3;
        }
        updateSelection();
    }

    private void updateSelection() {
        // Clears every selected icon first so at most one is marked, then marks the current one if
        // the index is in range.
        for (ImageView imageView : sourceViews) {
            if (imageView.isSelected()) {
                imageView.setSelected(false);
            }
        }
        if (selectedPosition >= 0 && selectedPosition < sourceViews.size()) {
            sourceViews.get(selectedPosition).setSelected(true);
        }
        // Restart the timeout that confirms the current selection
        if (timeoutHandler != null) {
            // Removing all pending messages before posting a new one makes the 1500 ms count start
            // from the latest change instead of firing early from an older one.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler.sendEmptyMessageDelayed(1, 1500);
        }
    }

    /**
     * Holds the dialog only through a weak reference, so a pending message does not keep a closed
     * dialog in memory; if the dialog is gone when message 1 arrives, nothing happens.
     */
    public static class TimeoutHandler extends WeakReferenceHandler<WLModeKeyDialog> {

        public TimeoutHandler(WLModeKeyDialog instance) {
            super(instance);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                WLModeKeyDialog dialog = mWeakReferenceInstance.get();
                if (dialog != null) {
                    dialog.onTimeout();
                }
            }
        }
    }

    public void onTimeout() {
        // Reports the tag only when the index is valid and a listener is set, but dismisses in
        // every case, which also cancels and drops the handler.
        if (selectedPosition >= 0 && selectedPosition < sourceViews.size()) {
            if (sourceListener != null) {
                sourceListener.onSelectedSource((String) sourceViews.get(selectedPosition).getTag());
            }
        } else {
            L.e("WLModeKeyDialog", "onTimeout() error ->>>> mSelectedPosition: "+selectedPosition);
        }
        this.dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (timeoutHandler != null) {
            // After the handler is nulled, selection changes still move the highlight but no
            // longer start a timer.
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    @Override
    public void onDismiss(int which) {
        super.onDismiss(which);
        ThemeManager.get().removeThemeChangeListener(this);
        // Both dismiss and onDismiss clear the handler; the null check lets whichever runs second
        // skip it.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }
}
