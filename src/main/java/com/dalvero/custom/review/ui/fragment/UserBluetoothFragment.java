/*
 * A user page backed by UserBluetoothVM. Its settings button opens SettingActivity for logged-in
 * users and the login screen, with open_login_type 1, for everyone else.
 */
package com.dalvero.custom.review.ui.fragment;

import session.UserSession;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentUserBluetoothBinding;
import com.dalvero.custom.review.ui.activity.LoginActivity;
import com.dalvero.custom.review.ui.activity.SettingActivity;
import com.dalvero.custom.review.ui.fragment.base.BaseCustomMVVMFragment;
import com.dalvero.custom.review.viewModel.UserBluetoothVM;
import com.wang.mvvmcore.base.activity.BaseActivity;

public class UserBluetoothFragment extends BaseCustomMVVMFragment<FragmentUserBluetoothBinding, UserBluetoothVM> {

    public static UserBluetoothFragment newInstance() {
        Bundle args = new Bundle();
        UserBluetoothFragment fragment = new UserBluetoothFragment();
        // The fragment gets an empty arguments bundle; nothing is put in it.
        fragment.setArguments(args);


        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_bluetooth;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        super.initView(savedInstanceState, contentView);

        binding.setting.setOnClickListener(this::onSettingClick);
    }

    @Override
    public void onLazyLoad() {

    }


    @Override
    protected int getViewModelId() {
        return 42;
    }

    @Override
    protected UserBluetoothVM createViewModel() {
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        return new UserBluetoothVM(this, (BaseActivity) activity);

    }

    private void onSettingClick(View ignore) {
        // Settings need login; guests are sent to the login screen and are not taken to settings
        // afterwards.
        if (UserSession.isLoggedIn()) {
            ActivityUtils.startActivity(SettingActivity.class);
        }else{
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.putExtra("open_login_type", 1);
            ActivityUtils.startActivity(intent);
        }

    }


}
