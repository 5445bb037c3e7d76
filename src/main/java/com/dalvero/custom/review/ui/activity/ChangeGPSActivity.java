/*
 * Screen for replacing a bike's GPS unit. It builds a ChangeGpsidVM from the "code16", "oldGPS"
 * and "newGPS" extras and only styles the status bar and white toolbar itself. All other behaviour
 * of the screen belongs to the view model.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityChangeGpsBinding;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.viewModel.ChangeGpsidVM;

public class ChangeGPSActivity extends BaseCustomMVVMActivity<ActivityChangeGpsBinding, ChangeGpsidVM> {
    @Override
    public int getLayoutRes() {
        return R.layout.activity_change_gps;
    }

    @Override
    public int getViewModelId() {
        return 22;
    }

    @Override
    public ChangeGpsidVM getViewModel() {
        // All three values come straight from the intent; any missing extra reaches the view model
        // as null.
        return new ChangeGpsidVM(this,getIntent().getStringExtra("code16"), getIntent().getStringExtra("oldGPS"), getIntent().getStringExtra("newGPS"));
    }

    @Override
    public void initView() {
        // Base setup runs before the status bar and toolbar are styled.
        super.initView();
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle style = new ActivityToolbarWhiteStyle(this);
        style.title.set("GPS更换");
        binding.toolbar.setActivityToolbarWhiteStyle(style);
    }
}
