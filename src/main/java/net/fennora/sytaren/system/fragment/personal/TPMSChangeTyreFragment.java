/*
 * Lets the user swap the positions of two tyre sensors, shown as four selectable wheel views. Taps
 * on these views go to onItemClick. The first tap is remembered in mCheckedView, and a tap on a
 * different view sends changeTyre for the two tyres through BleDispatcher. Tyre data reaches the
 * views through onTyreDataChanged, and the result of a swap comes back in onTyreChange as a toast.
 * The title bar opens a help popup, which is dismissed and dropped when the view is destroyed.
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
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.dialogs.TPMSHelpPopupWindow;
import net.fennora.sytaren.system.view.custom.BleDeviceTitleView;
import net.fennora.sytaren.system.view.custom.TPMSChangeTyreView;
import net.fennora.sytaren.system.view.custom.TPMSSegmentationLineView;

public class TPMSChangeTyreFragment extends BaseFragment implements OnTPMSListener {
    public BaseActivity mActivity;
    public View mPopupWindowParent;
    public BleDeviceTitleView mTitle;
    public TPMSChangeTyreView mLeftFront;
    public TPMSChangeTyreView mRightFront;
    public TPMSChangeTyreView mLeftBehind;
    public TPMSChangeTyreView mRightBehind;
    public TPMSSegmentationLineView mLineView;
    public TPMSHelpPopupWindow mHelpPopupWindow;

    /**
     * This holds the view selected by the first tap, which is waiting for a partner; null means
     * nothing is selected. Only onItemClick sets it or clears it.
     */
    public TPMSChangeTyreView mCheckedView;

    @NonNull
    @Override
    public String getSelfTag() {
        return "TPMSChangeTyreFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tpms_change_tyre, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initListener attaches listeners to the views that initView finds, so this order is
        // required.
        initView(view);
        initListener();
    }

    private void initView(View view) {
        mTitle = view.findViewById(R.id.title);
        mPopupWindowParent = view;
        // mActivity comes from onAttach, so the popup can only be built after attach.
        mHelpPopupWindow = new TPMSHelpPopupWindow(mActivity);
        mLeftFront = view.findViewById(R.id.left_front);
        mRightFront = view.findViewById(R.id.right_front);
        mLeftBehind = view.findViewById(R.id.left_behind);
        mRightBehind = view.findViewById(R.id.right_behind);
        mLineView = view.findViewById(R.id.line);
    }

    private void initListener() {
        mTitle.setActionListener(mTitleActionListener);
        // Each wheel view's click handler passes its own view to onItemClick. The handler reads
        // the view from the field, not from the click argument.
        mLeftFront.setOnClickListener(mLeftFrontClickListener);
        mRightFront.setOnClickListener(mRightFrontClickListener);
        mLeftBehind.setOnClickListener(mLeftBehindClickListener);
        mRightBehind.setOnClickListener(mRightBehindClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public BleDeviceTitleView.OnActionListener mTitleActionListener = actionStr -> showHelpPopupWindow();

    /**
     * The null check covers title actions that arrive after onDestroyView has cleared the popup.
     */
    private void showHelpPopupWindow() {
        if (mHelpPopupWindow != null) {
            mHelpPopupWindow.show(mPopupWindowParent, R.string.change_tyre_help, mPopupWindowActionListener);
        }
    }

    public TPMSHelpPopupWindow.OnActionListener mPopupWindowActionListener = () -> {

    };

    public OnSingleClickListener mLeftFrontClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            onItemClick(mLeftFront);
        }
    };

    public OnSingleClickListener mRightFrontClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            onItemClick(mRightFront);
        }
    };

    public OnSingleClickListener mLeftBehindClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            onItemClick(mLeftBehind);
        }
    };

    public OnSingleClickListener mRightBehindClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            onItemClick(mRightBehind);
        }
    };

    /**
     * Each path leaves mCheckedView null or set to a checked view. For example, tap left front: it
     * is checked and stored. Tap left front again: it is toggled off and the selection is cleared.
     * Tap left front and then right rear: changeTyre(left front tyre, right rear tyre) is sent,
     * left front is toggled off, and the selection is cleared. The second view is never checked,
     * so only the first needs toggling.
     */
    public final void onItemClick(TPMSChangeTyreView view) {
        if (mCheckedView == null) {
            mCheckedView = view;
            mCheckedView.setChecked(true);
        } else if (mCheckedView.equals(view)) {
            view.toggle();
            mCheckedView = null;
        } else {
            // Both tyres are read from the views at the moment of the second tap, before the
            // selection is reset.
            changeTyre(mCheckedView.getTyre(), view.getTyre());
            mCheckedView.toggle();
            mCheckedView = null;
        }
    }

    /**
     * The tyres are passed straight to BleDispatcher without any checks here.
     */
    public final void changeTyre(ITyre src, ITyre dest) {
        BleDispatcher.get().changeTyre(src, dest);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        // This fragment only has the popup to release, because it starts no study that needs
        // cancelling.
        if (mHelpPopupWindow != null) {
            mHelpPopupWindow.dismiss();
            mHelpPopupWindow = null;
        }
        super.onDestroyView();
    }

    /**
     * A null device is ignored. Otherwise each view gets the tyre for its own wheel position.
     */
    public final void setTyreData(@Nullable ITPMSDevice device) {
        if (device != null) {
            mLeftFront.setTyre(device.leftFront);
            mRightFront.setTyre(device.rightFront);
            mLeftBehind.setTyre(device.leftBehind);
            mRightBehind.setTyre(device.rightBehind);
        }
    }

    @Override
    public void onTyreDataChanged(ITPMSDevice tpmsDevice) {
        setTyreData(tpmsDevice);
    }

    @Override
    public void onTyreStudySuccess(ITPMSDevice tpmsDevice) {

    }

    /**
     * This callback only shows a toast saying whether the sensor swap succeeded or failed. The
     * views change only when new data arrives through onTyreDataChanged.
     */
    @Override
    public void onTyreChange(boolean changeSuccess) {
        if (changeSuccess) {
            CToast.show("传感器位置对调成功");
        } else {
            CToast.show("传感器位置对调失败");
        }
    }
}
