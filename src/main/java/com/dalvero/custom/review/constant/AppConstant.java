package com.dalvero.custom.review.constant;

import com.blankj.utilcode.util.PathUtils;

/**
 * description:应用相关常量
 */
public class AppConstant {

    /**
     * 应用文件（如下载的安装包）的保存目录：应用在外部存储上的私有 files 目录
     */
    public static String getAppRootPath() {
        return PathUtils.getExternalAppFilesPath();
    }
}
