/*
 * Lets the user rename either their own profile or a vehicle, chosen by the "type" extra: the
 * screen prefills the current name, and the toolbar's right button sends the edited text to the
 * matching backend call. A loading indicator is shown before each request and closed in the
 * observer's onFinish. On success the activity shows a toast, posts RxBus events so other screens
 * can refresh, and closes itself. On an empty name or a failed request it stays open.
 */
package com.dalvero.custom.review.ui.activity;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityChangeTextBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.net.normal.model.DeviceModel;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;

/**
 * 类描述: 更改昵称
 *
 */
public class ChangeTextActivity extends BaseBindingActivity<ActivityChangeTextBinding> {

    //传进来的需要更改的内容
    public String text;
    public String code16;

    //0: 更改用户昵称    1: 更改车辆昵称
    public int changeType;

    /**
     * Overwritten in initView from the "isSmart" extra (default true); it decides whether
     * updateBikeNickname goes through UserBikeModel or DeviceModel.
     */
    public boolean isSmart = true;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_change_text;
    }


    @Override
    public void initView() {
        text = getIntent().getStringExtra("text");
        code16 = getIntent().getStringExtra("code16");
        // -1 when the extra is missing: then neither switch below matches, so the right button
        // does nothing and the hint stays empty.
        changeType = getIntent().getIntExtra("type", -1);
        isSmart = getIntent().getBooleanExtra("isSmart", true);
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarStyle.title.set("更换昵称");
        activityToolbarStyle.rightBtnShow.set(true);
        activityToolbarStyle.rightBtnTextColor.set(R.color.colorWhite);
        // Reads changeType when the button is clicked, not when the listener is built, so the
        // value set above is always the one used.
        activityToolbarStyle.setRightBtnClickListener(v -> {
            switch (changeType) {
                case 0: {
                    updateUserNickname();
                }
                break;
                case 1: {
                    updateBikeNickname();
                }
                break;
            }
        });
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarStyle);
        String hintText = "";
        switch (changeType) {
            case 0: {
                hintText = "修改用户昵称";
            }
            break;
            case 1: {
                hintText = "修改车辆昵称";
            }
            break;
        }
        // Prefills only a non-empty name, so an absent extra leaves the field blank with just the
        // hint.
        if (!TextUtils.isEmpty(text)) {
            binding.editText.setText(text);
        }
        binding.editText.setHint(hintText);
    }

    /**
     * Shares the same empty check and success handling across both backends. Only the model call
     * differs.
     */
    public final void updateBikeNickname() {
        if (TextUtils.isEmpty(binding.editText.getText())) {
            ToastUtils.showShort("昵称不能为空");
            return;
        }
        showLoading("正在修改昵称...");
        // true goes to UserBikeModel.updateBikeNickname, false goes to
        // DeviceModel.updateDeviceBikeInfo. Both send only the edited text.
        if (isSmart)
            UserBikeModel.getInstance().updateBikeNickname(binding.editText.getText().toString(), new BaseObserver() {
                @Override
                public void onSuccess(HttpResult baseResult) {
                    ToastUtils.showShort("修改成功");
                    // Posts two events, code 2 and then code 0, with no payload; the order is kept
                    // the same in both branches.
                    RxBus.getInstance().post(new MsgEvent(2));
                    RxBus.getInstance().post(new MsgEvent(0));
                    // Closes the screen only on success. On failure the text stays so the user can
                    // retry.
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after the request ends, so the indicator opened at showLoading is
                    // dismissed whether or not onSuccess ran.
                    closeLoading();
                }
            });
        else
            DeviceModel.getInstance().updateDeviceBikeInfo(binding.editText.getText().toString(), new BaseObserver() {
                @Override
                public void onSuccess(HttpResult baseResult) {
                    ToastUtils.showShort("修改成功");
                    RxBus.getInstance().post(new MsgEvent(2));
                    RxBus.getInstance().post(new MsgEvent(0));
                    finish();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    closeLoading();
                }
            });
    }

    public final void updateUserNickname() {
        if (TextUtils.isEmpty(binding.editText.getText())) {
            ToastUtils.showShort("昵称不能为空");
            return;
        }
        showLoading("正在修改昵称...");
        // Only the nickname is passed; the three other string arguments are sent empty.
        UserModel.getInstance().changeNickname(binding.editText.getText().toString(), "", "", "", new BaseObserver() {
            @Override
            public void onSuccess(HttpResult baseResult) {
                ToastUtils.showShort("修改成功");
                // Event 9 carries the new name, read again from the field at success time, so
                // listeners can update without a reload.
                RxBus.getInstance().post(new MsgEvent(9, binding.editText.getText().toString()));
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }
}
