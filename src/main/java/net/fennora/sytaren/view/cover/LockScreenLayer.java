/*
 * Shows a full-screen lock-screen notice and speaks a spoken introduction, each at most once until
 * reset() clears the two static flags. showPage() adds the layer unless a VmBaseLayer is on top or
 * the notice is already marked as shown. onCreate() sets that mark, binds the views, applies the
 * theme and registers with EventBus; onDestroy() unregisters. The layer closes when the know
 * button is pressed or when a "phone_screen_on" string event arrives. Pressing the button with the
 * checkbox ticked also stores true under SP_KEY.
 */
package net.fennora.sytaren.view.cover;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockScreenLayer extends BaseLayer {

    /**
     * Preference key that receives Boolean.TRUE when the user ticks the checkbox and then presses
     * the know button.
     */
    public static final String SP_KEY = "lock_screen_key";

    public View rootView;
    public TextView titleView;
    public ImageView logoView;
    public TextView contentView;
    public TextView knowButton;
    public CheckBox notReminderCheckBox;
    public TextView notReminderText;

    /**
     * Static flags shared by all instances; only reset() clears them, so onDestroy() leaves
     * mIsShowing true and showPage() keeps returning early until reset() runs.
     */
    public static boolean mIsBroadCast;
    public static boolean mIsShowing;

    public LockScreenLayer() {
        super();
    }

    /**
     * tts语音广播锁屏介绍
     */
    public static void broadcast(Context context) {
        if (mIsBroadCast) {
            L.d("LockScreenLayer", "lock screen is broad in this lifecycle");
            return;
        }
        // When voice is active the method returns before setting mIsBroadCast, so a later call can
        // still speak the introduction.
        if (VoicePresenter.getPresenter().isAlive()) {
            L.d("LockScreenLayer", "skip broadcast when voice is alive");
            return;
        }
        TTSPresenter.getPresenter(context).directionSpeak(context.getString(R.string.tts_unlock_screen));
        // Set only after the speak request, so each reset() allows one more introduction.
        mIsBroadCast = true;
    }

    public static void reset() {
        mIsShowing = false;
        mIsBroadCast = false;
    }

    /**
     * 打开锁屏界面
     */
    public static void showPage() {
        // If the top layer is a VmBaseLayer the notice is skipped, not queued; a later showPage()
        // call is needed to show it.
        Layer layer = LayerManager.get().getTop();
        if(layer instanceof VmBaseLayer){
            L.d("LockScreenLayer", "current in vm layer, not show LockScreenLayer");
            return;
        }
        if(mIsShowing){
            L.d("LockScreenLayer", "lock screen is already show in this lifecycle");
            return;
        }
        LayerManager.get().add(new LockScreenLayer());
    }

    @Override
    public String TAG() {
        return "LockScreenLayer";
    }

    @Override
    public int containerId() {
        return net.fennora.sytaren.speech.R.id.mirror_full_container;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_lock_screen;
    }

    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }

    @Override
    public void onCreate(@NonNull View content) {
        super.onCreate(content);
        // The mark is set when the view is created, not in showPage(), so two showPage() calls
        // before creation could each add a layer.
        mIsShowing = true;
        rootView = content.findViewById(R.id.cl_root);
        titleView = content.findViewById(R.id.tv_title);
        logoView = content.findViewById(R.id.iv_logo);
        contentView = content.findViewById(R.id.tv_content);
        knowButton = content.findViewById(R.id.tv_know);
        notReminderCheckBox = content.findViewById(R.id.cb_not_reminder);
        notReminderText = content.findViewById(R.id.tv_not_reminder);

        // The choice is saved only when the checkbox is ticked; an unticked box writes nothing, so
        // an earlier true value stays.
        knowButton.setOnClickListener(v -> {
            if (notReminderCheckBox.isChecked()) {
                SpUtil.put(getContext(), SP_KEY, Boolean.TRUE);
            }
            LockScreenLayer.this.finish();
        });
        // EventBus rejects a second register() of the same subscriber, so the check keeps a
        // repeated onCreate() from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run after the findViewById calls, because onThemeChanged dereferences every bound
        // view.
        onThemeChanged(ThemeManager.get().forceGetDarkTheme());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        // TextUtils.equals accepts a null event without throwing; any other string is ignored.
        if (TextUtils.equals(event, "phone_screen_on")) {
            finish();
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        rootView.setBackgroundColor(theme.color(R.color.c_bg3));
        titleView.setTextColor(theme.color(R.color.c_t12));
        logoView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_img_lock));
        contentView.setTextColor(theme.color(R.color.c_t12));
        knowButton.setTextColor(theme.color(R.color.c_t3));
        knowButton.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_lock_button));
        notReminderCheckBox.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox));
        notReminderText.setTextColor(theme.color(R.color.c_t13));
    }
}
