/*
 * Shows the Bluetooth auto-pair dialog during mirroring, using a floating or full-screen pair
 * view, and listens to the auto-link helper from creation until it is dismissed. A successful
 * connection dismisses the dialog and then either sends the app to the background or clears an
 * operate-on-phone layer. Every dismiss reveals the layer underneath or, when none is left, may
 * move the app to the background, and then posts two EventBus notifications. Setup and UI changes
 * from connection callbacks are run on the main thread.
 */
package net.fennora.sytaren.common.bluetoothpair;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;

import org.greenrobot.eventbus.EventBus;

public class MirrorAutoPairDialog extends EcMirrorDialog implements BluetoothAutoLinkHelper.OnAutoPairConnectListener {
    /**
     * onCreate sets only one of these two views and leaves the other null, so each forwarding
     * method checks which one exists.
     */
    public MirrorAutoPairView autoPairView;
    public MirrorFloatMirrorBluetoothView floatMirrorView;
    public MirrorAutoPairDialog(@NonNull DialogContainer container) {
        super(container);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PXCForCar car = PXCService.getInstance(getContext()).getPXCForCar();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ConstraintLayout view ;
        // The floating view is used only when the bridge reports floating mirror mode and the car
        // also supports it.
        if (OpenMirrorAppBridge.getImpl().isFloatMirror() && car.supportFloatingMirror()) {
            view = new MirrorFloatMirrorBluetoothView(getContext());
            floatMirrorView = (MirrorFloatMirrorBluetoothView) view;
        } else {
            view = new MirrorAutoPairView(getContext());
            autoPairView = (MirrorAutoPairView) view;
        }
        setContentView(view,layoutParams);
        // The listener is added here and again in onShow, and removed only in onDismiss.
        BluetoothAutoLinkHelper.getInstance().addConnectListener(this);
    }

    /**
     * 蓝牙连接成功回调
     */
    @Override
    public boolean onConnected(){
        L.d("MirrorAutoPairDialog","onConnected");
        // The dismiss and layer handling are posted to the main thread. The top layer is read
        // after this dialog is dismissed, so it reflects what remains underneath.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            MirrorAutoPairDialog.this.dismiss();
            LayerManager layerManager = LayerManager.get();
            Layer topLayer = layerManager.getTop();
            PXCForCar car = PXCService.getInstance(getContext()).getPXCForCar();
            // On a DA product with no layer left, the app goes to the background unless a
            // Bluetooth permission request is in progress.
            if(topLayer == null && car.isDAProduct()){
                boolean isRequestBT = OpenAndSafeDriveAppState.getInstance().isRequestBlueTooth();
                L.d("MirrorAutoPairDialog", "isRequestPermission = " + isRequestBT);
                //DA产品且未在请求蓝牙权限时，切后台
                if(!isRequestBT){
                    car.switchEc2Background( "BlueTooth connect and top = null");
                }
            }else if(topLayer != null){
                L.d("MirrorAutoPairDialog", "topLayer = " + topLayer.TAG());
                // Only a top layer tagged "MirrorOperateOnPhone" causes every layer to be popped;
                // any other top layer is left in place.
                if(topLayer.TAG().equals("MirrorOperateOnPhone")){
                    layerManager.popAll();
                }
            }
        });

        return true;
    }

    /**
     * 蓝牙断开成功回调
     */
    @Override
    public void onDisconnected(){
        L.d("MirrorAutoPairDialog","onDisconnected");
        // Only dismisses; the layer and background handling on disconnect happen in onDismiss.
        CBThreadPoolExecutor.runOnMainThread(this::dismiss);
    }

    /**
     * 状态发生变化
     */
    @Override
    public void onStateChange(){
        // State changes are forwarded only to the full pair view; the floating view gets none.
        if (autoPairView != null) {
            autoPairView.onStateChange();
        }
    }


    /**
     * Back and outside touches cannot close the dialog, so it closes only through dismiss, for
     * example on connect or disconnect.
     */
    @Override
    public boolean cancelable() {
        return false;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onDismiss(int action) {
        super.onDismiss(action);
        // Removing the listener here stops connect and disconnect callbacks from reaching a dialog
        // that is already closed.
        BluetoothAutoLinkHelper.getInstance().removeListener(this);
        LayerManager layerManager = LayerManager.get();
        Layer topLayer = layerManager.getTop();
        if(topLayer == null){
            boolean isRequestBT = OpenAndSafeDriveAppState.getInstance().isRequestBlueTooth();
            L.d("MirrorAutoPairDialog", "isRequestPermission = " + isRequestBT);
            PXCForCar car = PXCService.getInstance(getContext()).getPXCForCar();

                // The switch to the background is considered only for DA products and never while
                // a Bluetooth permission request is pending.
                if (car.isDAProduct() && !isRequestBT){
                    // When no mirroring data is arriving, only the background switch is skipped.
                    if(!MediaProjectService.isDataReceiving()){
                        L.d("MirrorAutoPairDialog", "rv is not DataReceiving  skip switch !");
                    } else {
                        car.switchEc2Background(" MirrorAutoPairDialog - onDismiss");
                    }
                }

        }else{
            // With a layer still present, it is made visible again instead of moving the app to
            // the background.
            topLayer.visible();
        }
        L.d("MirrorAutoPairDialog", " send bt dismiss eventbus");
        // Both events are posted on every dismiss, whichever branch ran above.
        EventBus.getDefault().post("bluetooth.dismiss");
        EventBus.getDefault().post(new EventCenter<>(1801));
    }

    @Override
    public void runShowAnimator() {
        super.runShowAnimator();
        // Reapplies the shade color after the base show animation has run.
        vShade.setBackgroundColor(getShadeColor());
    }

    @Override
    public void onShow() {
        super.onShow();
        BluetoothAutoLinkHelper.getInstance().addConnectListener(this);

        BacKMirrorTools.Companion.stopSafeDriveOverlay();

        LayerManager layerManager = LayerManager.get();
        // The layer is searched for anywhere in the stack, not just on top, and finding it pops
        // every layer.
        Layer layer = layerManager.findLayerByTag("MirrorWechatSendLayer");
        if(layer != null){
            layerManager.popAll();
        }
    }

    @Override
    public void onThemeChanged(Theme curTheme) {
        super.onThemeChanged(curTheme);
        if (autoPairView!=null) {
            autoPairView.onThemeChanged(curTheme);
        }
    }

    /**
     * The callback goes to whichever view onCreate built; before onCreate both views are null and
     * the call is ignored.
     */
    public void setDialogCallBack(IDialogCallBack dialogCallBack) {
        if (autoPairView!=null) {
            autoPairView.setDialogCallBack(dialogCallBack);
        }else  if (floatMirrorView!=null){
            floatMirrorView.setDialogCallBack(dialogCallBack);
        }
    }

    @Override
    public void onTimeOut() {
        L.d("MirrorAutoPairDialog","onTimeOut");
        // Timeout, like state changes, reaches only the full pair view.
        if (autoPairView != null) {
            autoPairView.onTimeOut();
        }
    }

    public interface IDialogCallBack {
        void JumpOver();
        void onDismiss();
    }
}
