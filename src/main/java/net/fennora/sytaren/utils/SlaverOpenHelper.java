/*
 * Two gate checks used before features open. supportOpenManagerApp runs a chain of early-return
 * checks over the SDK config, the car link's capabilities, split mirroring, the app list and the
 * stored connection type, and returns true only when all pass. checkFlavor decides whether a
 * numeric flavor code matches this app's package name, and some codes also depend on the channel
 * string.
 */
package net.fennora.sytaren.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;

/**
 * 描述：开启车机一个投屏功能
 * 开启条件
 * 判断标准:
 * 1. sdk配置项必须开启
 * 2. 车机产品支持投屏
 * 3. 当前没有分屏镜像
 * 4. 车机产品支持三方app或者支持三方app
 * 5.1 在NI协议，则无需判断是否在连接状态
 * 5.2 其他协议下，pxc是连接状态
 */
public class SlaverOpenHelper {
    public static boolean supportOpenManagerApp() {
        // Returns false at the first failing check, so later services are not queried once one
        // fails.
        if(!KeyConfig.sdkConfig().supportThirdApp()){
            return false;
        }
        if(!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportScreenMirroring()){
            return false;
        }
        // The logic is inverted here: support for split mirroring blocks this feature, while the
        // other checks require support.
        if(SplitMirrorManager.getInstance().supportSplitMirror()){
            return false;
        }
        // Fails only when both the car link and the local app list lack third-party app support,
        // so either one is enough.
        if(!PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportThirdPartyApp()
                && !AppInfoManager.getInstance().isSupportApp()){
            return false;
        }

        // The connection type comes from stored preferences under KEY_RECORD_CONNECT_TYPE and
        // defaults to STANDARD when nothing is stored. Under NI the live connection check is
        // skipped.
        ConnectType type = ConnectType.convertType(SpUtil.getInt(MainApplication.getInstance(), "KEY_RECORD_CONNECT_TYPE", ConnectType.STANDARD.value()));
        if(type == ConnectType.NI){
            return true;
        }

        // Every other type, including the STANDARD default, also needs PxcConnectionChecker to
        // report an active connection.
        if(!PxcConnectionChecker.isPxcConnecting()){
            return false;
        }

        return true;
    }

