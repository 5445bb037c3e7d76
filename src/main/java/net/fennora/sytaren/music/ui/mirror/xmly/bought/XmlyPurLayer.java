/*
 * Shows a vertical list of purchased albums inside a mirror layer. onCreate finds the empty,
 * loading and list views, then calls getDatas. getDatas checks the network, shows the loading view
 * and subscribes to MusicSource's bought-albums Single. A successful result fills a new
 * PurLayerAdapter or switches to the empty view; an error, or no network at all, switches the
 * empty view to its no-network content, and tapping the empty view calls getDatas again. Tapping
 * an album opens XmlyAlbumListLayer through the fragment layer manager, and onDestroy disposes a
 * request still in flight.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.bought;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.alubumlist.XmlyAlbumListLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;

public class XmlyPurLayer extends MusicChildLayer implements PurLayerAdapter.ItemClickListener {

    public RecyclerView recyclerView;
    /**
     * Null until the first successful load, and replaced by a new adapter on every later success,
     * which is why onResume and onThemeChanged check it for null.
     */
    public PurLayerAdapter mPurLayerAdapter;
    public MirrorLoadingView vLoadingView;
    public MirrorCommonEmptyView mEmptyView;
    /**
     * Set in onSubscribe so that onDestroy can cancel a request that has not finished.
     */
    private Disposable mBoughtDisposable;

    @Override
    public void onCreate(@androidx.annotation.NonNull View view) {
        super.onCreate(view);
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyView.initContent(R.string.xmly_no_pur, 3, ThemeManager.get().getTheme(getContext()));
        // Tapping the empty view reruns the whole load, including after a no-network state.
        mEmptyView.setClickListener(this::getDatas);
        vLoadingView = view.findViewById(R.id.loading_view);
        recyclerView = view.findViewById(R.id.layer_xmly_pur_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Loading starts at once, so every view used by getDatas must already have been found
        // above.
        getDatas();
    }

    @androidx.annotation.NonNull
    @Override
    public String TAG() {
        return "XmlyPurLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_xmly_pur;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"ximalaya_list"};
    }

    @Override
    public String getStatFriendlyName() {
        // Statistics reuse the TAG string.
        return TAG();
    }

    private void getDatas() {
        // The network is checked before subscribing; when offline, no request is made and the
        // loading view is not shown.
        if (NetUtils.isOpenNetWork(getContext())) {
            mEmptyView.setVisible(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            vLoadingView.setVisibility(View.VISIBLE);
            // The callbacks change views directly, so the Single from getBought has to deliver on
            // the main thread.
            MusicSource.get().getBought().subscribe(new SingleObserver<List<AudioAlbum>>() {
                @Override
                public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {
                    mBoughtDisposable = d;
                }

                @Override
                public void onSuccess(@Nullable List<AudioAlbum> albums) {
                    vLoadingView.setVisibility(View.GONE);
                    // The adapter is installed even for a null or empty result; getItemCount then
                    // returns 0, and the empty view is shown in place of the list.
                    mPurLayerAdapter = new PurLayerAdapter(albums, getContext());
                    recyclerView.setAdapter(mPurLayerAdapter);
                    // Row taps come back to this layer's itemClick.
                    mPurLayerAdapter.setItemClickListener(XmlyPurLayer.this);
                    if (albums == null || albums.isEmpty()) {
                        mEmptyView.setVisible(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        mEmptyView.setVisible(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // Any failure is shown with the no-network content, whatever its cause.
                    mEmptyView.switchNoNetworkContent();
                    recyclerView.setVisibility(View.GONE);
                    vLoadingView.setVisibility(View.GONE);
                }
            });
        } else {
            mEmptyView.switchNoNetworkContent();
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPurLayerAdapter != null) {
            // Forces a rebind so that rows read the current theme again.
            mPurLayerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops a late callback from touching views after destroy; clearing the field
        // makes a second destroy a no-op.
        if (mBoughtDisposable != null) {
            mBoughtDisposable.dispose();
            mBoughtDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(@androidx.annotation.NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The loading and empty views are themed explicitly, while list rows pick up the theme
        // when they are rebound below.
        vLoadingView.onThemeChanged(theme);
        mEmptyView.onThemeChanged(theme);
        if (mPurLayerAdapter != null) {
            mPurLayerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void itemClick(AudioAlbum album) {
        Bundle bundle = new Bundle();
        // The album is passed whole, with the "brought" key set to true; putSerializable boxes the
        // boolean.
        bundle.putSerializable("album", album);
        bundle.putSerializable("brought", true);
        LayerManagerImpl fragmentLayerManager = getFragmentLayerManager();
        // Without a fragment layer manager, the tap is dropped silently.
        if (fragmentLayerManager != null) {
            fragmentLayerManager.add(new XmlyAlbumListLayer(), bundle);
        }
    }
}
