// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: a meter theme (skin).
package com.jiuchang.jcqxsdk;

public class SkinItem {
    public String strSkinName;
    public String strSkinDispName;
    public String strSkinDesc;
    public String strSkinUrl;
    public String strSkinStatus;
    public String strPublishTime;

    public SkinItem(String strSkinName, String strSkinDispName, String strSkinDesc, String strSkinUrl,
                    String strSkinStatus, String strPublishTime) {
        this.strSkinName = strSkinName;
        this.strSkinDispName = strSkinDispName;
        this.strSkinDesc = strSkinDesc;
        this.strSkinUrl = strSkinUrl;
        this.strSkinStatus = strSkinStatus;
        this.strPublishTime = strPublishTime;
    }

    public String getSkinName() {
        return strSkinName;
    }
}
