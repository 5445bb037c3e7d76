/*
 * A title bar with a back button and two tabs, footmark and mileage ranking. The only record of
 * which tab is selected is the visibility of the two underline views, mFootMarkLine and mRankLine.
 * Clicking a tab moves the underline and, when both tabs are shown, swaps their text colours. It
 * then calls startRequest, which checks the network and tells the listener to show the footmark
 * info, show the ranking, or report that there is no network. showTitle decides which tabs exist
 * for a given scene. Every callback is skipped while no listener has been set through
 * setOnTitleActionListener.
 */
package net.fennora.sytaren.system.footmark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.NetUtils;

public class UserFootMarkTitle extends FrameLayout {
    public LinearLayout mIndicator;
    public TextView mFootMark;
    public TextView mMileageRanking;
    public View mFootMarkLine;
    public View mRankLine;
    public View mBack;
    public Context mContext;
    /**
     * May be null, and each call site checks for that before using it.
     */
    public OnTitleActionListener mActionListener;

    public interface OnTitleActionListener {
        void onBackClick();

        void onDisplayMyFootMarkInfo();

        void onDisplayMileageRanking();

        void onNotOpenNetWork();
    }

    public OnSingleClickListener mBackClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (null != mActionListener) {
                mActionListener.onBackClick();
            }
        }
    };
    public OnSingleClickListener mFootMarkListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The underline has to change before startRequest, because onDisplay picks the
            // callback by reading the underline visibility.
            mFootMarkLine.setVisibility(VISIBLE);
            mRankLine.setVisibility(INVISIBLE);
            // The colours are only swapped when both tabs are visible. In a single-tab scene the
            // text keeps whatever colour it already had.
            if (mFootMark.getVisibility() == View.VISIBLE && mMileageRanking.getVisibility() == View.VISIBLE) {
                mFootMark.setTextColor(mContext.getResources().getColor(R.color.all_text_blue));
                mMileageRanking.setTextColor(mContext.getResources().getColor(R.color.white));
            }
            // A click always requests data, even when this tab was already selected.
            startRequest();
        }
    };
    public OnSingleClickListener mMileageRankingListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            mRankLine.setVisibility(VISIBLE);
            mFootMarkLine.setVisibility(INVISIBLE);
            // Mirrors the footmark click with the roles of the two tabs swapped.
            if (mMileageRanking.getVisibility() == View.VISIBLE && mFootMark.getVisibility() == View.VISIBLE) {
                mMileageRanking.setTextColor(mContext.getResources().getColor(R.color.all_text_blue));
                mFootMark.setTextColor(mContext.getResources().getColor(R.color.white));

            }
            startRequest();
        }
    };

    public UserFootMarkTitle(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UserFootMarkTitle(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserFootMarkTitle(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here: the layout must be inflated before initView can find its children, and
     * initView must fill the fields before initListener attaches listeners to them.
     */
    public final void init(Context context) {
        mContext = context;
        inflate(context, R.layout.foot_mark_title, this);
        initView();
        initListener();
    }

    /**
     * Scene 0 shows the indicator and both tabs. Scene 1 shows only the footmark tab, and scene 2
     * shows only the ranking tab. Any other value hides the indicator and leaves both tabs as they
     * were.
     */
    public void showTitle(int scene) {
        if (scene == 0) {
            mIndicator.setVisibility(VISIBLE);
            mFootMark.setVisibility(VISIBLE);
            mMileageRanking.setVisibility(VISIBLE);
        } else {
            mIndicator.setVisibility(GONE);
            if (scene == 1) {
                mFootMark.setVisibility(VISIBLE);
                mMileageRanking.setVisibility(GONE);
            } else if (scene == 2) {
                mFootMark.setVisibility(GONE);
                mMileageRanking.setVisibility(VISIBLE);
            }
        }
    }

    public final void initView() {
        mBack = findViewById(R.id.iv_system_back);
        mIndicator = findViewById(R.id.ll_indicator);
        mFootMark = findViewById(R.id.cb_my_foot_mark);
        mMileageRanking = findViewById(R.id.cb_mileage_ranking);
        mFootMarkLine = findViewById(R.id.view_footmark);
        mRankLine = findViewById(R.id.view_rank);
    }

    public final void initListener() {
        mBack.setOnClickListener(mBackClickListener);
        mFootMark.setOnClickListener(mFootMarkListener);
        mMileageRanking.setOnClickListener(mMileageRankingListener);
    }

    public void setOnTitleActionListener(OnTitleActionListener listener) {
        mActionListener = listener;
    }

    /**
     * Moves only the underline and never triggers a request. This differs from
     * setMyFootMarkChecked and setRankingChecked, which go on to call onDisplay.
     */
    public void setCheckItem(boolean checkFootMark) {
        if (checkFootMark) {
            changeChecked(mFootMarkLine, mRankLine);
        } else {
            changeChecked(mRankLine, mFootMarkLine);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden underline keeps its space and the tab row
     * does not shift.
     */
    public final void changeChecked(View check, View cancel) {
        check.setVisibility(VISIBLE);
        cancel.setVisibility(INVISIBLE);
    }

    /**
     * Without a network connection the listener gets onNotOpenNetWork and the selected tab stays
     * changed.
     */
    public void startRequest() {
        if (NetUtils.isOpenNetWork(mContext)) {
            onDisplay();
        } else {
            if (mActionListener != null) {
                mActionListener.onNotOpenNetWork();
            }
        }
    }

    /**
     * The footmark underline is tested first, so it wins if both underlines are visible. If
     * neither is visible, no callback fires.
     */
    public void onDisplay() {
        if (mFootMarkLine.getVisibility() == VISIBLE) {
            if (mActionListener != null) {
                mActionListener.onDisplayMyFootMarkInfo();
            }
        } else if (mRankLine.getVisibility() == VISIBLE) {
            if (mActionListener != null) {
                mActionListener.onDisplayMileageRanking();
            }
        }
    }

    /**
     * The underline visibility is the only record of the selection, so this is read straight from
     * it.
     */
    public boolean isCheckedMileageRanking() {
        return mRankLine.getVisibility() == VISIBLE;
    }

    public boolean isCheckedFootmark() {
        return mFootMarkLine.getVisibility() == VISIBLE;
    }

    /**
     * Unlike a click, this calls onDisplay directly and skips the network check in startRequest.
     */
    public void setMyFootMarkChecked() {
        changeChecked(mFootMarkLine, mRankLine);
        onDisplay();
    }

    public void setRankingChecked() {
        changeChecked(mRankLine, mFootMarkLine);
        onDisplay();
    }

    public void onDestroyView() {

    }
}
