/*
 * Static data binding adapters that put images into ImageViews. loadImage and loadBurlImage pass
 * any source Glide accepts to Glide, with placeholder and error drawables. They use the
 * application instance as the context, so requests follow the application lifecycle rather than an
 * activity's. loadBurlImage also blurs the loaded bitmap. loadImageSrc sets a drawable resource
 * directly, without Glide.
 */
package com.dalvero.custom.review.bindAdapter;

import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalvero.custom.BaseApplication;

import jp.wasabeef.glide.transformations.BlurTransformation;

public abstract class ImageBindingAdapter {

    /**
     * All three attributes are required by default, so this adapter applies only when imgUrl,
     * placeHolder and errorHolder are all set on the view.
     */
    @BindingAdapter(value = {"imgUrl", "placeHolder", "errorHolder"})
    public static void loadImage(ImageView view, Object imgUrl, @DrawableRes int placeHolder, @DrawableRes int errorHolder) {
        if (view == null) {
            return;
        }
        Glide.with(BaseApplication.Companion.getInstance()).load(imgUrl).placeholder(placeHolder).error(errorHolder).into(view);
    }

    @BindingAdapter(value = {"imgBurl", "placeHolder", "errorHolder"})
    public static void loadBurlImage(ImageView view, Object imgUrl, @DrawableRes int placeHolder, @DrawableRes int errorHolder) {
        if (view == null) {
            return;
        }
        // BlurTransformation(25, 3) blurs with radius 25 after downscaling the image by a sampling
        // factor of 3.
        Glide.with(BaseApplication.Companion.getInstance()).load(imgUrl)
                .placeholder(placeHolder).error(errorHolder).apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .into(view);
    }

    @BindingAdapter(value = {"imgSrc"})
    public static void loadImageSrc(ImageView view, int imgSrc) {
        if (view == null) {
            return;
        }
        view.setImageResource(imgSrc);
    }

}
