/*
 * Root view model base whose TAG is the simple name of the runtime subclass.
 */
package com.dalvero.custom.review.base.baseViewModel;

public abstract class BaseVM {
    protected String TAG = this.getClass().getSimpleName();

    public BaseVM() {

    }
}
