/*
 * Handles leaving an active Baidu navigation and offering to resume it later, linked through a
 * boolean in shared preferences. isInterruptBaiduMap asks before leaving and, on confirm, sets the
 * flag and finishes the activity. isContinueBaiduMap later consumes that flag and shows a resume
 * prompt wired to the caller's listener.
 */
package net.fennora.sytaren.baidumap;

import android.app.Activity;
import android.content.Context;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.SpUtil;

public class MapInterruptController {

    public MapInterruptController() {
    }

    public static MapInterruptController getInstance() {
        return MapInterruptControllerHolder.get();
    }

    /**
     * The instance is created when this holder class is first initialised, which getInstance
     * triggers on first use.
     */
    public static class MapInterruptControllerHolder {
        public static final MapInterruptController INSTANCE = new MapInterruptController();

        public static MapInterruptController get() {
            return INSTANCE;
        }
    }


    /**
     * 判断是否需要继续之前的导航
     * @return true 是
     */
    public boolean isContinueBaiduMap(MirrorStandardDialog.OnActionListener act) {
        boolean isInterrupt =  SpUtil.getBoolean(MainApplication.getInstance(), "IS_INTERRUPT_BAIDU_MAP",false);
        if (isInterrupt) {
            // The flag is cleared before the dialog is shown, so the resume prompt appears at most
            // once per interruption, whatever the user answers.
            SpUtil.put(MainApplication.getInstance(), "IS_INTERRUPT_BAIDU_MAP",Boolean.FALSE);
            MirrorStandardDialog standardDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            standardDialog.setContent("是否继续之前导航？");
            standardDialog.setCancelText("否");
            standardDialog.setEnterText("是");
            standardDialog.setActionListener(act);
            standardDialog.show();
            // True tells the caller that a prompt is showing and its listener will decide what
            // happens next.
            return true;
        }
        return false;
    }


    /**
     * 判断是否是需要跳转中断
     * @param context
     * @return true 是
     */
    public boolean isInterruptBaiduMap(Context context) {
        // All three conditions are needed: Baidu enabled, navigation running and SDK mode.
        // Otherwise false lets the caller leave at once.
        if (NaviBridge.getImpl().enableBaidu() && BMapBridge.get().isNavigation() && Config.isSdk()) {
            MirrorStandardDialog phoneDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
            if (phoneDialog != null) {
                phoneDialog.setContent("返回首页会结束导航，请问是否结束？");
                phoneDialog.setCancelText("否");
                phoneDialog.setEnterText("是");
                phoneDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        // The flag is set only when the context is an Activity, so a non-Activity
                        // context neither records the interruption nor closes anything.
                        if (context instanceof Activity) {
                            SpUtil.put(MainApplication.getInstance(), "IS_INTERRUPT_BAIDU_MAP",Boolean.TRUE);
                            ((Activity) context).finish();
                        }
                    }


                });
                phoneDialog.show();
                return true;
            }
        }
        return false;
    }

}
