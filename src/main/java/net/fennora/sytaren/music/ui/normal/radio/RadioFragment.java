/*
 * Shows one list of radio stations, picked by the integer "LIST_POSITION" argument. Type 0 matches
 * a stored "province" string against an embedded table and loads stations for that province code.
 * Types 1 and 2 load two other remote lists by offset, and any other value reads a play history
 * saved as JSON in preferences. Loading starts when the view is created, but only if the network
 * is open; otherwise a retry view is shown. Remote results go to updateList on success or
 * setNoData on error, and both fill or hide around mRadioAuidos, the list given to
 * AreaRadioAdapter.
 */
package net.fennora.sytaren.music.ui.normal.radio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.ui.normal.radio.adapter.AreaRadioAdapter;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.PermissionCheck;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地电台，国内台，网络台
 */
public class RadioFragment extends BaseFragment {
    public static final String TAG = "RadioFragment";
    public XmlyFloatImageview mFloatImageview;
    public TextView mTitle;
    public ImageView mIvBack;
    public SmartRefreshLayout refreshLayout;
    /**
     * Passed to the adapter's constructor; the methods below change it in place and then call
     * notifyDataSetChanged instead of building a new adapter.
     */
    public List mRadioAuidos = new ArrayList();
    public AreaRadioAdapter areaRadioAdapter;
    public View vNoNetwork;
    public TextView vNoData;
    /**
     * Page offset passed to the loaders; when it is 0, updateList clears the list before
     * appending, so a result replaces earlier rows.
     */
    public int offset = 0;
    /**
     * Read from the "LIST_POSITION" argument: 0 is local, 1 and 2 are the two remote lists, and
     * any other value shows the saved history.
     */
    public int mRadioType = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio_country, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFloatImageview = view.findViewById(R.id.fragment_radio_float);
        mIvBack = view.findViewById(R.id.img_radio_back);
        refreshLayout = view.findViewById(R.id.fragment_radio_refresh);
        // Both gestures are disabled, so this layout mostly serves as a container whose visibility
        // is switched between list, no-data and retry states.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        mTitle = view.findViewById(R.id.fragment_xmly_rec_title);
        final RecyclerView recyclerView = view.findViewById(R.id.fragment_xmly_rec_recycle_view);
        // The adapter is created before initdata runs, so the load callbacks can notify it; it
        // also receives this fragment.
        recyclerView.setAdapter(areaRadioAdapter = new AreaRadioAdapter(mRadioAuidos, getContext(), this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        vNoNetwork = view.findViewById(R.id.view_touch);
        vNoData = view.findViewById(R.id.tv_no_data);
        // initdata must follow the findViewById calls because it sets the title, no-data text and
        // visibilities, and it may start a load whose callbacks touch these views.
        initdata();
        initListener();
        mFloatImageview.setSourceType("radio");
    }

    private void initListener() {
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                mActivity.onBackPressed();
            }
        });
        // Retry view: a click only acts when the network is open; it then hides itself, shows the
        // dialog and reloads with the current offset. While still offline a click does nothing.
        vNoNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (net.fennora.sytaren.utils.NetUtils.isOpenNetWork(mActivity)) {
                    vNoNetwork.setVisibility(View.GONE);
                    SytarenDialogUtil.show();
                    getRadios(offset);
                }

            }
        });
    }

    private void initdata() {
        // Paired with the guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        vNoData.setVisibility(View.GONE);
        vNoData.setText(getString(R.string.play_no_data));
        // getArguments() must be non-null; if the bundle lacks the key, Bundle.getInt returns 0
        // and the local list is chosen.
        mRadioType = getArguments().getInt("LIST_POSITION");
        if (0 == mRadioType) {
            // Only the local type asks for location permission, with request code 6; the load
            // below still runs at once using whatever province string is already stored.
            if (!PermissionCheck.checkPermissionGrant("android.permission.ACCESS_FINE_LOCATION")) {
                PermissionCheck.startCheckPermission(6);
            }
        }
        if (mRadioType == 0) {
            mTitle.setText("本地台");
        } else if (1 == mRadioType) {
            mTitle.setText("国家台");
        } else if (2 == mRadioType) {
            mTitle.setText("网络台");
        } else {
            mTitle.setText("最近收听");
        }
        // Offline, the list container is hidden and the retry view shown; no load is made until
        // that view is clicked.
        if (net.fennora.sytaren.utils.NetUtils.isOpenNetWork(mActivity)) {
            SytarenDialogUtil.show();
            getRadios(this.offset);
        } else {
            refreshLayout.setVisibility(View.GONE);
            vNoNetwork.setVisibility(View.VISIBLE);
        }

    }

    public final void getRadios(int offset) {
        if (mRadioType == 0) {
            try {
                // Province table as JSON; only the "name" and "code" fields are read below.
                String mLocalCode = "[{\"id\":1,\"code\":110000,\"name\":\"北京\"},{\"id\":2,\"code\":120000,\"name\":\"天津\"},{\"id\":5,\"code\":130000,\"name\":\"河北\"},{\"id\":6,\"code\":140000,\"name\":\"山西\"},{\"id\":32,\"code\":150000,\"name\":\"内蒙古\"},{\"id\":8,\"code\":210000,\"name\":\"辽宁\"},{\"id\":9,\"code\":220000,\"name\":\"吉林\"},{\"id\":10,\"code\":230000,\"name\":\"黑龙江\"},{\"id\":3,\"code\":310000,\"name\":\"上海\"},{\"id\":11,\"code\":320000,\"name\":\"江苏\"},{\"id\":12,\"code\":330000,\"name\":\"浙江\"},{\"id\":13,\"code\":340000,\"name\":\"安徽\"},{\"id\":14,\"code\":350000,\"name\":\"福建\"},{\"id\":15,\"code\":360000,\"name\":\"江西\"},{\"id\":16,\"code\":370000,\"name\":\"山东\"},{\"id\":17,\"code\":410000,\"name\":\"河南\"},{\"id\":18,\"code\":420000,\"name\":\"湖北\"},{\"id\":19,\"code\":430000,\"name\":\"湖南\"},{\"id\":20,\"code\":440000,\"name\":\"广东\"},{\"id\":28,\"code\":450000,\"name\":\"广西\"},{\"id\":24,\"code\":460000,\"name\":\"海南\"},{\"id\":4,\"code\":500000,\"name\":\"重庆\"},{\"id\":22,\"code\":510000,\"name\":\"四川\"},{\"id\":23,\"code\":520000,\"name\":\"贵州\"},{\"id\":25,\"code\":530000,\"name\":\"云南\"},{\"id\":29,\"code\":540000,\"name\":\"西藏\"},{\"id\":27,\"code\":610000,\"name\":\"陕西\"},{\"id\":21,\"code\":620000,\"name\":\"甘肃\"},{\"id\":26,\"code\":630000,\"name\":\"青海\"},{\"id\":30,\"code\":640000,\"name\":\"宁夏\"},{\"id\":31,\"code\":650000,\"name\":\"新疆\"}]";
                JSONArray mLocalCodeArray = new JSONArray(mLocalCode);
                // An empty stored value skips the search entirely and falls through to
                // stopLoading.
                String mAddress = net.fennora.sytaren.utils.SpUtil.getString(getActivity(), "province", "");
                boolean mMatched = false;
                if (!TextUtils.isEmpty(mAddress)) {
                    for (int i = 0; i < mLocalCodeArray.length(); i++) {
                        JSONObject mObject = mLocalCodeArray.getJSONObject(i);
                        String mProvince = String.valueOf(mObject.get("name"));
                        // Matching is by substring in table order, and the first hit wins: a
                        // stored value "广东省" contains "广东", so "440000" is passed on and the loop
                        // stops.
                        if (mAddress.contains(mProvince)) {
                            String mCode = String.valueOf(mObject.get("code"));
                            mMatched = true;
                            getLocalRadios(mCode);
                            break;
                        }
                    }
                }
                // No match: the dialog is dismissed but the list and no-data view keep their
                // current visibility.
                if (!mMatched) {
                    stopLoading();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (1 == mRadioType) {
            getCountryRadios(offset);
        } else if (2 == mRadioType) {
            getNetworkRadios(offset);
        } else {
            getHistory();
        }
    }

    /**
     * Kept so onDestroy can dispose the local request.
     */
    private Disposable mLocalDisposable;

    public final void getLocalRadios(String code) {
        // Uses the field offset rather than a parameter, together with the matched province code.
        MusicSource.get().getLocalRadios(this.offset, code).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                mLocalDisposable = d;
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> list) {
                updateList(list);
            }

            @Override
            public void onError(Throwable e) {
                setNoData();
            }
        });
    }

    public final void getCountryRadios(int offset) {
        // The area code passed here is an empty string; only the offset varies.
        MusicSource.get().getAreaRadios(offset, "").subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> list) {
                updateList(list);
            }

            @Override
            public void onError(Throwable e) {
                setNoData();
            }
        });
    }

    public final void getNetworkRadios(int offset) {
        MusicSource.get().getNetWorkRadios(offset).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> list) {
                updateList(list);
            }

            @Override
            public void onError(Throwable e) {
                setNoData();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "XmlyRecommendFragment";
    }

    /**
     * Shows the no-data text and hides the list container; the list contents themselves are left
     * as they are.
     */
    public final void setNoData() {
        stopLoading();
        vNoData.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Sorts the incoming list in place, so the caller's list is reordered, then appends it. With
     * offset 0 and incoming play counts [10, 300], the shown list becomes [300, 10]. If the list
     * is still empty after appending, the no-data text replaces the list container.
     */
    public final void updateList(List lists) {
        stopLoading();
        vNoNetwork.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        if (0 == offset) {
            mRadioAuidos.clear();
        }
        // 排序
        Collections.sort(lists, mPlayCountSort);
        mRadioAuidos.addAll(lists);
        if (mRadioAuidos.isEmpty()) {
            vNoData.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            vNoData.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (areaRadioAdapter != null) {
            areaRadioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One static comparator is shared by all instances; Long.compare avoids the overflow that
     * subtracting the two counts could cause.
     */
    public static Comparator<AudioInfo> mPlayCountSort = new Comparator<AudioInfo>() {
        @Override
        public int compare(@NonNull AudioInfo o1, @NonNull AudioInfo o2) {
            // Higher play count sorts first: for counts 10 (o1) and 300 (o2) this returns a positive
            // value, so o2 comes before o1.
            return Long.compare(o2.getPlay_count(), o1.getPlay_count());
        }
    };

    /**
     * Dismisses the dialog only if it is showing, and finishes a refresh or load-more only when
     * the layout is in that state, so it can be called on every result path.
     */
    private void stopLoading() {
        if (SytarenDialogUtil.isShowing()) {
            SytarenDialogUtil.dismiss();
        }
        if (refreshLayout.getState() == RefreshState.Refreshing)
            refreshLayout.finishRefresh();
        if (refreshLayout.getState() == RefreshState.Loading)
            refreshLayout.finishLoadMore();
    }

    /**
     * Disposing the local request stops its callbacks from updating views after destruction; the
     * isRegistered check lets this run even if registration never happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mLocalDisposable != null) {
            mLocalDisposable.dispose();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN mode delivers on the main thread, so the adapter can be notified directly; only the
     * start-playing code triggers a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msgCode) {
        if (EventConstants.MUSIC_START_PLAYING.VALUE.equals(msgCode)) {
            if (areaRadioAdapter != null) {
                areaRadioAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs the floating view and redraws the rows when the fragment comes back into view.
        mFloatImageview.updateStatus();
        if (areaRadioAdapter != null) {
            areaRadioAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the history synchronously from preferences and appends it without clearing first. An
     * empty or missing stored string gives a null or empty parse result, which leaves the list
     * unchanged and shows the no-data text if the list is empty.
     */
    public final void getHistory() {
        vNoNetwork.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        stopLoading();
        final List playHisList = GsonUtils.parseArray(SpMusicUtil.getString(getActivity(), "SP_RADIO_PLAYING_HISTORY_LIST", ""), AudioInfo.class);
        if (playHisList != null && playHisList.size() > 0) {
            mRadioAuidos.addAll(playHisList);
        }
        if (mRadioAuidos.isEmpty()) {
            vNoData.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            vNoData.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        if (areaRadioAdapter != null) {
            areaRadioAdapter.notifyDataSetChanged();
        }
    }
}
