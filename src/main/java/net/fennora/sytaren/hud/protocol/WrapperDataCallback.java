/*
 * Dispatches each command decoded by a DataManager to the wrapper and its IReceiveCallback,
 * switching on the command number. Every command is reposted to the main looper, and the callback
 * is checked when the posted task runs, so with no callback set nothing is handled, handshake
 * replies included. Handshake commands 48, 88 and 89 are parsed and passed to the wrapper's
 * onBleHandShakeResponse. Commands 20, 88, 99 and 34 also update wrapper fields
 * (hudSupportFunction, the MTU through onMtuChanged, mAppMessageNew); the rest are forwarded with
 * parsed data or none.
 */
package net.fennora.sytaren.hud.protocol;

import android.bluetooth.BluetoothGattCharacteristic;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.fennora.sytaren.hud.protocol.bean.AppMessageConfig;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeOuterResponse;
import net.fennora.sytaren.hud.protocol.bean.BleHandShakeResponse;
import net.fennora.sytaren.hud.protocol.bean.BuildNetStatusInfo;
import net.fennora.sytaren.hud.protocol.utils.ChannelUtils;
import net.fennora.sytaren.hud.protocol.utils.HudProtocolLogger;

class WrapperDataCallback implements DataManager.Callback {

    /**
     * All shared state lives in the wrapper's public fields, which this class reads and writes
     * directly.
     */
    private final HudProtocolManagerWrapper wrapper;

