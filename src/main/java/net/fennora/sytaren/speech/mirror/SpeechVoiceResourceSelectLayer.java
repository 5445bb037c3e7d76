/*
 * Lists the selectable voice resources in a vertical RecyclerView. onCreate sets up the list and
 * creates a SpeechResourceSelectPresenter, and its initView starts loading; results come back
 * through onResourceLoaded. A choice made in the adapter reaches useSource, which forwards it with
 * its result listener to the presenter. onDestroy unregisters the downloader listener, and the
 * load title entity is stored and handed back through the SpeechResourceView methods.
 */
package net.fennora.sytaren.speech.mirror;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.adapter.SpeechResourceAdapter;
import net.fennora.sytaren.speech.engine.OnSetRoleResultListener;
import net.fennora.sytaren.speech.inter.SpeechResourceView;
import net.fennora.sytaren.speech.model.VoiceResourceEntity;
import net.fennora.sytaren.speech.presenter.SpeechResourceSelectPresenter;
import net.fennora.sytaren.speech.utils.SpeechResourceDownloader;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class SpeechVoiceResourceSelectLayer extends BaseLayer implements SpeechResourceView {

    public RecyclerView recyclerView;
    public SpeechResourceAdapter adapter;
    /**
     * Final because the adapter is built over this exact list, and every later load must refill it
     * in place.
     */
    public final ArrayList<VoiceResourceEntity> resourceItems = new ArrayList<>();
    public SpeechResourceSelectPresenter presenter;
    public VoiceResourceEntity loadTitle;

    @Override
    public int getLayoutId() {
        return R.layout.layer_speech_resource;
    }

    @Override
    public String TAG() {
        return "SpeechVoiceResourceSelectLayer";
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        recyclerView = view.findViewById(R.id.rcv_resource);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Created only after the layout manager is set, so a result delivered during initView
        // already finds a ready RecyclerView.
        presenter = new SpeechResourceSelectPresenter(this);
        presenter.initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the download listener from the shared SpeechResourceDownloader singleton.
        SpeechResourceDownloader.getInstance().unRegisterDownLoadListener();
    }

    @Override
    public void onResourceLoaded(List<VoiceResourceEntity> data) {
        // Posting to the RecyclerView runs the update on the UI thread whatever thread delivered
        // the data.
        recyclerView.post(() -> {
            // resourceItems is the same list instance the adapter holds, so it is refilled in
            // place rather than replaced, on the UI thread right before the adapter hears of it.
            resourceItems.clear();
            resourceItems.addAll(data);
            // The adapter is created on the first load; later loads only notify it, because it
            // already holds resourceItems.
            if (adapter == null) {
                adapter = new SpeechResourceAdapter(getContext(), resourceItems, SpeechVoiceResourceSelectLayer.this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void useSource(VoiceResourceEntity source, OnSetRoleResultListener listener) {
        L.d(TAG(),"useSource = "+source);
        // The result listener passes through unchanged to the presenter.
        presenter.useSource(source,listener);
    }

    @Override
    public void onLoadTittle(VoiceResourceEntity entity) {
        // Kept for getLoadTittle, which returns null until this has been called.
        this.loadTitle = entity;
    }

    @Nullable
    @Override
    public VoiceResourceEntity getLoadTittle() {
        return loadTitle;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
    }
}
