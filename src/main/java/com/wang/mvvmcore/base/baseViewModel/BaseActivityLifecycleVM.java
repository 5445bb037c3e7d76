/*
 * View-model base for an activity screen. It keeps the owning BaseActivity, a bundle supplied
 * later through setBundle, and a first-load flag. The constructor gives it a fresh inherited
 * disposable container; init does nothing here.
 */
package com.wang.mvvmcore.base.baseViewModel;

import android.os.Bundle;

import com.wang.mvvmcore.base.activity.BaseActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public abstract class BaseActivityLifecycleVM extends BaseLifecycleVM {
    protected boolean isFirstLoadData = true;
    protected BaseActivity mActivity;
    protected Bundle bundle;

    public BaseActivityLifecycleVM(BaseActivity baseActivity){
        super();
        mDisposables = new CompositeDisposable();
        this.mActivity = baseActivity;
    }

    /**
     * Stays null until a caller sets it, so subclasses must check before reading arguments.
     */
    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    protected void init() {

    }

}
