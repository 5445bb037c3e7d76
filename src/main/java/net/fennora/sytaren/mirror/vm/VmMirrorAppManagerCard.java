/*
 * Shows one app of the virtual machine as a card with its icon, name and an action label, and
 * turns taps on that label into install, uninstall, download or pause requests. onCreate inflates
 * a landscape or portrait layout and binds the views. setAppInfo then stores the app and its
 * callback, fills the name, loads the icon off the UI thread and calls updateAppAction.
 * updateAppAction first corrects the numeric vmInstallState against the installed path reported by
 * VMBridge, then picks the label text and colour from that state. onActionClick reads the same
 * state to choose which ICallback method to call, and afterwards refreshes the label.
 */
package net.fennora.sytaren.mirror.vm;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.twinspace.TwinSpaceApp;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;

public class VmMirrorAppManagerCard extends IMirrorCard {

    /**
     * Current app shown by the card; null until setAppInfo runs, and updateAppAction and
     * onActionClick both do nothing while it is null.
     */
    public VMBridge.InstallAppInfo appInfo;

    public ICallback callback;

    /**
     * Shared by every card instance because it is static; it is only written through setRatio.
     */
    public static float ratio;

    public TextView nameView;
    public ImageView iconView;
    public TextView actionView;
    public ConstraintLayout blockLayout;

