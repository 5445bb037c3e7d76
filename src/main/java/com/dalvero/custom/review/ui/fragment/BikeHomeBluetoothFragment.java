/*
 * Drives the home screen that talks to the bike over Bluetooth, delegating data and power actions
 * to BikeHomeBluetoothVM. initView wires an RxBus subscription that pads the function list while
 * car service is overdue, a refresh-header listener that stretches the message area, and a slide
 * toggle that switches bike power. onResume re-queues a BLE bike-info read while logged in and
 * connected, and onPause clears the BLE queue. onActivityResult handles a scan result and, through
 * isOnResume, skips the next resume refresh.
 */
package com.dalvero.custom.review.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.old.R;
import com.dalvero.custom.databinding.FragmentBikeHomeBluetoothBinding;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueManager;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.msgEventImp.CarServiceOverdueEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomMVVMFragment;
import com.dalvero.custom.review.utils.CoreLogUtils;
import com.dalvero.custom.review.viewModel.BikeHomeBluetoothVM;
import com.dalvero.custom.review.widget.common.SlideToggleView;
import com.dalvero.custom.review.widget.common.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.youth.banner.indicator.CircleIndicator;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 主页
 */
public class BikeHomeBluetoothFragment extends BaseCustomMVVMFragment<FragmentBikeHomeBluetoothBinding, BikeHomeBluetoothVM> {

