package net.fennora.sytaren.thirdapp.ui.mirror;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

/**
 * 应用横竖屏设置页面：列表载入，安装/卸载应用。
 */
public interface ISetAppOrientationUI {

    /**
     * One app of the orientation list with the user's pending choice: clickLandSpace starts as the
     * app's stored orientation (2: landscape) and follows the user's taps; isClicked becomes 1 at
     * the first tap.
     */
    class PageAppInfo {
        @NonNull
        public final AppInfo app;
        public int clickLandSpace;
        public int isClicked = 0;

        public PageAppInfo(@NonNull AppInfo app) {
            this.app = app;
            this.clickLandSpace = app.getIs_landscape_srceen();
        }
    }

    void onDataLoad(@NonNull List<PageAppInfo> pageInfoList);

    void onPackageAdd(@NonNull AppInfo appInfo);

    void onPackageRemove(@NonNull AppInfo appInfo);
}
