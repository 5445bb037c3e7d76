/*
 * Shows the song play list as a panel over the player. The layout is chosen by orientation and
 * super-wide mode, and the rows are copied from QQConstant.PLAY_LIST into SongAdapter. The row
 * whose id equals QQConstant.CURRENT_PLAY_SONG is highlighted and scrolled to the top. The owner
 * calls onPlayListChanged, onSongChanged and onThemeChanged to refresh the panel, and showing it
 * also scrolls to the current song. Voice results arrive through mvwSuccess: back hides the panel,
 * and the page phrases turn pages once the Txz engine has enabled paging mode. Tapping a row plays
 * or resumes through QQMusicApi, and tapping the shadow or switch bar hides the panel.
 */
package net.fennora.sytaren.music.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.qq.QQConstant;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PagingScrollHelper;

public class QQPlayingListWindow extends FrameLayout implements IVoiceController {
    /**
     * Checked with matches(), so the whole recognised text must be exactly this phrase; text that
     * only contains it is not handled.
     */
    public static final Pattern PRE_PAGE = Pattern.compile("(上一页)");
    public static final Pattern NEXT_PAGE = Pattern.compile("(下一页)");
    public final SongAdapter mAdapter;
    public final QQMusicApi mQQMusicApi;
    /**
     * Shared by scrollToPlayPosition, which aligns the current song to the top, and by
     * setPagePreOrNext, which reads the last visible row.
     */
    public LinearLayoutManager mLayoutManager;
    public View vSwitchBar;
    public View vContent, vShadow;
    public TextView tvTitle;