    /**
     * The arguments Bundle is empty; it is attached so that getArguments is non-null.
     */
    public static BikeHomeBluetoothFragment newInstance() {
        Bundle args = new Bundle();

        BikeHomeBluetoothFragment fragment = new BikeHomeBluetoothFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the RxBus subscription made in initView so that onDestroy can unbind it.
     */
    public Disposable disposable;

    @Override
    public int getLayoutRes() {
        return com.dalvero.custom.R.layout.fragment_bike_home_bluetooth;
    }

    @Override
    public int getViewModelId() {
        return 12;
    }

    @Override
    public BikeHomeBluetoothVM getViewModel() {
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        return new BikeHomeBluetoothVM(BikeHomeBluetoothFragment.this, (AppCompatActivity) mActivity);
    }

    /**
     * Base sizes are cached on first use; 0 means "not yet measured", so a view that truly
     * measures 0 is re-read on every callback.
     */
    public int height = 0;
    public int slideWidth = 0;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        super.initView(savedInstanceState, view);
        // The subscription is bound to this fragment and delivered on the main thread, because the
        // handler changes view padding.
        disposable = RxBus.getInstance().toObservable(this, CarServiceOverdueEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    // Events of any other type are ignored; overdue adds bottom padding to
                    // rvFunction, and otherwise the padding is reset to zero.
                    if (v.getType() == 111) {
                        if (v.isCarServiceOverdue()) {
                            binding.rvFunction.setPadding(0, 0, 0, getResources().getDimensionPixelSize(com.dalvero.custom.R.dimen.bike_home_bluetooth_fragment_dimen));
                        } else {
                            binding.rvFunction.setPadding(0, 0, 0, 0);
                        }
                    }
                });
        binding.smartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) binding.clMessage.getLayoutParams();
                if (height == 0) {
                    // Captured once, so later changes use the original height and do not compound
                    // the offset.
                    height = binding.clMessage.getMeasuredHeight();
                }
                // The message area grows by the header drag offset: with a base of 200 px and an
                // offset of 60 px it becomes 260 px, then returns to 200 px when the offset falls
                // back to 0.
                layoutParams.height = height + offset;
                binding.clMessage.setLayoutParams(layoutParams);
            }
        });

        binding.rvFunction.addItemDecoration(new SpaceItemDecoration(ConvertUtils.dp2px(5)));
        // The view model gets the toggle so it can open or close it itself.
        viewModel.setSlideToggleView(binding.slideToggleView);
        binding.ivConnect.setFocusable(false);
        binding.ivConnect.setFocusableInTouchMode(false);

        binding.slideToggleView.setFocusable(false);
        binding.slideToggleView.setFocusableInTouchMode(false);

        //滑动距离监听
        binding.slideToggleView.setSlideToggleListener(new SlideToggleView.SlideToggleListener() {
            @Override
            public void onBlockPositionChanged(SlideToggleView slideToggleView, int leftMargin, int leftMax, int rightMax) {
                Log.e("power_tag", "onBlockPositionChanged:" + binding.slideToggleView.getStv_type() + "---" + viewModel.power.get() + "---" + leftMargin + "---" + viewModel.isClosePower.get());
                // The hint background is resized only while the toggle is in type 1.
                if (binding.slideToggleView.getStv_type() == 1) {
                    //动态改拖动提示背景框大小
                    ConstraintLayout.LayoutParams l = (ConstraintLayout.LayoutParams) binding.tvBg.getLayoutParams();
                    if (slideWidth == 0) {
                        slideWidth = binding.tvBg.getMeasuredWidth();
                    }
                    // The background width follows the slider: a base of 120 px and a leftMargin
                    // of 40 px give 160 px.
                    l.width = slideWidth + leftMargin;
                    binding.tvBg.setLayoutParams(l);

                }
            }

            @Override
            public void onSlideClose(SlideToggleView slideToggleView) {
                // Only a close from the powered-on state acts; closing while power is already off
                // does nothing.
                if (viewModel.power.get()) {
                    if (viewModel.isShowActivate.get()) {
                        ToastUtils.showShort("请先激活后使用");
                        // If activation is still pending, the slider snaps back open so it does
                        // not show a state the bike never reached.
                        binding.slideToggleView.openToggle();
                    } else {
                        // Clears the close flag before asking the view model to toggle power.
                        viewModel.isClosePower.set(false);
                        viewModel.setBikePower();
                    }
                }
            }

            @Override
            public void onSlideOpen(SlideToggleView slideToggleView) {

                Log.e("power_tag", "onSlideOpen:" + viewModel.power.get());
                // Mirrors onSlideClose: only an open from the powered-off state acts, and while
                // activation is pending the slider is closed again.
                if (!viewModel.power.get()) {
                    if (viewModel.isShowActivate.get()) {
                        ToastUtils.showShort("请先激活后使用");
                        binding.slideToggleView.closeToggle();
                    } else {
                        viewModel.isClosePower.set(false);
                        viewModel.setBikePower();
                    }
                }
            }
        });


        // The corner radius dimension comes from the imported adapter library's R, not the app's
        // R.
        binding.banner.setBannerRound2(getResources().getDimension(R.dimen.dp_10));
        binding.banner.setIndicator(new CircleIndicator(mContext));
        // Ties the banner to this fragment's lifecycle.
        binding.banner.addBannerLifecycleObserver(this);

    }

    /**
     * A one-shot flag: onActivityResult sets it to false, the next onResume skips its refresh, and
     * then onResume sets it back to true.
     */
    public boolean isOnResume = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CoreLogUtils.logE(TAG, "onActivityResult");

        // Cancelled results and results without data leave isOnResume untouched, so the following
        // resume still refreshes.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        // Set for every OK result, so any request code suppresses the next resume refresh.
        isOnResume = false;
        switch (requestCode) {
            case 1003:
                // For request 1003 a non-empty scanResult extra is passed to viewModel.addGps; an
                // empty or missing extra is skipped.
                String scanResult = data.getStringExtra("scanResult");
                if (!TextUtils.isEmpty(scanResult)) {
                    viewModel.addGps(scanResult);
                }
                break;
        }
    }

    @Override
    public void onLazyLoadData() {

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume:" + isOnResume);
        // Skipped once right after a handled activity result, because that result has already
        // acted.
        if (isOnResume) {
            if (UserDataStore.isLogin()) {
                // The read is queued only when the view model exists and BleConstant.connectStatus
                // equals 3.
                if (viewModel != null && BleConstant.connectStatus == 3) {
                    //这里清空订阅列表
                    BleQueueManager.getInstance().clearOrder();
                    //这里重置监听时间
                    viewModel.startOpertationTime = TimeUtils.getNowMills();
                    // Pending orders are dropped and the operation timer is restarted before a
                    // single READ of BIKE_INFO is queued.
                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.BIKE_INFO, BleQueueOrderTypeEnum.READ);
                }
            } else {
                if (viewModel != null) {
                    // When logged out, the screen is switched to its no-car state.
                    viewModel.isHasCar.set(false);
                }
            }
        }
        // Reset on every resume, so the skip happens at most once.
        isOnResume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every queued BLE order is dropped while the fragment is paused; onResume queues the info
        // read again.
        BleQueueManager.getInstance().clearOrder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the RxBus subscription made in initView.
        RxBus.getInstance().unbind(disposable);

        Log.e(TAG, "onDestroy");
    }
}
