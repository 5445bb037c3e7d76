/*
 * Callback interface for the app-manager screen, together with PageAppInfo, the item type of its
 * page list, which holds either an app entry or an orientation marker chosen by type.
 */
package net.fennora.sytaren.thirdapp.ui.mirror;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.thirdapp.entity.AppInfo;

public interface IManagerAppUI {
    class PageAppInfo {
        public static final int TYPE_APP = 1;
        public static final int TYPE_ORIENTATION = 2;
        public static final int TYPE_CHANGE_ORIENTATION = 3;
        @Nullable
        public AppInfo app;
        public int type = TYPE_APP;
        public boolean initAdded;
        @Nullable
        public Integer index;
        public Boolean clickAdded;
        public int isClicked = 0;
        public int clickLandSpace;

        /**
         * Creates an app entry that keeps the default TYPE_APP; index may be null.
         */
        public PageAppInfo(@Nullable AppInfo appInfo, boolean initAdded, @Nullable Integer index) {
            this.app = appInfo;
            this.initAdded = initAdded;
            this.index = index;
        }

        /**
         * Creates an entry with no app, such as a TYPE_ORIENTATION or TYPE_CHANGE_ORIENTATION
         * marker.
         */
        public PageAppInfo(int type) {
            this.type = type;
        }

    }

    /**
     * isSwitchOrient tells the implementer whether this load follows an orientation switch.
     */
    void onLoadAppInfoList(@NonNull List<PageAppInfo> appList, @Nullable List<String> pkgList, boolean isSwitchOrient);

    void onPackageAdd(@NonNull AppInfo appInfo);

    void onPackageRemove(@NonNull final AppInfo appInfo);
}
