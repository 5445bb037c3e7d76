/*
 * Shows a share sheet anchored to the bottom of the screen, with four external share targets and
 * one in-app friends target, each tied to the current room id. For the four external buttons, a
 * registered external listener receives the click; without one, the matching ShareHelper call
 * shares the room with the hosting activity. Every button first checks the backMirror flag from
 * the touch listener. If it is set and the projectable activity reports back-mirror mode, the
 * button only shows a "please operate on phone" toast and wakes the screen. The sheet slides up
 * from below when shown, and it disappears at once when dismissed. On a theme change, the
 * background, every text view and the divider line are recolored.
 */
package net.fennora.sytaren.navi.dialog;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnTouchClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.ShareHelper;

public class TalkieShareDialog extends VirtualBaseDialog {

    private LinearLayout wechatButton;
    private LinearLayout wechatFriendsButton;
    private LinearLayout qqButton;
    private LinearLayout smsButton;
    private LinearLayout fennoraFriendsButton;
    private String roomId;
    private OnInnerShareListener innerShareListener;
    private OnExternalShareListener externalShareListener;
    private ViewGroup mainLayout;
    private View lineView;
    public TalkieShareDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    /**
     * Must be called after onCreate, since the button is looked up in initView. INVISIBLE hides
     * the button but keeps its space in the row.
     */
    public void hideFennoraShare() {
        fennoraFriendsButton.setVisibility(View.INVISIBLE);
    }

    public void initView() {
        wechatButton = findViewById(R.id.ll_wechat);
        wechatFriendsButton = findViewById(R.id.ll_wechat_friends);
        qqButton = findViewById(R.id.ll_qq);
        smsButton = findViewById(R.id.ll_sms);
        fennoraFriendsButton = findViewById(R.id.ll_fennora_friends);
        wechatButton.setClickable(true);
        // The context must be an Activity or this cast throws. The one instance is captured by the
        // four external share handlers.
        Activity activity = (Activity) getContext();
        wechatButton.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View v, boolean backMirror) {
                // When the touch came in with backMirror set and the activity is in back-mirror
                // mode, the share is refused. The user is told to use the phone and the screen is
                // lit, and the dialog stays open.
                if (backMirror && BaseProjectableActivity.isBackMirror()) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                    return;
                }
                dismiss();
                // If any external listener is set, it replaces the ShareHelper call entirely, so
                // roomId is only used on this default path.
                if (externalShareListener == null) {
                    ShareHelper.shareIm2Wechat_s(activity, roomId);
                } else {
                    externalShareListener.onWeChatClick();
                }
                // With backMirror set but the activity not in back-mirror mode, the share still
                // runs, and the same prompt follows it.
                if (backMirror) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                }
            }
        });
        wechatFriendsButton.setClickable(true);
        wechatFriendsButton.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View v, boolean backMirror) {
                if (backMirror && BaseProjectableActivity.isBackMirror()) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                    return;
                }
                dismiss();
                if (externalShareListener == null) {
                    ShareHelper.shareIm2WechatMoments_s(activity, roomId);
                } else {
                    externalShareListener.onWeChatFriendsClick();
                }
                if (backMirror) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                }
            }
        });
        qqButton.setClickable(true);
        qqButton.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View v, boolean backMirror) {
                if (backMirror && BaseProjectableActivity.isBackMirror()) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                    return;
                }
                dismiss();
                if (externalShareListener == null) {
                    ShareHelper.shareIm2QQ_s(activity, roomId);
                } else {
                    externalShareListener.onQQClick();
                }
                if (backMirror) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                }
            }
        });
        smsButton.setClickable(true);
        smsButton.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View v, boolean backMirror) {
                if (backMirror && BaseProjectableActivity.isBackMirror()) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                    return;
                }
                dismiss();
                if (externalShareListener == null) {
                    ShareHelper.shareIm2Sms_s(activity, roomId);
                } else {
                    externalShareListener.onSmsClick();
                }
                if (backMirror) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                }
            }
        });
        fennoraFriendsButton.setClickable(true);
        fennoraFriendsButton.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View v, boolean backMirror) {
                if (backMirror && BaseProjectableActivity.isBackMirror()) {
                    MToast.show(R.string.please_operation_phone);
                    ((BaseActivity) getContext()).lightScreenAndDarkLater();
                    return;
                }
                dismiss();
                // This button never uses the external listener or ShareHelper. Without an inner
                // listener it only closes the dialog, and it shows no prompt after sharing.
                if (innerShareListener != null) {
                    innerShareListener.onFennoraFriendsClick();
                }
            }
        });
        mainLayout = findViewById(R.id.ll_main);
        lineView = findViewById(R.id.v_line);
    }

    /**
     * 创建Content视图
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Full-width and wrap-content height with bottom gravity, so the content sits as a sheet
        // along the bottom edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        setContentView(R.layout.dialog_im_share_new, lp);
        initView();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        mainLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        applyTextColors(theme, mainLayout);
        // The divider line takes a plain theme color rather than a drawable.
        lineView.setBackgroundColor(theme.color(R.color.C_Pop_Line));

    }

    @Override
    public void runDismissAnimator(@NonNull Runnable endAction) {
        // No exit animation: the shade is cleared and the end action runs right away.
        vShade.setBackgroundColor(Color.TRANSPARENT);
        endAction.run();
    }

    @Override
    public void runShowAnimator() {
        vShade.setBackgroundColor(getBackgroundShaderColor());
        Rect rect = getContainerSize();
        // When the container has zero size there is nothing to slide across, so the content keeps
        // its current translation.
        if (rect.isEmpty()) return;
        // The content's translation animates from the container height down to 0. For a
        // 600-pixel-high container it starts 600 px below its resting place and slides up over 200
        // ms.
        ValueAnimator animator = ValueAnimator.ofObject(new FloatEvaluator(), rect.height(), 0);
        animator.setDuration(200L);
        animator.addUpdateListener((v) -> {
            contentView().setTranslationY((float) v.getAnimatedValue());
        });
        animator.start();
    }

    public void setOnExternalShareListener(@Nullable OnExternalShareListener listener) {
        this.externalShareListener = listener;
    }

    public void setOnInnerShareListener(@Nullable OnInnerShareListener listener) {
        this.innerShareListener = listener;
    }

    public void setRoomId(String id) {
        this.roomId = id;
    }


    /**
     * Every method defaults to doing nothing, so callers override only the targets they handle.
     * Setting any listener still bypasses ShareHelper for all four buttons, and targets left
     * unoverridden then do nothing.
     */
    public abstract static class OnExternalShareListener {
        public void onWeChatClick() {
        }

        public void onWeChatFriendsClick() {
        }

        public void onQQClick() {
        }

        public void onSmsClick() {
        }
    }

    public interface OnInnerShareListener {
        void onFennoraFriendsClick();
    }

    /**
     * Walks the view tree depth-first, recursing into every ViewGroup and coloring each leaf
     * TextView. Other leaf views are left unchanged.
     */
    private static void applyTextColors(Theme theme, ViewGroup view) {
        int count = view.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyTextColors(theme, (ViewGroup) child);
            } else if (child instanceof TextView) {
                int id = child.getId();
                // The text view with id v_invite_friend gets the title color, and every other text
                // view gets the main text color.
                if (id == R.id.v_invite_friend) {
                    ((TextView) child).setTextColor(theme.color(R.color.C_Pop_Text_Title));
                } else {
                    ((TextView) child).setTextColor(theme.color(R.color.C_Pop_Text_Main));
                }
            }
        }
    }
}
