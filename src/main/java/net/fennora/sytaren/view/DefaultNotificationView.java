/*
 * Shows message, music and phone notices in one of two child layouts, chosen once by
 * isSimpleLayout. In simple mode every notice goes to a single circular notice layout, which shows
 * only text and an icon. Otherwise each kind has its own view inside a container that slides in
 * when first shown and slides out through hideNotice. Child views are looked up by id after
 * inflation and may be absent from the chosen layout, so each path checks for null before use. The
 * show paths only animate a container that is not already VISIBLE; hide paths only animate one
 * that is not GONE.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AnimationUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SystemStatusMsgManager;

public class DefaultNotificationView extends FrameLayout implements IVirtualNotificationView {
    private static final String TAG = "DefaultNotificationView";

    /**
     * Each child field is null when the inflated layout has no view with that id. For example,
     * simple mode normally has no separate message view.
     */
    @Nullable
    protected final VirtualCycleShowNoticeLayout cycleNoticeLayout;
    @Nullable
    protected final VirtualMessageNotice vMessage;
    @Nullable
    protected final VirtualMusicNotice vMusic;
    @Nullable
    protected final VirtualPhoneNotice vPhoneNotice;

    protected final boolean isSimpleLayout;

    public DefaultNotificationView(@NonNull Context context, boolean isSimpleLayout) {
        super(context);
        this.isSimpleLayout = isSimpleLayout;
        // Inflating with this as the root attaches the layout's views as children of this
        // FrameLayout, so the findViewById calls below search them.
        inflate(context, isSimpleLayout ? R.layout.view_virtual_home_circle_notice : R.layout.view_virtual_home_notice, this);
        vPhoneNotice = findViewById(R.id.phone_notice);
        vMusic = findViewById(R.id.music_notice);
        vMessage = findViewById(R.id.message_notice);
        cycleNoticeLayout = findViewById(R.id.cycle_notice_layout);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showMessage(String title, String description, String code) {
        L.d(TAG, "showMessage: isSimpleLayout=" + this.isSimpleLayout + ", title=" + title + ", content=" + description);
        // debug
        L.d(TAG, "showMessage: DefaultNotificationView this=" + this +
                ", measuredW=" + getMeasuredWidth() + ", measuredH=" + getMeasuredHeight());
        L.d(TAG, "showMessage: vMessage=" + vMessage +
                ", vMessage.measuredW=" + (vMessage != null ? vMessage.getMeasuredWidth() : "null") +
                ", vMessage.measuredH=" + (vMessage != null ? vMessage.getMeasuredHeight() : "null"));

        // The call returns only when both title and description are null; a single null value is
        // handled below.
        if (title == null && description == null) {
            L.d(TAG, "showMessage: both title and content are null, return");
            return;
        }
        if (this.isSimpleLayout) {
            // 圈圈显示通知,仅显示内容
            L.d(TAG, "showMessage: isSimpleLayout=true, using cycleNoticeLayout");
            if (cycleNoticeLayout != null) {
                int msgImgId = SystemStatusMsgManager.getInstance().getCircleBgImg(code);
                String tips;
                // The circle shows one line of text: the description if present, otherwise the
                // title. For example, title "New mail" with a null description shows "New mail".
                if (description == null) {
                    tips = title;
                } else {
                    tips = description;
                }
                cycleNoticeLayout.showNotice(tips, msgImgId);
            } else {
                L.d(TAG, "showMessage: cycleNoticeLayout is null!");
            }
        } else {
            if (vMessage != null) {
                // 非圈圈显示通知,显示标题和内容
                L.d(TAG, "showMessage: isSimpleLayout=false, using vMessage");
                vMessage.setMessageContent(title, description);

                // 设置背景
                int bgId = SystemStatusMsgManager.getInstance().getBgImg(code);
                vMessage.setBackgroundResource(bgId);

                // The container is looked up on every call rather than cached. Only its visibility
                // decides whether the slide-in runs.
                View ctMessage = findViewById(R.id.ct_message);
                L.d(TAG, "showMessage: ctMessage=" + ctMessage +
                        ", ctMessage.measuredW=" + (ctMessage != null ? ctMessage.getMeasuredWidth() : "null") +
                        ", ctMessage.measuredH=" + (ctMessage != null ? ctMessage.getMeasuredHeight() : "null"));

                // A container that is already visible just gets new content, so repeated messages
                // do not replay the show animation.
                if (ctMessage != null && ctMessage.getVisibility() != VISIBLE) {
                    showWithAnimation(ctMessage);
                }
            } else {
                L.d(TAG, "showMessage: vMessage is null!");
            }
        }
    }

    @Override
    public void showMusicNotice(String title) {
        // Passes a null artist, which is forwarded as-is to setMusicArtist.
        showMusicNotice(title, null);
    }

    @Override
    public void showMusicNotice(String title, String artist) {
        // Only a null title is rejected; the artist may be null.
        if (title == null) {
            return;
        }
        if (this.isSimpleLayout) {
            //圈圈显示
            if (cycleNoticeLayout != null) {
                cycleNoticeLayout.showNotice(title, R.drawable.navigating_pop_music);
            }
        } else {
            if (vMusic != null) {
                vMusic.setMusicTitle(title);
                vMusic.setMusicArtist(artist);
                View ctMusic = findViewById(R.id.ct_music);
                if (ctMusic != null) {
                    if (ctMusic.getVisibility() != VISIBLE) {
                        showWithAnimation(ctMusic);
                    }
                }
            }
        }
    }

    @Override
    public void showPhoneNotice(String phoneNumber) {
        if (this.isSimpleLayout) {
            //圈圈显示
            if (cycleNoticeLayout != null) {
                cycleNoticeLayout.showNotice(phoneNumber, R.drawable.navigating_pop_phone);
                // Only the phone path calls hidePhoneLater after showing the circle notice;
                // message and music circle notices stay up until hideNotice is called.
                cycleNoticeLayout.hidePhoneLater();
            }
        } else {
            if(vPhoneNotice!=null){
                vPhoneNotice.setPhoneNumber(phoneNumber);
                View ctPhone = findViewById(R.id.ct_phone);
                if(ctPhone!=null){
                    if(ctPhone.getVisibility()!=VISIBLE){
                        showWithAnimation(ctPhone);
                    }
                }
            }
        }

    }

    @Override
    public void hideNotice(int type) {
        // In simple mode the type is ignored and whatever circle notice is showing is hidden.
        if (this.isSimpleLayout) {
            if (cycleNoticeLayout != null) {
                cycleNoticeLayout.hideNotice();
            }
        } else {
            // Type 1 is music, 2 is phone and 3 is message; any other value does nothing. The
            // local vMusic here is the ct_music container, not the music view field.
            if(type==1){
                View vMusic = findViewById(R.id.ct_music);
                if(vMusic==null)return;
                // Only GONE skips the slide-out, so an INVISIBLE container is still animated.
                if(vMusic.getVisibility()==GONE)return;
                hideWithAnimation(vMusic);
            }else if(type==2){
                View vPhone = findViewById(R.id.ct_phone);
                if(vPhone==null)return;
                if(vPhone.getVisibility()==GONE)return;
                hideWithAnimation(vPhone);
            }else if(type==3){
                View vMsg = findViewById(R.id.ct_message);
                if(vMsg==null)return;
                if(vMsg.getVisibility()==GONE)return;
                hideWithAnimation(vMsg);
            }
        }
    }

    public void hideWithAnimation(View inflateView) {
        L.d(TAG, "hideWithAnimation: view=" + inflateView);
        // Hiding uses the downward hidden state with the same 300 argument that showWithAnimation
        // uses.
        AnimationUtils.showAndHiddenAnimation(inflateView, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
    }

    public void showWithAnimation(View inflateView) {
        L.d(TAG, "showWithAnimation: view=" + inflateView +
                ", visibility=" + inflateView.getVisibility() +
                ", measuredW=" + inflateView.getMeasuredWidth() +
                ", measuredH=" + inflateView.getMeasuredHeight() +
                ", layoutParams=" + inflateView.getLayoutParams());

        // 延迟检查view状态
        inflateView.postDelayed(() -> L.d(TAG, "showWithAnimation post: view=" + inflateView +
                ", visibility=" + inflateView.getVisibility() +
                ", measuredW=" + inflateView.getMeasuredWidth() +
                ", measuredH=" + inflateView.getMeasuredHeight()), 100);

        AnimationUtils.showAndHiddenAnimation(inflateView, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
    }

    /**
     * Only the circle layout receives the theme here; the message, music and phone views are not
     * updated by this method.
     */
    public void onThemeChanged(@NonNull Theme theme) {
        if (cycleNoticeLayout != null) {
            cycleNoticeLayout.onThemeChanged(theme);
        }
    }

    /**
     * Has no effect in the non-simple layout, where the circle layout is absent and the field is
     * null.
     */
    public void setNoticeMinAndMaxWidth(float min, float max) {
        if (cycleNoticeLayout != null) {
            cycleNoticeLayout.setMinAndMaxWidth(min, max);
        }
    }
}
