/*
 * Floating play-button container tied to one music source name, taken from the sources attribute
 * or defaulting to "qplay". It starts hidden and shows only when a source string equals its own.
 * checkVisibility compares against the last played source saved through SpMusicUtil.
 * ReplaceMusicSourcesEvent posts run the same check while the view is attached, since it registers
 * with EventBus on attach and unregisters on detach. Request codes and position changes go
 * straight to the inner PlayImageView.
 */
package net.fennora.sytaren.music.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.ReplaceMusicSourcesEvent;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayBall extends ConstraintLayout {
    public String mDefaultSources = "qplay";
    public PlayImageView vPlayImageView;

    public PlayBall(@NonNull Context context) {
        this(context, null);
    }

    public PlayBall(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayBall(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly, so the findViewById
        // call below can reach play_image_view.
        View.inflate(context, R.layout.layout_play_ball, this);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlayBall);

        CharSequence sources = ta.getText(R.styleable.PlayBall_sources);

        // The attribute is copied into sources before recycling, because the TypedArray must not
        // be used afterwards.
        ta.recycle();

        // A missing or empty attribute keeps "qplay", so mDefaultSources is never empty.
        if (sources != null && sources.length() > 0) {
            mDefaultSources = sources.toString();
        }

        vPlayImageView = findViewById(R.id.play_image_view);
        vPlayImageView.setMusicType(mDefaultSources);
        setVisibility(GONE);
    }

    /**
     * 根据已保存的播放来源更新显示状态
     */
    public void checkVisibility() {
        // Only an Activity context consults the saved value; any other context always hides the
        // ball. With nothing saved, the empty default never equals mDefaultSources, so the ball
        // stays hidden.
        if (getContext() instanceof Activity) {
            String sources = SpMusicUtil.getString(getContext(), "SP_MUSIC_PLAYED_TYPE", "");
            checkVisibility(sources);
        } else {
            setVisibility(GONE);
        }
    }

    public void setFragmentCode(BaseFragment fragment, int code) {
        vPlayImageView.setFragmentCode(fragment, code);
    }

    public void setLayerCode(int code) {
        vPlayImageView.setLayerCode(code);
    }


    /**
     * 检查悬浮框显示隐藏
     *
     * @param sources Sources
     */
    public void checkVisibility(String sources) {

        // TextUtils.equals treats null and a string as different, so a null source hides the ball.
        if (TextUtils.equals(mDefaultSources, sources)) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach means events are delivered only while
        // this view is attached.
        EventBus.getDefault().register(this);
        L.d("PlayBall", "onAttachedToWindow() EventBus register");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        L.d("PlayBall", "onAttachedToWindow() EventBus unregister");
    }

    /**
     * 更新浮动窗口显隐
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@NonNull ReplaceMusicSourcesEvent event) {
        L.d("PlayBall", "onEvent() event:" + event);
        // Runs on the main thread, so setVisibility is called on the UI thread.
        checkVisibility(event.getSources());
    }

    /**
     * 调整PlayBall在QQMusic搜索界面中的位置
     */
    public void setPlayBallPositionForQQSearch() {
        if (vPlayImageView != null) {
            // The cast requires play_image_view to carry ConstraintLayout params.
            LayoutParams layoutParams = (LayoutParams) vPlayImageView.getLayoutParams();
            // Clearing bottomToTop drops the old vertical anchor, so the button pins to the
            // parent's bottom with 4dp from the bottom and right edges.
            layoutParams.bottomToTop = LayoutParams.UNSET;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams.rightMargin = ScreenUtils.dp2px(this.getContext(), 4);
            layoutParams.bottomMargin = ScreenUtils.dp2px(this.getContext(), 4);
            vPlayImageView.setLayoutParams(layoutParams);
        }
    }

}
