package net.fennora.sytaren.system.present.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.model.PhotoUpImageBucket;
import net.fennora.sytaren.system.model.PhotoUpImageItem;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.view.sub_inter.IGalleryView;
import net.fennora.sytaren.utils.L;

/**
 * 相册页面的 Presenter：从系统媒体库读取手机上的图片，按目录分组（新图在前），交给页面显示。
 */
public class GalleryFragmentPresent implements BasePresent {
    private static final String TAG = "GalleryFragmentPresent";
    public IGalleryView view;
    private volatile boolean destroyed;

    public GalleryFragmentPresent(IGalleryView view) {
        this.view = view;
    }

    /**
     * Reads the images off the main thread and hands the albums to the page on the main thread.
     */
    public void setAlbumList() {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            List<PhotoUpImageBucket> albums = queryAlbums();
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (!destroyed && view != null) {
                    view.getAlbumList(albums);
                }
            });
        });
    }

    public void showSubImageListFragment(PhotoUpImageBucket bucket) {
        if (view != null) {
            view.showSubImageListFragment(bucket);
        }
    }

    private static List<PhotoUpImageBucket> queryAlbums() {
        Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<>();
        ContentResolver resolver = MainApplication.getInstance().getContentResolver();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return new ArrayList<>();
            }
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                if (path == null) {
                    continue;
                }
                String bucketName = cursor.getString(bucketColumn);
                if (bucketName == null) {
                    bucketName = "";
                }
                PhotoUpImageBucket bucket = buckets.get(bucketName);
                if (bucket == null) {
                    bucket = new PhotoUpImageBucket();
                    bucket.setBucketName(bucketName);
                    bucket.setDefaultPath(path);
                    bucket.setImageList(new ArrayList<>());
                    buckets.put(bucketName, bucket);
                }
                PhotoUpImageItem item = new PhotoUpImageItem();
                item.setImageId(cursor.getString(idColumn));
                item.setImagePath(path);
                bucket.getImageList().add(item);
            }
        } catch (RuntimeException e) {
            L.e(TAG, e);
        }
        return new ArrayList<>(buckets.values());
    }

    @Override
    public void resume() {
        L.d(TAG, "resume()");
    }

    @Override
    public void pause() {
        L.d(TAG, "pause()");
    }

    @Override
    public void destroy() {
        destroyed = true;
        view = null;
    }
}