    WrapperDataCallback(HudProtocolManagerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onReceiveCommand(@NonNull BluetoothGattCharacteristic bluetoothGattCharacteristic, int command, @NonNull byte[] data) {
        // Posting moves all work, including parsing the data, onto the main thread; command and
        // data are captured by the lambda.
        HudProtocolManagerWrapper.MAIN_HANDLER.post(() -> {
            // Read when the task runs, not when it was posted, so a callback cleared in between
            // drops the command.
            if (wrapper.mReceiveCallback != null) {
                HudProtocolLogger.d("onReceiveCommand:" + command);
                switch (command) {
                    case 1:
                        wrapper.mReceiveCallback.onReceiveSyncTime();
                        break;
                    // 旧握手
                    case 48: {
                        BleHandShakeResponse response = CommandReceiveParser.parseHandShakeOlder(data);
                        wrapper.onBleHandShakeResponse(bluetoothGattCharacteristic, response);
                    }
                    break;
                    // 外部握手
                    case 88: {
                        // The MTU from an outer reply is applied first, so DataManagers and the
                        // writer already use it for the license result that follows. A value of 0
                        // or less keeps the current MTU.
                        BleHandShakeResponse response = CommandReceiveParser.parseHandShakeOuter(data);
                        if (response.getMtu() > 0) {
                            wrapper.onMtuChanged(response.getMtu());
                        }
                        if (response instanceof BleHandShakeOuterResponse) {
                            // Sets the channel before the wrapper serialises the reply to JSON for
                            // the callback, so the callback sees it; getLicenseRequestData later
                            // derives it again from the same key.
                            String channel = ChannelUtils.getChannel(((BleHandShakeOuterResponse) response).getKey());
                            ((BleHandShakeOuterResponse) response).setChannel(channel);
                        }
                        wrapper.onBleHandShakeResponse(bluetoothGattCharacteristic, response);
                    }
                    break;
                    // 内部握手
                    case 89: {
                        BleHandShakeResponse response = CommandReceiveParser.parseHandShakeInner(data);
                        wrapper.onBleHandShakeResponse(bluetoothGattCharacteristic, response);
                    }
                    break;
                    case 20: {
                        // Example: hudOpened 1, maxNaviIcon 5 and no function entry give hudSwitch
                        // true, 5 and 0. The function value is kept on the wrapper for
                        // writeNaviInfo.
                        Map temp = CommandReceiveParser.parseNaviHud(data);
                        HudProtocolLogger.d("COMMAND_NAVI_HUD  temp= " + new Gson().toJson(temp));
                        boolean hudSwitch = wrapper.optInteger((Integer) temp.get("hudOpened")) == 1;
                        int maxNaviIcon = wrapper.optInteger((Integer) temp.get("maxNaviIcon"));
                        wrapper.hudSupportFunction = wrapper.optInteger((Integer) temp.get("function"));
                        if (wrapper.mReceiveCallback != null) {
                            wrapper.mReceiveCallback.onReceiveNaviHud(hudSwitch, maxNaviIcon, wrapper.hudSupportFunction);
                        }
                    }
                    break;
                    case 2:
                        wrapper.mReceiveCallback.onReceiveQueryWeather();
                        break;
                    case 3:
                        wrapper.mReceiveCallback.onReceiveLocation();
                        break;
                    case 86:
                        wrapper.mReceiveCallback.onReceiveQueryWeatherNew();
                        break;
                    case 87:
                        wrapper.mReceiveCallback.onReceiveQueryGps();
                        break;
                    case 85:
                        wrapper.mReceiveCallback.onReceiveQueryTime();
                        break;
                    case 4:
                        wrapper.mReceiveCallback.onReceiveTheme();
                        break;
                    case 5:
                        wrapper.mReceiveCallback.onReceiveGuide();
                        break;
                    case 7:
                        wrapper.mReceiveCallback.onReceiveQueryAltitude();
                        break;
                    case 99: {
                        // Command 99 parses with the flag true and makes writeAppMessage use the
                        // new builder; command 34 parses with false and switches back. A null
                        // parse result leaves the mode unchanged and notifies nobody.
                        AppMessageConfig config = CommandReceiveParser.parseAppMessageConfig(data, true);
                        if (config != null) {
                            wrapper.mAppMessageNew = true;
                            wrapper.mReceiveCallback.onReceiveAppMessageConfig(config);
                        }
                    }
                    break;
                    case 34: {
                        AppMessageConfig config = CommandReceiveParser.parseAppMessageConfig(data, false);
                        if (config != null) {
                            wrapper.mAppMessageNew = false;
                            wrapper.mReceiveCallback.onReceiveAppMessageConfig(config);
                        }
                    }
                    break;
                    case 32:
                        wrapper.mReceiveCallback.onReceiveCallConfig(CommandReceiveParser.parseCallConfig(data));
                        break;
                    case 8:
                        wrapper.mReceiveCallback.onReceiveCompass();
                        break;
                    case 35:
                        wrapper.mReceiveCallback.onReceiveKeyboard();
                        break;
                    case 49:
                        wrapper.mReceiveCallback.onReceiveVanReportSupportMode();
                        break;
                    case 50:
                        // Commands 50 and 51 share one parser and differ only in the callback they
                        // reach.
                        wrapper.mReceiveCallback.onReceiveVanRealtime(CommandCompatibleReceiveParser.getVanRealtimeOrNoneRealTimeData(data));
                        break;
                    case 51:
                        wrapper.mReceiveCallback.onReceiveVanNonRealtime(CommandCompatibleReceiveParser.getVanRealtimeOrNoneRealTimeData(data));
                        break;
                    case 52:
                        wrapper.mReceiveCallback.onReceiveVanCustomize();
                        break;
                    case 53:
                        wrapper.mReceiveCallback.onReceiveConsumeOilHistory(CommandCompatibleReceiveParser.getOilHistoryInfo(data));
                        break;
                    case 100: {
                        HudProtocolLogger.d("Command.COMMAND_CREATE_VIRTUAL_VIEW");
                        // The whole payload is decoded as one UTF-8 string and passed on.
                        wrapper.mReceiveCallback.onReceiveCreateVirtualView(new String(data, 0, data.length, StandardCharsets.UTF_8));
                    }
                    break;
                    case 101: {
                        HudProtocolLogger.d("Command.COMMAND_DESTROY_VIRTUAL_VIEW");
                        wrapper.mReceiveCallback.onReceiveDestroyVirtualView();
                    }
                    break;
                    case 80: {
                        // The raw payload is logged as UTF-8 before parsing; handleBuildType
                        // ignores a null parse result.
                        HudProtocolLogger.d("Command.COMMAND_EC_BTP_REQUEST_BUILD_NET:" + new String(data, StandardCharsets.UTF_8));
                        BuildNetStatusInfo buildNet = CommandCompatibleReceiveParser.getBuildNetInfo(data);
                        wrapper.handleBuildType(buildNet);
                    }
                    break;
                    case 82: {
                        wrapper.mReceiveCallback.onReceiveEcBtpNotifyApInfo();
                    }
                    break;
                    case 83: {
                        wrapper.mReceiveCallback.onReceiveEcBtpNotifyCarNetInfo(CommandCompatibleReceiveParser.getCarNetInfo(data));
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }
}
