/*
 * Shows a grid of song folders for one category and opens a chosen folder in QQMusicListLayer.
 * onCreate reads the id, type and title, and QQMusicRankModel answers through callbacks:
 * onGetFolderInfo delivers one folder per call and appends it to mList, while onEmpty and
 * onApiError switch to the empty view. onLoadFinish turns the folder titles into a word array and
 * registers it with the speech settings under a domain chosen by mType. mvwSuccess matches spoken
 * names against that array to open a folder. adJuestLand sets the grid layout and its column count
 * on each resume and on each split-mirror change.
 */
package net.fennora.sytaren.music.ui.mirror.layer;

import android.app.Activity;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.common.util.StringUtils;

import com.google.gson.JsonObject;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.model.QQMusicHomeModel;
import net.fennora.sytaren.music.model.QQMusicRankModel;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.view.IQQMusicRankView;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.txz.TxzProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

public class QQMusicRankLayer extends MusicChildLayer implements IQQMusicRankView {

    public QQMusicRankModel qqMusicRankModel;
    public int mType;
    public LayerStandardTitleView vTitleView;
    public RecyclerView recyclerView;
    public MirrorLoadingView vLoadingView;
    public MirrorCommonEmptyView vEmptyView;
    public QQMusicRankModel.QQRankAdapter mAdapter;
    public String mId;
    /**
     * Folders in arrival order; the adapter reads this list and regTxzWordsArray is built from it,
     * so an index in one matches a row in the other only while the list is unchanged since
     * onLoadFinish.
     */
    public final List<Data.FolderInfo> mList = new ArrayList<>();
    /**
     * Holds the GridLayoutManager created in adJuestLand; it stays null until that posted runnable
     * runs, and playByIndex does nothing while it is null.
     */
    public LinearLayoutManager linearLayoutManager;

    public RelativeLayout rl_root;

    /**
     * Kept so that adJuestLand can remove the previous decoration before it adds a new one;
     * without the removal, spacing would stack up on every resume.
     */
    public RecyclerView.ItemDecoration mItemDecoration;

