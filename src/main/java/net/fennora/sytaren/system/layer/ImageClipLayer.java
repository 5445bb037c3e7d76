/*
 * Shows one chosen image for cropping and uploads the cropped result as the new avatar. onCreate
 * reads the PhotoUpImageItem passed under IMAGE_CLIP_FLAG and sets the title and upload button. It
 * then loads the image into ClipImageView with Glide. The upload button takes the bitmap from
 * ClipImageView.clip() and hands it to ImageClipPresent.requestApi. updateAvatar receives the
 * outcome, and only a success sets RESULT_OK and closes the layer. The presenter is released in
 * onDestroy.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.PhotoUpImageItem;
import net.fennora.sytaren.system.present.impl.ImageClipPresent;
import net.fennora.sytaren.system.view.custom.ClipImageView;
import net.fennora.sytaren.system.view.custom.ClipView;
import net.fennora.sytaren.system.view.sub_inter.IImageClipView;

public final class ImageClipLayer extends BaseLayer implements IImageClipView {
    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected RelativeLayout mRlRight;
    protected TextView mTvRight;
    protected ClipImageView mClipImageView;
    protected ClipView mClipView;
    @Nullable
    protected ImageClipPresent mPresent;
    @Nullable
    protected PhotoUpImageItem mPhotoUpImageItem;


    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        mRlLeft = view.findViewById(R.id.rl_left);
        mTvTitle = view.findViewById(R.id.tv_title);
        mRlRight = view.findViewById(R.id.rl_right);
        mTvRight = view.findViewById(R.id.tv_right);
        mClipImageView = view.findViewById(R.id.clipImageView);
        mClipView = view.findViewById(R.id.clipView);
        // Both header buttons share one listener that branches on the clicked view's id.
        mRlRight.setOnClickListener(mSingleClickListener);
        mRlLeft.setOnClickListener(mSingleClickListener);
        mPresent = new ImageClipPresent(getContext(), this);
        Bundle bundle = getArguments();
        // If the bundle lacks this key the item stays null and showContent draws nothing.
        mPhotoUpImageItem = bundle.getParcelable("IMAGE_CLIP_FLAG");
        setTopTitle();
        showTopRight();
        showContent();
    }

    @Override
    public String TAG() {
        return "ImageClipLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_personal_details_image_clip;
    }


    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View view) {
            int i = view.getId();
            if (i == R.id.rl_left) {
                onClickTopLeftButton();
            } else if (i == R.id.rl_right) {
                Bitmap clipBitmap = getClipBitmap();
                // The crop is taken at tap time from the current state of mClipImageView.
                mPresent.requestApi(clipBitmap);
            }
        }
    };

    @Override
    public void onClickTopLeftButton() {
        LayerManager.get().pressMirrorBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresent != null) {
            mPresent.destroy();
        }
    }

    @Override
    public void setTopTitle() {
        mTvTitle.setText(R.string.system_personal_details_clip_photo);
    }

    @Override
    public void showTopRight() {
        mRlRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.system_personal_details_upload);
    }

    @Override
    public void showContent() {
        String path = null;
        if (mPhotoUpImageItem != null) {
            path = mPhotoUpImageItem.getImagePath();
        }
        // An empty or missing path leaves the image view blank.
        if (!TextUtils.isEmpty(path)) {
            if (!path.startsWith("local://")) {
                File file = new File(path);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                // A file path is loaded only if the file exists, so a missing file also leaves the
                // view blank. Glide is given the application context, so the request follows the
                // app's lifecycle rather than this layer's.
                if (file.exists()) {
                    Glide.with(getContext().getApplicationContext())
                            .load(file).apply(options).
                            transition(DrawableTransitionOptions.withCrossFade()).into(mClipImageView);
                }
            } else {
                // "local://" paths point to images bundled in the assets folder
                String asset = path.substring(8);
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(getContext().getApplicationContext())
                        .load("file:///android_asset/" + asset).apply(options).
                        transition(DrawableTransitionOptions.withCrossFade()).into(mClipImageView);
            }

        }
    }

    @Override
    public void onClickRightButton() {
    }

    @Override
    public void updateAvatar(boolean isSuccess) {
        // A failed update sets no result and leaves the layer open with the same crop.
        if (isSuccess) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public Bitmap getClipBitmap() {
        return mClipImageView.clip();
    }
}
