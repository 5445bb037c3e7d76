package net.fennora.sytaren.system.view.sub_inter;

/**
 * 相册中某一目录的图片列表页面：标题栏返回、设置图片列表适配器、设置标题。
 */
public interface ISubImageListView {

    void onClickTopLeftButton();

    void onSetAdapter();

    void setTopTitle();
}
