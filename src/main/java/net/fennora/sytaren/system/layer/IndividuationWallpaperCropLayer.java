/*
 * Lets the user crop a chosen picture to the shape of an instrument overlay image and uploads the
 * result into one wallpaper slot. The slot index, a size limit and the input and output Uris come
 * from the arguments. The overlay arrives as a Base64 string in the PersonalizedEffectManager
 * singleton, and its pixel size sets the crop aspect ratio. Save runs a chain of callbacks: uCrop
 * writes the cropped file, PixelCopy grabs the on-screen crop region, Glide decodes the cropped
 * file, and both bitmaps are Base64-encoded and uploaded. The save button is disabled during the
 * chain and is enabled again when the crop, the screen copy or the image load fails.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.OverlayView;
import com.yalantis.ucrop.view.UCropView;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.personalized.PersonalizedEffectCallback;
import net.fennora.sytaren.personalized.PersonalizedEffectManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Base64ImageUtils;
import net.fennora.sytaren.utils.L;

public class IndividuationWallpaperCropLayer extends IndividuationBaseLayer {

    /**
     * uCrop's image view that the user pans and zooms; it also performs the crop and writes the
     * output file.
     */
    public GestureCropImageView mGestureCropImageView;
    /**
     * Draws the crop area; its crop rect is also the screen region captured after cropping.
     */
    public OverlayView mOverlayView;

    /**
     * Decoded instrument image shown in vInst; its width and height become mCropWidth and
     * mCropHeight.
     */
    public Bitmap mOverlayBitmap;  // 仪表图

    /**
     * Size limit from the "maxSize" argument, passed unchanged to Base64ImageUtils for both
     * uploaded images.
     */
    public int mMaxSize;
    /**
     * Wallpaper slot to upload into, from the "index" argument; stays 0 when there are no
     * arguments.
     */
    public int mIndex;
    /**
     * Crop size in overlay pixels; also the target size of both encoded images in sendToPXC.
     */
    public float mCropWidth;
    public float mCropHeight;
    /**
     * Overlay view whose height follows its width in the mCropWidth:mCropHeight ratio, so it lines
     * up with the crop area.
     */
    public ImageView vInst;
    private TextView vSave;

    @Override
    public String TAG() {
        return "IndividuationWallpaperCropLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_individuation_wallpaper_crop;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        UCropView uCropView = view.findViewById(R.id.ucrop_view);
        vInst = view.findViewById(R.id.iv_inst);

        mGestureCropImageView = uCropView.getCropImageView();
        // Rotation is switched off so the crop stays an axis-aligned region of the picture.
        mGestureCropImageView.setRotateEnabled(false);

        // Must run before the ratio below is computed, because it fills mCropWidth and mCropHeight
        // from the overlay image and loads the input picture.
        processArguments();

        // Set aspect ratio from the overlay image size
        float targetAspectRatio = mCropWidth / mCropHeight;
        L.d(TAG(), "mCropWidth: " + mCropWidth + ", mCropHeight: " + mCropHeight
                + ", targetAspectRatio: " + targetAspectRatio);
        // For an overlay of 1920 by 720 pixels the ratio is 1920 / 720 ≈ 2.67, so the crop frame
        // is about 2.67 times wider than tall.
        mGestureCropImageView.setTargetAspectRatio(targetAspectRatio);

        // Zero padding lets the crop rect span the view's full bounds, which captureScreenRegion
        // maps straight into window coordinates.
        mGestureCropImageView.setPadding(0, 0, 0, 0);

        mOverlayView = uCropView.getOverlayView();
        mOverlayView.setPadding(0, 0, 0, 0);
        // Grid and frame are hidden so they do not end up in the screen capture; the overlay image
        // alone marks the area.
        mOverlayView.setShowCropGrid(false);
        mOverlayView.setShowCropFrame(false);

        // 裁剪框比例 跟随输入的裁剪框比例
        ConstraintLayout vRoot = view.findViewById(R.id.cl_root);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(vRoot);
        // The "H," prefix makes ConstraintLayout derive the height from the width; with a 1920 by
        // 720 overlay the string is "H,1920.0:720.0" because the fields are floats.
        String ratio = "H," + mCropWidth + ":" + mCropHeight;
        constraintSet.setDimensionRatio(vInst.getId(), ratio);
        constraintSet.applyTo(vRoot);

        vSave = view.findViewById(R.id.tv_save);
        Theme theme = ThemeManager.get().getPhoneTheme();
        vSave.setTextColor(theme.color(R.color.c_t3));
        vSave.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button));
        vSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Disabled first so a second tap cannot start another crop while this chain runs.
                vSave.setEnabled(false);
                // PNG at quality 100 writes the crop without loss to the output Uri taken from the
                // arguments.
                mGestureCropImageView.cropAndSaveImage(Bitmap.CompressFormat.PNG, 100, new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        L.d(TAG(), "onBitmapCropped: " + resultUri);
                        // On success the layer tagged IndividuationWallpaperSelectLayer, opened
                        // before this one, is removed from the background.
                        LayerManager.get().removeBackground("IndividuationWallpaperSelectLayer");

                        L.d(TAG(), "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT);
                        // The cropped file Uri is carried through the capture and load steps to
                        // sendToPXC.
                        captureScreenRegion(resultUri);
                    }

                    @Override
                    public void onCropFailure(@NonNull Throwable t) {
                        L.e(TAG(), "onCropFailure: " + t);
                        vSave.setEnabled(true);
                    }
                });
            }
        });
    }

    /**
     * Copies the crop area as shown on screen, overlay included, into a bitmap the size of the
     * crop rect. It needs an Activity context to reach the Window; with any other context nothing
     * happens.
     */
    public final void captureScreenRegion(Uri uri) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        RectF rectF = mOverlayView.getCropViewRect();
        Bitmap bitmap = Bitmap.createBitmap(
                (int) rectF.width(),
                (int) rectF.height(),
                Bitmap.Config.ARGB_8888
        );
        Window window = ((Activity) getContext()).getWindow();

        int[] locations = new int[2];
        mOverlayView.getLocationInWindow(locations);

        // The crop rect is relative to the overlay view, so its top is shifted by the view's
        // window y; horizontally the region runs from window x 0 to the rect's right edge.
        // Example: view at y 200, rect top 50 and height 300 give rows 250 to 550.
        Rect rect = new Rect(
                0,
                (int) (locations[1] + rectF.top),
                (int) rectF.right,
                (int) (locations[1] + rectF.top + rectF.height()));
        long start = System.currentTimeMillis();
        // The result callback is posted to the main looper, so the recycle, the button update and
        // the next step run on the UI thread.
        PixelCopy.request(window, rect, bitmap,
                copyResult -> {
                    L.d(TAG(), "onPixelCopyFinished: " + copyResult +
                            ", cost: " + (System.currentTimeMillis() - start));
                    if (copyResult != PixelCopy.SUCCESS) {
                        // On failure the unused bitmap is released and save is enabled again for a
                        // retry.
                        bitmap.recycle();
                        vSave.setEnabled(true);
                        return;
                    }
                    loadImage(uri, bitmap);
                },
                new Handler(Looper.getMainLooper())
        );
    }

    /**
     * Has Glide decode the cropped file; the decoded picture becomes the background and the screen
     * capture becomes the overlay passed to sendToPXC.
     */
    public final void loadImage(Uri uri, Bitmap bitmap) {
        // The progress dialog is dismissed in the upload success callback or when loading fails.
        CBThreadPoolExecutor.runOnMainThread(() -> SytarenDialogUtil.show());
        Glide.with(getContext())
                .asBitmap()
                .load(uri)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // 上传壁纸
                        sendToPXC(resource, bitmap);
                    }

                    // No view holds the loaded bitmap, so there is nothing to clear here.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        L.e(TAG(), "loadImage failed: " + uri);
                        SytarenDialogUtil.dismiss();
                        vSave.setEnabled(true);
                    }
                });
    }

    /**
     * Encodes both bitmaps at the overlay's pixel size with the same size limit and uploads them
     * for slot mIndex. On the result callback it closes the dialog, returns RESULT_OK so the
     * opener reloads its list, and frees the capture bitmap on the main thread.
     */
    public final void sendToPXC(Bitmap background, Bitmap overlay) {
        L.d(TAG(), "sendToPXC");
        long start = System.currentTimeMillis();
        // The casts truncate, but the sizes come from Bitmap width and height and are therefore
        // whole numbers.
        int imageWidth = (int) mCropWidth;
        int imageHeight = (int) mCropHeight;
        String backgroundBase64 = Base64ImageUtils.convertBitmapToBase64(background,
                2, mMaxSize, imageWidth, imageHeight);
        String overlayBase64 = Base64ImageUtils.convertBitmapToBase64(overlay,
                2, mMaxSize, imageWidth, imageHeight);
        L.d(TAG(), "handle image cost: " + (System.currentTimeMillis() - start));
        PersonalizedEffectManager.getInstance().uploadWallpaper(mIndex, backgroundBase64, overlayBase64,
                new PersonalizedEffectCallback() {
                    @Override
                    public void onHandleEffectResult() {
                        L.d(TAG(), "sendToPXC success");
                        SytarenDialogUtil.dismiss();
                        setResult(Activity.RESULT_OK);
                        finish();
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            // The check keeps the bitmap from being recycled twice.
                            if (!overlay.isRecycled()) {
                                overlay.recycle();
                            }
                        });
                    }
                }
        );
    }

    /**
     * Reads the slot, the size limit and the Uris from the arguments set by the wallpaper list
     * layer, and takes the overlay from the manager singleton. With no arguments it returns at
     * once, leaving the picture unloaded and every numeric field at zero.
     */
    private void processArguments() {
        Bundle extras = getArguments();
        if (extras == null) {
            return;
        }
        mIndex = extras.getInt("index", 0);
        mMaxSize = extras.getInt("maxSize", 0);

        // 仪表图
        String instImageBase64 = PersonalizedEffectManager.getInstance().getInstImageString();
        // The list layer stores this string in the singleton just before opening this layer.
        if (!TextUtils.isEmpty(instImageBase64)) {
            mOverlayBitmap = Base64ImageUtils.base64ToBitmap(instImageBase64);
            if (mOverlayBitmap != null) {
                vInst.setImageBitmap(mOverlayBitmap);
                vInst.setVisibility(View.VISIBLE);
                mCropWidth = mOverlayBitmap.getWidth();
                mCropHeight = mOverlayBitmap.getHeight();
            } else {
                L.e(TAG(), "instImage is null");
                MToast.showPhone("仪表图片异常");
                finishSafely();
            }
        }

        Uri uri = extras.getParcelable("com.yalantis.ucrop.InputUri");
        Uri resultUri = extras.getParcelable("com.yalantis.ucrop.OutputUri");
        // Read under uCrop's key and forwarded to setImageUri; false when absent.
        boolean loader = extras.getBoolean("com.yalantis.ucrop.CustomLoaderCropBitmap", false);
        // Without both Uris there is nothing to crop or nowhere to save, so the layer closes.
        if (uri == null || resultUri == null) {
            L.w(TAG(), "inputUri or outputUri is null");
            finishSafely();
            return;
        }

        mGestureCropImageView.setImageUri(uri, resultUri, loader);
    }

    /**
     * Clears the Base64 overlay from the singleton so the string is not kept after this layer is
     * gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放内存
        PersonalizedEffectManager.getInstance().setInstImageString(null);
    }
}
