/*
 * Search entry screen: it shows the saved keyword history and opens XmlySearchResultLayer to run
 * the actual search. History is kept in shared preferences under one key as a JSON array of
 * strings, newest first and capped at 20. The static helpers read, write and clear that array, and
 * onResume reloads it into a new XmlyHistoryAdapter each time. Three paths reach the result layer:
 * tapping the input (startForResult with code 1), tapping a history row (add with the keyword),
 * and a MusicSpeechModel posted on EventBus (startForResult with the keyword and a voice flag).
 * EventBus registration happens in onCreate and is undone, together with the voice processor
 * hooks, in onDestroy.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.search;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverXmlySearch;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.MirrorCommonEmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XmlySearchLayer extends MusicChildLayer implements XmlySearchHistoryAdapterCallback {

    public SlaverXmlySearch slaverXmlySearch;

    public ImageView imgBack;
    public ViewGroup vHistoryRoot;
    public RecyclerView vHistory;
    public MirrorCommonEmptyView vEmptyView;
    public View mInputBg;
    public ImageView vSearchIcon;
    public EditText mInput;

    /**
     * This is the same list object handed to the current XmlyHistoryAdapter, so history row
     * positions index it directly. loadHistoryData replaces it on every call.
     */
    public List mHistoryList;

    /**
     * Keeps slaverXmlySearch attached to the voice presenter only while the presenter is
     * initialised for SpeechSource.SEARCH_XMLY, and detaches it for any other source.
     */
    public VoicePresenter.IOnInitCompleteEvent onInitCompleteEvent = new VoicePresenter.IOnInitCompleteEvent() {
        @Override
        public void onInitComplete(VoicePresenter presenter, SpeechSource source) {
            if (source == SpeechSource.SEARCH_XMLY) {
                presenter.addProcessor(slaverXmlySearch);
            } else {
                presenter.removeProcessor(slaverXmlySearch);
            }
        }
    };

    @NonNull
    @Override
    public String TAG() {
        return "XmlySearchLayer";
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_xmly_music_search_mirror;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        imgBack = view.findViewById(R.id.iv_back);
        mInputBg = view.findViewById(R.id.bg_input);
        vHistoryRoot = view.findViewById(R.id.ll_history);
        vEmptyView = (MirrorCommonEmptyView) view.findViewById(R.id.empty_view);
        vHistory = view.findViewById(R.id.rv_qq_history);
        vSearchIcon = view.findViewById(R.id.iv_search);
        mInput = view.findViewById(R.id.et_input);
        mInput = view.findViewById(R.id.et_input);
        mInput.setHint(R.string.search_text);

        OutlineProvider.clipRoundRect(mInputBg, R.dimen.r_3);
        imgBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LayerManager.get().pressMirrorBack();
            }
        });
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // When the screen is off or locked and the car side cannot supply input, opening
                // search is refused with a toast.
                if (ScreenBrightnessUtils.isScreenOffOrLocked()
                        && !PXCService.getInstance(getContext()).getPXCForCar().supportCarInput()) {
                    MToast.show(R.string.not_support_operation_unlock_screen);
                    return;
                }
                LayerManagerImpl manager = getFragmentLayerManager();
                if (manager != null) {
                    // Typing happens on the result layer; this screen only launches it, with
                    // request code 1.
                    manager.startForResult(new XmlySearchResultLayer(), 1);
                }
            }
        };

        mInput.setOnClickListener(listener);
        mInputBg.setOnClickListener(listener);

        //历史记录
        vHistory.setLayoutManager(new LinearLayoutManager(getContext()));

        // EventBus throws if the same subscriber registers twice, so registration is guarded in
        // case onCreate runs again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (Config.isFord()) {
            getView().setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_layer_img_search_default));
        }

        imgBack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        mInputBg.setBackground(theme.drawable(getContext(), R.drawable.theme_search_input_bg));
        mInput.setHintTextColor(theme.color(net.fennora.sytaren.common.R.color.c_t2));
        mInput.setTextColor(theme.color(R.color.c_t1));
        vSearchIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_searchbar_ic_search));
        vEmptyView.onThemeChanged(theme);

        // The adapter reads the theme when it binds, so a full rebind restyles the existing
        // history rows.
        if (vHistory.getAdapter() != null) {
            vHistory.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public String[] getBizTypes() {
        return new String[0];
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * If the history is missing, unreadable or empty, the empty view gets the no-history text and
     * the history block is hidden. Otherwise a new adapter bound to the loaded list replaces the
     * previous one.
     */
    private void loadHistoryData() {
        mHistoryList = loadXmlyHistoryData(getContext());
        if (mHistoryList == null || mHistoryList.isEmpty()) {
            vEmptyView.setContent(R.string.search_no_history, 3);
            vHistoryRoot.setVisibility(View.GONE);
        } else {
            vEmptyView.setVisibility(View.GONE);
            vHistoryRoot.setVisibility(View.VISIBLE);
            XmlyHistoryAdapter mAdapter = new XmlyHistoryAdapter(getContext(), mHistoryList);
            mAdapter.setAdapterCallback(this);
            vHistory.setAdapter(mAdapter);
            vHistory.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    public static List<String> loadXmlyHistoryData(Context context) {
        // The null default makes a missing key return null without parsing.
        String historyStr = SpUtil.getString(context, "sp_xmly_history_key", null);
        if (TextUtils.isEmpty(historyStr)) {
            return null;
        } else {
            return GsonUtils.parseArray(historyStr, String.class);
        }
    }

    public static void clearXmlyHistoryData(Context context) {
        SpUtil.remove(context, "sp_xmly_history_key");
    }

    /**
     * Moves value to the front: the first equal entry is removed, value is inserted at index 0,
     * and only the first 20 entries are written. For example, stored ["a","b","c"] plus "b" gives
     * ["b","a","c"]. With 20 stored and a new keyword, 21 entries are built and index 20 is
     * dropped. If the stored text parses to null, the error is logged and storage is left
     * unchanged.
     */
    public static void saveXmlyHistoryData(@NonNull Context context, String value) {
        String historyStr = SpUtil.getString(context, "sp_xmly_history_key", null);
        List<String> cache;
        if (TextUtils.isEmpty(historyStr)) {
            cache = new ArrayList<>();
        } else {
            cache = GsonUtils.parseArray(historyStr, String.class);
        }
        if (cache == null) {
            L.e("saveXmlyHistoryData", "list is null");
            return;
        }
        for (Iterator<String> iterator = cache.iterator(); iterator.hasNext();) {
            if (TextUtils.equals(value, iterator.next())) {
                iterator.remove();
                break;
            }
        }
        cache.add(0, value);
        SpUtil.put(context, "sp_xmly_history_key", cache.size() <= 20 ? GsonUtils.toJson(cache) : GsonUtils.toJson(cache.subList(0, 20)));
    }

    @Override
    public void onResume() {
        super.onResume();
        loadHistoryData();
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Voice cleanup runs only when slaverXmlySearch was set. The presenter itself is destroyed
        // unless VoiceStateProxy reports isWaitToLayer.
        if (slaverXmlySearch != null) {
            VoicePresenter.getPresenter().removeProcessor(slaverXmlySearch);
            VoicePresenter.getPresenter().removeOnInitComplete(onInitCompleteEvent);
            if (!VoiceStateProxy.get().isWaitToLayer()) {
                VoicePresenter.getPresenter().destroy(false);
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@Nullable MusicSpeechModel model) {
        if (null == model) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_words", model.getKeyWord());
        // Marks this request as coming from voice, unlike the input and history paths.
        bundle.putBoolean("fromVoice", true);
        LayerManagerImpl manager = getFragmentLayerManager();
        if (manager != null) {
            manager.startForResult(new XmlySearchResultLayer(), bundle, 1);
        }
        SpMusicUtil.put(getContext(), "ALBUM_XMLY_LIST_MODE", "");
        // Spoken keywords are stored in history like tapped ones.
        saveXmlyHistoryData(getContext(), model.getKeyWord());
    }


    /**
     * 清空数据
     */
    @Override
    public void onClearHistory() {
        // If DialogFactory returns null, no dialog is shown and the history stays. Confirming
        // hides the list, deletes the stored key and sets the empty-view text. mHistoryList in
        // memory stays unchanged until the next loadHistoryData.
        MirrorStandardDialog taskDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
        if (taskDialog != null) {
            taskDialog.setContent(R.string.are_you_sure_clear_history);
            taskDialog.setActionListener(new MirrorStandardDialog.OnActionListener(){
                @Override
                public void onEnterClick() {

                    vHistory.setVisibility(View.GONE);
                    clearXmlyHistoryData(getContext());
                    vEmptyView.setContent(R.string.search_no_history, 3);
                }
            });
            taskDialog.show();
        }
    }

    /**
     * 搜索
     */
    @Override
    public void onClickHistoryItem(int position) {
        // The network is checked first: while offline, a tap shows a toast and neither opens the
        // result layer nor changes the stored history.
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        String keyWord = null;
        if (mHistoryList != null) {
            keyWord = (String) (mHistoryList.get(position));
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_words", keyWord);
        LayerManagerImpl manager = getFragmentLayerManager();
        if (manager != null) {
            // Uses add with the bundle, unlike the input path, which uses startForResult with code
            // 1.
            manager.add(new XmlySearchResultLayer(), bundle);
        }
        // Saving again moves the tapped keyword to the front of storage. The visible order only
        // changes on the reload in onResume.
        saveXmlyHistoryData(getContext(), keyWord);
    }
}
