/*
 * Hosts a draggable floating button that, when tapped, lays a lock screen over this layout. The
 * lock screen shows a clock and date that refresh at each minute boundary. The constructor adds
 * the NiLockFloatView child and wires its single click to showLockView. showLockView lazily
 * inflates the LockLayout through getLockLayout, attaches it and starts a self-rescheduling clock
 * runnable. Unlocking through LockLayout's listener, or hiding this layout through setVisibility,
 * restores the status-bar text darkness from Config, detaches the lock view and resets it. The
 * float view keeps its dragged, edge-snapped bounds under KEY_LAYOUT_POSITION and restores them
 * when this layout is shown.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class NiLockFloatLayout extends RelativeLayout {
    /**
     * Created once in the constructor and starts INVISIBLE; restorePosition sets it INVISIBLE
     * again, so nothing in this class makes it visible.
     */
    public final NiLockFloatView floatView;
    @Nullable
    public LockLayout lockLayout;
    @Nullable
    private Runnable clockRunnable;

    public NiLockFloatLayout(@NonNull Context context) {
        this(context, null);
    }

    public NiLockFloatLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiLockFloatLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        floatView = new NiLockFloatView(context);
        floatView.setImageResource(R.drawable.ic_ni_float_button);
        floatView.setVisibility(INVISIBLE);
        // 60dp converted to pixels for the current density, e.g. 180px at a density of 3.0.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(px, px);
        addView(floatView, layoutParams);
        // The float view's onTouchEvent reaches this listener through performClick only when the
        // touch never became a drag.
        floatView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // 展示锁屏
                showLockView();
            }
        });
    }

    /**
     * Inflates with this as parent for layout params but attachToRoot false, so the view is not
     * added here; showLockView adds it. The listener and theme colours are applied only at
     * inflation, so an existing instance keeps the colours of the theme current at that time.
     */
    public final LockLayout getLockLayout() {

        if (lockLayout == null) {
            lockLayout = (LockLayout) LayoutInflater.from(getContext()).inflate(R.layout.activity_screen_lock_layout, this, false);
            lockLayout.setLockListener(new LockLayout.OnLockListener() {
                @Override
                public void onLocked() {
                }

                @Override
                public void onUnLock() {
                    Context context = getContext();
                    if (context instanceof BaseActivity) {
                        ((BaseActivity) context).cancelLightScreenDarkLater();
                    }
                    unlockAndReset(NiLockFloatLayout.this);
                }

                @Override
                public void onDown() {
                    lightScreenDarkIfActivity(NiLockFloatLayout.this);
                }
            });
            TextView tvTime = lockLayout.findViewById(R.id.tv_time);
            TextView tvDate = lockLayout.findViewById(R.id.tv_date);
            TextView tvUnlock = lockLayout.findViewById(R.id.tv_unlock);

            View clRoot = lockLayout.findViewById(R.id.cl_root);
            Theme theme = ThemeManager.get().getPhoneTheme();
            clRoot.setBackgroundColor(theme.color(R.color.C_Lock_Bg));
            tvTime.setTextColor(theme.color(R.color.C_Button_Text));
            tvDate.setTextColor(theme.color(R.color.C_Button_Text));
            tvUnlock.setTextColor(theme.color(R.color.C_Button_Text));
        }
        return lockLayout;
    }

    /**
     * Same teardown as the hide branch of setVisibility; reset is called even when the lock view
     * had no parent, and the lock layout is inflated if it never existed.
     */
    public static void unlockAndReset(NiLockFloatLayout layout) {
        TranslucentStatusUtil.setTextDark(layout.getContext(), Config.get().isStatusColorDark());
        LockLayout lock = layout.getLockLayout();
        if (lock.getParent() instanceof ViewGroup) {
            ((ViewGroup) lock.getParent()).removeView(layout.lockLayout);
        }
        lock.reset();
    }

    /**
     * Forces light status-bar text and hides the keyboard before showing. The lock view is
     * detached from any parent first because addView throws if the child already has one, so a
     * second call re-adds it on top instead of failing.
     */
    public void showLockView() {
        TranslucentStatusUtil.setTextDark(getContext(), false);
        KeyboardStatus.hideKeyboard(getContext());
        LockLayout lock = getLockLayout();
        if (lock.getParent() instanceof ViewGroup) {
            ((ViewGroup) lock.getParent()).removeView(this.lockLayout);
        }
        addView(lock);
        // Looked up after addView, so these resolve inside the lock view that was just added.
        TextView tvTime = findViewById(R.id.tv_time);
        TextView tvDate = findViewById(R.id.tv_date);
        Calendar calendar = Calendar.getInstance();
        // One Calendar and one formatter are shared by every tick of this runnable.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        Runnable newRunnable = new Runnable() {
            @Override
            public void run() {
                calendar.setTimeInMillis(System.currentTimeMillis());
                String time = sdf.format(calendar.getTime());
                tvTime.setText(time);
                // Calendar months are 0-based, hence the +1; March 5 gives 3月5日.
                String date = String.format("%s月%s日", calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                String weekDay;
                switch (calendar.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.MONDAY:
                        weekDay = "星期一";
                        break;
                    case Calendar.TUESDAY:
                        weekDay = "星期二";
                        break;
                    case Calendar.WEDNESDAY:
                        weekDay = "星期三";
                        break;
                    case Calendar.THURSDAY:
                        weekDay = "星期四";
                        break;
                    case Calendar.FRIDAY:
                        weekDay = "星期五";
                        break;
                    case Calendar.SATURDAY:
                        weekDay = "星期六";
                        break;
                    case Calendar.SUNDAY:
                        weekDay = "星期天";
                        break;
                    // Any other value leaves weekDay empty, so only the month and day are shown.
                    default:
                        weekDay = "";
                        break;
                }
                if (weekDay.length() > 0) {
                    tvDate.setText(String.format("%s %s", date, weekDay));
                } else {
                    tvDate.setText(date);
                }
                // 对齐到下一分钟开始时刷新
                int millisecond = calendar.get(Calendar.SECOND) * 1000 + calendar.get(Calendar.MILLISECOND);
                long dt = 60 * 1000 - millisecond;
                // Stops rescheduling once the lock view has been detached, so hiding or unlocking
                // ends the loop at its next tick.
                if (lock.getParent() != null) {
                    tvTime.postDelayed(this, dt);
                }
            }
        };
        // Cancels a tick left over from an earlier show, so repeated shows do not stack clock
        // loops.
        if (clockRunnable != null) {
            tvTime.removeCallbacks(clockRunnable);
        }
        clockRunnable = newRunnable;
        // The first tick runs at once; it renders the time and schedules the next tick.
        newRunnable.run();
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).lightScreenDarkLater();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE asks the float view to restore its saved position. Any other value hides the
        // float view and tears down the lock view as unlockAndReset does, inflating it first if
        // needed.
        super.setVisibility(visibility);
        L.d("NiLockFloatLayout", " Lock.getVisibility : " + floatView.getVisibility());
        if (visibility == View.VISIBLE) {
            floatView.restorePositionLater();
        } else {
            if (floatView.getVisibility() == View.VISIBLE) {
                floatView.setVisibility(INVISIBLE);
            }
            TranslucentStatusUtil.setTextDark(getContext(), Config.get().isStatusColorDark());
            LockLayout lock = getLockLayout();
            if (lock.getParent() instanceof ViewGroup) {
                ((ViewGroup) lock.getParent()).removeView(this.lockLayout);
            }
            lock.reset();
        }
    }

    /**
     * Schedules lightScreenDarkLater only while the lock view is attached to a window. Unlike
     * isShowingLockView, it never inflates the lock view.
     */
    public void Resume() {
        final String tag = "NiLockFloatLayout";
        L.d(tag, "Resume");
        if (lockLayout != null && lockLayout.isAttachedToWindow()) {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).lightScreenDarkLater();
            }
        }
    }

    public static void lightScreenDarkIfActivity(NiLockFloatLayout layout) {
        Context context = layout.getContext();
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).lightScreenDarkLater();
        }
    }

    public static final int NONE = 0;

    /**
     * Inflates the lock layout on first call. Any exception from inflation or the attachment check
     * is logged and reported as not showing.
     */
    public boolean isShowingLockView() {
        try {
            LockLayout lockLayout = getLockLayout();
            return lockLayout.isAttachedToWindow();
        } catch (Exception e) {
            L.d("NiLockFloatLayout", "e");
            return false;
        }
    }

    /**
     * An image button that follows the finger and snaps to the nearer side edge on release.
     * onSizeChanged captures its own size and its parent's. Once restorePosition has placed it,
     * layoutDone makes the overridden layout ignore parent passes, so after that only _layout
     * moves it.
     */
    public static class NiLockFloatView extends AppCompatImageView {

        public NiLockFloatView(Context context) {
            this(context, null);
        }

        public NiLockFloatView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NiLockFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }


        /**
         * Zero until onSizeChanged reads the parent; while zero, touches are consumed without
         * effect and restorePosition does nothing.
         */
        public int parentWidth;
        public int parentHeight;
        public int viewWidth;
        public int viewHeight;
        /**
         * Raw screen position of the last applied touch, advanced on each applied move so that
         * offsets stay incremental.
         */
        public int downX;
        public int downY;
        /**
         * Set once a move goes 10px or more from the down point on either axis; on ACTION_UP it
         * decides between snapping and clicking.
         */
        public boolean dragging = false;
        public boolean layoutDone = false;

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 父布局尺寸未知时不处理
            if (parentWidth <= 0 || parentHeight <= 0) {
                return true;
            }
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = rawX;
                    downY = rawY;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offsetX = rawX - downX;
                    int offsetY = rawY - downY;
                    if (dragging) {
                        // 设置新的布局参数
                        int left = getLeft() + offsetX;
                        int top = getTop() + offsetY;
                        int right = getRight() + offsetX;
                        int bottom = getBottom() + offsetY;

                        // 限制view不能超出父布局
                        if (left < 0) {
                            left = 0;
                        } else if (left > parentWidth - viewWidth) {
                            left = parentWidth - viewWidth;
                        }

                        if (top < 0) {
                            top = 0;
                        } else if (top > parentHeight - viewHeight) {
                            top = parentHeight - viewHeight;
                        }

                        if (right < viewWidth) {
                            right = viewWidth;
                        } else if (right > parentWidth) {
                            right = parentWidth;
                        }

                        if (bottom < viewHeight) {
                            bottom = viewHeight;
                        } else if (bottom > parentHeight) {
                            bottom = parentHeight;
                        }


                        // _layout bypasses the layoutDone guard in layout, so the move takes
                        // effect even after placement.
                        _layout(left, top, right, bottom);
                        downX = rawX;
                        downY = rawY;
                    } else {
                        // 计算移动距离
                        if (Math.abs(offsetX) < 10 && Math.abs(offsetY) < 10) {
                            return true;
                        } else {
                            dragging = true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) { // 如果触摸结束时位置是在左边，设置到左边；是在右边，设置到右边
                        int left = getLeft();
                        int right = getRight();
                        int top = getTop();
                        int bottom = getBottom();
                        // Compares the left gap with the right gap. With a 1080px parent, a 180px
                        // view and left 500, the right gap is 400, so the view snaps to left 900
                        // and right 1080.
                        if (left > parentWidth - right) {
                            left = parentWidth - viewWidth;
                            right = left + viewWidth;
                        } else {
                            left = 0;
                            right = viewWidth;
                        }
                        _layout(left, top, right, bottom);
                        // Stored as "left,top,right,bottom", the format that restorePosition
                        // parses.
                        SpUtil.put(getContext(), KEY_LAYOUT_POSITION, String.format("%s,%s,%s,%s", left, top, right, bottom));
                    } else {
                        performClick();
                    }
            }
            return true;
        }

        private static final String KEY_LAYOUT_POSITION = "KEY_LAYOUT_POSITION";

        /**
         * Waits until the parent height is known. It uses the saved rectangle when it has four
         * parts and is non-empty; otherwise it places the view on the right edge, a third of the
         * way down. For example, a 1080x1920 parent and a 180px view give 900,640,1080,820. A
         * non-numeric part makes parseInt throw.
         */
        private void restorePosition() {
            if (parentHeight > 0) {
                int top = parentHeight / 3;

                Rect rect = null;
                String lv = SpUtil.getString(getContext(), KEY_LAYOUT_POSITION, "");
                if (lv.length() > 0) {
                    String[] split = lv.split(",");
                    if (split.length == 4) {
                        rect = new Rect();
                        rect.left = Integer.parseInt(split[0]);
                        rect.top = Integer.parseInt(split[1]);
                        rect.right = Integer.parseInt(split[2]);
                        rect.bottom = Integer.parseInt(split[3]);
                    }
                }
                if (rect != null && !rect.isEmpty()) {
                    _layout(rect.left, rect.top, rect.right, rect.bottom);
                } else {
                    _layout(parentWidth - viewWidth, top, parentWidth, viewHeight + top);
                }
                // From here on, parent layout passes no longer move this view.
                layoutDone = true;
                setVisibility(View.INVISIBLE);
            }
        }

        public void _layout(int l, int t, int r, int b) {
            super.layout(l, t, r, b);
        }

        public final void restorePositionLater() {
            // 回复到原来的位置
            post(this::restorePosition);
        }

        @Override
        public void layout(int l, int t, int r, int b) {
            if (!layoutDone) {
                super.layout(l, t, r, b);
            } else {
                L.v("NiLockFloatLayout", String.format("layout() skip because layoutDefaultComplete l:%s,t:%s,r:%s,b:%s", l, t, r, b));
            }
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            viewWidth = w;
            viewHeight = h;
            ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                parentWidth = group.getWidth();
                parentHeight = group.getHeight();
            }
        }
    }
}
