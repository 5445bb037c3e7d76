/*
 * Shows a settings layer listing voice packets that the user can download, preview and apply as
 * the speech voice. The presenter fetches the list and reports download and preview progress
 * through the XFVoicePacketsView callbacks, and each callback posts its work to the main thread.
 * That work edits the shared beans list and then refreshes the adapter that displays it. onCreate
 * must run before any row action, because it creates the presenter, finds the list view and
 * installs the row listener. On a failed fetch, the list is rebuilt from a cached JSON copy saved
 * by the last successful fetch.
 */
package net.fennora.sytaren.system.layer;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.speech.inter.IMVWPresenter;
import net.fennora.sytaren.speech.model.XfVoiceResourceEntity;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.VoicePacketsAdapter;
import net.fennora.sytaren.system.present.impl.XFVoicePacketsPresenter;
import net.fennora.sytaren.system.view.inter.XFVoicePacketsView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class VoicePacketsLayer extends SettingBaseLayer implements XFVoicePacketsView {

    public XFVoicePacketsPresenter xfVoicePacketsPresenter;

    /**
     * This list object is passed to the adapter in initData, so callbacks update the display by
     * changing its contents in place and notifying the adapter. They never assign a new list to
     * it.
     */
    public List<XfVoiceResourceEntity> beans = new ArrayList<>();
    public RecyclerView rcPackets;
    public VoicePacketsAdapter voicePacketsAdapter;


    @Override
    public String TAG() {
        return "VoicePacketsLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_voice_packets;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The adapter is null until onCreate has run. A full rebind lets every visible row redraw
        // with the new theme.
        if (voicePacketsAdapter != null) {
            voicePacketsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);

        // The presenter is created before initData because initData installs listeners that call
        // it and ends by requesting the packet list.
        xfVoicePacketsPresenter = new XFVoicePacketsPresenter(getContext(), this);
        rcPackets = contentView.findViewById(R.id.rc_packets);
        initData();
        // The IM callback is registered only after the presenter exists, since its handler calls
        // the presenter.
        ImDispatcher.get().registeImCallback(imCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (xfVoicePacketsPresenter != null) {
            xfVoicePacketsPresenter.destroy();
        }

        // Wake-up is resumed with the voice-package pause type only when the global status is
        // positive. A status of zero or less leaves it untouched.
        if(MVWPresenter.getInstance().getGlobalMVMStatus() > 0){
            MVWPresenter.getInstance().resumeGlobalMVW(IMVWPresenter.PauseType.PAUSE_TYPE_VOICE_PACKAGE);
        }
        ImDispatcher.get().unRegisteImCallback(imCallback);
    }

    /**
     * When another member starts speaking, any running preview is stopped.
     */
    public SafeImCallback imCallback = new SafeImCallback() {
        @Override
        public void onMemberStartSpeak(IUser user) {
            xfVoicePacketsPresenter.auditionStop();
        }
    };

    private void initData() {
        // The adapter is created only once and is always bound to the same beans list, so a
        // repeated initData reuses it.
        if (voicePacketsAdapter == null) {
            voicePacketsAdapter = new VoicePacketsAdapter(beans, getContext());
        }
        rcPackets.setLayoutManager(new LinearLayoutManager(getContext()));
        rcPackets.setAdapter(voicePacketsAdapter);
        voicePacketsAdapter.setListener(new VoicePacketsAdapter.OnItemButtonClickListener() {
            @Override
            public void startDownLoad(int position, XfVoiceResourceEntity xfVoiceResourceEntity) {
                //开始下载
                xfVoiceResourceEntity.setStatus(2);
                // The row is set to status 2 with progress 0 before the request goes out. The
                // presenter then reports back by the same position through updateDownloadProgress,
                // downloadCompleted or downloadFailed.
                xfVoiceResourceEntity.setDownloadProgress(0);
                voicePacketsAdapter.notifyDataSetChanged();
                xfVoicePacketsPresenter.downLoadResource(position, xfVoiceResourceEntity.getDownload_url());
            }

            @Override
            public void startAudition(int position, XfVoiceResourceEntity xfVoiceResourceEntity) {
                //试听
                //将其他正在播放的项重置。
                voicePacketsAdapter.resetOhterAudition(position);

                // The loading indicator shown here is dismissed by updateAuditionProgress or
                // auditionFaild. auditionCompletion does not dismiss it.
                MirrorLoadingUtils.show(getContext());
                xfVoicePacketsPresenter.playAudition(position, xfVoiceResourceEntity.getAudition_url());
                EventBus.getDefault().post("event_start_voice_package_audition");
            }

            @Override
            public void startApply(final int position, final XfVoiceResourceEntity xfVoiceResourceEntity) {
                MirrorLoadingUtils.show(getContext());
                // The result arrives through a callback and is moved to the main thread before any
                // view is touched. A result of 0 counts as success, and any other value shows a
                // failure toast.
                TTSPresenter.getPresenter(getContext()).setTTSRole(xfVoiceResourceEntity, result -> CBThreadPoolExecutor.runOnMainThread(() -> {
                    MirrorLoadingUtils.dismiss();
                    if (result == 0) {
                        voicePacketsAdapter.resetOtherPackets(position);
                        xfVoiceResourceEntity.setStatus(3);
                        // Only this row is rebound, with the entity as payload, after
                        // resetOtherPackets has updated the other rows.
                        voicePacketsAdapter.notifyItemRangeChanged(position, 1, xfVoiceResourceEntity);
                    } else {
                        MToast.show("语音包设置失败");
                    }
                }));
            }
        });
        xfVoicePacketsPresenter.net_getVoicePacketList();
    }


    @Override
    public void getVoicePacketSuccessed(final List<XfVoiceResourceEntity> voicePackets) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            //存储到本地
            SpUtil.put(getContext(), "sp_voice_res_cache", GsonUtils.toJson(voicePackets));

            beans.clear();
            // The list is replaced with what checkResFiles returns, not with the raw server list.
            beans.addAll(xfVoicePacketsPresenter.checkResFiles(voicePackets));
            voicePacketsAdapter.notifyDataSetChanged();
            L.d_tolong(TAG(), "beans == " + beans.toString());
        });
    }

    @Override
    public void getVoicePacketFailed(final String msg) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            MToast.show(msg);
            // The list is emptied first. If the cache string is empty, the screen therefore shows
            // no packets at all.
            beans.clear();
            //网络请求失败时，去读取spf的缓存数据
            if (!TextUtils.isEmpty(SpUtil.getString(getContext(), "sp_voice_res_cache", ""))) {
                beans.addAll(GsonUtils.parseArray(SpUtil.getString(getContext(), "sp_voice_res_cache",
                        ""), XfVoiceResourceEntity.class));
            }

            // Its return value is not used here, so beans keeps the entries parsed from the cache.
            xfVoicePacketsPresenter.checkResFiles(beans);

            voicePacketsAdapter.notifyDataSetChanged();
        });
    }


    @Override
    public void updateDownloadProgress(final int position, final int progress) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            L.d(TAG(), "updateDownloadProgress()  position == " + position + "   progress == " +
                    progress + "    beans.size() == " + beans.size());
            // The guard skips stale positions. For example, with beans.size() equal to 3, a report
            // for position 3 fails 3 > 3 and nothing is updated. A position of -1 is also ignored.
            if (voicePacketsAdapter != null && position != -1 && beans.size() > position) {
                L.d(TAG(), "设置进度  progress == " + progress);
                beans.get(position).setDownloadProgress(progress);
                // Status 2 is set again on each progress report, so the row shows the downloading
                // state even if it was reset after startDownLoad.
                beans.get(position).setStatus(2);
                voicePacketsAdapter.notifyItemRangeChanged(position, 1, beans.get(position));
            }
        });
    }


    @Override
    public void downloadCompleted(final int position, String name) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (voicePacketsAdapter != null && position != -1 && beans.size() > position) {
                beans.get(position).setDownloadProgress(100);
                // A finished download sets progress to 100 and status to 4.
                beans.get(position).setStatus(4);
                voicePacketsAdapter.notifyItemRangeChanged(position, 1, beans.get(position));
            }
        });
    }

    @Override
    public void downloadFailed(final int position, final String msg) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (voicePacketsAdapter != null && position != -1 && beans.size() > position) {
                beans.get(position).setDownloadProgress(100);
                // A failure also sets progress to 100 but returns the row to status 1. The toast
                // below is shown even when the position fails the guard.
                beans.get(position).setStatus(1);
                voicePacketsAdapter.notifyItemRangeChanged(position, 1, beans.get(position));
            }
            MToast.show(msg);
        });
    }

    @Override
    public void updateAuditionProgress(final int position, final int progress) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            L.d(TAG(), "updateAuditionProgress() position == " + position + "   progress == " + progress);
            // The loading indicator is dismissed on every progress report. The first report after
            // startAudition is what clears it.
            MirrorLoadingUtils.dismiss();
            if (voicePacketsAdapter != null && position != -1 && beans.size() > position) {
                beans.get(position).setAuditionProgress(progress);
                beans.get(position).setAudition_status(5);
                voicePacketsAdapter.notifyItemRangeChanged(position, 1, beans.get(position));
            }
        });
    }

    @Override
    public void auditionCompletion(final int position) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (voicePacketsAdapter != null && position != -1 && beans.size() > position) {
                beans.get(position).setAuditionProgress(0);
                // Both completion and auditionFaild reset progress to 0 and set audition_status to
                // 6, so the row looks the same whether playback ended or failed.
                beans.get(position).setAudition_status(6);
                voicePacketsAdapter.notifyItemRangeChanged(position, 1, beans.get(position));
            }
        });
    }

    @Override
    public void auditionFaild(final int position, final String msg) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            MirrorLoadingUtils.dismiss();
            if (voicePacketsAdapter != null && position != -1 && beans.size() > position) {
                beans.get(position).setAuditionProgress(0);
                beans.get(position).setAudition_status(6);
                voicePacketsAdapter.notifyItemRangeChanged(position, 1, beans.get(position));
            }
            MToast.show(msg);
        });
    }

}
