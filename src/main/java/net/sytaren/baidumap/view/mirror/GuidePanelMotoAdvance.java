/*
 * Shows next-manoeuvre guidance in a landscape layout. createRootView inflates the layout and
 * attaches a text watcher to the distance field. After that, onGuideInfoUpdate writes the
 * distance, turn icon and road name into paired views through the view finder. The first non-empty
 * distance text hides the default-text view. Mode changes ask the listener to move the map's
 * target point by a share of the panel height. createRootView must run before any other call.
 */
package net.sytaren.baidumap.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import net.sytaren.baidumap.base.adapter.IViewFinder;
import net.sytaren.baidumap.base.adapter.ViewFinder;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BdMapUtils;
import net.sytaren.baidumap.utils.GuideUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class GuidePanelMotoAdvance implements IGuidePanel, TextWatcher {
    private static final String TAG = "GuidePanelMoto";
    private View mView;
    private IViewFinder mViewFinder;
    private OnGuidePanelUpdateListener mListener;

    public GuidePanelMotoAdvance() {
    }

    /**
     * Throws if called before createRootView, because mView is still null.
     */
    public Context getContext() {
        return mView.getContext();
    }

    @NonNull
    @Override
    public View createRootView(Context context) {
        // Inflated with a null parent, so layout attributes on the root tag are not applied here;
        // whoever adds the returned view sets its layout params.
        mView = LayoutInflater.from(context).inflate(R.layout.navi_guide_land_advance,null);
        mViewFinder = ViewFinder.create(mView);
        initLayout();
        return mView;
    }

    private void initLayout() {
        // The panel watches its own distance field, so every text written there by
        // onGuideInfoUpdate passes through afterTextChanged.
        mViewFinder.addTextChangedListener(R.id.tv_next_cross_distance_enlarge, this);
    }

    @Override
    public void setOnGuidePanelUpdateListener(OnGuidePanelUpdateListener listener) {
        mListener = listener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
    }

    @Override
    public void onGuideViewModeChanged(int mode) {
        View view = mView;
        if (view == null) return;
        // Posting defers the height read to the view's message queue instead of reading it during
        // this call; an unmeasured view reports 0. For mode 2 the offset is zero. Otherwise it is
        // minus a quarter of the height, and integer division truncates toward zero: a height of
        // 1001 gives -1001 / 4 = -250.
        mView.post(() -> {
            if(mListener!= null)
                if(mode == 2)
                    mListener.setTargetScreen(0L, 0L);
                else
                    mListener.setTargetScreen(0L, -mView.getMeasuredHeight() / 4);
        });
    }

    @Override
    public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo guideInfo) {
        int distance = guideInfo.getDistance();
        String crossDistance = BdMapUtils.getFormatNaviDistance(getContext(), distance);
        String nextCrossText = GuideUtils.getSpannable(crossDistance, true);
        String spanUnitText = GuideUtils.getSpannable(crossDistance, false);
        Bitmap turnIcon = guideInfo.getTurnIcon();
        String roadName = guideInfo.getRoadName();
        L.d(TAG, "onGuideInfoUpdate crossDistance=" + crossDistance + " , nextCrossText=" + nextCrossText + " , spanUnitText=" + spanUnitText + " ,distance=" + distance+" ,turnIcon="+turnIcon);
        // At zero distance the three fields get fixed text in place of the formatted distance.
        // Otherwise they change only when both the number and unit parts are non-empty, so an
        // empty part leaves the previous text on screen. A null icon or an empty road name
        // likewise keeps what was shown before.
        if (distance == 0) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, "现在");
            mViewFinder.setText(R.id.tv_next_cross_span, "进入");
            mViewFinder.setText(R.id.tv_next_cross_span_n, "进入");
        } else if (!TextUtils.isEmpty(nextCrossText) && !TextUtils.isEmpty(spanUnitText)) {
            mViewFinder.setText(R.id.tv_next_cross_distance_enlarge, nextCrossText);
            mViewFinder.setText(R.id.tv_next_cross_span, spanUnitText);
            mViewFinder.setText(R.id.tv_next_cross_span_n, spanUnitText);

        }

        if (turnIcon != null) {
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge, turnIcon);
            mViewFinder.setImageResource(R.id.iv_next_cross_enlarge_n, turnIcon);

        }
        if (!TextUtils.isEmpty(roadName)) {
            mViewFinder.setText(R.id.tv_next_road_name_enlarge, roadName);
            mViewFinder.setText(R.id.tv_next_road_name_enlarge_n, roadName);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        // This only hides the view. Nothing in this class makes the default-text view visible
        // again, so it stays gone after the first non-empty distance.
        if(!TextUtils.isEmpty(text)){
            mViewFinder.setVisibility(R.id.tv_show_default_text, View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void release() {

    }
}
