/*
 * Shows scanning progress as a progress bar driven by an animator loaded from resources, plus two
 * hint lines that are shown or hidden together. All constructors inflate the layout and bind the
 * views, after which the start and stop methods control the animation.
 */
package net.fennora.sytaren.qr;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.fennora.sytaren.ec.R;

public class BluetoothScanningView extends LinearLayout {

    public ProgressBar progressBar;
    public TextView hintFirst;
    public TextView hintSecond;
    public Animator scanAnimator;

    public BluetoothScanningView(Context context) {
        super(context);
        initView(context);
    }

    public BluetoothScanningView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BluetoothScanningView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.layout_bluetooth_scanning, this);
        progressBar = findViewById(R.id.progressBar);
        // The animator is bound to the progress bar here, so startScanAnim needs no target.
        scanAnimator = AnimatorInflater.loadAnimator(context, R.animator.animator_bluetooth_scan);
        scanAnimator.setTarget(progressBar);
        hintFirst = findViewById(R.id.tv_hint_first);
        hintSecond = findViewById(R.id.tv_hint_second);
    }

    /**
     * GONE removes the hints from layout instead of leaving blank space.
     */
    public void hideHintText() {
        hintFirst.setVisibility(GONE);
        hintSecond.setVisibility(GONE);
    }

    public void showHintText() {
        hintFirst.setVisibility(VISIBLE);
        hintSecond.setVisibility(VISIBLE);
    }

    public void startScanAnim() {
        if(scanAnimator != null) {
            scanAnimator.start();
        }
    }
    /**
     * cancel stops the animation where it is rather than jumping to its end values.
     */
    public void stopScanAnim() {
        if(scanAnimator != null) {
            scanAnimator.cancel();
        }
    }
}