    public VmMirrorAppManagerCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.APP;
    }

    /**
     * Clamps the value to a minimum of 1.8, so 1.5 is stored as 1.8 and 2.0 is stored unchanged.
     * The log line prints the argument first and the stored value second.
     */
    static public void setRatio(float ratio) {
        VmMirrorAppManagerCard.ratio = ratio > 1.8 ? ratio : 1.8f;
        L.d("VmMirrorAppManagerCard", "setRatio: ratio=" + ratio + " ,mRatio=" + VmMirrorAppManagerCard.ratio);
    }

    public VMBridge.InstallAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        int layoutId;
        // The orientation is read once, when the card is created, so the card keeps the layout it
        // was inflated with.
        if (OrientationManager.get().isMirrorLand()) {
            layoutId = R.layout.vm_mirror_app_manager_card;
        } else {
            layoutId = R.layout.vm_mirror_app_manager_card_port;
        }
        inflate(getContext(), layoutId, this);
        ConstraintLayout rootLayout = findViewById(R.id.layout_root);
        blockLayout = findViewById(R.id.layout_block);
        iconView = findViewById(R.id.iv_app);
        nameView = findViewById(R.id.tv_app);
        actionView = findViewById(R.id.tv_action);

        // Rounds the corners of the icon, block and action views using the corner radii from the
        // dimension resources.
        OutlineProvider.clipRoundRect(iconView, R.dimen.r_2);
        OutlineProvider.clipRoundRect(blockLayout, R.dimen.r_3);
        OutlineProvider.clipRoundRect(actionView, R.dimen.r_3);

        actionView.setOnClickListener(v -> onActionClick());

        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
    }

    /**
     * Returns the package name as the card's record key, or the literal "blank" when no app has
     * been set yet.
     */
    @Override
    public String getRecordedString() {
        if(null != appInfo){
            return appInfo.packageName;
        }
        return "blank";
    }

    /**
     * The name and icon views are null-checked, so calling this before onCreate only stores
     * appInfo and callback and fills nothing.
     */
    public void setAppInfo(@NonNull VMBridge.InstallAppInfo appInfo, ICallback callback) {
        InstallAppInfoLog.log("setAppInfo: ", appInfo,"VmMirrorAppManagerCard");
        this.appInfo = appInfo;
        this.callback = callback;
        if (null != nameView) {
            nameView.setText(appInfo.appName);
        }
        if (null != iconView) {
            // The icon lookup runs on a worker thread. iconView.post brings the result back to the
            // UI thread before the view is touched.
            CBThreadPoolExecutor.runOnSubThread(()->{
                Bitmap appIcon = EcManager.getTwinSpaceManager().getAppIcon(new TwinSpaceApp(appInfo));
                iconView.post(() -> {
                    // When the twin-space manager returns no bitmap, Glide loads the image from
                    // appInfo.iconPath instead.
                    if (null != appIcon) {
                        iconView.setImageBitmap(appIcon);
                    }else {
                        Glide.with(getContext()).load(appInfo.iconPath).into(iconView);
                    }
                });
            });
        }

        updateAppAction();
    }

    /**
     * Recomputes the action label from appInfo.vmInstallState. Each state value maps to its own
     * string resource, and states 0 and 4 use blue text where the other states use white.
     */
    public void updateAppAction() {
        L.d("VmMirrorAppManagerCard", "updateAppAction: " + appInfo);

        if (null != appInfo) {
            // Keeps states 0 and 2 in step with the real install: a non-empty installed path moves
            // 0 to 2, and an empty path moves 2 back to 0. For example, state 0 with a returned
            // path becomes 2, and the label then reads the uninstall text.
            if(0 == appInfo.vmInstallState){
               String installedAppPath = VMBridge.getImpl().getInstalledAppPath(appInfo.packageName);
                if(!TextUtils.isEmpty(installedAppPath)){
                    appInfo.vmInstallState = 2;
                    L.d("VmMirrorAppManagerCard", "checkAppInstallState set install state to STATUS_INSTALL_ED");
                }
            } else if (2 == appInfo.vmInstallState) {
                String installedAppPath = VMBridge.getImpl().getInstalledAppPath(appInfo.packageName);
                if(TextUtils.isEmpty (installedAppPath)){
                    appInfo.vmInstallState = 0;
                    L.d("VmMirrorAppManagerCard", "checkAppInstallState set install state to STATUS_UNINSTALL_ED");
                }
            }

            if(0 == appInfo.vmInstallState){
                actionView.setText(R.string.vm_app_manager_install);
                actionView.setTextColor(getResources().getColor(R.color.blue));
            } else if(1 == appInfo.vmInstallState){
                String installedAppPath = VMBridge.getImpl().getInstalledAppPath(appInfo.packageName);
                if (TextUtils.isEmpty(installedAppPath)) {
                    actionView.setText(R.string.vm_app_manager_installing);
                } else {
                    actionView.setText(R.string.vm_app_manager_updating);
                }
                actionView.setTextColor(getResources().getColor(R.color.white));
            } else if (2 == appInfo.vmInstallState) {
                actionView.setText(R.string.vm_app_manager_uninstall);
                actionView.setTextColor(getResources().getColor(R.color.white));
            } else if (3 == appInfo.vmInstallState) {
                actionView.setText(R.string.vm_app_manager_uninstalling);
                actionView.setTextColor(getResources().getColor(R.color.white));
            } else if (6 == appInfo.vmInstallState) {
                String installedAppPath = VMBridge.getImpl().getInstalledAppPath(appInfo.packageName);
                if (TextUtils.isEmpty(installedAppPath)){
                    actionView.setText(R.string.vm_app_manager_to_install);
                } else {
                    actionView.setText(R.string.vm_app_manager_to_update);
                }
                actionView.setTextColor(getResources().getColor(R.color.white));
            } else if (4 == appInfo.vmInstallState) {
                actionView.setText(R.string.vm_app_manager_has_update);
                actionView.setTextColor(getResources().getColor(R.color.blue));
            } else if (7 == appInfo.vmInstallState) {
                if(VmMirrorAppHelper.getInstance().isToUnInstall(appInfo.packageName)){
                    actionView.setText(R.string.vm_app_manager_to_uninstall);
                    actionView.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (5 == appInfo.vmInstallState) {
                actionView.setText(R.string.vm_app_manager_download);
                actionView.setTextColor(getResources().getColor(R.color.white));
            } else if (8 == appInfo.vmInstallState) {
                actionView.setText(R.string.vm_app_manager_downloading);
                actionView.setTextColor(getResources().getColor(R.color.white));
            } else if (9 == appInfo.vmInstallState) {
                actionView.setText(R.string.vm_app_manager_download_paused);
                actionView.setTextColor(getResources().getColor(R.color.white));
            } else if (5 == appInfo.vmInstallState) {
                actionView.setText(R.string.vm_app_manager_not_install_on_phone);
                actionView.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * States 0 and 4 request an install unless the helper already has the package queued for
     * install. State 2 asks for confirmation before uninstalling, unless an uninstall is already
     * queued. States 5 and 9 start or resume a download, and state 8 pauses it. Any other state
     * does nothing here.
     */
    private void onActionClick() {
        L.d("VmMirrorAppManagerCard", "onClickAction: " + appInfo);

        if (null != appInfo) {
            if(0 == appInfo.vmInstallState || 4 == appInfo.vmInstallState){
                if(!VmMirrorAppHelper.getInstance().isToInstall(appInfo.packageName)) {
                    if(null != callback) {
                        callback.installApk(appInfo);
                    }
                }
            } else if (2 == appInfo.vmInstallState) {
                if(!VmMirrorAppHelper.getInstance().isToUnInstall(appInfo.packageName)) {
                    // The factory may return null, and in that case the tap does nothing.
                    MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                    if(null != dialog) {
                        dialog.setTitle(null);
                        dialog.setContent("确认卸载此应用？");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setEnterText(R.string.vm_app_manager_uninstall);
                        dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                if (null != callback) {
                                    // The uninstall request goes out only when the user confirms
                                    // in the dialog, not when the dialog is shown.
                                    callback.unInstallApk(appInfo);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            } else if (5 == appInfo.vmInstallState) {
                if (null != callback) {
                    callback.downloadApp(appInfo);
                }
            } else if (8 == appInfo.vmInstallState) {
                if (null != callback) {
                    callback.pauseDownloadApp(appInfo);
                }
            } else if (9 == appInfo.vmInstallState) {
                if (null != callback) {
                    callback.downloadApp(appInfo);
                }
            }
            // Runs right after the callback call or the dialog's show(), so the label is
            // recomputed before any confirmation arrives.
            updateAppAction();
        }
    }

    /**
     * Receives the user's actions from the card; every method gets the card's current appInfo.
     */
    public interface ICallback {

         void installApk(@NonNull VMBridge.InstallAppInfo appInfo);

         void unInstallApk(@NonNull VMBridge.InstallAppInfo appInfo);

        void downloadApp(@NonNull VMBridge.InstallAppInfo appInfo);

        void pauseDownloadApp(@NonNull VMBridge.InstallAppInfo appInfo);

    }
}
