/*
 * Turns connection changes of the PXCForCar link into messages on a Handler. onCreate stores the
 * handler and link, registers this runnable for both connect and disconnect events, and queues a
 * page-status command. onDestroy removes both registrations and queues a second page-status
 * command with a different value. Whenever run is invoked, it reads the link state once and sends
 * one of two empty messages. onCreate must be called before run, isConnecting or onDestroy,
 * because all of them use the fields it sets.
 */
package net.fennora.sytaren.carRecorder.presenter;

import android.content.Context;
import android.os.Handler;

import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_STATUS;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;

public class CRPxcForCarHelper extends RemoveableRunnable {
    public Handler handler;
    public PXCForCar pxcForCar;

    @Override
    public void run() {
        // The state is read once, so the logged value and the message sent always agree.
        boolean connecting = pxcForCar.isConnecting();
        DebugLogBool.log("pxcForCar.connecting = ", connecting, getClass().getName());
        // 5 = connected, 4 = disconnected
        if (connecting) {
            handler.sendEmptyMessage(5);
        } else {
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    public boolean removeWhenExecute() {
        return false;
    }

    public boolean isConnecting() {
        return pxcForCar.isConnecting();
    }

    public void onCreate(Context context, Handler handler) {
        this.handler = handler;
        pxcForCar = PXCService.getInstance(context).getPXCForCar();
        pxcForCar.addDisconnectCallBack(this);
        pxcForCar.addConnectCallBack(this);
        ECP_P2C_PAGE_STATUS page_status = new ECP_P2C_PAGE_STATUS(context);
        // The same page code is sent here and in onDestroy; only the second value differs between
        // them.
        page_status.setPageStatus(22, 1);
        pxcForCar.addSendCmdIfConnected(page_status);
    }

    public void onDestroy(Context context) {
        pxcForCar.removeDisconnectCallBack(this);
        pxcForCar.removeConnectCallBack(this);
        ECP_P2C_PAGE_STATUS page_status = new ECP_P2C_PAGE_STATUS(context);
        page_status.setPageStatus(22, 2);
        pxcForCar.addSendCmdIfConnected(page_status);
    }

}
