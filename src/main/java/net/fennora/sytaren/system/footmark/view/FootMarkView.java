package net.fennora.sytaren.system.footmark.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.amap3d.database.dao.UserFootMarkDao;
import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.amap3d.database.model.FootMarkResult;
import net.fennora.sytaren.amap3d.util.UserFootMarkUtil;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.FootMark;
import net.fennora.sytaren.common.httpapi.request.FootMarkRequest;
import net.fennora.sytaren.common.httpapi.response.FootMarkResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.footmark.http.FootMarkDeleteHttp;
import net.fennora.sytaren.system.footmark.http.FootMarkDeleteRequest;
import net.fennora.sytaren.system.footmark.http.FootMarkDeleteResponse;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * The user's footmarks: a map with the track of the chosen trip above the list of trips. The
 * list comes from the footmark server ("show_list"); when that fails, the trips recorded on this
 * phone are shown instead. A long press on a trip turns on the delete buttons; a deleted trip is
 * removed on the server and from the phone. The host forwards its lifecycle for the map.
 */
public class FootMarkView extends FrameLayout {
    private static final String TAG = "FootMarkView";

    public interface OnFootMarkActionListener {
        void onNotOpenNewWork();

        /**
         * A request started; rid is the text to show while it runs.
         */
        void onStartRequest(@StringRes int rid);

        /**
         * The list was filled; the argument is true when there is no footmark to show.
         */
        void onFootMarkDataFillFinish(boolean isHasFootMark);

        void onRequestFailure();
    }

    public MapView mMapView;
    public ListView mListView;
    public final FootMarkAdapter mAdapter = new FootMarkAdapter();
    public final List<FootMarkModel> mFootMarks = new ArrayList<>();
    @Nullable
    public OnFootMarkActionListener mActionListener;
    public boolean isLongClickStatus = false;
    public boolean isRequesting = false;

