/*
 * Shows a chosen photo inside a cropping view and hands the cropped bitmap to a presenter for
 * upload. The photo item arrives in the fragment arguments and is read in getBundleExtras;
 * doAction then fills the title bar and loads the image, so it relies on assignViews and
 * getBundleExtras having run first. Taps on the two title-bar areas go through one single-click
 * listener: the left one goes back, and the right one clips and uploads. One static instance is
 * shared through newInstance and cleared when the view is destroyed.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.model.PhotoUpImageItem;
import net.fennora.sytaren.system.present.impl.ImageClipPresent;
import net.fennora.sytaren.system.view.custom.ClipImageView;
import net.fennora.sytaren.system.view.custom.ClipView;
import net.fennora.sytaren.system.view.sub_inter.IImageClipView;

public final class ImageClip extends BaseSystemFragment implements IImageClipView {
    @Nullable
    protected static ImageClip INSTANCE;
    @Nullable
    protected PhotoUpImageItem mPhotoUpImageItem;
    protected RelativeLayout mRlLeft, mRlRight;
    protected TextView mTvTitle, mTvRight;
    protected ClipImageView mClipImageView;
    protected ClipView mClipView;

    @Nullable
    protected ImageClipPresent mPresent;

    /**
     * 获取该界面的单例对象
     */
    @Nullable
    public static ImageClip newInstance() {
        return newInstance(null);
    }

    /**
     * 获取该界面的单例对象
     */
    @Nullable
    public static ImageClip newInstance(@Nullable final Bundle bundle) {
        // The existing instance is reused, and its arguments are replaced only when a bundle is
        // given, so newInstance() with no bundle keeps whatever arguments were set earlier.
        if (INSTANCE == null) INSTANCE = new ImageClip();
        if (bundle != null) INSTANCE.setArguments(bundle);
        return INSTANCE;
    }

    /**
     * 当界面被销毁时，需要将单例对象的静态变量重置为null
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing the static reference makes the next newInstance call build a fresh fragment
        // instead of returning this destroyed one.
        if(INSTANCE != null){
            INSTANCE = null;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter exists only after initPresenter has run, hence the null check before
        // releasing it.
        if (mPresent != null) {
            mPresent.destroy();
        }
    }
    @NonNull
    @Override
    public String getSelfTag() {
        return "ImageClip";
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_personal_details_image_clip;
    }

    @Override
    public void getBundleExtras(@Nullable final Bundle bundle) {
        // The sender must store the item under this same key, or mPhotoUpImageItem stays null.
        if (bundle != null) mPhotoUpImageItem = bundle.getParcelable("IMAGE_CLIP_FLAG");
    }

    @Override
    public void initPresenter() {
        mPresent = new ImageClipPresent(mFragmentActivity, this);
    }

    @Override
    public void assignViews(@NonNull final View rootView) {
        mRlLeft = (RelativeLayout) rootView.findViewById(R.id.rl_left);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mRlRight = (RelativeLayout) rootView.findViewById(R.id.rl_right);
        mTvRight = (TextView) rootView.findViewById(R.id.tv_right);

        mClipImageView = (ClipImageView) rootView.findViewById(R.id.clipImageView);
        mClipView = (ClipView) rootView.findViewById(R.id.clipView);
    }

    @Override
    public void registListener() {
        mRlRight.setOnClickListener(mSingleClickListener);
        mRlLeft.setOnClickListener(mSingleClickListener);
    }

    @Override
    public void doAction() {
        setTopTitle();
        showTopRight();
        showContent();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClickTopLeftButton() {
        final ComponentActivity activity = mFragmentActivity;
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    public void setTopTitle() {
        mTvTitle.setText(mStringBean.system_personal_details_clip_photo);
    }

    @Override
    public void showTopRight() {
        mRlRight.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(mStringBean.system_personal_details_upload);
    }

    @Override
    public void showContent() {
        // Both a null item and an empty path skip loading entirely.
        final String fileName = null != mPhotoUpImageItem ? mPhotoUpImageItem.getImagePath() : null;
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.startsWith("local://")) {
                // "local://" paths point into the app's assets
                final String imgpath = fileName.substring(8);
                final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                // Loading through the application context ties the Glide request to the
                // application lifecycle, not to this fragment's.
                Glide.with(mContext.getApplicationContext()).load("file:///android_asset/" + imgpath)
                    .apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(mClipImageView);
            } else {
                final RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                final File file = new File(fileName);
                // A path to a file that does not exist loads nothing, leaving the clip view
                // without an image.
                if (file.exists()) {
                    Glide.with(mContext.getApplicationContext()).load(file).apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(mClipImageView);
                }
            }
        }
    }

    @Override
    public Bitmap getClipBitmap() {
        // Returns whatever the clip view produces for the current crop; this is the bitmap sent
        // for upload.
        return mClipImageView.clip();
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull final View v) {
            final int id = v.getId();
            // Both title-bar areas share this listener, so the view id decides between going back
            // and uploading.
            if (id == R.id.rl_left) {
                onClickTopLeftButton();
            } else if (id == R.id.rl_right) {
                // The cropped bitmap is taken at click time and passed straight to the presenter's
                // request.
                mPresent.requestApi(getClipBitmap());
            }
        }
    };

    @Override
    public void onClickRightButton() {
        // Swaps this screen for the shared personal-details fragment through the activity bridge.
        ActivityBridge.getImpl().replaceFragment(PersonalDetailsFragment.newInstance());
    }

    @Override
    public void updateAvatar(final boolean isIllegalImage) {

    }

}
