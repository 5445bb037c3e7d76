/*
 * Shows a volume slider with minus and plus buttons, saves every change through SpUtil under the
 * key tts_setting_volume, and sends the volume only once the slider has been still for 600 ms.
 * onCreate binds the views, registers the listeners, then loads the stored value. Both buttons and
 * initData move the slider with setProgress, so changes pass through the one onProgressChanged
 * handler. That handler updates the label, the button states, the stored value and the delayed
 * send.
 */
package net.fennora.sytaren.system.layer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_SET_VOLUME;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.SpUtil;

public class MirrorSetVolumeLayer extends BaseLayer {
    /**
     * Runs on the main looper and acts only on message 1. Each slider change replaces any pending
     * message, so a drag from 20 to 80 ends in a single send 600 ms after the last step.
     */
    public final Handler mDelaySendVolumeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                ECP_P2C_AUDIO_SET_VOLUME.sendCurrentVolume(MainApplication.getInstance());
            }
        }
    };
    public TextView tv_info;
    public SeekBar vSeekBar;
    public TextView tv_volume;
    public ImageView iv_less;
    public ImageView iv_add;
    @Override
    public String TAG() {
        return "MirrorSetVolumeLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_volume_setting;
    }
    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        initView(root);
        registListener();
        initData();
    }

    private void registListener() {
        vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
                // Disables the button that can no longer move the value, then shows the value as a
                // percent, e.g. 40 becomes "40%".
                verifyEnable(p);
                tv_volume.setText(String.format("%s%%", p));
                // Stored on every step, including steps caused by setProgress, so the saved value
                // follows the bar even while a send is still pending.
                SpUtil.put(getContext(),"tts_setting_volume",p);
                // send the volume only after the progress has settled
                mDelaySendVolumeHandler.removeMessages(1);
                mDelaySendVolumeHandler.sendEmptyMessageDelayed(1,600);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        iv_less.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Steps down by 10 and clamps at 0, so 5 becomes 0 rather than -5; setProgress
                // then runs the change handler above.
                int progress = vSeekBar.getProgress() - 10;
                if (progress < 0 ){
                    progress = 0;
                }
                vSeekBar.setProgress(progress);
            }
        });

        iv_add.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Steps up by 10 and clamps at 100, so 95 becomes 100 rather than 105.
                int progress = vSeekBar.getProgress() + 10;
                if (progress > 100){
                    progress = 100;
                }
                vSeekBar.setProgress(progress);
            }
        });
    }

    private void initData() {
        // Falls back to 100 when nothing is stored. The listeners are registered first, so
        // setProgress reaches onProgressChanged when the value differs from the bar's current
        // progress; the handler then sets the button states, re-saves the value and schedules a
        // send.
        int volumeValue = SpUtil.getInt(getContext(), "tts_setting_volume", 100);
        tv_volume.setText(String.format("%s%%", volumeValue));
        vSeekBar.setProgress(volumeValue);
    }

    /**
     * Keeps the buttons in step with the ends of the 0 to 100 range: at 0 only plus is enabled, at
     * 100 only minus, and anywhere between both are enabled.
     */
    public final void verifyEnable(int p) {
        if (p == 0){
            iv_less.setEnabled(false);
            iv_add.setEnabled(true);
        }else if (p == 100){
            iv_less.setEnabled(true);
            iv_add.setEnabled(false);
        }else {
            iv_less.setEnabled(true);
            iv_add.setEnabled(true);
        }
    }

    private void initView(View root) {
        tv_info = root.findViewById(R.id.tv_info);
        vSeekBar = root.findViewById(R.id.seek_bar);
        tv_volume = root.findViewById(R.id.tv_volume);
        iv_less = root.findViewById(R.id.iv_less);
        iv_add = root.findViewById(R.id.iv_add);
    }
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        iv_add.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_btn_add));
        iv_less.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_btn_reduce));
        vSeekBar.setProgressDrawable(theme.drawable(getContext(),R.drawable.theme_seek_bar_bg));
        tv_info.setTextColor(theme.color(R.color.c_t13));
        tv_volume.setTextColor(theme.color(R.color.c_t12));
    }
}
