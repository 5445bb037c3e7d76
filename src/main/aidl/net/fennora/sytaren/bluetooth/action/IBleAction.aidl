package net.fennora.sytaren.bluetooth.action;

import net.fennora.sytaren.bluetooth.action.IHudAction;
import net.fennora.sytaren.bluetooth.action.IWrcAction;
import net.fennora.sytaren.bluetooth.callback.ILogCallback;

// The BLE service's binder: the client's log, and the WRC and HUD actions.
interface IBleAction {
    void setLogCallback(ILogCallback callback);
    void unRegister(String packageName);
    IWrcAction getWrcAction();
    IHudAction getHudAction();
}
