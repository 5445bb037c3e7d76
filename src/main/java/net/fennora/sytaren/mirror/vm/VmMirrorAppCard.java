/*
 * Shows one VM app as a home card: onCreate inflates the landscape or portrait layout, binds the
 * views and routes clicks on the block layout to onClickBlock. setAppInfo stores the app and posts
 * a view update that picks the label and icon from vmInstallState. On click, the ADB guide check
 * and the ROM-download check come first, and only then does the static openApp walk the VM checks
 * before launching the app or showing a toast.
 */
package net.fennora.sytaren.mirror.vm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.VmLoadingLayer;
import net.fennora.sytaren.mirror.MirrorVMCard;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AdbGuideManager;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;

public class VmMirrorAppCard extends IVmMirrorCard {

    /**
     * Set by setAppInfo; null until then, which getPackageName and getRecordedString handle but
     * onClickBlock and openApp do not.
     */
    protected VMBridge.InstallAppInfo appInfo;


    public VmMirrorAppCard(@NonNull Context context) {
        super(context);
    }

    ConstraintLayout blockLayout;
    TextView appNameView;
    ImageView appIconView;

    /**
     * Checks run in order and each failure ends the call: no VM support returns silently; an
     * Activity context without the bridge's permission shows a toast; a VM that is not running
     * shows the initializing toast.
     */
    public static void openApp(Context context, VMBridge.InstallAppInfo appInfo) {
        if (!VMBridge.getImpl().supportVM()) {
            return;
        }
        if (context instanceof Activity && !VMBridge.getImpl().isAllowUseVmPhoneOnly()) {
            MToast.show("请投屏后使用此功能");
            return;
        }
        if (!VMBridge.getImpl().isRunning()) {
            MToast.show(MainApplication.getInstance().getString(R.string.vm_initializing));
            return;
        }
        L.d("VmMirrorAppCard", "appInfo.vmInstallState == " + appInfo.vmInstallState);
        // State 2 records the package and triggers MirrorVMCard's top click; state 1, or an app
        // import already running, shows the importing toast; any other state does nothing.
        if (appInfo.vmInstallState == 2) {
            MirrorVMCard.setToClickApp(appInfo.packageName);
            MirrorVMCard.topClick();

        } else if (appInfo.vmInstallState == 1 || VmMirrorAppHelper.getInstance().ismFirstImportingApp()) {
            MToast.show(MainApplication.getInstance().getString(R.string.vm_app_importing));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The orientation is read once at creation, so the chosen layout stays fixed for this
        // card.
        if (IVmMirrorCard.isLand()) {
            inflate(getContext(), R.layout.vm_mirror_app_card_land, this);
        } else {
            inflate(getContext(), R.layout.vm_mirror_app_card_port, this);
        }

        blockLayout = findViewById(R.id.layout_block);
        appNameView = findViewById(R.id.tv_app);
        appIconView = findViewById(R.id.iv_app);
        OutlineProvider.clipRoundRect(appIconView, R.dimen.r_2);
        OutlineProvider.clipRoundRect(appNameView, R.dimen.r_3);
        blockLayout.setOnClickListener((view) -> {
            onClickBlock();
        });
        // Applies the current theme right away so the name colour is set before any theme change
        // arrives.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        appNameView.setTextColor(theme.color(R.color.c_t1));
    }

    public VMBridge.InstallAppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(@NonNull VMBridge.InstallAppInfo appInfo) {
        this.appInfo = appInfo;
        L.d("VmMirrorAppCard", "appInfo = " + appInfo);
        // blockLayout is used without a null check, so onCreate must have run before this is
        // called; the label and icon are set inside the posted Runnable.
        blockLayout.post(new Runnable() {
            @Override
            public void run() {
                if (appNameView != null) {
                    // State 1 replaces the app name with the importing label.
                    if (appInfo.vmInstallState == 1) {
                        appNameView.setText(getResources().getString(R.string.vm_app_importing2));
                    } else {
                        appNameView.setText(appInfo.appName);
                    }
                }
                if (appIconView != null) {
                    // Only state 2 loads the real icon through the cache, passing the icon path;
                    // other states get a plain translucent white fill.
                    if (appInfo.vmInstallState == 2) {
                        AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), appInfo.packageName, new AppIconLoadListener() {
                            @Override
                            public void onAppIconLoad(@NonNull Bitmap bitmap) {
                                appIconView.setImageBitmap(bitmap);
                            }
                        }, true, appInfo.iconPath);
                    } else {
                        appIconView.setImageDrawable(new ColorDrawable(getResources().getColor(R.color.white_0_8)));
                    }
                }
            }
        });

    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.APP;
    }

    @Nullable
    @Override
    public String getPackageName() {
        if (appInfo != null) {
            return appInfo.packageName;
        }
        return null;
    }

    @Override
    public String getRecordedString() {
        if (appInfo != null) {
            return appInfo.packageName;
        }
        // "blank" stands in for the package name when no app is set.
        return "blank";
    }

    @Override
    public void onClickBlock() {
        super.onClickBlock();
        // The ADB guide takes priority: when needed, it replaces every layer and the app is not
        // opened or counted.
        if (AdbGuideManager.getInstance().getNeedShowAdbGuide()) {
            LayerManager.get().replaceAll(new AdbGuideLayer());
            return;
        }
        // If the ROM is not downloaded, the loading layer replaces all layers instead of opening
        // the app.
        if (VmFlowManager.getInstance().isRomNotDownloaded()) {
            LayerManager.get().replaceAll(new VmLoadingLayer());
            return;
        }
        openApp(getContext(), appInfo);
        L.d("VmMirrorAppCard", String.format("third app:%s click", appInfo.packageName));
        // The click event key joins the card's view path with the package name, so each app is
        // counted separately.
        MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, OnSingleClickListener.getViewPath(this) + appInfo.packageName);
    }

    @Override
    public String toString() {
        return "VmMirrorAppCard{" +
                "appInfo=" + appInfo +
                '}';
    }
}
