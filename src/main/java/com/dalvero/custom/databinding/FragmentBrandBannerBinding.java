package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Views of fragment_brand_banner that its screen uses: the background video or image, the title
 * and content images, and the detail link.
 */
public abstract class FragmentBrandBannerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clBanner;

  @NonNull
  public final AppCompatImageView ivDesc;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivTitle;

  @NonNull
  public final AppCompatTextView tvDetail;

  @NonNull
  public final StandardGSYVideoPlayer videoPlayer;

  protected FragmentBrandBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clBanner, AppCompatImageView ivDesc, AppCompatImageView ivImage,
      AppCompatImageView ivTitle, AppCompatTextView tvDetail, StandardGSYVideoPlayer videoPlayer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clBanner = clBanner;
    this.ivDesc = ivDesc;
    this.ivImage = ivImage;
    this.ivTitle = ivTitle;
    this.tvDetail = tvDetail;
    this.videoPlayer = videoPlayer;
  }
}
