/*
 * Home card view that inflates the card_wechat layout into itself and reports its type and a fixed
 * height to the home screen. Tapping the background view checks a permission through
 * DangerPermissionCheckHelper and, if it is not granted, opens DangerousPermissionFragment through
 * ActivityBridge. topClick replays that tap. The constructor registers the card with EventBus, so
 * onDestroy must be called to unregister it, and Pair events reach onEventMainThread on the main
 * thread.
 */
package net.fennora.sytaren.view.home2;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.permission.DangerousPermissionFragment;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WechatCard extends AbstractHomeCardView implements IHomeCard {
    public View cardBg;
    /**
     * Assigned only by the one- and two-argument constructors, after the chained constructor has
     * finished, so it is still null while initListeners runs.
     */
    public Context context;
    /**
     * Gates the bottom area's click. Nothing in this class sets it to false.
     */
    public boolean enabled = true;

    public WechatCard(@NonNull Context context) {
        this(context, null);
        this.context = context;
    }

    public WechatCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public WechatCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the findViewById calls below search its views.
        inflate(context, R.layout.card_wechat, this);
        ImageView ivMute = findViewById(R.id.iv_mute);
        cardBg = findViewById(R.id.view_card_bg);
        ImageView ivIcon = findViewById(R.id.iv_icon);
        TextView tvTitle = findViewById(R.id.tv_title);
        View rlBottom = findViewById(R.id.view_card_bg);

        initListeners();
    }

    @Override
    public IHomeType getIHomeType() {
        return IHomeType.WECHAT;
    }

    @Override
    public float getViewHeight() {
        // Converts 110 dp to pixels for the current display, for example 220 at density 2.0.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
    }

    @Override
    public void topClick() {
        if (this.cardBg != null) {
            // performClick runs the background listener set in initListeners, so the permission
            // check runs as if the view had been tapped.
            this.cardBg.performClick();
        }
    }

    @Override
    public void bottomLeftClick() {

    }

    @Override
    public void bottomRightClick() {

    }


    @Override
    public void onDestroy() {
        // Balances the register call in initListeners. Without it EventBus keeps a reference to
        // this card.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onResume() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
        });
    }

    public void onEasyConnectChanged(boolean connected) {

    }

    private void initListeners() {
        // EventBus rejects registering a class with no @Subscribe method; onEventMainThread
        // provides one.
        EventBus.getDefault().register(this);
        this.cardBg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Does nothing more when the permission check already passes.
                if (DangerPermissionCheckHelper.wechatPermissionSuccess()) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("from_which", 0);
                ActivityBridge.getImpl().replaceFragment(new DangerousPermissionFragment(), bundle);
            }
        });
        findViewById(R.id.rl_bottom_wechat).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Bottom clicks are ignored while enabled is false.
                if (isCardEnabled()) {
                    handleBottomClick();
                }
            }
        });
    }

    private boolean isCardEnabled() {
        return enabled;
    }

    private void handleBottomClick() {
        Context context = this.context;
    }


    /**
     * EventBus matches on the erased Pair type, so any Pair posted on the default bus arrives here
     * regardless of its type arguments. ThreadMode.MAIN delivers it on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@Nullable Pair<Integer, Boolean> serverTypePair) {
        // Only a first value of 0 is handled, and other values fall through the switch untouched.
        switch (serverTypePair.first) {
            case 0:
                boolean state = serverTypePair.second;
                break;
        }
    }

}
