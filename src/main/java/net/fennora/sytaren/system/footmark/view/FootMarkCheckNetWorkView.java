/*
 * Status panel for the foot-mark screens that holds two contents, and only one is shown at a time:
 * a network-error block with a message, and a single hint line. notOpenNetWork and setHintMessage
 * each hide the other content and make the whole panel visible, while hide collapses the whole
 * panel. Taps on the refresh image go to an optional OnRefreshActionListener.
 */
package net.fennora.sytaren.system.footmark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;

/**
 * 足迹网络状态
 */
public class FootMarkCheckNetWorkView extends FrameLayout {

    public Context mContext;
    public LinearLayout mNotOpenNetWorkView;
    public TextView mCheckMessage;
    public TextView mHintMessage;
    public ImageView mRefresh;

    public FootMarkCheckNetWorkView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FootMarkCheckNetWorkView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FootMarkCheckNetWorkView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.foot_mark_check_net_work, this);
        mNotOpenNetWorkView = findViewById(R.id.network_not_open);
        mCheckMessage = findViewById(R.id.check_net_work_message);
        mRefresh = findViewById(R.id.refresh);
        mHintMessage = findViewById(R.id.hint_message);
        // mRefreshClickListener is declared further down, but field initializers run before the
        // constructor body calls init, so it is already set here.
        mRefresh.setOnClickListener(mRefreshClickListener);
    }


    /**
     * Shows resId in the error block and hides the hint, but leaves the panel's own visibility
     * unchanged, unlike notOpenNetWork; the text is seen only if the panel is already visible.
     */
    public void getFootMarkFailed(int resId) {
        if (mHintMessage.getVisibility() == View.VISIBLE)
            mHintMessage.setVisibility(GONE);
        mCheckMessage.setText(resId);
        mNotOpenNetWorkView.setVisibility(View.VISIBLE);
    }

    public void notOpenNetWork() {
        if (mHintMessage.getVisibility() == View.VISIBLE)
            mHintMessage.setVisibility(GONE);
        mCheckMessage.setText(R.string.stander_network_avoid);
        mNotOpenNetWorkView.setVisibility(View.VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Only the outer panel is hidden; the inner blocks keep their state until the panel is
        // shown again.
        if (this.getVisibility() == View.VISIBLE)
            this.setVisibility(GONE);
    }

    public void setHintMessage(int resId) {
        if (mNotOpenNetWorkView.getVisibility() == View.VISIBLE)
            mNotOpenNetWorkView.setVisibility(GONE);
        mHintMessage.setText(resId);
        mHintMessage.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public OnRefreshActionListener mRefreshListener;

    public OnSingleClickListener mRefreshClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Taps do nothing until setOnRefreshListener has been called.
            if (mRefreshListener != null) {
                mRefreshListener.onClickRefresh();
            }
        }
    };


    public void setOnRefreshListener(OnRefreshActionListener l) {
        mRefreshListener = l;
    }

    public interface OnRefreshActionListener {
        void onClickRefresh();
    }
}
