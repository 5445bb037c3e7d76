/*
 * A palace grid item whose tap sends a switch-to-system-main-page command to the car and records a
 * click event. Its icon comes from the custom-made response: the extra desktop icon first on a
 * transparent background, then the desktop icon on a white background, and otherwise the default
 * icon. Remote icons are fetched by Glide on a worker thread and applied on the main thread. An
 * empty path, a null result or any load failure falls back to the default icon.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.httpapi.model.LogoInfo;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.config.local.EcUiConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.PalaceGrid;

public class PalaceGridItemCarDesktop extends PalaceGridThemeItem {
    public static final String KEY_CAR_DESKTOP = "carDesktop";
    public PalaceGridItemCarDesktop(@NonNull Context context, @NonNull PalaceGrid palaceGrid) {
        super(context, palaceGrid);
    }

    public final boolean exitConnection(){
        // 车机桌面: 退回到系统主页
        ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE P2C_SWITCH_TO_SYSTEM_MAIN_PAGE = new ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE(getContext());
        PXCService.getInstance(getContext()).getPXCForCar().addSendCmdIfConnected(P2C_SWITCH_TO_SYSTEM_MAIN_PAGE);
        MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "退出星桥");

        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setIconClickListener(this::exitConnection);
        // The icon is decided only when the custom-made response arrives. Until then the item
        // keeps whatever icon the base class set.
        CustomMadeManager.get().getCustomMade(response -> {
            applyCustomMade(response);
        });
    }

    public final void loadIcon(String path,int width, boolean isLight) {
        try {
            // get() blocks for up to 5 seconds, so this must run off the main thread, as
            // loadIconAsync does. A timeout throws and lands in the fallback below.
            Bitmap bitmap = Glide.with(MainApplication.getInstance())
                    .asBitmap()
                    .load(path)
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(width, width))
                    .submit().get(5, TimeUnit.SECONDS);
            if (bitmap != null) {
                applyIconOnMainThread(isLight, bitmap);
            } else {
                showDefaultIcon();
            }
        } catch (Exception e) {
            L.e("PalaceGridItemCarDesktop", e);
            showDefaultIcon();
        }
    }

    public final void loadIconAsync(String path,boolean isLight){
        // Requests a square bitmap of 200 dp on each side.
        int width = DimenUtil.dp2PixelSize(getContext(), 200f);
        CBThreadPoolExecutor.runOnSubThread(() -> loadIcon(path, width, isLight));
    }

    public final void applyCustomMade(CustomMadeResponse response){
        LogoInfo logoInfo = response.getLogo_info();
        L.d("PalaceGridItemCarDesktop", "onGetCustomMode() logoInfo: "+ logoInfo);
        if(logoInfo != null){
            String extraPath = logoInfo.getExtra_desktop_icon();
            // A non-empty extra icon takes precedence and is loaded with isLight false; the
            // desktop icon is used only when no extra icon is set.
            if (extraPath != null && extraPath.length() > 0) {
                loadIconAsync(extraPath, false);
                return;
            }

            String path = logoInfo.getDesktop_icon();
            if(path != null && path.length() > 0){
                loadIconAsync(path, true);
                return;
            }
        }
        showDefaultIcon();
    }

    public final void applyIcon(boolean isLight, Bitmap bitmap){
        // isLight true puts a white background behind the bitmap; otherwise the background is
        // transparent.
        setIconBackgroundColor(isLight ? Color.WHITE : Color.TRANSPARENT);
        setIcon(bitmap);
    }

    public final void applyDefaultIcon(){
        setIconBackgroundColor(Color.TRANSPARENT);
        EcUiConfig uiConfig = KeyConfig.sdkConfig().getUiConfig();
        Drawable drawable;
        // A positive resource id from the SDK UI config wins; otherwise the current theme's
        // central home icon is used.
        if (uiConfig != null && uiConfig.getCarDesktopIconResId() > 0) {
            drawable = getResources().getDrawable(uiConfig.getCarDesktopIconResId());
        }else{
            drawable = ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_home_ic_central);
        }
        setIcon(drawable);
    }

    public final void applyIconOnMainThread(boolean isLight, Bitmap bitmap){
        CBThreadPoolExecutor.runOnMainThread(()->applyIcon(isLight, bitmap));
    }

    public final void showDefaultIcon() {
        CBThreadPoolExecutor.runOnMainThread(()->applyDefaultIcon());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
