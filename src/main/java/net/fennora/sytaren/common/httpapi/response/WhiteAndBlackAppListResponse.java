/*
 * Receives two lists of apps and a config switch from JSON through Gson, read from the keys
 * app_list, app_black_list and app_config_open. SerializedName ties each field to its snake_case
 * key, so renaming a Java field does not change the key it reads. Both lists hold the same
 * AppListBean shape, which describes one app by name, package, category, links, icon, sort
 * position and import source. The class and its nested bean implement Serializable, so a whole
 * response can go through Java serialization.
 */
package net.fennora.sytaren.common.httpapi.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class WhiteAndBlackAppListResponse implements Serializable {
    @SerializedName("app_list")
    private List<AppListBean> appList;

    @SerializedName("app_black_list")
    private List<AppListBean> blackAppList;

    @SerializedName("app_config_open")
    private String app_config_open;

    public List<AppListBean> getAppList() {
        return appList;
    }

    public String getApp_config_open() {
        return app_config_open;
    }

    public List<AppListBean> getBlackAppList() {
        return blackAppList;
    }

    public void setAppList(List<AppListBean> appList) {
        this.appList = appList;
    }

    public void setApp_config_open(String app_config_open) {
        this.app_config_open = app_config_open;
    }

    public void setBlackAppList(List<AppListBean> blackAppList) {
        this.blackAppList = blackAppList;
    }

    /**
     * Implements Serializable itself because serializing the outer response also serializes every
     * element of both lists. An element that was not serializable would make that fail with
     * NotSerializableException.
     */
    public static class AppListBean implements Serializable {

        @SerializedName("app_name")
        private String appName;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("category")
        private String category;
        @SerializedName("official_web")
        private String officialWeb;
        @SerializedName("icon_path")
        private String iconPath;
        @SerializedName("app_download_path")
        private String appDownloadPath;
        @SerializedName("software_category")
        private String softwareCategory;
        /**
         * Held as text, not a number, so comparing two values as strings puts "10" before "9".
         */
        @SerializedName("sort_index")
        private String sortIndex;
        @SerializedName("import_from")
        private String importFrom;

        public String getAppDownloadPath() {
            return appDownloadPath;
        }

        public String getAppName() {
            return appName;
        }

        public String getCategory() {
            return category;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getImportFrom() {
            return importFrom;
        }

        public String getOfficialWeb() {
            return officialWeb;
        }

        public String getPackageName() {
            return packageName;
        }

        public String getSoftwareCategory() {
            return softwareCategory;
        }

        public String getSortIndex() {
            return sortIndex;
        }

        public void setAppDownloadPath(String appDownloadPath) {
            this.appDownloadPath = appDownloadPath;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public void setImportFrom(String importFrom) {
            this.importFrom = importFrom;
        }

        public void setOfficialWeb(String officialWeb) {
            this.officialWeb = officialWeb;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setSoftwareCategory(String softwareCategory) {
            this.softwareCategory = softwareCategory;
        }

        public void setSortIndex(String sortIndex) {
            this.sortIndex = sortIndex;
        }

        @Override
        public String toString() {
            // Lists all nine fields with their values in quotes, so a key missing from the JSON
            // shows as 'null'.
            return "AppListBean{" +
                    "appName='" + appName + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", category='" + category + '\'' +
                    ", officialWeb='" + officialWeb + '\'' +
                    ", iconPath='" + iconPath + '\'' +
                    ", appDownloadPath='" + appDownloadPath + '\'' +
                    ", softwareCategory='" + softwareCategory + '\'' +
                    ", sortIndex='" + sortIndex + '\'' +
                    ", importFrom='" + importFrom + '\'' +
                    '}';
        }
    }
}
