/*
 * Account page with a back button and a logout entry. Logout opens a StandardDialog. On confirm it
 * pauses current "xmly" or "radio" playback, except for one exempt album, and starts a history
 * upload. It then deletes the stored access token and clears the fragment stack. Views are looked
 * up in onViewCreated and recoloured in onThemeChanged, so theme changes rely on onViewCreated
 * having run first.
 */
package net.fennora.sytaren.music.ui.normal.xmly;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class XmlyMyXmlyFragment extends BaseFragment {

    public ImageView vBack;
    public TextView mTitle;
    /**
     * One field-initialised listener serves both clickable views and dispatches on view id, so it
     * already exists when onViewCreated attaches it.
     */
    public final OnSingleClickListener mListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(@NonNull View view) {
            if (view.getId() == R.id.fragment_xmly_my_xmly_login_out) {
                StandardDialog dialog = VirtualDialogFactory.create(StandardDialog.class);
                // If the factory returns no dialog, the tap does nothing and the user stays logged
                // in.
                if (dialog != null) {
                    dialog.setTitle("喜马拉雅");
                    dialog.setContent("确定退出当前账号吗？");
                    dialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onEnterClick() {
                            final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                            boolean isOriginalPlaying = MusicPlayerStatusManager.isOriginalPlaying();
                            // playPause is called only when a MusicPlaying exists,
                            // isOriginalPlaying is true and the current type is "xmly" or "radio".
                            // Any other playback is left running.
                            if (null != musicPlaying && isOriginalPlaying &&
                                    ("xmly".equals(musicPlaying.getCurrentMusicType())
                                        || "radio".equals(musicPlaying.getCurrentMusicType()))) {
                                AudioAlbum playingAudioAlbum = musicPlaying.getPlayingAudioAlbum();
                                // Playback of the album with this fixed id is left running, and
                                // only a warning is logged.
                                if (null != playingAudioAlbum && "1000000002"
                                        .equals(playingAudioAlbum.getId())) {
                                    L.w(getSelfTag(), "skip playPause because playing dailyListen");
                                } else {
                                    musicPlaying.playPause("BTN_CLICK");
                                }
                            }
                            // Runs on every confirmed logout, before the token is removed. Logout
                            // continues whatever the upload's outcome.
                            syncHistory();
                            // The token is removed and the stack cleared only when the host is a
                            // BaseActivity; otherwise the confirmed logout leaves the token in
                            // place.
                            if (mActivity instanceof BaseActivity) {
                                SpMusicUtil.remove(mActivity, "xmly_access_token");
                                ActivityBridge.getImpl().popAllFragment();
                            }
                        }
                    });
                    dialog.show();
                }
            } else if (view.getId() == R.id.fragment_xmly_my_xmly_back) {
                    mActivity.onBackPressed();
            }
        }
    };
    public TextView mLogout;
    public View mDivider;

    @NonNull
    @Override
    public String getSelfTag() {
        return "XmlyMyXmlyFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_xmly_my_xmly, container, false);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Uses views assigned in onViewCreated, which must run before this method or these calls
        // fail on null.
        mDivider.setBackgroundColor(theme.color(R.color.C_List_Line));
        mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        mLogout.setTextColor(theme.color(R.color.C_Text_Main));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click target is the logout container id. mLogout, a separate text view, is only
        // looked up for theme colouring.
        view.findViewById(R.id.fragment_xmly_my_xmly_login_out).setOnClickListener(mListener);
        vBack = view.findViewById(R.id.fragment_xmly_my_xmly_back);
        vBack.setOnClickListener(mListener);
        mTitle = view.findViewById(R.id.tv_title);
        mLogout = view.findViewById(R.id.fragment_xmly_my_xmly_login_out_tv);
        mDivider = view.findViewById(R.id.fragment_xmly_my_xmly_view);
    }

    /**
     * 同步播放历史
     */
    public final void syncHistory() {
        // The observer's callbacks are empty, so neither success nor an error changes anything on
        // this page.
        MusicSource.get().uploadHistory()
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
