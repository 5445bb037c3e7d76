package net.fennora.sytaren.system.view.sub_inter;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.system.model.PhotoUpImageBucket;

/**
 * 相册页面：显示手机上的图片目录列表，点开某个目录显示其图片列表。
 */
public interface IGalleryView {

    void getAlbumList(@NonNull List<PhotoUpImageBucket> data);

    void showSubImageListFragment(PhotoUpImageBucket bucket);

    void onClickTopLeftButton();

    void setTopTitle();
}