    public FootMarkView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FootMarkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FootMarkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_foot_mark, this);
        mMapView = findViewById(R.id.mv_foot_mark);
        mListView = findViewById(R.id.lv_foot_mark);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            if (isLongClickStatus) {
                hideDeleteStatus();
            } else {
                showTrack(mFootMarks.get(position));
            }
        });
        mListView.setOnItemLongClickListener((parent, view, position, id) -> {
            isLongClickStatus = true;
            mAdapter.notifyDataSetChanged();
            return true;
        });
    }

    public void setOnActionListener(@Nullable OnFootMarkActionListener listener) {
        mActionListener = listener;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        mMapView.onCreate(savedInstanceState);
    }

    public void onSaveInstanceState(@NonNull Bundle outState) {
        mMapView.onSaveInstanceState(outState);
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onDestroyView() {
        mMapView.onDestroy();
    }

    /**
     * Loads the footmarks again. The trips of the last load stay on screen while it runs, unless
     * the last load found none (isNoHasFootMark).
     */
    public void display(boolean isNoHasFootMark) {
        if (!NetUtils.isOpenNetWork(getContext())) {
            if (mActionListener != null) {
                mActionListener.onNotOpenNewWork();
            }
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        hideDeleteStatus();
        if (isNoHasFootMark || mFootMarks.isEmpty()) {
            if (mActionListener != null) {
                mActionListener.onStartRequest(R.string.loading);
            }
        }
        FootMarkRequest request = new FootMarkRequest();
        request.setActions("show_list");
        HttpApiBase<FootMarkRequest, FootMarkResponse> api = new FootMark();
        api.setBody(request);
        api.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<FootMarkResponse>() {
            @Override
            public void onSuccess(FootMarkResponse response, String content) {
                isRequesting = false;
                onFootMarkResponse(response);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                isRequesting = false;
                onFootMarkFailure();
            }
        });
        api.post();
    }

    public final void onFootMarkResponse(@Nullable FootMarkResponse response) {
        if (response == null) {
            onFootMarkFailure();
            return;
        }
        Context context = getContext();
        // The server says which of the trips recorded here it has taken and which it refused.
        UserFootMarkDao.get().disposeFootMarkResponse(context, response.getReupload());
        List<FootMarkModel> models = UserFootMarkUtil.getFootMarkModelTypeData(response.getNavi_history());
        FootMarkUiHelper.isUseNativeFootMarkData = false;
        FootMarkUiHelper.totalNavigationDistance = response.getMileage();
        FootMarkUiHelper.totalNavigationCount = response.getTotal_num();
        FootMarkUiHelper.resetTotalNum = response.getRest_total_num();
        fill(models);
    }

    /**
     * Without the server the trips recorded on this phone are shown; with none of those either,
     * the failure is reported.
     */
    public final void onFootMarkFailure() {
        FootMarkResult result = UserFootMarkDao.get().queryAllFromFootMark(getContext());
        List<FootMarkModel> nativeData = result.getNativeData();
        if (nativeData == null || nativeData.isEmpty()) {
            if (mActionListener != null) {
                mActionListener.onRequestFailure();
            }
            return;
        }
        FootMarkUiHelper.isUseNativeFootMarkData = true;
        FootMarkUiHelper.totalNavigationDistance = result.getDistance();
        FootMarkUiHelper.totalNavigationCount = nativeData.size();
        FootMarkUiHelper.resetTotalNum = 0;
        fill(nativeData);
    }

    public final void fill(@NonNull List<FootMarkModel> models) {
        mFootMarks.clear();
        mFootMarks.addAll(models);
        FootMarkUiHelper.sCacheDisplayData.clear();
        FootMarkUiHelper.sCacheDisplayData.addAll(models);
        mAdapter.notifyDataSetChanged();
        AMap map = mMapView.getMap();
        if (map != null) {
            map.clear();
        }
        if (!models.isEmpty()) {
            showTrack(models.get(0));
        }
        if (mActionListener != null) {
            mActionListener.onFootMarkDataFillFinish(models.isEmpty());
        }
    }

    /**
     * Draws the trip's recorded points; a trip whose points are not on this phone only clears the
     * map.
     */
    public final void showTrack(@NonNull FootMarkModel model) {
        AMap map = mMapView.getMap();
        if (map == null) {
            return;
        }
        map.clear();
        String path = new File(FileStorageManager.getFootMarkDir(), "foot_mark").getAbsolutePath();
        String points = UserFootMarkUtil.getFootMarkGeoHashStrPointsByNative(path, model.getNavigation_code());
        if (TextUtils.isEmpty(points)) {
            L.d(TAG, "no points of " + model.getNavigation_code());
            return;
        }
        model.setRealAllGeoHashPoints(points);
        if (model.points.isEmpty()) {
            return;
        }
        map.addPolyline(UserFootMarkUtil.getPolylineOptions(getContext(), model.points));
        LatLngBounds bounds = new LatLngBounds(new LatLng(model.min_lat, model.min_lng), new LatLng(model.max_lat, model.max_lng));
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, getResources().getDimensionPixelSize(R.dimen.x45)));
    }

    public final void delete(@NonNull FootMarkModel model) {
        if (!NetUtils.isOpenNetWork(getContext())) {
            if (mActionListener != null) {
                mActionListener.onNotOpenNewWork();
            }
            return;
        }
        FootMarkDeleteRequest request = new FootMarkDeleteRequest();
        request.setNavi_code(model.getNavigation_code());
        HttpApiBase<FootMarkDeleteRequest, FootMarkDeleteResponse> api = new FootMarkDeleteHttp();
        api.setBody(request);
        api.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<FootMarkDeleteResponse>() {
            @Override
            public void onSuccess(FootMarkDeleteResponse response, String content) {
                UserFootMarkDao.get().delete(getContext(), model.getNavigation_code());
                mFootMarks.remove(model);
                FootMarkUiHelper.sCacheDisplayData.remove(model);
                FootMarkUiHelper.totalNavigationCount = Math.max(0, FootMarkUiHelper.totalNavigationCount - 1);
                FootMarkUiHelper.totalNavigationDistance = Math.max(0, FootMarkUiHelper.totalNavigationDistance - model.getDistance());
                if (mFootMarks.isEmpty()) {
                    hideDeleteStatus();
                    fill(new ArrayList<>());
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                CToast.show(R.string.system_personal_details_data_update_failure);
            }
        });
        api.post();
    }

    public void hideDeleteStatus() {
        if (isLongClickStatus) {
            isLongClickStatus = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isLongClickStatus() {
        return isLongClickStatus;
    }

    /**
     * With the main UI shown the list sits under the map; without it the map takes the whole view.
     */
    public void autoLayout(boolean showMainUi) {
        mListView.setVisibility(showMainUi ? VISIBLE : GONE);
    }

    public final class FootMarkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mFootMarks.size();
        }

        @Override
        public FootMarkModel getItem(int position) {
            return mFootMarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_mark, parent, false);
            FootMarkModel model = getItem(position);
            Context context = parent.getContext();
            TextView route = view.findViewById(R.id.tv_foot_mark_route);
            TextView time = view.findViewById(R.id.tv_foot_mark_time);
            TextView distance = view.findViewById(R.id.tv_foot_mark_distance);
            View delete = view.findViewById(R.id.tv_foot_mark_delete);
            route.setText(String.format("%s - %s", model.getOrigin_name(), model.getDestination_name()));
            time.setText(UserFootMarkUtil.getFormatNavigationTime(context,
                    model.getNavigation_start_time(), model.getNavigation_end_time()));
            // distance is in metres
            distance.setText(String.format(Locale.getDefault(), "%.1f%s", model.getDistance() / 1000f, context.getString(R.string.km)));
            delete.setVisibility(isLongClickStatus ? VISIBLE : GONE);
            delete.setOnClickListener(v -> delete(model));
            return view;
        }
    }
}
