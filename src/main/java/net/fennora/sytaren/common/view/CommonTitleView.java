/*
 * Title bar with back, cancel, done and close controls whose presses go to a single
 * OnTitleClickListener; close is passed on only when that listener also implements
 * OnTiltleClick2Listener. Child views are looked up once after inflation and listeners are bound
 * right after. Later setters change only the text, visibility or margins of those children.
 * onThemeChanged recolours the back icon, title and background from the given theme.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;

public class CommonTitleView extends RelativeLayout implements OnThemeChangedListener {

    public ImageView backIcon, cancelIcon, closeIcon;
    public TextView titleView, doneView;
    /**
     * bgLayout receives the theme background colour; cancelLayout wraps the cancel icon and is the
     * click target for cancel.
     */
    public RelativeLayout bgLayout, cancelLayout;
    public OnTitleClickListener titleClickListener;

    public CommonTitleView(Context context) {
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and lookup must come before bindListeners, which dereferences the looked-up
     * children; the context field is kept for resource lookups in the title setters.
     */
    public CommonTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.view_common_title, this);
        LinearLayout llBack = view.findViewById(R.id.ll_back);
        backIcon = view.findViewById(R.id.iv_back);
        cancelLayout = view.findViewById(R.id.ll_cancle);
        titleView = view.findViewById(R.id.tv_title);
        cancelIcon = view.findViewById(R.id.iv_cancle);
        doneView = view.findViewById(R.id.tv_done);
        bgLayout = view.findViewById(R.id.rl_bg);
        closeIcon = view.findViewById(R.id.iv_close);
        // These two are looked up without null checks here; setLineVisibility and onThemeChanged
        // check for null before using them.
        dividerView = findViewById(R.id.v_divider);
        lineView = findViewById(R.id.view_line);
    }

    private void bindListeners() {
        backIcon.setOnClickListener(new BackClickListener());
        cancelLayout.setOnClickListener(new CancleClickListener());
        // Runs on every touch event, but the listener is notified only when the press starts, so
        // once per press. Returning false lets normal click handling continue. Only
        // device id 34 sets the flag passed to onClickTitleDone.
        doneView.setOnTouchListener((v, event) -> {
            if(null!=event && event.getActionMasked() == MotionEvent.ACTION_DOWN){
                boolean isStherring = false;
                int id = event.getDeviceId();
                if (id == 34) {
                    isStherring = true;
                }
                if(null!=titleClickListener){
                    titleClickListener.onClickTitleDone(isStherring);
                }
            }
            return false;
        });

        closeIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (titleClickListener != null && titleClickListener instanceof CommonTitleView.OnTiltleClick2Listener) {
                    ((OnTiltleClick2Listener) titleClickListener).onClickClose();
                }
            }
        });


    }

    public Context context;
    public View dividerView;
    public View lineView;

    @Override
    public void onThemeChanged(@NonNull Theme newTheme) {
        backIcon.setImageDrawable(newTheme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleView.setTextColor(newTheme.color(R.color.P_Text_main));
        bgLayout.setBackgroundColor(newTheme.color(R.color.P_Main_bg));
        if (dividerView != null) {
            // Colour 0 is fully transparent, so the divider disappears visually but keeps its
            // space.
            dividerView.setBackgroundColor(0);
        }
    }

    @Deprecated
    public void setIvBackBackground(int res) {
    }

    /**
     * This overload changes only the cancel icon, while setCancelVisible(boolean) changes the
     * whole cancel layout and uses GONE, which also frees its space.
     */
    public void setCancelVisible() {
        cancelIcon.setVisibility(VISIBLE);
    }

    public void setCancelVisible(boolean visable) {
        int visibility = visable ? VISIBLE : GONE;
        cancelLayout.setVisibility(visibility);
    }

    /**
     * INVISIBLE keeps the icon's space in the layout.
     */
    public void setCancelInVisible() {
        cancelIcon.setVisibility(INVISIBLE);
    }

    public void setIvCancleBackground(int res) {
        cancelIcon.setBackgroundResource(res);
    }

    @Deprecated
    public void setBackVisible(boolean visable) {
    }

    public void setTvDoneVisible() {
        doneView.setVisibility(VISIBLE);
    }

    public void setTvDoneInvisible() {
        doneView.setVisibility(INVISIBLE);
    }

    public void setTvDoneText(int resId) {
        this.doneView.setText(resId);
    }

    public void setLineVisibility(int visibility) {
        if (lineView != null) {
            lineView.setVisibility(visibility);
        }
    }

    @Deprecated
    public void setTitleStyle(int title, int backOrNull, int doneOrNull) {
        // The back and done arguments are ignored; only the title resource is applied.
        titleView.setText(context.getResources().getText(title));
    }

    public void setTitleStyle(int title) {
        titleView.setText(context.getResources().getText(title));
    }

    public void setTitleText(int title) {
        titleView.setText(context.getResources().getText(title));
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Only one listener is kept; setting another replaces it, and null silences back, cancel, done
     * and close.
     */
    public void setOnTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public interface OnTitleClickListener {
        /**
         * 返回键
         */
        void onClickTitleBack();

        /**
         * 任务完成键
         */
        void onClickTitleDone(boolean isSteringJump);

        /**
         * 取消键
         */
        void onClickTitleCancel();

    }

    public interface OnTiltleClick2Listener extends OnTitleClickListener {
        void onClickClose();
    }

    /**
     * Without a listener a back press does nothing.
     */
    public class BackClickListener extends OnSingleClickListener {

        @Override
        public void onSingleClick(View view) {
            if (titleClickListener != null) {
                titleClickListener.onClickTitleBack();
            }
        }
    }

    public class CancleClickListener extends OnSingleClickListener {

        @Override
        public void onSingleClick(View view) {
            if (titleClickListener != null) {
                titleClickListener.onClickTitleCancel();
            }
        }
    }

    public void showClose(boolean visib) {
        closeIcon.setVisibility(visib ? View.VISIBLE : View.INVISIBLE);

        // For moto or easy-ride configurations only the icon visibility changes, and the title
        // margins are left as they are.
        if (Config.isMotoOrEasyRide()) {
            return;
        }
        LayoutParams layoutParams = (LayoutParams) titleView.getLayoutParams();
        // Equal left and right margins of 100dp while the close icon shows and 50dp otherwise,
        // converted with the display density; for example, at density 2 that is 200 or 100 px.
        int padding = visib ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()) : (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        layoutParams.leftMargin = padding;
        layoutParams.rightMargin = padding;
        titleView.setLayoutParams(layoutParams);
    }
}