    /**
     * A non-Activity context selects the landscape layout, which is the same test adJuestLand uses
     * to decide on a computed column count.
     */
    @Override
    public int getLayoutId() {
        if (!(getContext() instanceof Activity)) {
            return R.layout.fragment_qq_music_rank_mirror_land;
        }
        return R.layout.fragment_qq_music_rank_mirror;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"qqmusic_my_playlist", "qqmusic_ranking", "qqmusic_recommend"};
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        vTitleView = view.findViewById(R.id.title_view);
        recyclerView = view.findViewById(R.id.rv_qq_list);
        rl_root = view.findViewById(R.id.rl_root_music);
        mAdapter = new QQMusicRankModel.QQRankAdapter(getContext(), mList, this);
        recyclerView.setAdapter(mAdapter);
        vLoadingView = view.findViewById(R.id.loading_view);
        vEmptyView = view.findViewById(R.id.empty_view);
        // Retry: clears the rows, notifies the adapter and requests again with the stored id and
        // type; when offline it keeps showing the no-network content.
        vEmptyView.setClickListener(() -> {
            if (NetUtils.isOpenNetWork(getContext())) {
                vEmptyView.setVisible(View.GONE);
                mList.clear();
                mAdapter.notifyDataSetChanged();
                qqMusicRankModel.requestData(mId, mType, 2);
                vLoadingView.setVisibility(View.VISIBLE);
            } else {
                vEmptyView.switchNoNetworkContent();
            }
        });
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString("id");
            mType = bundle.getInt("type");
            vTitleView.setTitle(bundle.getString("title"));
        }

        // The model is created after the arguments are read, so the first request uses the stored
        // id and type; with no arguments they stay null and 0. No layout manager is set here,
        // because adJuestLand sets it in a posted runnable.
        qqMusicRankModel = new QQMusicRankModel(getContext(), this);
        if (NetUtils.isOpenNetWork(getContext())) {
            mList.clear();
            qqMusicRankModel.requestData(mId, mType, 2);
            vLoadingView.setVisibility(View.VISIBLE);
        } else {
            vEmptyView.switchNoNetworkContent();
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the folder's title, id and type as the arguments that QQMusicListLayer reads in
     * initArguments; nothing opens if there is no fragment layer manager.
     */
    @Override
    public void onClickItem(Data.FolderInfo folderInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("title", folderInfo.getMainTitle());
        bundle.putString("id", folderInfo.getId());
        bundle.putInt("type", folderInfo.getType());
        LayerManagerImpl layerManager = getFragmentLayerManager();
        if (layerManager != null) {
            layerManager.add(new QQMusicListLayer(), bundle);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        vEmptyView.onThemeChanged(theme);
        vLoadingView.onThemeChanged(theme);
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Called once per folder. A folder with id "201|1" is never added or inserted, so if it
     * arrives first the empty content stays visible until a later folder arrives. The insert
     * notice uses the adapter's last index as the position of the new row.
     */
    @Override
    public void onGetFolderInfo(Data.FolderInfo folderInfo) {
        vLoadingView.setVisibility(View.GONE);
        if (!folderInfo.getId().equals("201|1")) {
            mList.add(folderInfo);
        }
        if (mList.isEmpty()) {
            onEmpty();
        } else {
            vEmptyView.setVisible(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (mAdapter != null && !folderInfo.getId().equals("201|1")) {
            mAdapter.notifyItemInserted(mAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onEmpty() {
        L.w(TAG(), "data is null");
        vEmptyView.setContent(R.string.play_no_data, 3);
        recyclerView.setVisibility(View.GONE);
        vLoadingView.setVisibility(View.GONE);
    }

    /**
     * Codes 201 and 202 show no-network content, 7 shows the not-logged-in text and 203 the
     * auth-failed text; any other code only hides the loading view.
     */
    @Override
    public void onApiError(int apiErrorCode) {
        vLoadingView.setVisibility(View.GONE);
        if (apiErrorCode == 201 || apiErrorCode == 202) {
            vEmptyView.switchNoNetworkContent();
            recyclerView.setVisibility(View.GONE);
        } else if (apiErrorCode == 7) {
            vEmptyView.setContent(R.string.qq_music_not_login, 3);
            recyclerView.setVisibility(View.GONE);
        } else if (apiErrorCode == 203) {
            vEmptyView.setContent(R.string.qq_music_auth_failed, 3);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adJuestLand();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @NonNull
    @Override
    public String TAG() {
        return "QQMusicRankLayer";
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    /**
     * The names are registered before updatePageDomain, so the page's voice domain is refreshed
     * with the new words already in place.
     */
    @Override
    public void onLoadFinish() {
        regDomianAndName();
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public List<String> getMvwWords() {
        // Returns null until onLoadFinish has built regTxzWordsArray.
        if (regTxzWordsArray == null) {
            return null;
        }
        return Arrays.asList(regTxzWordsArray);
    }

    /**
     * Returns the first exact match in regTxzWordsArray, or -1 when nothing matches or the array
     * has not been built yet.
     */
    public final int getIndex(String text) {
        if (regTxzWordsArray != null) {
            for (int i = 0; i < regTxzWordsArray.length; i++) {
                if (TextUtils.equals(text, regTxzWordsArray[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    public String[] regTxzWordsArray;

    /**
     * A back phrase is handled first and posted to the title view. For a TxzProcessInterceptor,
     * the JSON field name is looked up in the word array, and a missing match or any exception
     * falls through to the parent's handling. Other interceptors match the raw control text
     * instead and return false when nothing matches.
     */
    @Override
    public boolean mvwSuccess(String controlText, IProcessInterceptor interceptor) {
        L.e(TAG(), "text == " + controlText);
        if (ITxzController.BACK.matcher(controlText).matches()) {
            vTitleView.post(() -> vTitleView.performBack());
            return true;
        } else if (interceptor instanceof TxzProcessInterceptor) {
            TxzShowingObject object = ((TxzProcessInterceptor) interceptor).getObject();
            try {
                if (object.getObject() != null) {
                    JsonObject jsonObject = object.getObject();
                    if (jsonObject.has("name")) {
                        String name = jsonObject.get("name").getAsString();
                        int index = getIndex(name);
                        if (index != -1) {
                            playByIndex(index);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                L.e(TAG(), "exception = " + e);
            }
            return super.mvwSuccess(controlText, interceptor);
        } else {
            int index = getIndex(controlText);
            if (index != -1) {
                playByIndex(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the folder at index only in landscape, and only when that row lies between the first
     * and last visible rows; otherwise the command returns as handled with nothing opened.
     */
    public final void playByIndex(int index) {
        if (index >= 0 && OrientationManager.get().isLand(getContext())) {
            if (linearLayoutManager != null) {
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (index >= firstVisibleItemPosition && index <= lastVisibleItemPosition) {
                    onClickItem(mList.get(index));
                }
            }
        }
    }

    /**
     * mType values 1, 2 and 3 map to the three domains that getBizTypes lists. The word array is
     * rebuilt from mList on each call, so it follows the current folder order.
     */
    public final void regDomianAndName() {
        String domain = "";
        if (mType == 1) {
            domain = "qqmusic_my_playlist";
        }
        if (mType == 2) {
            domain = "qqmusic_ranking";
        }
        if (mType == 3) {
            domain = "qqmusic_recommend";
        }
        L.e(TAG(), "domain === " + domain);
        regTxzWordsArray = listToArray(mList);
        EngineManager.getSettings().regListName(domain, regTxzWordsArray);
    }

    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        adJuestLand();
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        adJuestLand();
    }

    /**
     * After screenSign, a title longer than 8 characters is cut to its first 5, so a 10-character
     * title registers as 5 characters while an 8-character one stays whole; a null list gives an
     * empty array.
     */
    public final String[] listToArray(List<Data.FolderInfo> list) {
        if (list == null) {
            return new String[0];
        }
        String[] nameArray = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String singer = StringUtils.screenSign(list.get(i).getMainTitle());
            if (singer.length() > 8) {
                nameArray[i] = singer.substring(0, 5);
            } else {
                nameArray[i] = singer;
            }
        }
        return nameArray;
    }

    /**
     * Posted so that it runs after layout, when rl_root has a measured width. A width of 0, or one
     * equal to the mirror container width, falls back to the container width, reduced by room for
     * the mini bar when that bar is shown.
     */
    public final void adJuestLand() {
        rl_root.post(new Runnable() {
            @Override
            public void run() {
                int containerWidth = rl_root.getWidth();
                int width = MusicPlayingManager.get().getMirrorContainWidth();
                if (containerWidth == 0 || containerWidth == width) {
                    if (MusicPlayingManager.get().isShowMiniBar()) {
                        // Mini-bar room is 35% of the width capped at 300dp, plus 16dp; for
                        // example, a width of 1000 with 300dp equal to 300px gives 1000 - 300 - 16
                        // = 684.
                        double tmp = 0.35 * width;
                        if (tmp < ScreenUtils.dp2px(getContext(), 300)) {
                            width = (int) (width - tmp);
                        } else {
                            width = width - ScreenUtils.dp2px(getContext(), 300);
                        }
                        width = width - ScreenUtils.dp2px(getContext(), 16);
                    } else {
                        width = MusicPlayingManager.get().getMirrorContainWidth();
                    }
                } else {
                    width = containerWidth;
                }
                // Each cell takes 128dp plus 10dp of spacing, and 20dp is reserved before
                // dividing. At 1px per dp and a width of 1000, size is 138, column is 980 / 138 =
                // 7, and margin is (1000 - 966 + 10) / 2 = 22, which centres the grid.
                int size = ScreenUtils.dp2px(getContext(), 128);
                int space = ScreenUtils.dp2px(getContext(), 10);
                size = size + space;
                int column = (width - ScreenUtils.dp2px(getContext(), 20)) / size;
                int margin = (width - size * column + space) / 2;

                L.d(TAG(), "spanCount:" + column + "   margin:" + margin + "   size:" + size + "   width:" + width);
                // Only non-Activity contexts get the computed columns, the margins and a fresh
                // SpacesItemDecoration; an Activity context always gets 3 columns and keeps its
                // margins and decoration as they were.
                if (!(getContext() instanceof Activity)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.setMarginStart(margin);
                    layoutParams.setMarginEnd(margin);
                    recyclerView.setLayoutParams(layoutParams);
                    if (mItemDecoration != null) {
                        recyclerView.removeItemDecoration(mItemDecoration);
                        mItemDecoration = null;
                    }
                    mItemDecoration = new QQMusicHomeModel.SpacesItemDecoration(column, space);
                    recyclerView.addItemDecoration(mItemDecoration);
                    // Assigned to linearLayoutManager so that playByIndex reads visible rows from
                    // the grid now in use.
                    linearLayoutManager = new GridLayoutManager(getContext(), column);
                    recyclerView.setLayoutManager(linearLayoutManager);
                } else {
                    linearLayoutManager = new GridLayoutManager(getContext(), 3);
                    recyclerView.setLayoutManager(linearLayoutManager);
                }

            }
        });
    }
}
