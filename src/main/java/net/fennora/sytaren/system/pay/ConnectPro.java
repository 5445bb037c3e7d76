/*
 * Decides whether a connection may use the pro feature, from customer settings, paid and trial
 * flags, trial days and payment results. checkConnectProState starts a check and keeps its
 * listener, then asks CustomChargeManger for settings and trial days. It either reports support or
 * refusal, or shows a dialog through ConnectProView. Dialog actions, trial applies and PayResult
 * events arriving on the EventBus finish a pending check later. At most one listener is pending,
 * and each result path reports to it once and then clears it. Connect and disconnect events and
 * clearPersonalInfo reset parts of the shared state.
 */
package net.fennora.sytaren.system.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;

import net.fennora.sytaren.common.CarConnectConfirmPresenter;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.httpapi.response.CustomMade2CSetting;
import net.fennora.sytaren.common.inter.ProActionListener;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.system.pay.view.ConnectProView;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectPro extends BasePro {

    public ConnectProView view;
    public OnSwitchStateChangeListener switchStateChangeListener;
    /**
     * Kept as the default unless saveConnectPro receives a non-empty title.
     */
    public String ext_title = "限时特惠";
    public boolean isTrial = false;
    public boolean isSwitchShow = false;
    /**
     * Days left in the trial window: needRemind treats 0 to 2 as remindable, and onPurchaseLater
     * treats -1 as expired.
     */
    public int days = -1;
    /**
     * Callback of the one pending check; while it is non-null, checkConnectProState ignores new
     * calls.
     */
    public ProActionListener.OnCheckResultListener checkResultListener;
    public boolean isCheckPro = false;
    /**
     * Hardware ids that have been checked; a disconnect keeps them and only clearPXCState empties
     * the set.
     */
    public Set huids=new HashSet();

    public interface OnSwitchStateChangeListener {
        int STATE_SHOW_WATER_TRUE = 0;
        int STATE_SHOW_WATER_FALSE = 1;

        @IntDef({STATE_SHOW_WATER_TRUE, STATE_SHOW_WATER_FALSE})
        @Retention(RetentionPolicy.SOURCE)
        @interface SwitchState {}

        void onStateChanged(@SwitchState int state);
    }

    public ConnectPro() {
        view = new ConnectProView(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * True only when this id was checked and the check flag is still set, so it turns false after
     * a disconnect even though the id stays recorded.
     */
    public boolean hasCheckPro(String hud){
        return huids.contains(hud)&&isCheckPro;
    }

    public boolean isPreConnectPayed = false;
    public void clearPersonalInfo() {
        // When Config.isMotorGy() holds, nothing is reset, not even the watermark refresh.
        if(Config.isMotorGy()) return;
        L.d("ConnectPro", "clearPersonalInfo");
        isPreConnectPayed = false;
        isTrial = false;
        isCheckPro = false;
        days = -1;
        CustomChargeManger.getInstance().showWaterPrint();
    }

    public boolean needRemind() {
        // For example, an unpaid user with days 1 and no last reminder yet gets true, while days
        // -1 or 3 gives false.
        return !isPreConnectPayed && days <= 2 && days >= 0 && !ConnectProView.isLastRemind;
    }

    @Override
    public boolean supportUse(@TrialType int type, boolean isFreeInFreeChannel) {
        L.d("ConnectPro", "isFree" + isFreeInFreeChannel + ",supportUse isSwitchShow = " + isSwitchShow + ",days = " + days+",isCheckPro = "+isCheckPro);
        if(isFreeInFreeChannel){
            if(isSwitchShow){
                if(days <= 0 && !isPreConnectPayed){
                    return false;
                }
            }else {
                return isCheckPro;
            }
        }
        return true;
    }
    public static boolean isFreeChannel(){
        return BasePro.isFreeChannel;
    }

    public void onEasyConnect(boolean isConnected) {
        if(isConnected) {
            // In stand mode the car's client info decides the flag and stores the id as channel, a
            // dot, then HUID; for example channel "a" and HUID "b" store "a.b". With no info, or
            // outside stand mode, the flag is forced false, and in every branch the flag is saved.
            if (Config.isStand()) {
                ECP_C2P_CLIENT_INFO info = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
                if(info != null){
                    isFreeChannel = info.isFreeVersion();
                    SpUtil.put(MainApplication.getInstance(), FREE_CHANNEL, isFreeChannel);
                    String uid = info.getChannel()+"."+info.getHUID();
                    L.d("ConnectPro", "onEasyConnect isFreeChannel = " + isFreeChannel+",hardware_id:"+uid);
                    SpUtil.put(MainApplication.getInstance(), MUID, uid);
                }else {
                    isFreeChannel = false;
                    L.d("ConnectPro", "clientInfo = null");
                    SpUtil.put(MainApplication.getInstance(), FREE_CHANNEL, false);
                }
            } else {
                isFreeChannel = false;
                L.d("ConnectPro", "onEasyConnect isFreeChannel = " + isFreeChannel);
                SpUtil.put(MainApplication.getInstance(), FREE_CHANNEL, false);
            }
        }else {
            L.d("ConnectPro", "onEasyConnect reset ");
            // On disconnect the pending check is dropped without notifying its listener.
            isCheckPro = false;
            onInterruptPro();
        }
        CustomChargeManger.getInstance().showWaterPrint();
    }

    public void clearPXCState(boolean cleanSaved){
        isCheckPro = false;
        huids.clear();
        // The saved flag is deleted only when asked; the in-memory isFreeChannel keeps its value
        // either way.
        if(cleanSaved){
            SpUtil.remove(MainApplication.getInstance(), FREE_CHANNEL );
        }
    }

    public void setSwitchStateChangeListener (OnSwitchStateChangeListener stateChangeListener){
        this.switchStateChangeListener = stateChangeListener;
    }

    public void removeSwitchStateChangeListener () {
        this.switchStateChangeListener = null;
    }

    public int getDays() {
        return days;
    }

    public boolean saveConnectPro (CustomMade2CSetting.CustomerSettingsBean customerSettingsBean) {
        if (customerSettingsBean == null) {
            return false;
        }

        // A value of 1 means true, and any other number means false.
        this.isPreConnectPayed = customerSettingsBean.getIs_paid() == 1;
        this.isTrial = customerSettingsBean.getIs_trial() == 1;

        String switch_value = customerSettingsBean.getSwitch_value();
        // For example, "1" gives true and "0" false. A null or non-numeric value throws
        // NumberFormatException, which leaves isSwitchShow and its saved preference as they were.
        try {
            isSwitchShow = Byte.parseByte(switch_value) == 1;
            SpUtil.put(MainApplication.getInstance(), "connect_pro_switch_key", isSwitchShow);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(customerSettingsBean.getExt_title())) {
            ext_title = customerSettingsBean.getExt_title();
        }

        CustomChargeManger.getInstance().showWaterPrint();

        // The listener is told the watermark state returned by showWaterPrint, while this method
        // itself returns isSwitchShow.
        if (CustomChargeManger.getInstance().showWaterPrint()) {
            if (switchStateChangeListener != null) {
                switchStateChangeListener.onStateChanged(OnSwitchStateChangeListener.STATE_SHOW_WATER_TRUE);
            }
        } else {
            if (switchStateChangeListener != null) {
                switchStateChangeListener.onStateChanged(OnSwitchStateChangeListener.STATE_SHOW_WATER_FALSE);
            }
        }

        return isSwitchShow;
    }

    public boolean isPayed () {
        L.d("ConnectPro", String.format("pay log, show2Pay ispay %s", isPreConnectPayed) );
        return isPreConnectPayed;
    }

    public void showApplyDialog(@NonNull Context activity, int type, CustomChargeManger.OnApplyListener applyListener, String huid) {
        L.d("ConnectPro", "showApplyDialog, mUid = "+huid);
        view.showApplyDialog(activity, type, applyListener,huid);
    }

    public void showDialog(Context activity, int type, int connectSource, String hid){
        L.d("ConnectPro", "showDialog type = " + type + ",mUid = "+hid);
        view.showDialog(activity, type, connectSource,hid);
    }

    @Override
    public void onApplyTrial() {
        // The apply result ends the pending check: success reports support, failure reports
        // refusal with reason 0.
        CustomChargeManger.getInstance().customMade2CApply((flag, s) -> {
            if (flag) {
                L.d("ConnectPro", "onApplyTrial success");
                onPurchasedOrTrialing();
            } else {
                L.d("ConnectPro", "onApplyTrial fail");
                onPurchasedFailedOrTrialError(0);
            }
        },"connectPro");
    }

    @Override
    public void onInterruptPro() {
        L.d("ConnectPro", "onInterruptPro  checkResultListener = "+checkResultListener);
        // The listener is cleared without being called, so later settings or dialog results have
        // nobody to report to.
        if(checkResultListener != null){
          checkResultListener = null;
        }
    }

    @Override
    public void onPurchase(Context activity, int type, int connectSource, @NonNull String hid) {
        view.onPurchase(activity, connectSource,hid);
        // Type 3 is the expired dialog shown by checkConnectProState; buying from it also ends the
        // check as refused with reason 1, after the purchase view opens.
        if (type == 3) {
            onPurchasedFailedOrTrialError(1);
        }
    }

    public final boolean selectMirror(){
        // Compares the stored projection type, defaulting to STANDARD, with TRUE_MIRROR.
        return ProjectionType.convertType(SpUtil.getInt(
                MainApplication.getInstance(), "KEY_SELECT_PROJECTION_SCREEN_TYPE_62", ProjectionType.STANDARD.value())) ==
                ProjectionType.TRUE_MIRROR;
    }

    @Override
    public void onPurchaseLater() {
        if (days == -1) { // 已过期
            // An expired user who had chosen true-mirror projection loses that choice and has the
            // connect mode reset before the check is refused.
            if (selectMirror()) {
                SpUtil.remove(MainApplication.getInstance(), "KEY_SELECT_PROJECTION_SCREEN_TYPE_62");
                CarConnectConfirmPresenter.resetSelectType();
                CarConnectConfirmPresenter.notifyResetConnectMode();
            }
            onPurchasedFailedOrTrialError(1);
        } else {   // 仍然是试用期间
            onPurchasedOrTrialing();
        }
    }

    @Override
    public void dismissDialog() {
        view.dismissDialog();
    }

    @Override
    public void onDismiss() {
        // Dismissal is forwarded but the listener is kept, so the check stays pending.
        if(checkResultListener !=null){
            checkResultListener.onDismiss();
        }
    }

    public void checkConnectProState(Activity activity, ProActionListener.CheckProEntity entity){
        // A second call while one is pending is ignored and its entity's listener never hears
        // back.
        if(checkResultListener != null){
            return;
        }
        checkResultListener = entity.getListener();

        CustomChargeManger customChargeManger = CustomChargeManger.getInstance();
        // The flag and id are recorded before the async settings request, so hasCheckPro is
        // already true while the request is in flight.
        isCheckPro = true;
        if(entity.getmHuid()!=null) {
            huids.add(entity.getmHuid());
        }
        customChargeManger.customMade2CSetting(entity.getChannel(),isShow -> {
            L.d("ConnectPro", "pay log, isShow = " + isShow + ", isPreConnectPayed = " + isPreConnectPayed + ",isTrial = " + isTrial);

            // When settings say not to show the gate, the check passes at once.
            if (isShow) {
                // Paid users pass. Unpaid users without a trial get dialog type 0, and the check
                // then waits for a dialog action.
                if (isPreConnectPayed) {
                    onPurchasedOrTrialing();
                    return;
                }

                if(!isTrial){
                    showDialog(activity, 0,entity.getSource(),entity.getmHuid());
                    entity.getListener().onShowDialog(0);
                    return;
                }

                customChargeManger.customMade2CTrial(day -> {
                    L.d("ConnectPro", "day = " + day);
                    // Trial days from 0 to 2 show reminder dialog 2, unless it was already shown
                    // or the entity hides it, in which case nothing is reported and the check
                    // stays pending. A value of -1 shows the expired dialog 3, reported to the
                    // listener as -1, and any other value, such as 5 or -2, passes.
                    if (day <= 2 && day >= 0) {
                        if (!ConnectProView.isLastRemind&& !entity.isHideLastRemand()) {
                            showDialog(activity, 2,entity.getSource(),entity.getmHuid());
                            entity.getListener().onShowDialog(2);
                        }
                    } else if (day == -1) {
                        showDialog(activity, 3,entity.getSource(),entity.getmHuid());
                        entity.getListener().onShowDialog(-1);
                    } else {
                        onPurchasedOrTrialing();
                    }
                });
            } else {
                if (checkResultListener != null) {
                    checkResultListener.onSupportUse();
                    checkResultListener = null;
                }
            }

        });
    }
    /**
     * Reason 0 is a failed trial apply, 1 is a purchase later after expiry or a purchase from the
     * expired dialog, and 2 is a failed payment; it reports only while a check is pending.
     */
    public void onPurchasedFailedOrTrialError(int reason) {
        if(checkResultListener != null){
            L.d("ConnectPro", "onPurchasedFailedOrTrialError reason="+reason);
            checkResultListener.onNotSupportUse(reason);
            checkResultListener = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@Nullable PayResult payResult) {
        boolean isSuccess = false;
        if (payResult != null) {
            isSuccess = payResult.isSuccess;
            if (isSuccess) {
                L.d("ConnectPro", "pay success");
                isPreConnectPayed = true;

                onPurchasedOrTrialing();
            } else {
                L.d("ConnectPro", "pay fail");
                onPurchasedFailedOrTrialError(2);
            }
        }

        CustomChargeManger.getInstance().showWaterPrint();
    }

    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Success path: it reports support to the pending listener once and clears it, so repeated
     * calls do nothing.
     */
    public void onPurchasedOrTrialing() {
        if(checkResultListener != null) {
            L.d("ConnectPro", "onSupportUse");
            checkResultListener.onSupportUse();
            checkResultListener = null;
        }
    }

}
