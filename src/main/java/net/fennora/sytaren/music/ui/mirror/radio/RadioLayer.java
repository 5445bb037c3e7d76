/*
 * Shows one category of radio stations as a grid and lets each listed title be played by voice.
 * onCreate binds the views and hands the shared mRadioAuidos list to an AreaRadioLayerAdapter.
 * initData then reads the arguments, and getRadios picks a loader by mRadioType: a MusicSource
 * query for local or network stations, or the saved play history. Every successful load ends in
 * updateList or getHistory, which refill the list, scroll to the station now playing and call
 * regDomianAndCount, so the spoken-word array stays index-aligned with the rows that mvwSuccess
 * plays from. listenLayoutChange sizes the grid columns whenever the available width may have
 * changed.
 */
package net.fennora.sytaren.music.ui.mirror.radio;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.common.util.StringUtils;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.model.QQMusicHomeModel;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.txz.TxzProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RadioLayer extends MusicChildLayer {
    /**
     * Orders stations by play count, highest first, by returning the second count minus the first;
     * counts 5, 12 and 7 sort to 12, 7, 5.
     */
    public static Comparator mPlayCountSort = (Comparator<AudioInfo>) (o1, o2) -> (int) (o2.getPlay_count() - o1.getPlay_count());

    public LayerStandardTitleView vTitleView;
    public ConstraintLayout root_view;
    public RecyclerView recyclerView;
    public MirrorCommonEmptyView vEmptyView;
    public MirrorLoadingView vLoadingView;
    /**
     * Backing list of the grid; it is given to the adapter in onCreate, and every change to it
     * here is followed by notifyDataSetChanged.
     */
    public List mRadioAuidos = new ArrayList();
    public AreaRadioLayerAdapter areaRadioAdapter;
    /**
     * While this is 0, updateList clears the list before adding a page; any other value makes it
     * append instead.
     */
    public int offset = 0;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Chooses the data source in getRadios: 0 or 1 load local stations by mProvinceCode, 2 loads
     * network stations and 3 loads history, while onResume and setNoData test for 4.
     */
    public int mRadioType = 0;
    public String mProvinceCode = "1";
    public String mProvinceName = "";
    /**
     * Kept so listenLayoutChange can remove the previous spacing before adding a new one, which
     * stops spacings from stacking on each relayout.
     */
    public RecyclerView.ItemDecoration mItemDecoration;

    @Override
    public String TAG() {
        return "RadioLayer";
    }

    private void initData() {
        // Paired with the unregister in onDestroy; needed for onEventMainThread to receive
        // playback events.
        EventBus.getDefault().register(this);
        BaseBundle bundle = getArguments();
        // When arguments exist, keys absent from them overwrite the defaults with 0 or null rather
        // than keeping them.
        if (bundle != null) {
            mRadioType = bundle.getInt("LIST_POSITION");
            mProvinceCode = bundle.getString("PROVINCE_CODE");
            mProvinceName = bundle.getString("PROVINCE_NAME");
        }
        if (!TextUtils.isEmpty(mProvinceName)) {
            vTitleView.setTitle(mProvinceName);
        }

        // Without a network the first load is skipped and the empty view shows the no-network
        // state; its click handler retries later.
        if (NetUtils.isOpenNetWork(getContext())) {
            getRadios(offset);
        } else {
            recyclerView.setVisibility(View.GONE);
            vEmptyView.switchNoNetworkContent();
        }

    }

    private void initListener() {
        vEmptyView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Retries only when a network is present; otherwise the click does nothing and the
                // empty view stays.
                if (NetUtils.isOpenNetWork(getContext())) {
                    vEmptyView.setVisibility(View.GONE);
                    getRadios(offset);
                }
            }
        });
        // Routes the empty view's own no-network callback through performClick, so both paths
        // share the retry check above.
        vEmptyView.setClickListener(new MirrorCommonEmptyView.NoNetWorkListener() {
            @Override
            public void clickCallBack() {
                vEmptyView.performClick();
            }
        });

    }

    /**
     * 获取播放历史
     */
    private void getHistory() {
        vEmptyView.setVisibility(View.GONE);
        stopLoading();
        // History is stored in shared preferences as a JSON array of AudioInfo; an empty string or
        // a failed parse yields no items.
        List audios = GsonUtils.parseArray(SpMusicUtil.getString(getContext(), "SP_RADIO_PLAYING_HISTORY_LIST", ""), AudioInfo.class);
        // The current list is replaced only when the saved history has entries, so an empty
        // history leaves any earlier items in place.
        if (audios != null && audios.size() > 0) {
            if (mRadioAuidos.size() > 0) {
                mRadioAuidos.clear();
            }
            mRadioAuidos.addAll(audios);
        }
        if ((mRadioAuidos.isEmpty())) {
            vEmptyView.setContent(R.string.radio_no_data, 3);
            recyclerView.setVisibility(View.GONE);
        } else {
            vEmptyView.setVisible(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (areaRadioAdapter != null) {
            areaRadioAdapter.notifyDataSetChanged();
        }
        // Registers the history titles as voice words so they can be played by name.
        regDomianAndCount();
    }

    /**
     * 按电台类型加载列表
     *
     * @param offset 分页
     */
    private void getRadios(int offset) {
        // Types 0 and 1 both query local stations using mProvinceCode and the field offset; the
        // parameter reaches only the network query.
        if (mRadioType == 0 || mRadioType == 1) {
            getLocalRadios(mProvinceCode);
        } else if (2 == mRadioType) {
            getNetworkRadios(offset);
        } else if (3 == mRadioType) {
            getHistory();
        }
    }

    private void getLocalRadios(String provinceCode) {
        // The loading view stays visible until onSuccess or onError calls stopLoading.
        vLoadingView.setVisibility(View.VISIBLE);
        MusicSource.get().getLocalRadios(offset, provinceCode).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> audioInfos) {
                stopLoading();
                updateList(audioInfos);
            }

            @Override
            public void onError(Throwable e) {
                // A failed query leaves mRadioAuidos untouched and only swaps the grid for the
                // message chosen by setNoData.
                stopLoading();
                setNoData();
            }
        });
    }

    private void getNetworkRadios(int offset) {
        vLoadingView.setVisibility(View.VISIBLE);
        // Same flow as getLocalRadios, but paged by the offset parameter and not filtered by
        // province.
        MusicSource.get().getNetWorkRadios(offset).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> audioInfos) {
                stopLoading();
                updateList(audioInfos);
            }

            @Override
            public void onError(Throwable e) {
                stopLoading();
                setNoData();
            }
        });
    }

    /**
     * Picks the empty-state message in priority order: no network first, then location turned off,
     * then a type-specific text where type 4 gets the no-data text and the others the no-playlist
     * text; the grid is hidden in every case.
     */
    final void setNoData() {
        if (NetUtils.isOpenNetWork(getContext())) {
            if (!NetUtils.isLocationEnabled(getContext())) {
                vEmptyView.setContent(R.string.radio_no_location_switch, 3);
            } else {
                if (mRadioType == 4) {
                    vEmptyView.setContent(R.string.radio_no_data, 3);
                } else {
                    vEmptyView.setContent(R.string.radio_no_play_list, 3);
                }
            }
        } else {
            vEmptyView.switchNoNetworkContent();
        }
        recyclerView.setVisibility(View.GONE);
    }

    final void stopLoading() {
        vLoadingView.setVisibility(View.GONE);
    }

    final void updateList(List<AudioInfo> audioInfos) {
        vEmptyView.setVisible(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (0 == offset) {
            mRadioAuidos.clear();
        }
        // Sorts the incoming page in place, so the caller's list is reordered too; items already
        // in mRadioAuidos are not resorted.
        Collections.sort(audioInfos, mPlayCountSort);
        Context context = getContext();
        String unknown = context.getString(R.string.unknown);
        // Fills the artist line from the description, falling back to the localized unknown text
        // when it is empty or the literal string "null".
        for (AudioInfo audioInfo : audioInfos) {
            if (TextUtils.isEmpty(audioInfo.getDescription()) || "null".equals(audioInfo.getDescription())) {
                audioInfo.setArtist(unknown);
            } else {
                audioInfo.setArtist(audioInfo.getDescription());
            }
        }
        mRadioAuidos.addAll(audioInfos);
        // An empty result after merging shows the same message as a failed load.
        if ((mRadioAuidos.isEmpty())) {
            setNoData();
        } else {
            vEmptyView.setVisible(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (areaRadioAdapter != null) {
            areaRadioAdapter.notifyDataSetChanged();
        }
        // Runs after the notify so the target row exists in the adapter; the scroll itself is
        // posted to run after layout.
        moveToPosition();
        regDomianAndCount();
    }

    private void moveToPosition() {
        if (recyclerView == null) {
            return;
        }
        if (mRadioAuidos.isEmpty()) {
            return;
        }
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        AudioInfo playingInfo = musicPlaying.getAudioInfoByType("radio");
        if (playingInfo == null) {
            return;
        }
        // Stays -1 when no row matches, and then nothing scrolls.
        int position = -1;
        for (int i = 0; i < mRadioAuidos.size(); i++) {
            AudioInfo info = (AudioInfo) mRadioAuidos.get(i);
            // A row matches the playing radio only when both album id and id are equal;
            // Objects.equals treats two nulls as equal, and the first match wins.
            if (Objects.equals(info.getAlbumId(), playingInfo.getAlbumId())
                    && Objects.equals(info.getId(), playingInfo.getId())) {
                position = i;
                break;
            } else {
                continue;
            }
        }
        if (position >= 0) {
            L.d(TAG(), "moveToPosition = " + position);
            int finalPosition = position;
            // Posted so the scroll runs after the RecyclerView has laid out the data it was just
            // notified about.
            recyclerView.post(() -> recyclerView.scrollToPosition(finalPosition));
        }
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the columns on every resume, since the available width may have changed while
        // paused.
        listenLayoutChange();
        // Type 4 reloads the saved history so stations played meanwhile appear; other types only
        // rebind rows and scroll to the playing station.
        if (4 == mRadioType) {
            getHistory();
        } else {
            if (areaRadioAdapter != null) {
                areaRadioAdapter.notifyDataSetChanged();
            }
            moveToPosition();
        }
    }

    @Override
    public int getLayoutId() {
        // An Activity context gets the portrait layout and any other context the landscape one;
        // the adapter and listenLayoutChange make the same split.
        if (getContext() instanceof Activity) {
            return R.layout.fragment_radio_country_port;
        } else {
            return R.layout.fragment_radio_country_land;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(@NonNull View view) {
        // initData needs the views and adapter found here, so it must run after them; it also
        // starts the first load before initListener attaches the retry click.
        super.onCreate(view);
        vTitleView = view.findViewById(R.id.title_view);
        root_view = view.findViewById(R.id.root_view);
        recyclerView = view.findViewById(R.id.fragment_xmly_rec_recycle_view);
        areaRadioAdapter = new AreaRadioLayerAdapter(mRadioAuidos, getContext());
        recyclerView.setAdapter(areaRadioAdapter);
        vEmptyView = view.findViewById(R.id.empty_view);
        vEmptyView.setVisible(View.GONE);
        vLoadingView = view.findViewById(R.id.loading_view);
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        // Only the start-of-playback event is handled: rows are rebound and the list scrolls to
        // the new station.
        if (EventConstants.MUSIC_START_PLAYING.VALUE.equals(msg)) {
            if (null != areaRadioAdapter) {
                areaRadioAdapter.notifyDataSetChanged();
            }
            moveToPosition();
        }
    }

    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        // Entering or leaving split mirror changes the width, so the columns are recomputed.
        listenLayoutChange();
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        listenLayoutChange();
    }

    public final void listenLayoutChange() {
        // Posted so root_view has been measured before its width is read.
        root_view.post(new Runnable() {
            @Override
            public void run() {
                int width = root_view.getWidth();
                int containWidth = MusicPlayingManager.get().getMirrorContainWidth();

                // A zero width means not yet measured, and the full container width means the mini
                // bar may not be subtracted yet; in both cases the width is estimated from the
                // container.
                if (width == 0 || width == containWidth) {
                    if (MusicPlayingManager.get().isShowMiniBar()) {
                        // With the mini bar the list gets the container minus the smaller of 35%
                        // of it and 300dp, minus 16dp more; for a 1200dp container, 35% is 420, so
                        // 1200 - 300 - 16 = 884dp.
                        double miniWidth = containWidth * 0.35;
                        miniWidth = miniWidth >= ScreenUtils.dp2px(getContext(), 300) ? ScreenUtils.dp2px(getContext(), 300) : miniWidth;
                        width = (int) (containWidth - miniWidth);
                        width = width - ScreenUtils.dp2px(getContext(), 16);
                    } else {
                        width = MusicPlayingManager.get().getMirrorContainWidth();
                    }
                }

                // Each cell is 128dp wide plus a 10dp gap, so one column needs 138dp.
                int mxsize = ScreenUtils.dp2px(getContext(), 128);
                int margin = ScreenUtils.dp2px(getContext(), 10);

                mxsize += margin;


                // Counts the columns that fit after reserving 20dp and splits the leftover width
                // into equal start and end margins; for 1000dp, (1000 - 20) / 138 = 7 columns, and
                // 7 cells of 128 plus 6 gaps of 10 use 956, leaving 44, so 22 on each side.
                int spanCount = (int) (width - ScreenUtils.dp2px(getContext(), 20)) / mxsize;
                int lrmargin = width - ((mxsize - margin) * spanCount + margin * (spanCount - 1));
                int focusPadding = lrmargin / 2;

                L.d(TAG(), "spanCount:" + spanCount + "   margin:" + focusPadding + "   size:" + mxsize + "   width:" + width);
                // Only the non-Activity layout gets computed margins, spacing and columns; an
                // Activity always uses 3 columns.
                if (!(getContext() instanceof Activity)) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    params.setMarginStart(focusPadding);
                    params.setMarginEnd(focusPadding);
                    recyclerView.setLayoutParams(params);
                    if (mItemDecoration != null) {
                        recyclerView.removeItemDecoration(mItemDecoration);
                        mItemDecoration = null;
                    }
                    mItemDecoration = new QQMusicHomeModel.SpacesItemDecoration(spanCount, margin);
                    recyclerView.addItemDecoration(mItemDecoration);
                    // GridLayoutManager extends LinearLayoutManager, so it fits this field;
                    // playByIndex treats a non-null value as a ready grid.
                    linearLayoutManager = new GridLayoutManager(getContext(), spanCount);
                    recyclerView.setLayoutManager(linearLayoutManager);
                } else {
                    linearLayoutManager = new GridLayoutManager(getContext(), 3);
                    recyclerView.setLayoutManager(linearLayoutManager);
                }
            }
        });

    }

    @Override
    public String[] getBizTypes() {
        // The single voice domain, also used by regDomianAndCount when registering titles.
        return new String[]{"audio_channel"};
    }

    public String[] regTxzWordsArray;

    /**
     * Rebuilds the spoken-word array from the current list, registers it under the "audio_channel"
     * domain and then tells MVWPresenter to refresh the page domain; it must follow each list
     * change so indices keep matching rows.
     */
    public final void regDomianAndCount() {
        L.d(TAG(), "regDomianAndCount()  domain === "
                + "audio_channel");
        regTxzWordsArray = listToArray(mRadioAuidos);
        EngineManager.getSettings().regAudioChannel("audio_channel", regTxzWordsArray);
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public List<String> getMvwWords() {
        // Null until the first regDomianAndCount.
        return regTxzWordsArray == null ? null : Arrays.asList(regTxzWordsArray);
    }


    /**
     * Turns each title into a voice word at the same index as its row; titles longer than 8
     * characters keep only their first 5, so a 10-character title yields 5 characters while an
     * 8-character one is kept whole. A null list gives an empty array.
     */
    private String[] listToArray(List<AudioInfo> fileList) {
        if (fileList == null) {
            return new String[0];
        }
        String[] files = new String[fileList.size()];
        for (int i = 0; i < fileList.size(); i++) {
            String title = StringUtils.screenSign(fileList.get(i).getTitle());
            if (title.length() > 8) {
                files[i] = title.substring(0, 5);
            } else {
                files[i] = title;
            }
        }
        return files;
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.e(TAG(), "text == " + text);
        // Checked in order: back command, play-all command, a structured result carrying a "name",
        // then a plain title match.
        if (ITxzController.BACK.matcher(text).matches()) {
            LayerManager.get().pressMirrorBack();
            return true;
        } else if (PATTERN_PLAY_ALL.matcher(text).matches()) {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (areaRadioAdapter != null) {
                    areaRadioAdapter.playAll();
                }
            });
            return true;
        } else if (interceptor instanceof TxzProcessInterceptor) {
            TxzShowingObject object = interceptor.getObject();
            // 判断更多操作对应的位置
            if (object != null) {
                try {
                    JsonObject sourceObject = object.getObject();
                    if (sourceObject.has("name")) {
                        int index = getIndex(sourceObject.get("name").getAsString());
                        // 先返回，再播放
                        CBThreadPoolExecutor.runOnMainThread(() -> playByIndex(index));
                        return true;
                    }
                } catch (Exception e) {
                    L.e(TAG(), "exception = " + e);
                }
            }
            return super.mvwSuccess(text, interceptor);
        } else {
            // A plain phrase is handled only when it equals a registered word; otherwise false
            // lets other handlers try it.
            int index = getIndex(text);
            if (index != -1) {
                CBThreadPoolExecutor.runOnMainThread(() -> playByIndex(index));
                return true;
            }
            return false;
        }
    }

    private void playByIndex(int index) {
        // Plays only for a valid index, in landscape, and once listenLayoutChange has set a grid.
        if (index >= 0 && OrientationManager.get().isLand(getContext()) && linearLayoutManager != null) {
            areaRadioAdapter.doPlay(index);
        }
    }

    /**
     * 匹配播放索引
     *
     * @param text 播放的音频标题
     * @return -1未找到
     */
    private int getIndex(String text) {
        // Exact comparison with the registered words, so for long titles the spoken text must
        // equal the 5-character form; with duplicate words the first row wins.
        if (regTxzWordsArray != null) {
            for (int i = 0; i < regTxzWordsArray.length; i++) {
                if (TextUtils.equals(text, regTxzWordsArray[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Passes the theme to the empty and loading views and rebinds every row so the rows redraw
        // with it.
        vEmptyView.onThemeChanged(theme);
        vLoadingView.onThemeChanged(theme);
        if (areaRadioAdapter != null) {
            areaRadioAdapter.notifyDataSetChanged();
        }
    }
}