    public QQPlayingListWindow(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        mQQMusicApi = QQMusicApi.getInstance(context);
        final int res;
        // Landscape picks the wide or normal landscape layout by MusicPlayingLayer.isSuperWide();
        // portrait has a single layout. vSwitchBar and vListSwitch are treated as optional below,
        // so a layout may leave them out.
        if (OrientationManager.get().isLand(getContext())) {
            res = MusicPlayingLayer.isSuperWide() ? R.layout.pop_qq_playing_list_land_wide : R.layout.pop_qq_playing_list_land;
        } else {
            res = R.layout.pop_qq_playing_list_port;
        }
        inflate(context, res, this);
        recyclerView = findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SongAdapter();
        recyclerView.setAdapter(mAdapter);

        vContent = findViewById(R.id.v_content);
        vShadow = findViewById(R.id.v_shadow);
        vSwitchBar = findViewById(R.id.v_switch_bar);
        tvTitle = findViewById(R.id.tv_title);

        // Hiding goes through the overridden setVisibility, so the voice page domain is refreshed
        // as well.
        vShadow.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                QQPlayingListWindow.this.setVisibility(GONE);
            }
        });

        vListSwitch = findViewById(R.id.iv_list_switch);
        if (vSwitchBar != null) {
            vSwitchBar.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    QQPlayingListWindow.this.setVisibility(GONE);
                }
            });
        }
        // Sets the title size in pixels from the t_1 dimension, replacing whatever size the layout
        // gave it.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.t_1));
        // Paging mode is switched on only for the Txz engine; otherwise the list scrolls freely
        // and setPagePreOrNext does nothing.
        if (EngineManager.isTxz()) {
            startPageMode();
        }
    }

    /**
     * These initialisers run before the constructor body even though they are declared after it,
     * so scrollHelper already exists when startPageMode is called there; recyclerView has no
     * initialiser and is first set in the constructor.
     */
    public PagingScrollHelper scrollHelper = new PagingScrollHelper();
    public RecyclerView recyclerView;
    public boolean isPageModel = false;
    public ImageView vListSwitch;

    /**
     * type is PagingScrollHelper.PRE_PAGE or NEXT_PAGE; a page turns only while paging mode is on
     * and the engine is still Txz.
     */
    private void setPagePreOrNext(int type) {
        if (isPageModel && mLayoutManager.findLastVisibleItemPosition() != mAdapter.getItemCount() && EngineManager.isTxz()) {
            scrollHelper.turnPage(type);
        }
    }

    /**
     * Attaches the paging helper to the list and sets the flag that setPagePreOrNext requires.
     */
    private void startPageMode() {
        scrollHelper.setUpRecycleView(recyclerView);
        isPageModel = true;
    }


    @Override
    public String[] getBizTypes() {
        return new String[]{
                "qqmusic_player", "ximalaya_player", "audio_player", "localmusic_player"
        };
    }

    @Override
    public String getStatFriendlyName() {
        return "QQPlayingListWindow";
    }

    /**
     * Returns true for back, previous page or next page, and false otherwise so the phrase can go
     * to other handlers. The view changes are posted, so they run on the UI thread after this
     * method returns.
     */
    @Override
    public boolean mvwSuccess(String voice, IProcessInterceptor interceptor) {
        L.e("QQMusicListWindow", "text === " + voice);
        // Back goes through the switch bar's click listener, which hides the window. Without a
        // switch bar, the window is hidden directly.
        if (ITxzController.BACK.matcher(voice).matches()) {
            post(() -> {
                if (vSwitchBar != null) {
                    vSwitchBar.performClick();
                } else {
                    setVisibility(GONE);
                }
            });
            return true;
        }
        if (PRE_PAGE.matcher(voice).matches()) {

            post(()->{
                setPagePreOrNext(PagingScrollHelper.PRE_PAGE);
            });
            return true;
        }
        if (NEXT_PAGE.matcher(voice).matches()) {
            post(()->{
                setPagePreOrNext(PagingScrollHelper.NEXT_PAGE);
            });
            return true;
        }
        return false;
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }


    /**
     * When the cached list is empty, asks QQMusicApi for it and reads QQConstant.PLAY_LIST again
     * in the callback. addData copies the songs, so later changes to PLAY_LIST are not shown until
     * this is called again.
     */
    public void onPlayListChanged() {
        L.ps("QQMusicListWindow", "onPlayListChanged");
        List<Data.Song> songList = QQConstant.PLAY_LIST;
        if (songList.isEmpty()) {
            mQQMusicApi.getPlayList(() -> {
                mAdapter.addData(QQConstant.PLAY_LIST);
                scrollToPlayPosition();
            });
        } else {
            mAdapter.addData(songList);
            scrollToPlayPosition();
        }
    }

    /**
     * Rebinds every row so the highlight moves to the new current song, then scrolls to that song.
     */
    public void onSongChanged() {
        mAdapter.notifyDataSetChanged();
        scrollToPlayPosition();
    }

    /**
     * Super-wide only recolours the content background; the other layouts also recolour the switch
     * bar and swap the list switch icon. Rows are rebound because setItemTheme reads the current
     * theme at bind time.
     */
    public void onThemeChanged(Theme theme) {
        if (MusicPlayingLayer.isSuperWide()) {
            vContent.setBackgroundColor(theme.color(R.color.c_0));
        } else {
            vContent.setBackgroundColor(theme.color(R.color.c_popup_bg));

            if (vSwitchBar != null) {
                vSwitchBar.setBackgroundColor(theme.color(R.color.c_popup_bg));
            }

            if (vListSwitch != null) {
                vListSwitch.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_player_ic_list_putaway));

            }
        }
        vShadow.setBackgroundColor(theme.color(R.color.c_s));
        tvTitle.setTextColor(theme.color(R.color.c_t1));
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Searches by song id from the top, so with duplicate ids the first match wins. For example,
     * if the current song is row 7, row 7 is scrolled to the top edge with offset 0. Nothing
     * happens when the list is empty, no song is current or no id matches.
     */
    public final void scrollToPlayPosition() {
        List songList = mAdapter.getAdapterData();
        if (songList == null || songList.isEmpty() || QQConstant.CURRENT_PLAY_SONG == null) {
            return;
        }
        int size = songList.size();
        for (int i = 0; i < size; i++) {
            Data.Song song = (Data.Song) songList.get(i);
            if (TextUtils.equals(song.getId(), QQConstant.CURRENT_PLAY_SONG.getId())) {
                mLayoutManager.scrollToPositionWithOffset(i, 0);

                return;
            }
        }
    }

    /**
     * Showing also scrolls to the current song; the page domain is refreshed on every call,
     * including hiding.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            scrollToPlayPosition();
        }
        MVWPresenter.getInstance().updatePageDomain();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView vTitle;
        public ImageView vIcon;
        public ImageView vPlaying;


        public ViewHolder(View itemView) {
            super(itemView);
            vTitle = itemView.findViewById(R.id.tv_title);
            // vIcon and vPlaying are found by the same id, so both refer to one view, and the
            // visibility that setItemTheme gives it is the one left after binding.
            vIcon = itemView.findViewById(R.id.iv_playing);
            vPlaying = itemView.findViewById(R.id.iv_playing);
        }
    }

    /**
     * Non-static, so rows can reach the window's context and mQQMusicApi. The raw list holds
     * Data.Song objects, cast on use.
     */
    public class SongAdapter extends RecyclerView.Adapter<ViewHolder> {
        public List mDatas;

        private SongAdapter() {
        }

        /**
         * Replaces the content with a copy of data, and null leaves the list empty; the list
         * itself is created on first use.
         */
        public void addData(List data) {
            if (mDatas == null) {
                mDatas = new ArrayList();
            }
            mDatas.clear();
            if (data != null) {
                mDatas.addAll(data);
            }
            L.d("QQMusicListWindow", "addData, size:" + mDatas.size());
            notifyDataSetChanged();
        }

        public List getAdapterData() {
            return mDatas;
        }

        @Override
        public int getItemCount() {
            // Stays 0 until addData has been called once.
            return mDatas == null ? 0 : mDatas.size();
        }

        /**
         * The selected row gets the c_t17 title colour and a visible playing icon, other rows get
         * c_t12 and the icon is gone. Super-wide rows use the bg3 background and other layouts use
         * bg2.
         */
        public final void setItemTheme(ViewHolder holder, boolean selected) {
            Theme theme = ThemeManager.get().getTheme(getContext());
            if (MusicPlayingLayer.isSuperWide()) {
                holder.itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_list_item_bg3));
            } else {
                holder.itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_list_item_bg2));
            }

            holder.vIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_music_list_playing));
            holder.vPlaying.setImageDrawable(theme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_music_list_playing));
            if (selected) {
                holder.vTitle.setTextColor(theme.color(R.color.c_t17));
                holder.vPlaying.setVisibility(View.VISIBLE);
            } else {
                holder.vTitle.setTextColor(theme.color(R.color.c_t12));
                holder.vPlaying.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Data.Song song = (Data.Song) mDatas.get(position);
            holder.vTitle.setText(song.getTitle());
            // A row is selected when its id equals the current song's id; with no current song, no
            // row is selected.
            boolean selected = QQConstant.CURRENT_PLAY_SONG != null && TextUtils.equals(song.getId(), QQConstant.CURRENT_PLAY_SONG.getId());
            // The click listener reads this flag at click time.
            holder.vTitle.setSelected(selected);
            holder.vIcon.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            setItemTheme(holder, selected);
            // Tapping the current song while it plays does nothing. With a network, tapping the
            // current song resumes it and tapping any other row starts the adapter's whole list
            // from that position; without a network a toast is shown. The position is fixed at
            // bind time, which holds because every data change rebinds all rows.
            OnSingleClickListener listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (holder.vTitle.isSelected() && mQQMusicApi.isPlaying()) {
                        L.w("QQMusicListWindow", "click selected position return");
                        return;
                    }
                    if (NetUtils.isOpenNetWork(getContext())) {
                        if (holder.vTitle.isSelected()) {
                            mQQMusicApi.playOrResume("BTN_CLICK", 2);
                        } else {
                            mQQMusicApi.playSongAtIndex("BTN_CLICK", mDatas, position, null, 2);
                        }
                    } else {
                        MToast.show(R.string.stander_network_avoid);
                    }
                }
            };
            holder.itemView.setOnClickListener(listener);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates against parent without attaching, so the row gets the RecyclerView's layout
            // params.
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.pop_item_playing_list, parent, false));
        }
    }

}
