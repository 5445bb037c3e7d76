/*
 * Shows a bike's detail screen through a BikeDetailVM built from launch extras, and turns scan
 * results returned to it into follow-up actions. The view model exists before any result arrives,
 * so onActivityResult can read its code16 and gpsid fields. Two scan results open a replacement
 * screen (GPS or Bluetooth module) and two are passed straight to the view model.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeDetailBinding;
import com.dalvero.custom.review.ui.activity.base.BaseCustomMVVMActivity;
import com.dalvero.custom.review.viewModel.BikeDetailVM;

import titlebar.SimpleTitleBarViewModel;

import helper.ActivityHelper;

public class BikeDetailActivity extends BaseCustomMVVMActivity<ActivityBikeDetailBinding, BikeDetailVM> {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bike_detail;
    }

    /**
     * Left empty because the title bar is set up in initView instead.
     */
    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initView() {
        ActivityHelper.setupSimpleTitle(this);
        SimpleTitleBarViewModel titleBarViewModel = new SimpleTitleBarViewModel(this);
        titleBarViewModel.title.set("车辆信息");
        binding.titleBar.setSimpleTitleViewModel(titleBarViewModel);
    }

    @Override
    protected int getVariableId() {
        return 7;
    }

    @Override
    protected BikeDetailVM createViewModel() {
        // Missing extras fall back to defaults: ota 0, isShare false and isSmart true, while
        // code16 is null if absent.
        return new BikeDetailVM(this, getIntent().getStringExtra("code16"), getIntent().getIntExtra("ota", 0), getIntent().getBooleanExtra("isShare", false), getIntent().getBooleanExtra("isSmart", true));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored, as are request codes not listed below.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 1002:
                    // Request 1002 opens the GPS change screen with the view model's current GPS
                    // id as the old value and the scanned text as the new one.
                    Intent intent1 = new Intent(BikeDetailActivity.this, ChangeGPSActivity.class);
                    intent1.putExtra("code16", viewModel.code16.get());
                    intent1.putExtra("oldGPS", viewModel.gpsid.get());
                    intent1.putExtra("newGPS", data.getStringExtra("scanResult"));
                    startActivity(intent1);
                    break;
                case 1003:
                    // Requests 1003 and 1007 hand the scanned text to the view model rather than
                    // opening another screen.
                    viewModel.addGpsId(data.getStringExtra("scanResult"));
                    break;
                case 1006:
                    // code16 and newBle are the two extras that ChangeBleActivity reads to build
                    // its view model.
                    Intent intent4 = new Intent(BikeDetailActivity.this, ChangeBleActivity.class);
                    intent4.putExtra("code16", viewModel.code16.get());
                    intent4.putExtra("newBle", data.getStringExtra("scanResult"));
                    startActivity(intent4);
                    break;
                case 1007:
                    viewModel.bindLocation(data.getStringExtra("scanResult"));
                    break;
            }
        }
    }
}
