package net.fennora.sytaren.system.view.sub_inter;

import android.graphics.Bitmap;

/**
 * 头像裁剪页面：上传后更新头像（isIllegalImage 为图片未通过审核），或按右上角按钮。
 */
public interface IImageClipView {

    void updateAvatar(boolean isIllegalImage);

    void onClickRightButton();

    /** The cropped part of the picture, to upload as the new avatar. */
    Bitmap getClipBitmap();

    void onClickTopLeftButton();

    void setTopTitle();

    void showContent();

    void showTopRight();
}
