/*
 * Exposes the URL passed to the constructor as the bindable imageUrl field, then calls the base
 * view model's init. It holds no other state or actions.
 */
package com.dalvero.custom.review.viewModel;

import androidx.databinding.ObservableField;

import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;

public class CarTypePresentationVM extends BaseActivityLifecycleVM {
    public ObservableField<String> imageUrl = new ObservableField<>("");

    public CarTypePresentationVM(BaseActivity baseActivity, String url) {
        super(baseActivity);

        imageUrl.set(url);
        init();
    }
}
