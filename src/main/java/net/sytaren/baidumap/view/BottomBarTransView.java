/*
 * Navigation bottom bar that inflates its own layout and forwards taps on four areas to a
 * ClickCallBack. It shows either the middle button or a continue button in the same place, and
 * switches background, text colours and icons between day and night resources. Child views are
 * looked up once in init and kept in fields, so the setters below rely on the constructor having
 * run.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.L;

public class BottomBarTransView extends ConstraintLayout {
    private static final String TAG = "BottomBarTransView";
    private ClickCallBack callBack;
    private TextView tv_time_dist, tv_arrive_ime, tv_left, tv_right;

    private View vMiddle;
    private TextView vMiddleContinue;
    private View clBottomBar;

    public BottomBarTransView(@NonNull Context context) {
        this(context, null);
    }

    public BottomBarTransView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomBarTransView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as the root adds the layout's views as children of this
        // ConstraintLayout, which is why the findViewById calls below find them.
        View.inflate(getContext(), R.layout.view_bottom_bar_trans, this);
        // One listener serves all four clickable views and dispatches on view id; every branch
        // checks callBack for null, so taps before setCallBack do nothing.
        OnSingleClickListener singleClickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                int id = view.getId();
                if (id == R.id.v_left) {
                    if(callBack != null) {
                        callBack.onLeftClick();
                    }
                } else if (id == R.id.v_middle) {
                    if(callBack != null) {
                        callBack.onMiddleClick();
                    }
                } else if (id == R.id.v_right) {
                    if(callBack != null) {
                        callBack.onRightClick();
                    }
                } else if (id == R.id.v_middle_continue) {
                    // 继续导航
                    if(callBack != null) {
                        callBack.onContinueClick();
                    }
                }
            }
        };

        clBottomBar = findViewById(R.id.cl_bottom_bar);
        View.OnClickListener listener = singleClickListener;
        findViewById(R.id.v_left).setOnClickListener(listener);
        vMiddle = findViewById(R.id.v_middle);
        vMiddle.setOnClickListener(listener);
        findViewById(R.id.v_right).setOnClickListener(listener);
        vMiddleContinue = findViewById(R.id.v_middle_continue);
        vMiddleContinue.setOnClickListener(listener);
        tv_time_dist = findViewById(R.id.tv_time_dist);
        tv_arrive_ime = findViewById(R.id.tv_arrive_ime);
        tv_left = findViewById(R.id.tv_left);
        tv_right = findViewById(R.id.tv_right);
    }

    public void setNaviDestInfo(String dist, String time) {
        // A null argument leaves that text unchanged; dist goes to tv_time_dist and time to
        // tv_arrive_ime.
        if (dist != null)
            tv_time_dist.setText(dist);
        if (time != null)
            tv_arrive_ime.setText(time);
    }

    public void showContinueStatus() {
        // INVISIBLE rather than GONE keeps the hidden view's space, so switching between the two
        // states does not move other views.
        vMiddleContinue.setVisibility(VISIBLE);
        vMiddle.setVisibility(INVISIBLE);
    }

    public void showNaviStatus() {
        vMiddleContinue.setVisibility(INVISIBLE);
        vMiddle.setVisibility(VISIBLE);
    }

    public void setDayMode(boolean isNight) {
        // true picks the night drawables and colours and false the day ones, for the background,
        // all four text views and the two icons.
        L.d(TAG, "setDayMode isNight = " + isNight);
        clBottomBar.setBackground(ContextCompat.getDrawable(getContext(), isNight ? R.drawable.trans_bottom_bg_night : R.drawable.trans_bottom_bg));
        tv_time_dist.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.trans_text_night : R.color.trans_text));
        tv_arrive_ime.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.trans_text_night : R.color.trans_text));
        tv_left.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.trans_text_night : R.color.trans_text));
        // The icon goes in the top slot sized to its intrinsic bounds; the left, right and bottom
        // slots are cleared.
        tv_left.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), isNight ? R.drawable.ic_left_more_night : R.drawable.ic_left_more), null, null);
        tv_right.setTextColor(ContextCompat.getColor(getContext(), isNight ? R.color.trans_text_night : R.color.trans_text));
        tv_right.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getContext(), isNight ? R.drawable.ic_right_exit_night : R.drawable.ic_right_exit), null, null);
    }

    public void setCallBack(ClickCallBack callBack) {
        // Replaces any earlier callback; passing null stops click forwarding.
        this.callBack = callBack;
    }

    public interface ClickCallBack {
        void onLeftClick();
        void onMiddleClick();
        void onRightClick();
        void onContinueClick();
    }
}
