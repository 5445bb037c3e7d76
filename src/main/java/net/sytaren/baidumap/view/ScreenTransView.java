/*
 * A navigation overlay that inflates its layout in the constructor, wires clicks from the look-all
 * button, the exit-confirm buttons and the bottom bar's callbacks, and forwards them to one
 * outside OnClickListener. Two delayed tasks share the view's message queue. One fires a look-all
 * click five seconds after setLookAll shows "退出全览" in start mode. The other hides the exit-confirm
 * panel five seconds after the bottom bar's right button opens it. setDayMode swaps drawables and
 * colours and passes the inverted flag to the bottom bar.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

@Deprecated
public class ScreenTransView extends FrameLayout implements View.OnClickListener, BottomBarTransView.ClickCallBack {
    private BottomBarTransView bottomBarTransView;
    private ExpendTransView expendTransView;
    private View vLookAll;
    private TextView tvLookAll;
    private ImageView imgLookAll;
    private View llExitConfirm;
    private static final String TAG = "ScreenTransView";
    /**
     * The single outside listener; it may be null, so every forward checks it first, and the
     * setter replaces any earlier one.
     */
    private OnClickListener onClickListener;

    public ScreenTransView(@NonNull Context context) {
        this(context, null);
    }

    public ScreenTransView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenTransView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Posted by setLookAll; it sends a look-all click and then clears any further copies of itself
     * still queued on tvLookAll.
     */
    private final Runnable autoFullviewRunnable = new Runnable() {
        @Override
        public void run() {
            if (onClickListener != null) {
                onClickListener.onLookAllClick();
            }
            tvLookAll.removeCallbacks(this);
        }
    };

    /**
     * Posted by onRightClick to close the exit-confirm panel if no choice is made.
     */
    private final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (llExitConfirm != null) {
                llExitConfirm.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Views are bound right here, so the setters work immediately after construction.
     */
    private void init(Context context) {
        View.inflate(context, R.layout.view_screen_trans, this);
        bottomBarTransView = findViewById(R.id.v_bottom_bar);
        expendTransView = findViewById(R.id.v_expend_trans);
        vLookAll = findViewById(R.id.v_look_all);
        vLookAll.setOnClickListener(this);
        imgLookAll = findViewById(R.id.img_look_all);
        tvLookAll = findViewById(R.id.tv_look_all);
        llExitConfirm = findViewById(R.id.ll_exit_confirm);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        bottomBarTransView.setCallBack(this);
        setBottomBarX();
    }

    /**
     * Only logs.
     */
    public void setBottomBarX() {
        L.d(TAG, "setBottomBarX ");
    }

    /**
     * 设置目的地信息
     */
    public void setNaviDestInfo(String dest, String distance) {
        bottomBarTransView.setNaviDestInfo(dest, distance);
    }

    /**
     * 设置全览按钮
     */
    public void setLookAll(String text, boolean isStart) {
        // The text is always updated, but the timer is touched only when isStart is true. An exact
        // "退出全览" replaces any pending task with a new one 5000 ms later, and other text cancels
        // it. When isStart is false, a pending task is left alone.
        tvLookAll.setText(text);
        if (isStart) {
            if (TextUtils.equals(text, "退出全览")) {

                L.d(TAG, "setLookAll");
                tvLookAll.removeCallbacks(autoFullviewRunnable);
                tvLookAll.postDelayed(autoFullviewRunnable, 5000);
            } else {
                tvLookAll.removeCallbacks(autoFullviewRunnable);
            }
        }
    }

    /**
     * 切换至导航状态
     */
    public void showNaviStatus() {
        bottomBarTransView.showNaviStatus();
    }

    /**
     * 显示继续导航状态
     */
    public void showContinueStatus() {
        bottomBarTransView.showContinueStatus();
    }

    /**
     * 设置白天黑夜模式
     */
    public void setDayMode(boolean isDay) {
        llExitConfirm.setBackground(ContextCompat.getDrawable(getContext(), isDay ? R.drawable.trans_bottom_bg :
                R.drawable.trans_bottom_bg_night));
        vLookAll.setBackground(ContextCompat.getDrawable(getContext(), isDay ? R.drawable.selector_common_control_btn_bg :
                R.drawable.selector_common_control_btn_bg_night));
        imgLookAll.setImageDrawable(ContextCompat.getDrawable(getContext(), isDay ? R.drawable.ic_fullview_mode :
                R.drawable.ic_fullview_mode_night));
        tvLookAll.setTextColor(ContextCompat.getColor(getContext(), isDay ? R.color.trans_text : R.color.trans_text_night));
        // The bottom bar takes the night flag.
        bottomBarTransView.setDayMode(!isDay);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            // Cancelling the pending auto-hide stops a stale task from running later.
            llExitConfirm.setVisibility(View.GONE);
            llExitConfirm.removeCallbacks(autoHideRunnable);
        } else if (id == R.id.tv_confirm) {
            if (onClickListener != null) {
                onClickListener.onExitNaviClick();
            }
        } else if (id == R.id.v_look_all) {
            if (onClickListener != null) {
                onClickListener.onLookAllClick();
            }
        }
    }

    @Override
    public void onLeftClick() {
        if (onClickListener != null) {
            onClickListener.onMoreClick();
        }
    }

    @Override
    public void onMiddleClick() {
        if (onClickListener != null) {
            onClickListener.onMoreClick();
        }
    }

    @Override
    public void onRightClick() {
        // Each right click shows the panel and restarts the five-second hide timer, so repeated
        // clicks extend it.
        llExitConfirm.setVisibility(View.VISIBLE);
        llExitConfirm.removeCallbacks(autoHideRunnable);
        llExitConfirm.postDelayed(autoHideRunnable, 5000);
    }

    @Override
    public void onContinueClick() {
        if (onClickListener != null) {
            onClickListener.onContinueClick();
        }
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callbacks for the overlay's actions; both onLeftClick and onMiddleClick deliver onMoreClick.
     */
    public interface OnClickListener {
        void onMoreClick();

        void onExitNaviClick();

        void onLookAllClick();
        void onContinueClick();
    }
}
