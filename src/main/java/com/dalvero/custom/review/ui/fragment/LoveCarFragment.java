/*
 * Switches this fragment's child area between a bike home page and a look-car page, depending on
 * whether the user has bikes. During setup it subscribes to RxBus MsgEvents and, for a logged-in
 * user, requests the bike list from UserBikeModel. Both the server reply and certain event types
 * route through replaceFragment, which hides the current child and then shows or adds the target.
 * currentFragment records the visible child and changes only inside replaceFragment; the bus
 * subscription is released in onDestroy.
 */
package com.dalvero.custom.review.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.dalvero.custom.databinding.FragmentLookCarBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.base.fragment.BaseBindingFragment;
import com.dalvero.custom.review.base.fragment.BaseFragment;
import com.dalvero.custom.review.msgEventImp.CarServiceOverdueEvent;
import com.dalvero.custom.review.net.normal.model.UserBikeModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import net.fennora.sytaren.ec.R;

public class LoveCarFragment extends BaseBindingFragment<FragmentLookCarBinding> {
    /**
     * This starts as a separate instance from lookCarFragment, so the first replaceFragment call
     * never takes the same-fragment early return.
     */
    public BaseFragment currentFragment = LookCarFragment.newInstance();
    public BaseFragment lookCarFragment = LookCarFragment.newInstance();
    public BaseFragment homeFragment = BikeHomeBluetoothFragment.newInstance();

    public Disposable disposable;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_look_car;
    }

    @Override
    public void onLazyLoadData() {

    }

    @Override
    public void initView(Bundle savedInstanceState, View root) {
        super.initView(savedInstanceState, root);

        // 根据消息类型刷新车辆列表或切换车辆页面
        disposable = RxBus.getInstance().toObservable(this,MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    // observeOn puts handling on the main thread, where the fragment transactions
                    // in each branch must run. Types 5 and 104 reload the bike list, while 105 and
                    // 106 switch the visible child directly.
                    switch (msgEvent.getType()){
                        case 5:
                        case 104:
                            getUserBikeList();
                            break;
                        case 105:
                            // When the child manager holds no fragment under this TAG, a fresh
                            // instance is built so replaceFragment takes its add branch.
                            if (getChildFragmentManager().findFragmentByTag(homeFragment.TAG) == null){
                                homeFragment = BikeHomeBluetoothFragment.newInstance();
                            }
                            replaceFragment(homeFragment);
                            break;
                        case 106:
                            if (getChildFragmentManager().findFragmentByTag(lookCarFragment.TAG) == null){
                                lookCarFragment = LookCarFragment.newInstance();
                            }
                            replaceFragment(lookCarFragment);

                            // Showing the look-car page is paired with posting
                            // CarServiceOverdueEvent(111, false, 0), as in the no-bike reply and
                            // the logged-out path.
                            RxBus.getInstance().post(new CarServiceOverdueEvent(111, false, 0));
                            break;
                        default:
                            break;
                    }
                });

        // Logged-out users skip the network call: the look-car page is shown directly, and
        // MsgEvent 106 and the overdue event are posted.
        if (UserDataStore.isLogin()){
            getUserBikeList();
        }else {
            replaceFragment(lookCarFragment);
            RxBus.getInstance().post(new MsgEvent(106));
            RxBus.getInstance().post(new CarServiceOverdueEvent(111, false, 0));
        }
    }

    /**
     * 获取用户骑行车辆列表
     */
    public void getUserBikeList() {
        UserBikeModel.getInstance().getUserBikes(new BaseObserver() {
            @Override public void onSuccess(HttpResult httpResult) {
                // An ok reply with a non-empty list counts as having a bike; ok is tested first,
                // so the data is cast to List only for ok replies. Any other reply, including an
                // ok one with an empty list, takes the else branch.
                if (httpResult.getOk() && ((List) httpResult.getData()).size() > 0) {
                    // The has-car flag is stored before the isAdded check, so it stays current
                    // even after the fragment detaches. The check then guards
                    // getChildFragmentManager, which throws when the fragment is not attached.
                    UserDataStore.setHasCar(true);
                    if (!isAdded()) {
                        return;
                    }

                    if (getChildFragmentManager().findFragmentByTag(homeFragment.TAG) == null) {
                        homeFragment = BikeHomeBluetoothFragment.newInstance();
                    }
                    replaceFragment(homeFragment);
                } else {
                    SPBikeUtils.setBikeNameCode16("");
                    SPBikeUtils.setBikeCode16("");

                    RxBus.getInstance().post(new CarServiceOverdueEvent(111, false, 0));

                    UserDataStore.setHasCar(false);
                    if (!isAdded()) {
                        return;
                    }
                    if (getChildFragmentManager().findFragmentByTag(lookCarFragment.TAG) == null){
                        lookCarFragment = LookCarFragment.newInstance();
                    }
                    replaceFragment(lookCarFragment);
                }
            }
        });
    }

    public void replaceFragment(BaseFragment fragment) {
        // The comparison is by reference, so asking for the already visible child does nothing and
        // repeated events add no transaction.
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // An added child is only shown; otherwise it is added to fragment_container under its TAG,
        // which the findFragmentByTag checks look up later. commitAllowingStateLoss lets async
        // callbacks commit after state is saved without throwing.
        if (fragment.isAdded()) {
            transaction.hide(currentFragment).show(fragment).commitAllowingStateLoss();
        } else {
            transaction.hide(currentFragment)
                    .add(R.id.fragment_container, fragment, fragment.TAG)
                    .commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxBus.getInstance().unbind(disposable);
    }
}
