/*
 * Activity-scoped view model base holding the activity, an optional bundle set through setBundle,
 * a first-load flag that starts true and an empty init hook. Each instance gets its own new
 * CompositeDisposable.
 */
package com.dalvero.custom.review.base.baseViewModel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseActivityLifecycleVM extends BaseLifecycleVM {

    public BaseActivityLifecycleVM(AppCompatActivity activity) {
        mDisposables = new CompositeDisposable();
        this.mActivity = activity;
    }

    protected AppCompatActivity mActivity;
    protected Bundle bundle;
    protected boolean isFirstLoadData = true;

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void init() {
    }

}
