/*
 * Wraps a FootMarkView together with a hint text, showing one or the other depending on where a
 * request stands. The host passes lifecycle calls in, and they go straight on to FootMarkView.
 * FootMarkView's callbacks become visibility changes here, and network-off and failure events go
 * on to an optional OnActionListener. The result of the last data fill is kept in isNoHasFootMark
 * and passed back to FootMarkView on every display call.
 */
package net.fennora.sytaren.system.footmark.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.system.R;

/**
 * 我的足迹View
 */
public class UserFootMark extends FrameLayout {

    public Context mContext;
    public FootMarkView mFootMarkView;
    public TextView mTvHint;

    /**
     * Copied from the last onFootMarkDataFillFinish argument and reset to false when a request
     * starts; display() hands it to FootMarkView.
     */
    public boolean isNoHasFootMark = false;


    public void setActionListener(OnActionListener actionListener) {
        mActionListener = actionListener;
    }

    public OnActionListener mActionListener;

    public UserFootMark(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserFootMark(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserFootMark(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.foot_mark_info, this);
        mFootMarkView = findViewById(R.id.foot_mark_view);
        mTvHint = findViewById(R.id.tv_hint);
        // Field initializers run before the constructor body, so mFootMarkActionListener is
        // already assigned when init registers it.
        mFootMarkView.setOnActionListener(mFootMarkActionListener);
    }

    public FootMarkView.OnFootMarkActionListener mFootMarkActionListener = new FootMarkView.OnFootMarkActionListener() {

        @Override
        public void onNotOpenNewWork() {
            // Forwarded only when a listener was set; otherwise the event is dropped.
            if (mActionListener != null) {
                mActionListener.onNotOpenNewWork();
            }
        }

        @Override
        public void onStartRequest(int rid) {
            // While a request runs, the map is hidden and the string rid is shown as the hint.
            isNoHasFootMark = false;
            mFootMarkView.setVisibility(GONE);
            mTvHint.setText(rid);
            mTvHint.setVisibility(VISIBLE);
        }

        @Override
        public void onFootMarkDataFillFinish(boolean isHasFootMark) {
            isNoHasFootMark = isHasFootMark;
            // true shows the no_has_foot_mark hint in place of the map; false hides the hint and
            // shows the map.
            if (isHasFootMark) {
                mFootMarkView.setVisibility(GONE);
                mTvHint.setText(R.string.no_has_foot_mark);
                mTvHint.setVisibility(VISIBLE);
            } else {
                mTvHint.setVisibility(GONE);
                mFootMarkView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onRequestFailure() {
            if (mActionListener != null) {
                mActionListener.onRequestFailure();
            }
        }
    };

    /**
     * A plain view receives none of these lifecycle calls by itself, so the host must call them
     * and they are passed straight to FootMarkView.
     */
    public void onCreate(Bundle savedInstanceState) {
        mFootMarkView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(Bundle outState) {
        mFootMarkView.onSaveInstanceState(outState);
    }

    public void onResume() {
        mFootMarkView.onResume();
    }

    public void onPause() {
        mFootMarkView.onPause();
    }

    public void onDestroyView() {
        mFootMarkView.onDestroyView();
    }

    public void display() {
        mFootMarkView.display(isNoHasFootMark);
    }

    public void hideDeleteStatus() {
        // These helpers do nothing when mFootMarkView is null, and in that case isLongClickStatus
        // returns false.
        if (null != mFootMarkView) {
            mFootMarkView.hideDeleteStatus();
        }
    }

    public boolean isLongClickStatus() {
        return mFootMarkView != null && mFootMarkView.isLongClickStatus();
    }

    public void changeLayoutOnMain(boolean showMainUi) {
        if (null != mFootMarkView) {
            mFootMarkView.autoLayout(showMainUi);
        }
    }


    public interface OnActionListener {
        void onNotOpenNewWork();

        void onRequestFailure();
    }
}
