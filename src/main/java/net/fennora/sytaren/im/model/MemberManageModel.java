package net.fennora.sytaren.im.model;

import net.fennora.sytaren.common.utils.SytarenDialogUtil;

/**
 * Model of the member management screen: progress while a request runs, and hints.
 */
public class MemberManageModel extends ImBaseModel {

    public void showProgressDialog(String text) {
        SytarenDialogUtil.show(text);
    }

    public void dismissProgressDialog() {
        SytarenDialogUtil.dismiss();
    }
}
