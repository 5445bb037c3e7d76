package net.fennora.sytaren.system.view.sub_inter;

/**
 * 头像裁剪页面：上传后更新头像（isIllegalImage 为图片未通过审核），或按右上角按钮。
 */
public interface IImageClipView {

    void updateAvatar(boolean isIllegalImage);

    void onClickRightButton();
}
