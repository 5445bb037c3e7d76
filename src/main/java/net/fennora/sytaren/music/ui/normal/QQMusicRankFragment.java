/*
 * Shows a three-column grid of Data.FolderInfo entries for the folder id and type passed in the
 * arguments bundle. onViewCreated reads the arguments, builds a QQMusicRankModel with this
 * fragment as its IQQMusicRankView, and requests page 1 only when the network is open; otherwise
 * it shows the retry view. The model reports back one folder at a time through onGetFolderInfo, or
 * through onEmpty or onApiError, and each of these switches which of the list, the no-data text
 * and the retry view is visible. Tapping a folder opens QQMusicListFragment, and tapping the retry
 * view clears mList and requests page 1 again.
 */
package net.fennora.sytaren.music.ui.normal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.model.QQMusicRankModel;
import net.fennora.sytaren.music.view.IQQMusicRankView;
import net.fennora.sytaren.music.widget.PlayBall;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * QQ音乐排行榜、热门歌单
 */

public class QQMusicRankFragment extends QQMusicBaseFragment implements IQQMusicRankView{

    /**
     * Read from the "id" and "type" arguments and passed to every requestData call, including
     * retries; they stay null and 0 when no arguments bundle was given.
     */
    public String mId;
    public int mType;
    public ImageView vBack;
    public TextView vTitle;
    public TextView vNoData;
    public RecyclerView recyclerView;
    public View vNoNetwork;
    /**
     * The same list instance is handed to the adapter; onGetFolderInfo appends to it, and it is
     * cleared before each fresh page-1 request so entries are not duplicated.
     */
    public final List mList = new ArrayList();
    public QQMusicRankModel.QQRankAdapter mAdapter;
    public QQMusicRankModel qqMusicRankModel;

    public ViewGroup vRoot;
    public PlayBall vPlayBall;

    @Override
    public void _onResume()
    {
        super._onResume();
        // vPlayBall must already be assigned here, which is why onViewCreated looks it up before
        // making its own _onResume call.
        vPlayBall.checkVisibility();
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "QQMusicRankFragment";
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qq_music_rank, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        vRoot = view.findViewById(R.id.rl_root);
        vBack = view.findViewById(R.id.img_back);
        vBack.setOnClickListener(mClickListener);
        recyclerView = view.findViewById(R.id.rv_qq_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        vNoData = view.findViewById(R.id.tv_no_data);
        vNoNetwork = view.findViewById(R.id.view_touch);
        vNoNetwork.setOnClickListener(mClickListener);
        vTitle = view.findViewById(R.id.tv_album_name);
        // With no arguments the title keeps its layout text and the request below runs with a null
        // id and type 0.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mId = bundle.getString("id");
            mType = bundle.getInt("type");
            vTitle.setText(bundle.getString("title"));
        }
        qqMusicRankModel = new QQMusicRankModel(getContext(), this);
        if(NetUtils.isOpenNetWork(mActivity)){
            mList.clear();
            // The request is sent before mAdapter exists, so a result delivered in that window is
            // only added to mList; this is why onGetFolderInfo checks mAdapter for null.
            qqMusicRankModel.requestData(mId, mType, 1);
        }else{
            // Offline at start: only the retry view is shown, and no request is made until it is
            // tapped with the network back.
            vNoNetwork.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        vPlayBall = view.findViewById(R.id.play_ball);
        mAdapter = new QQMusicRankModel.QQRankAdapter(mActivity, mList, this);
        recyclerView.setAdapter(mAdapter);

        super.onViewCreated(view, savedInstanceState);

        _onResume();
    }


    @Override
    public void onApiError(int ret) {
        // Only three codes are handled: 201 switches to the retry view, while 7 and 203 put their
        // string into the no-data text (203 also hides the grid). Any other code leaves the views
        // unchanged.
        if (ret == 201) {
            vNoNetwork.setVisibility(View.VISIBLE);
            vNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else if (ret == 7) {
            vNoData.setText(R.string.qq_music_not_login);
            vNoData.setVisibility(View.VISIBLE);
        } else if (ret == 203) {
            vNoData.setText(R.string.qq_music_auth_failed);
            vNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClickItem(Data.FolderInfo item) {
        Bundle bundle = new Bundle();
        // Uses the same three keys that this fragment reads from its own arguments.
        bundle.putString("title", item.getMainTitle());
        bundle.putString("id", item.getId());
        bundle.putInt("type", item.getType());
        ActivityBridge.getImpl().addFragment(new QQMusicListFragment(), bundle);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press to the caller.
        return false;
    }

    @Override
    public void onEmpty() {
        L.w(getSelfTag(), "data is null");
        vNoData.setVisibility(View.VISIBLE);
        vNoNetwork.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFinish() {

    }

    @Override
    public void onGetFolderInfo(Data.FolderInfo folderInfo) {
        vNoData.setVisibility(View.GONE);
        vNoNetwork.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        mList.add(folderInfo);
        // Notifies only the new slot; for example, once the fourth folder arrives, size is 4 and
        // position 3 is inserted.
        if (mAdapter != null) mAdapter.notifyItemInserted(mList.size() - 1);
    }

    public View.OnClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.img_back) {
                mActivity.onBackPressed();
            }else if(v.getId() == R.id.view_touch){
                // While still offline the tap does nothing and the retry view stays visible.
                if(NetUtils.isOpenNetWork(mActivity)){
                    vNoNetwork.setVisibility(View.GONE);
                    mList.clear();
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    qqMusicRankModel.requestData(mId, mType, 1);
                }
            }
        }
    };
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Needs vRoot, vTitle, vNoData and vBack to be assigned, so it must not run before
        // onViewCreated has found them.
        vRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        vTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vNoData.setTextColor(theme.color(R.color.C_Text_Main));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }
}
