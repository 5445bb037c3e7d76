package net.fennora.sytaren.common.dialog;

import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MediaProjectService;

/**
 * Covers the projected page while the phone is locked: tells the user to unlock the phone and takes every
 * touch.
 */
public class LockShade extends VirtualBaseShade {
    public TextView tipsView;

    public LockShade(@NonNull VirtualShadeLayer layer) {
        super(layer);
    }

    @Override
    public int getShadeLayoutId() {
        return R.layout.virtual_lock_shade;
    }

    @Override
    public void initView() {
        tipsView = findViewById(R.id.tv_lock_shade_tips);
        tipsView.setText(R.string.locked_tips);
    }

    @Override
    public void initListener() {
        // The shade takes the touches so nothing under it reacts while the phone is locked.
        setClickable(true);
    }

    /** Shows the shade only while the phone screen is projected. */
    public void showWhenECConnect() {
        if (MediaProjectService.getInstance().isProjectionConnected()) {
            show();
        }
    }
}
