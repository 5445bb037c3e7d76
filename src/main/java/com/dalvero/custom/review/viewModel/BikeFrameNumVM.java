/*
 * Takes a frame (chassis) number typed by the user and looks up its code16 on the server. On
 * success it opens BindBikeActivity to bind the bike and closes this screen.
 */
package com.dalvero.custom.review.viewModel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.bean.ScanUserInfoBean;
import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;
import com.dalvero.custom.review.ui.activity.BindBikeActivity;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;

import api.InstructionApi;

/**
 * 车架号（底盘号）
 */

public class BikeFrameNumVM extends BaseActivityLifecycleVM {
    //车架号
    public ObservableField<String> frameNum = new ObservableField<>("");
    //底盘号说明图图片链接
    public ObservableField<String> framUrl = new ObservableField<>("https://image.example/custom/BikeImage/Guide/chassisnumber.png");

    public BikeFrameNumVM(BaseActivity activity) {
        super(activity);
    }

    //清空输入框
    public void clear(View view) {
        // Takes a View so it can serve as a click handler, and empties the input by resetting the
        // bound field.
        frameNum.set("");
    }

    //获取code16
    public void getCode16() {
        // closeLoading runs in onSuccess and again in onFinish, so the dialog is closed even on
        // paths that reach onFinish without onSuccess.
        showLoading(mActivity,"正在处理，请稍等");
        // frameNum is sent as typed, empty string included, with no local check.
        InstructionApi.getInstance().getCode16ByFrameNum(frameNum.get(), new StandardBaseObserver<ScanUserInfoBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }

            @Override
            public void onSuccess(HttpResult<ScanUserInfoBean> result) {
                closeLoading();
                // A null result, null data or empty code16 all count as failure: a toast is shown
                // and the screen stays open.
                if (result == null || result.getData() == null || TextUtils.isEmpty(result.getData().getCode16())) {
                    ToastUtils.showShort("获取数据失败");
                    return;
                }
                // The new activity gets code16 and bindType 2 as extras, and this activity
                // finishes right after launching it, so it is not left in the back stack.
                Intent intent = new Intent(mActivity, BindBikeActivity.class);
                //添加启动标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("code16", result.getData().getCode16());
                intent.putExtra("bindType", 2);
                startActivity(mActivity, intent);
                mActivity.finish();
            }
        });

    }

}
