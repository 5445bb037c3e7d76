/*
 * Title bar with a back icon, a title and a right icon, configured from layout attributes and
 * recoloured by ThemeManager while attached. Both icons share one click listener that dispatches
 * by view id to an OnActionListener. The default OnActionListener sends back presses to the top
 * activity and ignores the right icon.
 */
package net.fennora.sytaren.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class CommonTittleStyle1View extends RelativeLayout implements OnThemeChangedListener {
    public TextView titleView;
    public ImageView backIcon, rightIcon;
    /**
     * Starts as the default handler, so back works without any setup.
     */
    public OnActionListener actionListener = new OnActionListener();
    public ViewGroup rootView;

    public static final int GRAVITY_LEFT = 0;
    public static final int GRAVITY_CENTER = 1;

    @IntDef({GRAVITY_LEFT, GRAVITY_CENTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gravity {

    }

    public CommonTittleStyle1View(Context context) {
        this(context, null);
    }

    public CommonTittleStyle1View(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout is inflated first, attributes are read and recycled, views are
     * looked up, and only then are the setters applied and listeners bound, since each of these
     * uses the looked-up children.
     */
    public CommonTittleStyle1View(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_common_tittle_style1, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTittleStyle1View);
        String text = typedArray.getString(R.styleable.CommonTittleStyle1View_style1_tittle);
        // Gravity defaults to GRAVITY_LEFT; a right-drawable id of 0 means none, leaving the
        // layout's own image.
        int gravity = typedArray.getInt(R.styleable.CommonTittleStyle1View_style1_gravity, 0);
        int res = typedArray.getResourceId(R.styleable.CommonTittleStyle1View_style1_drawable_right, 0);
        typedArray.recycle();
        findViews();
        setTittleText(text);
        setTittleGravity(gravity);
        setRightIconResource(res);
        bindEvents();
    }

    private void bindEvents() {
        // clickListener is a field initializer, which runs before the constructor body, so it is
        // already set here.
        backIcon.setOnClickListener(clickListener);
        rightIcon.setOnClickListener(clickListener);
    }

    private void setRightIconResource(int res) {
        if (res != 0) {
            rightIcon.setImageResource(res);
        }
    }

    private void findViews() {
        titleView = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.iv_back);
        rightIcon = findViewById(R.id.iv_right);
        rootView = findViewById(R.id.rl_root);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding on attach and removing on detach limits theme callbacks to the time the view is
        // in a window.
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.get().removeThemeChangeListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme newTheme) {
        rootView.setBackgroundColor(newTheme.color(R.color.C_Main_BG));
        backIcon.setImageDrawable(newTheme.drawable(getContext(), R.drawable.common_back_selector));
    }

    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            int id = view.getId();
            if (R.id.iv_back == id) {
                // A null listener, set through setOnActionListener, disables both icons.
                if (actionListener != null) {
                    actionListener.onClickBack();
                }
            } else if (R.id.iv_right == id) {
                if (actionListener != null) {
                    actionListener.onClickRight();
                }
            }
        }
    };

    public void setOnActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public static class OnActionListener {
        public void onClickBack() {
            // Goes back only when the top activity is a BaseActivity; any other top activity, or
            // none, is left alone.
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (activity instanceof BaseActivity) {
                activity.onBackPressed();
            }
        }

        public void onClickRight() {
        }
    }

    /**
     * Values other than the two constants leave the current gravity unchanged.
     */
    public void setTittleGravity(@Gravity int gravity) {
        if (gravity == GRAVITY_LEFT) {
            titleView.setGravity(android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL);
        } else if (gravity == GRAVITY_CENTER) {
            titleView.setGravity(android.view.Gravity.CENTER);
        }
    }

    public void setTittleText(String text) {
        // Null or empty text keeps whatever the layout already shows.
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }
}