    /**
     * Package names are compared ignoring case, while channel strings are compared exactly. The
     * channel is only consulted for codes 0x01, 0x30 and 0x32.
     */
    public static boolean checkFlavor(Integer flavorInt, @NonNull String channel) {
        L.d("SlaverOpenHelper", "checkFlavor flavorInt: " + flavorInt + " channel: " + channel);
        // A null code or Integer.MIN_VALUE means no flavor was given, so every package passes. The
        // second comparison unboxes the Integer.
        if (flavorInt == null) return true;
        if (flavorInt == Integer.MIN_VALUE) return true;

        String packageName = AppUtil.getPackageName();
        // An empty package name cannot match any case, so it fails early with an error log.
        if (packageName.length() == 0) {
            L.e("SlaverOpenHelper", "checkFlavor packageName is null");
            return false;
        }
        L.d("SlaverOpenHelper", String.format("checkFlavor() packageName:%s with flavor:0x%s", packageName, Integer.toHexString(flavorInt)));

        //qr 特殊处理忽略
        if ("net.fennora.sytaren.qr".equals(packageName)) return true;

        // After the fixed qr package exemption, Config.isMotorTool also accepts any flavor before
        // the switch is reached.
        if(Config.isMotorTool()){
            return true;
        }

        // Each code maps to one or more allowed package names. Codes that share a case label, such
        // as 0x00 and 0x03 or 0x02 and 0x04, accept the same packages.
        switch (flavorInt) {
            case 0x00:
            case 0x03:
                return "net.fennora.sytaren".equalsIgnoreCase(packageName);

            // This code accepts one outside package outright and another only when channel is
            // default or one fixed value. Otherwise it accepts only two of the app's own variants.
            case 0x01:
                if ("com.cmcciot.lifanmoto".equalsIgnoreCase(packageName)) {
                    return true;
                }

                if ("com.qianjiang.ranyoumotorcycle".equalsIgnoreCase(packageName)) {
                    if ("default".equals(channel) || "34803".equals(channel)) {
                        return true;
                    }
                }
                return "net.fennora.sytaren.neutral".equalsIgnoreCase(packageName)
                        || "net.fennora.sytaren.hzsc".equalsIgnoreCase(packageName);

            case 0x02:
            case 0x04:
                return "net.fennora.sytaren.wws".equalsIgnoreCase(packageName);

            case 0x10:
                return "net.fennora.sytaren.gwm".equalsIgnoreCase(packageName);

            case 0x11:
                return "com.oraev.superora".equalsIgnoreCase(packageName);

            case 0x13:
                return "net.easycon.sytaren.xiaoruipai".equalsIgnoreCase(packageName);
            case 0x14:
                return "com.mideto.android.edrivelight".equalsIgnoreCase(packageName);
            case 0x15:
                return "net.fennora.sytaren.neutral.dlna".equalsIgnoreCase(packageName);

            // One package passes here only for five listed channels. With any other channel it
            // falls to the final comparison against a different package and fails, although code
            // 0x31 accepts it unconditionally.
            case 0x30:
                if ("net.fennora.motofun.wws".equalsIgnoreCase(packageName)) {
                    if (TextUtils.equals(channel, "66660005")
                            || TextUtils.equals(channel, "66660002")
                            || TextUtils.equals(channel, "66660008")
                            || TextUtils.equals(channel, "66660011")
                            || TextUtils.equals(channel, "66660014")) {
                        return true;
                    }
                }
                return "net.fennora.sytaren.motofun".equalsIgnoreCase(packageName);
            case 0x31:
                return "net.fennora.motofun.wws".equalsIgnoreCase(packageName);

            // Follows the same pattern as 0x01 for that shared package but with a different fixed
            // channel value, so the package passes under 0x01 and 0x32 for different channels.
            case 0x32:
                if ("com.qianjiang.ranyoumotorcycle".equalsIgnoreCase(packageName)) {
                    if ("default".equals(channel) || "9975".equals(channel)) {
                        return true;
                    }
                }
                return "net.fennora.sytaren.easyride".equalsIgnoreCase(packageName);

            case 0x33:
                return "net.fennora.easyride.wws".equalsIgnoreCase(packageName);

            case 0x34:
                return "net.fennora.sytaren.guangyang".equalsIgnoreCase(packageName);

            // Some codes accept a release package plus its dev, pre or test variants, listed one
            // by one.
            case 0x10000:
                return "com.lxt.cfmoto".equalsIgnoreCase(packageName)
                        || "com.lxt.cfmoto.dev".equalsIgnoreCase(packageName);
            case 0x10001:
                return "com.cfmoto".equalsIgnoreCase(packageName)
                        || "com.cfmoto.dev".equalsIgnoreCase(packageName);
            case 0x10002:
                return "com.cmcciot.lifanmoto".equalsIgnoreCase(packageName);
            case 0x10003:
                return "com.qianjiang.ranyoumotorcycle".equalsIgnoreCase(packageName);
            case 0x10004:
                return "com.cfmoto.cfmotointernational".equalsIgnoreCase(packageName);
            case 0x10005:
                return "com.cfmoto.zeeho".equalsIgnoreCase(packageName);
            case 0x10006:
                return "com.caigetuxun.app.gugu".equalsIgnoreCase(packageName);
            case 0x10007:
                return "cn.com.changan.cvim".equalsIgnoreCase(packageName);
            case 0x10008:
                return "com.navinfo.gw".equalsIgnoreCase(packageName);
            case 0x10009:
                return "com.lifan.pfmoto".equalsIgnoreCase(packageName);
            case 0x1000A:
                return "com.gwm.motorcycle".equalsIgnoreCase(packageName);
            case 0x1000B:
                return "com.haojin.liebian".equalsIgnoreCase(packageName);
            case 0x1000C:
                return "com.saicmaxus.maxuslife".equalsIgnoreCase(packageName);
            case 0x1000D:
                return "com.jac.superapp.jhpk".equalsIgnoreCase(packageName);
            case 0x1000E:
                return "com.yadea.smartmotoen".equalsIgnoreCase(packageName);
            case 0x1000F:
                return "com.baicorv.yueyequan_link".equalsIgnoreCase(packageName);
            case 0x10010:
                return "com.bjev.arcfox".equalsIgnoreCase(packageName);
            case 0x10011:
                return "com.segway.orv".equalsIgnoreCase(packageName);
            case 0x10012:
                return "com.jczy.cyclone".equalsIgnoreCase(packageName);
            case 0x10013:
                return "com.zhiche.kovemoto".equalsIgnoreCase(packageName);
            case 0x10014:
                return "com.jczy.senlan".equalsIgnoreCase(packageName);
            case 0x10015:
                return "com.bitech.automotive.teslarear".equalsIgnoreCase(packageName);
            case 0x10016:
                return "com.tayo.msbox".equalsIgnoreCase(packageName);
            case 0x10017:
                return "com.sunao.qm.qm_android".equalsIgnoreCase(packageName);
            case 0x10018:
                return "com.jac.superapp.rfswc".equalsIgnoreCase(packageName);
            case 0x10019:
                return "tayo.com.ZontesIntelligence".equalsIgnoreCase(packageName);
            case 0x10020:
                return "com.gac.nioapp".equalsIgnoreCase(packageName)
                        || "com.gac.nioapp.pre".equalsIgnoreCase(packageName)
                        || "com.gac.nioapp.test".equalsIgnoreCase(packageName)
                        || "com.gac.nioapp.dev".equalsIgnoreCase(packageName);
            case 0x10021:
                return "com.benda.motor".equalsIgnoreCase(packageName);
            case 0x10022:
                return "com.txj.sqzx".equalsIgnoreCase(packageName);
        }
        // Codes without a case fail. For example, 0x12 sits between the listed values 0x11 and
        // 0x13 and returns false, as do 0x1001A through 0x1001F.
        return false;

    }
}
