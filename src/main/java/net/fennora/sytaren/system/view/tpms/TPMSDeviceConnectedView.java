/*
 * A FrameLayout that inflates four TPMSConnectedTyreView wheels and a TPMSSegmentationLineView,
 * and shows a TPMSDevice's four tyres in them. Error clicks from any wheel pass through one shared
 * listener to the outer OnActionListener. The constructor must run initView before initListener,
 * because initListener dereferences the wheel fields that initView fills.
 */
package net.fennora.sytaren.system.view.tpms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bluetooth.bean.ITyre;
import net.fennora.sytaren.common.entity.TPMSDevice;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.custom.TPMSConnectedTyreView;
import net.fennora.sytaren.system.view.custom.TPMSSegmentationLineView;

public class TPMSDeviceConnectedView extends FrameLayout {
    public TPMSConnectedTyreView mLeftFront;
    public TPMSConnectedTyreView mRightFront;
    public TPMSConnectedTyreView mLeftBehind;
    public TPMSConnectedTyreView mRightBehind;
    public TPMSSegmentationLineView mLineView;
    public OnActionListener mActionListener;

    public TPMSDeviceConnectedView(@NonNull Context context) {
        this(context, null);
    }

    public TPMSDeviceConnectedView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TPMSDeviceConnectedView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated with this view as the parent, so the children exist before
        // initView looks them up.
        View.inflate(context, R.layout.view_tpms_device_connected, this);
        initView();
        initListener();
    }

    public final void initView() {
        mLeftFront = (TPMSConnectedTyreView) findViewById(R.id.left_front);
        mRightFront = (TPMSConnectedTyreView) findViewById(R.id.right_front);
        mLeftBehind = (TPMSConnectedTyreView) findViewById(R.id.left_behind);
        mRightBehind = (TPMSConnectedTyreView) findViewById(R.id.right_behind);
        mLineView = (TPMSSegmentationLineView) findViewById(R.id.line);
    }

    public final void initListener() {
        mLeftFront.setActionListener(mTyreActionListener);
        mRightFront.setActionListener(mTyreActionListener);
        mLeftBehind.setActionListener(mTyreActionListener);
        mRightBehind.setActionListener(mTyreActionListener);
    }

    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * this is already set when the constructor calls initListener.
     */
    public TPMSConnectedTyreView.OnActionListener mTyreActionListener = new TPMSConnectedTyreView.OnActionListener() {
        @Override
        public void onErrorClick(ITyre tyre) {
            // With no outer listener set, the click is dropped.
            if (mActionListener != null) mActionListener.onTyreErrorClick(tyre);
        }
    };

    public void setDevice(@Nullable TPMSDevice device) {
        // A null device leaves each wheel showing whatever it showed before.
        if (device != null) {
            mLeftFront.setTyre(device.leftFront);
            mRightFront.setTyre(device.rightFront);
            mLeftBehind.setTyre(device.leftBehind);
            mRightBehind.setTyre(device.rightBehind);
        }
    }

    public void onOrientationChanged(boolean isLand) {
        // findViewById gives null when the inflated layout has no R.id.line.
        if (mLineView != null) {
            mLineView.onOrientationChanged(isLand);
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        mActionListener = actionListener;
    }

    public interface OnActionListener {
        void onTyreErrorClick(ITyre tyre);
    }
}
