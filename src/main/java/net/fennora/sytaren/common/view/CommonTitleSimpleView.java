/*
 * Title bar with a back icon, a title read from a layout attribute, and two slots, start and end,
 * into which callers move their own views. The back icon calls a registered OnTitleClickListener
 * if one is set, and otherwise asks the current foreground activity to go back.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.utils.Config;

public class CommonTitleSimpleView extends RelativeLayout {

    /**
     * 左边
     */
    public static final int SLOT_START = 1;

    /**
     * 右边
     */
    public static final int SLOT_END = 2;

    public ImageView backIcon;
    public TextView titleView;
    public LinearLayout startSlot, endSlot;
    public OnTitleClickListener titleClickListener;

    public CommonTitleSimpleView(Context context) {
        this(context, null);
    }

    public CommonTitleSimpleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The layout is inflated into this view before any lookup, so the finds search its content; a
     * missing titleText attribute gives a null title.
     */
    public final void initView(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_common_title_simple, this);
        ConstraintLayout rlTitle = view.findViewById(R.id.rl_title);
        LinearLayout llBar = view.findViewById(R.id.ll_bar);

        backIcon = view.findViewById(R.id.iv_back);
        titleView = view.findViewById(R.id.tv_title);
        startSlot = view.findViewById(R.id.ll_slot_start);
        endSlot = view.findViewById(R.id.ll_slot_end);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleSimpleView);
        String titleText = typedArray.getString(R.styleable.CommonTitleSimpleView_titleText);
        typedArray.recycle();
        titleView.setText(titleText);
        backIcon.setOnClickListener(new BackClickListener());
    }

    public void FillSlotEnd(View view) {
        FillSlot(view, SLOT_END);
    }

    /**
     * Start-slot content is dropped for moto and easy-ride configurations; the end slot has no
     * such check.
     */
    public void FillSlotStart(View view) {
        if (Config.isMoto() || Config.isEasyRide()) {
            return;
        }

        FillSlot(view, SLOT_START);
    }

    /**
     * Null views are ignored. A view is first detached from any current parent, because a view can
     * have only one parent and adding it otherwise throws. A slot value other than the two
     * constants leaves the view detached but still made visible.
     */
    public void FillSlot(View view, int slot) {
        if (view == null) {
            return;
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        if (slot == SLOT_START) {
            startSlot.addView(view);
            startSlot.setVisibility(VISIBLE);
        } else if (slot == SLOT_END) {
            endSlot.addView(view);
            endSlot.setVisibility(VISIBLE);
        }

        view.setVisibility(VISIBLE);
    }

    public void setTitle(int resId) {
        String text = getContext().getString(resId);
        setTitle(text);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setBack(int visibility) {
        backIcon.setVisibility(visibility);
    }

    public void setOnTitleClickListener(OnTitleClickListener l) {
        this.titleClickListener = l;
    }

    public interface OnTitleClickListener {
        /**
         * 返回键
         */
        void onClickBack();
    }

    public class BackClickListener extends OnSingleClickListener {

        @Override
        public void onSingleClick(View view) {
            // A listener set through setOnTitleClickListener replaces the default back behaviour;
            // without one, the back press goes to whatever activity CheckFrontAppUtils reports,
            // and nothing happens if it reports none.
            if (titleClickListener != null) {
                titleClickListener.onClickBack();
            } else {
                if (CheckFrontAppUtils.getCurrentActivity() != null) {
                    CheckFrontAppUtils.getCurrentActivity().onBackPressed();
                }
            }
        }
    }

}
