/*
 * Shows a list of voice-command help with a close button and a speech button, and maps remote keys
 * onto those buttons. Close only backs out through the host. The speech button backs out and then
 * opens the speech dialog through VoiceBridge with (-100, 1), while the center key does the same
 * with (-1, 16). The host is cast to BaseActivity throughout, so it must be one.
 */
package net.fennora.sytaren.speech;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.adapter.SpeechHelpAdapter;
import net.fennora.sytaren.theme.Theme;

public final class SpeechHelpFragment extends BaseFragment implements OnWrcKeyListener {

    public ImageView closeButton;
    public ImageView speechButton;
    public ListView helpList;
    public Activity hostActivity;

    @NonNull
    @Override
    public String getSelfTag() {
        return "SpeechHelpFragment";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for onCreateView, which inflates and builds the adapter from it, so onAttach must
        // come first.
        hostActivity = activity;
    }

    public TextView titleView;
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = LayoutInflater.from(hostActivity).inflate(R.layout.fragment_speech_help, null);
        closeButton = view.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(clickListener);
        speechButton = view.findViewById(R.id.iv_speech);
        speechButton.setOnClickListener(clickListener);

        helpList = view.findViewById(R.id.lv_help_list);
        titleView = view.findViewById(R.id.tv_title);
        helpList.setAdapter(new SpeechHelpAdapter(hostActivity));

        ((BaseActivity) hostActivity).switchForegroundIfOnBackground();
        return view;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Uses titleView, which onCreateView assigns, so it only works once the view exists.
        titleView.setTextColor(theme.color(R.color.C_Text_Main));
    }

    @Override
    public int onCenterKey(int keyInfo) {
        ((BaseActivity)hostActivity).onBackPressed();
        // Backs out first, then opens the speech dialog with arguments that differ from those the
        // speech button uses.
        VoiceBridge.getImpl().showSpeechDialog(-1, 16, null);
        return 0;
    }

    @Override
    public boolean onLeftUpKey(int keyCode) {
        return false;
    }

    @Override
    public boolean onLeftDownKey(int keyInfo) {
        // Any left-down key acts as a tap on close, whatever keyInfo holds.
        closeButton.performClick();
        return false;
    }

    @Override
    public boolean onMiniLeftKey(int keyCode) {
        return false;
    }

    @Override
    public int onMiniCenterKey(int keyCode) {
        return 0;
    }

    @Override
    public boolean onMiniRightKey(int keyCode) {
        return false;
    }

    @Override
    public boolean onRightUpKey(int keyCode) {
        return false;
    }

    @Override
    public boolean onRightDownKey(int keyInfo) {
        // Any right-down key acts as a tap on the speech button, closing help and opening the
        // speech dialog.
        speechButton.performClick();
        return false;
    }

    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View view) {
            if (view.getId() == R.id.iv_close) {
                ((BaseActivity)hostActivity).onBackPressed();
            } else if (view.getId() == R.id.iv_speech) {
                ((BaseActivity)hostActivity).onBackPressed();
                VoiceBridge.getImpl().showSpeechDialog(-100, 1, null);
            }
        }
    };
}
