/*
 * Shows the sound mix track's log and the current routing for media and announcements. On view
 * creation it fills the log once, then registers a listener on the SoundMixTrack singleton that
 * posts each new log stack onto the text view. onDestroyView removes that listener so the
 * singleton stops holding the old view.
 */
package net.fennora.sytaren.system.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.SoundMixTrack;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.system.R;

public class SoundMixFragment extends BaseFragment {
    public TextView txt_log;

    public static SoundMixFragment newInstance() {
        return new SoundMixFragment();
    }

    @Override
    public String getSelfTag() {
        return "SoundMixFragment";
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sound_mix_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.iv_back).setOnClickListener(v -> mActivity.onBackPressed());
        txt_log = view.findViewById(R.id.txt_log);
        TextView txt_current_strategy = view.findViewById(R.id.txt_current_strategy);
        // Posting queues the first fill on the view's message queue, the same path the listener's
        // updates take.
        txt_log.post(() -> txt_log.setText(SoundMixTrack.getInstance().getAllLog()));
        SoundMixTrack.getInstance().setListener(logStack -> txt_log.post(() -> txt_log.setText(logStack)));
        boolean mediaBlueTooth = SoundMixTrack.getInstance().getMusicFlag();
        boolean isTTsBlueTooth = SoundMixTrack.getInstance().getTTsFlag();
        // Builds three lines. The media and announcement lines each use the first label when their
        // flag is true. The third line carries the auto-switch note only when both the media flag
        // and the auto-change flag are true, and is empty otherwise.
        String currentStrategy = "媒体:" + (mediaBlueTooth ? "互联" : "手机") + "\n播报:" + (isTTsBlueTooth ? "互联" : "手机") + "\n"
                + (mediaBlueTooth && SoundMixTrack.getInstance().getAutoChangeMusicOverBluetoothFlag() ? "媒体自动切蓝牙" : "") + "\n";
        txt_current_strategy.setText(currentStrategy);

        Button btn_clear_log = view.findViewById(R.id.btn_clear_log);
        // Reset clears the track's stored log, and the view is blanked directly instead of waiting
        // for a listener call.
        btn_clear_log.setOnClickListener(v -> {
            SoundMixTrack.getInstance().reset();
            txt_log.setText("");
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SoundMixTrack.getInstance().setListener(null);
    }
}
