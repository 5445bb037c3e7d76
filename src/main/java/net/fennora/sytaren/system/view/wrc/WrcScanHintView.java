/*
 * Shows a scan hint whose icon loops between two images, fading each out and in, plus a market
 * button whose tap calls an open helper with the current context. show() clears any running
 * animation and sends message 0 to start the loop, and hide() and onDestroy() stop it by removing
 * pending messages. The handler steps through states 0 to 3, and each animation's end callback
 * sends the next state. One full cycle is four 2000 ms steps, 8000 ms in all.
 */
package net.fennora.sytaren.system.view.wrc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.OpenTaobaoTmallApp;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class WrcScanHintView extends FrameLayout {
    public ImageView vHintIcon;
    public Handler mHintIconHandler;

    public WrcScanHintView(Context context) {
        this(context, null);
    }

    public WrcScanHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrcScanHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 提示图片和提示语
        inflate(context, R.layout.view_wrc_scan_hint, this);
        vHintIcon = findViewById(R.id.iv_device_icon);
        // 打开淘宝/天猫
        View vGotoMarket = findViewById(R.id.tv_goto_market);
        vGotoMarket.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                OpenTaobaoTmallApp.openApp(getContext(), true, "");
            }
        });
        // The handler is given this view so handleMessage can reach vHintIcon.
        mHintIconHandler = new WrcScanHintViewHandler(this);
    }

    public void show() {
        setVisibility(VISIBLE);
        if (vHintIcon != null) {
            vHintIcon.clearAnimation();
        }
        if (mHintIconHandler != null) {
            // Message 0 starts the chain with the first image fading out; each later step is sent
            // from an animation end callback.
            mHintIconHandler.sendEmptyMessage(0);
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (vHintIcon != null) {
            vHintIcon.clearAnimation();
        }
        if (mHintIconHandler != null) {
            // Removing queued messages stops the chain between steps; a fade already in progress
            // is cleared just above.
            mHintIconHandler.removeCallbacksAndMessages(null);
        }
    }

    public void onDestroy() {
        if (vHintIcon != null) {
            vHintIcon.clearAnimation();
        }
        if (mHintIconHandler != null) {
            mHintIconHandler.removeCallbacksAndMessages(null);
            // With the handler nulled, later show() and hide() calls skip it, so the loop cannot
            // restart after destroy.
            mHintIconHandler = null;
        }
    }

    public static class WrcScanHintViewHandler extends WeakReferenceHandler<WrcScanHintView> {
        public WrcScanHintViewHandler(WrcScanHintView self) {
            super(self);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // If the view is gone or has no icon, no animation starts, so no further message is
            // sent and the loop ends.
            WrcScanHintView instance = mWeakReferenceInstance.get();
            if (instance == null || instance.vHintIcon == null) {
                return;
            }
            AlphaAnimation alphaAnimation = null;
            // Captured so the anonymous Runnables below can post the next state back to this
            // handler.
            final WrcScanHintViewHandler self = this;
            switch (msg.what) {
                case 0: { // 第一张图隐藏
                    alphaAnimation = getAlphaAnimation(1f, 0f, new Runnable() {
                        @Override
                        public void run() {
                            self.sendEmptyMessage(1);
                        }
                    });
                }break;
                case 1: {// 第二张图显示
                    // The image is swapped while fully faded out, just before it fades back in, so
                    // the change is not seen.
                    instance.vHintIcon.setImageResource(R.drawable.scan_device_02);
                    alphaAnimation = getAlphaAnimation(0f, 1f, new Runnable() {
                        @Override
                        public void run() {
                            self.sendEmptyMessage(2);
                        }
                    });
                } break;
                case 2: {// 第二张图隐藏
                    alphaAnimation = getAlphaAnimation(1f, 0f, new Runnable() {
                        @Override
                        public void run() {
                            self.sendEmptyMessage(3);
                        }
                    });
                } break;
                case 3: {// 第一张图显示
                    // Switches back to the first image while it is invisible, closing the cycle
                    // before state 0 fades it out again.
                    instance.vHintIcon.setImageResource(R.drawable.scan_device_01);
                    alphaAnimation = getAlphaAnimation(0f, 1f, new Runnable() {
                        @Override
                        public void run() {
                            self.sendEmptyMessage(0);
                        }
                    });
                } break;
            }
            // An unknown message code leaves this null, so no animation runs and the chain stops.
            if (alphaAnimation != null) {
                instance.vHintIcon.startAnimation(alphaAnimation);
            }
        }
    }

    @NonNull
    public static AlphaAnimation getAlphaAnimation(float start, float end, final Runnable runnable) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);
        // Every step, fade in or fade out, takes 2000 ms.
        alphaAnimation.setDuration(2000);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // runnable must not be null, because it is called here with no check; this call is
                // what advances the handler to its next state.
                runnable.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        return alphaAnimation;
    }
}
