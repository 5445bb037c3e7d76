/*
 * Login screen backed by LoginVm. The open_login_type extra (default 0) decides two things: value
 * 1 allows swipe dismissal, and it makes Back post BusEvent(20) before closing. The value is also
 * handed to the view model. Taps on the agreement text open the matching web page.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import event.BusEvent;
import event.MessageBus;

import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityLoginBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.LoginVm;

public class LoginActivity extends BaseCustomMVVMActivity<ActivityLoginBinding, LoginVm> {


    private int loginType;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean enableSwipe() {
        // This reads the extra directly from the intent, so it does not depend on initView having
        // stored loginType.
        return getIntent().getIntExtra("open_login_type", 0) == 1;
    }

    @Override
    protected void initView() {
        ImmersionBar.l0(this)
                .c(R.color.color_FF10AA0E)
                .d0(true)
                .M(R.color.color_FF10AA0E)
                .E();

        // Kept in a field so that onBackPressed can check it later.
        loginType = getIntent().getIntExtra("open_login_type", 0);
        viewModel.setOpenLoginType(loginType);

        binding.agreementTextView.setOnClickCallBack(index -> {
            Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
            // Index 0 loads the privacy page and index 1 loads the user terms page. Any other
            // index still starts WebViewActivity, but with no URL extra.
            switch (index) {
                case 0:
                    intent.putExtra("URL", "https://service.example/custom/app/privacy.html");
                    break;
                case 1:
                    intent.putExtra("URL", "https://service.example/custom/app/user_rule.html");
                    break;
            }
            ActivityUtils.startActivity(intent);
        });
    }

    @Override
    protected int getViewModelId() {
        return 35;
    }

    @Override
    protected LoginVm createViewModel() {
        return new LoginVm(this);
    }

    @Override
    public void onBackPressed() {
        if (loginType == 1) {
            // Posted before super.onBackPressed, and only when the screen was opened with login
            // type 1.
            MessageBus.getInstance().post(new BusEvent(20));
        }
        super.onBackPressed();
    }
}
