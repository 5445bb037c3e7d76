/*
 * Shows the daily-listen tracks from MusicSource in a list backed by DailyListenFragmentAdapter,
 * which shares mList. onViewCreated wires the views and calls checkNetwork, which either shows the
 * no-network view or calls getDatas. getDatas refills mList in place and switches between the list
 * and the no-data view. While the view exists, the fragment listens on EventBus for start-playing
 * events, redraws the rows and scrolls to the current track.
 */
package net.fennora.sytaren.music.ui.normal.xmly.daily;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.widget.XmlyFloatImageview;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.NetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlyDailyListenFragment extends BaseFragment {
    public ImageView mBack;
    public RecyclerView recyclerView;
    public DailyListenFragmentAdapter adapter;
    /**
     * The same object is handed to the adapter, so getDatas must change its contents and must not
     * assign a new list.
     */
    public List mList = new ArrayList();
    public TextView mTitle;
    public View mDivide;
    public XmlyFloatImageview mFloatImageview;
    public TextView vNoData;
    public View vNoNetwork;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_daily_listen, container, false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void _onResume() {
        super._onResume();
        // Runs on each resume, so playing state that changed elsewhere is redrawn on the float
        // button and in the rows.
        mFloatImageview.updateStatus();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Rebinding makes each row reapply its theme colours in onBindViewHolder.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        mDivide.setBackgroundColor(theme.color(R.color.C_List_Line));
        mBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFloatImageview = view.findViewById(R.id.fragment_xmly_daily_listen_float);
        mTitle = view.findViewById(R.id.fragment_xmly_daily_listen_title);
        mDivide = view.findViewById(R.id.fragment_xmly_daily_listen_view1);
        mBack = view.findViewById(R.id.fragment_xmly_daily_listen_back);
        mBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                mActivity.onBackPressed();
            }
        });
        recyclerView = view.findViewById(R.id.fragment_xmly_daily_listen_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DailyListenFragmentAdapter(mList, getContext());
        recyclerView.setAdapter(adapter);
        vNoNetwork = view.findViewById(R.id.view_touch);
        vNoData = view.findViewById(R.id.tv_no_data);
        vNoData.setText(R.string.play_no_data);
        vNoNetwork.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
               checkNetwork();
            }
        });
        // The first load happens when the view is created. Tapping the no-network view runs the
        // same check again.
        checkNetwork();
        mFloatImageview.setSourceType("xmly");
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void checkNetwork() {
        // Without network, the list is hidden and the no-network view is shown. No request is
        // made.
        if (NetUtils.isOpenNetWork(mActivity)) {
            vNoNetwork.setVisibility(View.GONE);
            getDatas();
        } else {
            recyclerView.setVisibility(View.GONE);
            vNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives String events on the main thread. Only MUSIC_START_PLAYING is handled, and it
     * redraws the highlighted row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        if (EventConstants.MUSIC_START_PLAYING.VALUE.equals(event)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null && "xmly".equals(musicPlaying.getCurrentMusicType())) {
                // Scrolls to MusicPlaying's current index only while the playing source is "xmly".
                recyclerView.smoothScrollToPosition(musicPlaying.getCurrentPosition());
            }
        }
    }

    /**
     * Shows the blocking dialog and requests the whole daily list in one call. There is no paging
     * here.
     */
    private void getDatas() {
        SytarenDialogUtil.show();
        MusicSource.get().getDailyListen().subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> list) {
                // Replaces the contents in place, so the adapter's reference sees the new tracks
                // after notifyDataSetChanged.
                mList.clear();
                mList.addAll(list);
                SytarenDialogUtil.dismiss();
                // An empty result shows the no-data view instead of the list.
                if (list.isEmpty()){
                    recyclerView.setVisibility(View.GONE);
                    vNoData.setVisibility(View.VISIBLE);
                }else {
                    vNoData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                // A successful load also hides the no-network view left over from an earlier
                // offline state.
                vNoNetwork.setVisibility(View.GONE);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
            @Override
            public void onError(Throwable e) {
                // On failure the list is hidden and the no-data view is shown, even when tracks
                // were loaded before.
                SytarenDialogUtil.dismiss();
                vNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @NonNull
    @Override
    public String getSelfTag() {
        // Returns a fixed tag for this fragment from BaseFragment's getSelfTag.
        return "XmlyDailyListenFragment";
    }
}
