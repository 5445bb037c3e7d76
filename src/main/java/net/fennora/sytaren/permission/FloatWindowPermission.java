/*
 * Floating-window permission. The check code comes from DangerPermissionCheckHelper.showFloatView.
 * A request shows a phone dialog whose center button passes the application instance to
 * requestFloatWindowPermission.
 */
package net.fennora.sytaren.permission;

import android.app.Application;
import android.content.Context;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;

public class FloatWindowPermission extends DangerPermission {

    public FloatWindowPermission(Context context) {
        mContext = context;
    }

    @Override
    public int checkPermission() {
        return DangerPermissionCheckHelper.showFloatView();
    }

    @Override
    public void requestPermission() {
        MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        // createPhoneDialog can yield null, in which case the request does nothing.
        if (dialog == null) return;
        Application context = MainApplication.getInstance();
        dialog.setTitle(context.getString(R.string.open_float_window_permission));
        // The format string receives the app's own name from AppInfoUtil.
        dialog.setContent(String.format(context.getString(R.string.find_app_in_list_and_allow), AppInfoUtil.getSelfAppName(context)));
        dialog.setCenterEnterText(context.getString(R.string.to_setting));
        dialog.setActionListener(new StandardDialog.OnActionListener() {
            @Override
            public void onCenterEnterClick() {
                DangerPermissionCheckHelper.requestFloatWindowPermission(context);
            }
        });
        dialog.show();
    }

    @Override
    public int getOderId() {
        // Fixed order id 1, which the adapter includes in its click log.
        return 1;
    }


}
