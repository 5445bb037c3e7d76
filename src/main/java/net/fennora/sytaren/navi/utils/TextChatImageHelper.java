/*
 * Shows chat images in two Glide passes. showImage first preloads the String or File model as a
 * bitmap with defaultOptions. When that bitmap arrives, BitmapSimpleListener reads its pixel size
 * and fits the ImageView's layout params between a minimum and a maximum edge. It then loads the
 * same model into the view with compressOptions and a 0.1 thumbnail, and calls
 * chatView.onImageLoaded(). Both option sets cache all data on disk.
 */
package net.fennora.sytaren.navi.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.view.TextChatView;
import net.fennora.sytaren.utils.CompressBitmapTransformation;

public class TextChatImageHelper {

    public TextChatView chatView;
    public RequestOptions defaultOptions;
    public RequestOptions compressOptions;

    public TextChatImageHelper(TextChatView chatView) {
        this.chatView=chatView;
        // Preload options: centre crop only, with no size-reducing transform.
        defaultOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Display options for the second pass; the compress transformation is built with 100 *
        // 1024 (102400) and runs after centerCrop.
        compressOptions = new RequestOptions()
                .centerCrop()
                .transform(new CompressBitmapTransformation(100 * 1024))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }



    /**
     * Non-static so it can reach the outer compressOptions and chatView; T is the model type,
     * String or File, which is reused for the second load.
     */
    public class BitmapSimpleListener<T> implements RequestListener<Bitmap> {
        public BaseFragment fragment;
        public T model;
        public ImageView imageView;

        public ViewGroup.LayoutParams para;

        public int maxSize;
        public int minSize;
        public float ratio;


        /**
         * Reads both edge limits from dimension resources and caps the view at maxSize in each
         * direction before any bitmap is known.
         */
        public BitmapSimpleListener(@NonNull BaseFragment fragment, @NonNull ImageView imageView, T model) {
            this.imageView = imageView;
            this.fragment = fragment;
            this.model = model;
            maxSize = (int) (fragment.getResources().getDimension(R.dimen.x300));
            minSize =(int)fragment.getResources().getDimension(R.dimen.x90);
            // A tenth of maxSize over minSize; with maxSize 600 px and minSize 180 px this gives
            // 60/180 ≈ 0.33, so the aspect cutoffs below are 0.33 and 1/0.33 ≈ 3.
            ratio =maxSize *0.1f/minSize;
            // Edits the view's own LayoutParams object in place; starting at WRAP_CONTENT means a
            // failed load leaves the view content-sized.
            para = imageView.getLayoutParams();
            para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setMaxHeight(maxSize);
            imageView.setMaxWidth(maxSize);
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            // False hands the failure back to Glide; no second load or onImageLoaded call follows.
            return false;
        }

        @Override
        public boolean onResourceReady(@Nullable Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            if (resource != null) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // Float division, so portrait images do not collapse to 0.
                float originScale =  width*1.0f/height;
                if ( width== -1 || height == -1) {
                } else if(originScale<ratio){
                            para.width = minSize;
                            para.height = maxSize;
                } else if(originScale>1.0f/ratio){
                        para.width = maxSize;
                        para.height = minSize;
                } else {
                    // Moderate aspects keep their own size when both edges fit; otherwise the
                    // longer edge is clamped to maxSize and the other is scaled, so 1200×800 with
                    // maxSize 600 becomes 600×400.
                    if (width <= maxSize && height <= maxSize) {
                        para.width = width;
                        para.height = height;
                    } else if (width > height) {
                        para.width = maxSize;
                        para.height = (int) (maxSize / originScale);
                    } else{
                        para.height = maxSize;
                        para.width = (int) (maxSize * originScale);
                    }
                }
            }
            // Runs even when resource is null, so the view is still loaded and chatView is still
            // notified.
            Glide.with(fragment)
                    .load(this.model)
                    .thumbnail(0.1f)
                    .apply(compressOptions)
                    .into(imageView);
            chatView.onImageLoaded();
            // False lets Glide finish the preload normally.
            return false;
        }
    }



    public void showImage(@Nullable BaseFragment fragment, @Nullable ImageView image, @Nullable final String url) {
        // Skips everything unless all arguments are non-null and the fragment is added.
        if (fragment != null && image != null && url != null&&fragment.isAdded()) {
            Glide.with(fragment)
                    .asBitmap()
                    .load(url)
                    .listener(new BitmapSimpleListener<>(fragment,image,url))
                    .apply(defaultOptions)
                    .preload();
        }
    }

    public void showImage(@Nullable BaseFragment fragment, @Nullable ImageView image, @Nullable final File url) {
        if (fragment != null && image != null && url != null&&fragment.isAdded()) {
            Glide.with(fragment)
                    .asBitmap()
                    .load(url)
                    .listener(new BitmapSimpleListener<>(fragment,image,url))
                    .apply(defaultOptions)
                    .preload();
        }
    }
}
