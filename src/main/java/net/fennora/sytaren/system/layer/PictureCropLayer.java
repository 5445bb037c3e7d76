/*
 * Embeds uCrop's UCropHomeView inside a layer to crop the image whose path or content URI comes in
 * the arguments. The crop frame uses the mirror display's width-to-height ratio. Output goes as a
 * timestamped JPEG into a "crop" folder in the app's external files directory. When cropping ends,
 * the result extras are posted on EventBus as a PictureCropBean and the layer finishes. Theme
 * colours are applied when the view is created and again on theme changes. UCropImageEngineImpl
 * lets uCrop load its images through Glide.
 */
package net.fennora.sytaren.system.layer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.utils.DateUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropHomeView;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.PictureCropBean;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

import org.greenrobot.eventbus.EventBus;

public class PictureCropLayer extends ThemeStoreBaseLayer {

    /**
     * Stays null when onCreate returns early, which is why onThemeChanged checks it.
     */
    public UCropHomeView mUCropHomeView;

    @Override
    public String TAG() {
        return "PictureCropLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_picture_selector;
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        Bundle bundle = getArguments();
        String cropDir = getCropPath(getContext());
        // With no arguments, or no external files directory, no crop view is added and the layer
        // stays empty. The log message names only the bundle case.
        if (bundle == null || cropDir == null) {
            L.e(TAG(), "bundle is null");
            return;
        }
        ViewGroup flRoot = root.findViewById(R.id.fl_root);
        // The input is read from the "com.yalantis.ucrop.CropInputOriginal" argument; if that key
        // is missing, addCropView gets null.
        addCropView(flRoot, bundle.getString("com.yalantis.ucrop.CropInputOriginal"), cropDir);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (mUCropHomeView != null) {
            int lightColor = theme.color(R.color.c_bg);
            int textColor = theme.color(R.color.c_t1);
            mUCropHomeView.onThemeChanged(lightColor, textColor);
        }
    }

    public final void addCropView(ViewGroup parent, String imagePath, String outputPath) {
        Uri inputUri = PictureMimeType.isContent(imagePath) ? Uri.parse(imagePath) : Uri.fromFile(new File(imagePath));
        // outputPath already ends with a separator from getCropPath, and File(parent, child) joins
        // it safely either way; the name is "CROP_" plus the generated part plus ".jpeg".
        File outFile = new File(outputPath, DateUtils.getCreateFileName("CROP_") + ".jpeg");
        Uri outputUri = Uri.fromFile(outFile);

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(false);
        final Theme theme = ThemeManager.get().getTheme(getContext());

        int width = OrientationManager.get().getMirrorWidth();
        int height = OrientationManager.get().getMirrorHeight();
        L.d(TAG(), String.format("crop size:(%s, %s)", width, height));
        // The frame takes the mirror's proportions: a 1920 by 1080 mirror gives a 16:9 crop area.
        options.withAspectRatio(width, height);

        options.setActiveControlsWidgetColor(theme.color(R.color.c_navy));

        UCrop uCrop = UCrop.of(inputUri, outputUri);
        uCrop.withOptions(options);
        uCrop.setImageEngine(new UCropImageEngineImpl());

        Intent cropIntent = uCrop.getIntent(getContext());
        // The active-control colour is set both in the options and as a raw extra on the intent
        // that UCropHomeView reads.
        cropIntent.putExtra("com.yalantis.ucrop.UcropColorControlsWidgetActive", theme.color(R.color.c_navy));

        mUCropHomeView = new UCropHomeView(getContext(), cropIntent);
        parent.addView(mUCropHomeView);
        int lightColor = theme.color(R.color.c_bg);
        int textColor = theme.color(R.color.c_t1);
        // Colours are applied right away, because onThemeChanged only reaches the view once
        // mUCropHomeView exists.
        mUCropHomeView.onThemeChanged(lightColor, textColor);
        mUCropHomeView.setOnPictureCropCallback(new UCropHomeView.OnPictureCropCallback() {
            @Override
            public void onCropResult(int resultCode, @NonNull Intent result) {
                // resultCode is ignored: the extras are posted whether the crop succeeded or not,
                // and the layer closes in both cases.
                EventBus.getDefault().post(new PictureCropBean(result.getExtras()));
                finish();
            }
        });
    }

    @Nullable
    public static String getCropPath(Context context) {
        File appDataDir = context.getExternalFilesDir("");
        if (appDataDir == null) {
            return null;
        }
        final File cropOutDir = new File(appDataDir.getAbsolutePath(), "crop");
        if (!cropOutDir.exists()) {
            boolean mkdirs = cropOutDir.mkdirs();
            L.d("UCrop", "getCropPath mkdirs: " + mkdirs);
        }
        return cropOutDir.getAbsolutePath() + File.separator;
    }


    public static class UCropImageEngineImpl implements UCropImageEngine {

        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            // Thumbnails are loaded at a fixed 180 by 180 size, whatever size the ImageView has.
            Glide.with(context).load(url).override(180, 180).into(imageView);
        }

        @Override
        public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call) {
            // The bitmap is decoded no larger than the maxWidth and maxHeight that uCrop asks for,
            // then handed to the callback.
            Glide.with(context).asBitmap().load(url).override(maxWidth, maxHeight).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (call != null) {
                        call.onCall(resource);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    // When Glide clears the target, the callback receives null, so the receiver
                    // must accept a null bitmap.
                    if (call != null) {
                        call.onCall(null);
                    }
                }
            });
        }
    }

}
