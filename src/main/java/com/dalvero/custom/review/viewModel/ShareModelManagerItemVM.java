/*
 * Bindable item state for a share management list: account, nickname and status text, plus an
 * action button whose label defaults to '删除' and whose colour is given as a color resource id.
 */
package com.dalvero.custom.review.viewModel;

import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.dalvero.custom.review.base.baseViewModel.BaseVM;

import net.sytaren.engine.map.R;

public class ShareModelManagerItemVM extends BaseVM {
    //账号
    public ObservableField<String> userAccount = new ObservableField<>();
    //昵称
    public ObservableField<String> userName = new ObservableField<>();
    //状态
    public ObservableField<String> status = new ObservableField<>();
    //操作按钮文字
    public ObservableField<String> operation = new ObservableField<>("删除");
    //操作按钮文字颜色
    public ObservableInt operationColor = new ObservableInt(net.sytaren.engine.map.R.color.color_666666);
}
