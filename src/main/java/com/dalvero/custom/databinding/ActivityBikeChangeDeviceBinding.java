/*
 * Base binding for a device-change screen that holds final references to its buttons, text fields,
 * layouts and included sub-bindings, all supplied once through the constructor. A concrete
 * subclass locates the views in the inflated layout and passes them in, and this class only stores
 * them. It also declares a bindable view-model field for layout expressions.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeChangeDeviceViewModel;

public abstract class ActivityBikeChangeDeviceBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnSure;
    @NonNull
    public final ConstraintLayout clNewWifi;
    @NonNull
    public final ConstraintLayout clOldWifi;
    @NonNull
    public final AppCompatEditText etCode;
    @NonNull
    public final AppCompatTextView etPhone;
    /**
     * line1 and line2 are two separate bindings of the same included divider layout.
     */
    @NonNull
    public final ViewLineE7e7e7Binding line1;
    @NonNull
    public final ViewLineE7e7e7Binding line2;
    @NonNull
    public final LinearLayoutCompat llPhone;
    /**
     * toolbar is the binding of an included layout rather than a plain view.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;
    @NonNull
    public final AppCompatTextView tvCountDown;
    @NonNull
    public final AppCompatTextView tvNewWifiTitle;
    @NonNull
    public final AppCompatTextView tvOldWifiTitle;
    @NonNull
    public final AppCompatTextView tvSendCode;
    @Bindable
    public BikeChangeDeviceViewModel mBikeChangeBleViewModel;

    public ActivityBikeChangeDeviceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton btnSure
        , ConstraintLayout clNewWifi
        , ConstraintLayout clOldWifi
        , AppCompatEditText etCode
        , AppCompatTextView etPhone
        , ViewLineE7e7e7Binding line1
        , ViewLineE7e7e7Binding line2
        , LinearLayoutCompat llPhone
        , ViewToolbarCommonBinding toolbar
        , AppCompatTextView tvCountDown
        , AppCompatTextView tvNewWifiTitle
        , AppCompatTextView tvOldWifiTitle
        , AppCompatTextView tvSendCode
    ) {
        // _localFieldCount tells the base class how many observable fields to track; the component
        // and root are also stored there.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSure = btnSure;
        this.clNewWifi = clNewWifi;
        this.clOldWifi = clOldWifi;
        this.etCode = etCode;
        this.etPhone = etPhone;
        this.line1 = line1;
        this.line2 = line2;
        this.llPhone = llPhone;
        this.toolbar = toolbar;
        this.tvCountDown = tvCountDown;
        this.tvNewWifiTitle = tvNewWifiTitle;
        this.tvOldWifiTitle = tvOldWifiTitle;
        this.tvSendCode = tvSendCode;
    }
}
