/*
 * Shows one brand banner described by the BrandBannerBean passed in the arguments. The background
 * is either a looping video or a cross-faded Glide image, and title and description images are
 * loaded on top. When a detail URL is present, tapping the banner or its detail button opens
 * WebViewActivity with that URL. initView builds everything, and onDestroyView releases the player
 * that belongs to the destroyed view.
 */
package com.dalvero.custom.review.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.FragmentBrandBannerBinding;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.review.base.fragment.BaseBindingFragment;
import com.dalvero.custom.review.bean.BrandBannerBean;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

/**
 * 品牌Banner
 **/
public class BrandBannerFragment extends BaseBindingFragment<FragmentBrandBannerBinding> {
    /**
     * The bean is stored as a Serializable under "data" so it survives recreation; initView reads
     * it back from the same key.
     */
    public static BrandBannerFragment newInstance(BrandBannerBean bannerBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bannerBean);

        BrandBannerFragment fragment = new BrandBannerFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Holds the video address only in the video case; otherwise it stays "".
     */
    public String url = "";

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_brand_banner;
    }

    @Override
    public void onLazyLoadData() {
    }

    public BrandBannerBean brandBannerBean;

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        super.initView(savedInstanceState, v);
        brandBannerBean = (BrandBannerBean) getArguments().getSerializable("data");
        // date2 and date3 bracket the setup; the log prints the start time, the end time and the
        // elapsed milliseconds.
        long date2 = System.currentTimeMillis();

        if (brandBannerBean != null) {
            // Only a value of 1 selects video, and any other value shows the image. The unused
            // view is set INVISIBLE rather than GONE, so it keeps its layout space.
            if (brandBannerBean.getIsvideo() == 1) {
                binding.videoPlayer.setVisibility(View.VISIBLE);
                binding.ivImage.setVisibility(View.INVISIBLE);
                url = brandBannerBean.getBgurl();
                Debuger.disable();

                // GSYVideoPlayer's setUp takes the URL, a flag that turns on caching while
                // playing, and a title, which is empty here.
                binding.videoPlayer.setUp(url, true, "");
                // setShowType is a static setting, so it applies to every GSY player in the
                // process, not just this one.
                GSYVideoType.setShowType(GSYVideoType.SCREEN_MATCH_FULL);
                binding.videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Restarting playback when the video finishes makes the banner loop.
                        binding.videoPlayer.startPlayLogic();
                    }
                });

                binding.videoPlayer.startPlayLogic();
            }else {
                binding.videoPlayer.setVisibility(View.INVISIBLE);
                binding.ivImage.setVisibility(View.VISIBLE);
                Glide.with(binding.ivImage)
                        .load(brandBannerBean.getBgurl())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.ivImage);
            }


            Glide.with(binding.ivTitle)
                    .load(brandBannerBean.getTitleurl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivTitle);

            Glide.with(binding.ivDesc)
                    .load(brandBannerBean.getContenturl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivDesc);

            // The detail button is shown only when a detail URL exists; INVISIBLE keeps its space
            // in the layout.
            binding.tvDetail.setVisibility(TextUtils.isEmpty(brandBannerBean.getDetailurl()) ? View.INVISIBLE : View.VISIBLE);

            binding.clBanner.setOnClickListener(v1 -> {
                // Both click handlers check the URL again, so a tap does nothing when it is empty;
                // WebViewActivity receives type 0 and the URL as extras.
                if (TextUtils.isEmpty(brandBannerBean.getDetailurl())) return;
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("URL", brandBannerBean.getDetailurl());
                ActivityUtils.startActivity(intent);
            });

            binding.tvDetail.setOnClickListener(v1 -> {
                if (TextUtils.isEmpty(brandBannerBean.getDetailurl())) return;
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("URL", brandBannerBean.getDetailurl());
                ActivityUtils.startActivity(intent);
            });


        }

        long date3 = System.currentTimeMillis();
        Log.e("eee1", date2 + "---" + date3 + "---" + (date3 - date2));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    //View销毁时调用
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player belongs to this view, so it is released with it.
        releasePlayer();
    }

    //释放播放器
    public void releasePlayer() {
        // Releases only this fragment's player; the shared manager would stop every banner's video.
        binding.videoPlayer.release();
        // Removing the callback also drops the handler that restarts playback on completion.
        binding.videoPlayer.setVideoAllCallBack(null);
    }
}
