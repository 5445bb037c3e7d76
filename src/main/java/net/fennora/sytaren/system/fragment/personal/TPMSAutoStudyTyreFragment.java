/*
 * Shows four tyre study views (left and right, front and rear) plus a help popup, and copies TPMS
 * tyre data into those views through the OnTPMSListener callbacks. A study runs on the tyre held
 * in mStudyTyre. autoStudy() passes that tyre to BleDispatcher. cancelAutoStudy() cancels it and
 * clears the field, while onTyreStudySuccess clears it without cancelling. onAttach must store
 * mActivity before initView builds the popup from it. When the view is destroyed, the popup is
 * dismissed and any pending study is cancelled.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.listener.OnTPMSListener;
import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;
import net.fennora.sytaren.bluetooth.bean.ITyre;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.dialogs.TPMSHelpPopupWindow;
import net.fennora.sytaren.system.view.custom.BleDeviceTitleView;
import net.fennora.sytaren.system.view.custom.TPMSSegmentationLineView;
import net.fennora.sytaren.system.view.custom.TPMSTyreStudyView;

public class TPMSAutoStudyTyreFragment extends BaseFragment implements OnTPMSListener {

    /**
     * The cast in onAttach throws ClassCastException if the host activity is not a BaseActivity.
     */
    public BaseActivity mActivity;
    /**
     * The popup is anchored to the fragment's root view, which initView stores here.
     */
    public View mPopupWindowParent;
    public BleDeviceTitleView mTitle;
    public TPMSTyreStudyView mLeftFront;
    public TPMSTyreStudyView mRightFront;
    public TPMSTyreStudyView mLeftBehind;
    public TPMSTyreStudyView mRightBehind;
    public TPMSSegmentationLineView mLineView;
    public TPMSHelpPopupWindow mHelpPopupWindow;
    public TyreStudyDialog mStudyDialog;

    /**
     * TyreStudyActionListener sets this before calling autoStudy(). While it is non-null,
     * cancelAutoStudy() will send a cancel for this tyre.
     */
    public ITyre mStudyTyre;

    @NonNull
    @Override
    public String getSelfTag() {
        return "TPMSAutoStudyTyreFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tpms_auto_study_tyre, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initListener, because initListener calls methods on the views
        // that initView looks up; in the reverse order those fields would still be null.
        initView(view);
        initListener();
    }

    private void initView(View view) {
        mTitle = view.findViewById(R.id.title);
        mPopupWindowParent = view;
        // The popup is built from mActivity, so onAttach must already have run.
        mHelpPopupWindow = new TPMSHelpPopupWindow(mActivity);
        mLeftFront = view.findViewById(R.id.left_front);
        mRightFront = view.findViewById(R.id.right_front);
        mLeftBehind = view.findViewById(R.id.left_behind);
        mRightBehind = view.findViewById(R.id.right_behind);
        mLineView = view.findViewById(R.id.line);
    }

    private void initListener() {
        mTitle.setActionListener(mTitleActionListener);
        mLeftFront.setActionListener(mLeftFrontActionListener);
        mRightFront.setActionListener(mRightFrontActionListener);
        mLeftBehind.setActionListener(mLeftBehindActionListener);
        mRightBehind.setActionListener(mRightBehindActionListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The action string is ignored, so every title action opens the help popup.
     */
    public BleDeviceTitleView.OnActionListener mTitleActionListener = actionStr -> showHelpPopupWindow();

    /**
     * onDestroyView sets the popup to null, so a title action that arrives late does nothing
     * instead of throwing.
     */
    public final void showHelpPopupWindow() {
        if (mHelpPopupWindow != null) {
            mHelpPopupWindow.show(mPopupWindowParent, R.string.tyre_study_help, mPopupWindowActionListener);
        }
    }

    public TPMSHelpPopupWindow.OnActionListener mPopupWindowActionListener = () -> {

    };

    public TPMSTyreStudyView.OnActionListener mLeftFrontActionListener = () -> {

    };

    public TPMSTyreStudyView.OnActionListener mRightFrontActionListener = () -> {

    };

    public TPMSTyreStudyView.OnActionListener mLeftBehindActionListener = () -> {

    };

    public TPMSTyreStudyView.OnActionListener mRightBehindActionListener = () -> {

    };

    /**
     * This does nothing unless a tyre has been chosen first.
     */
    public final void autoStudy() {
        if (mStudyTyre != null) {
            BleDispatcher.get().autoStudyTyre(mStudyTyre);
        }
    }

    /**
     * Clearing the field after the cancel makes a second call a no-op. For example, a dialog
     * dismissal followed by onDestroyView sends at most one cancel for the same tyre.
     */
    public final void cancelAutoStudy() {
        if (mStudyTyre != null) {
            BleDispatcher.get().cancelAutoStudyTyre(mStudyTyre);
            mStudyTyre = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (mHelpPopupWindow != null) {
            mHelpPopupWindow.dismiss();
            mHelpPopupWindow = null;
        }
        // A study that is still pending is cancelled before the view goes, while mStudyTyre can
        // still identify the tyre.
        cancelAutoStudy();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onTyreDataChanged(@Nullable ITPMSDevice device) {
        // A null device leaves all four views showing their previous tyres.
        if (device != null) {
            mLeftFront.setTyre(device.leftFront);
            mRightFront.setTyre(device.rightFront);
            mLeftBehind.setTyre(device.leftBehind);
            mRightBehind.setTyre(device.rightBehind);
        }
    }

    @Override
    public void onTyreChange(boolean isSuccess) {

    }

    /**
     * On success, the views are refreshed with the new device data and any visible study dialog is
     * closed. The study tyre is cleared without going through cancelAutoStudy, so no cancel is
     * sent for a study that already finished.
     */
    @Override
    public void onTyreStudySuccess(@Nullable ITPMSDevice device) {
        if (device != null) {
            mLeftFront.setTyre(device.leftFront);
            mRightFront.setTyre(device.rightFront);
            mLeftBehind.setTyre(device.leftBehind);
            mRightBehind.setTyre(device.rightBehind);
        }
        if (mStudyDialog != null) {
            if (mStudyDialog.isShowing()) {
                mStudyDialog.dismiss();
            }
            mStudyDialog = null;
        }
        if (mStudyTyre != null) {
            mStudyTyre = null;
        }
        // The toast reports that learning succeeded.
        CToast.show("学习成功");
    }
}
