/*
 * Builds a shareable card for one bike and sends a snapshot of it to WeChat chat, WeChat moments
 * or the photo album. initView fills the card: the bike image from the "bikeUrl" extra, the bike
 * name from the first comma-separated part of the stored name/code value, and the user's avatar
 * and nickname. It then wires the three share buttons. The first press of any button renders
 * binding.llShare into bitmap, and later presses of any button reuse that same image.
 */
package com.dalvero.custom.review.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import java.io.File;
import android.text.TextUtils;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticsShareBinding;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.utils.ShareUtils;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;

public class BikeMileageStatisticsShareActivity extends BaseBindingActivity<ActivityBikeMileageStatisticsShareBinding> {

    public String bikeUrl;
    public String code16;
    /**
     * Snapshot of the share card, created lazily by whichever button is pressed first; it stays
     * null until then.
     */
    public Bitmap bitmap = null;

    @Override
    public void initView() {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this,binding.clTitle);
        binding.ivBack.setOnClickListener(view ->finish());

        bikeUrl = getIntent().getStringExtra("bikeUrl");
        code16 = getIntent().getStringExtra("code16");

        // The name is set only when the stored value is non-empty and contains a comma, so a plain
        // value with no comma leaves the name view as the layout defines it; for "A,B" the name
        // shown is "A".
        if (!TextUtils.isEmpty(SPBikeUtils.getBikeNameCode16()) && SPBikeUtils.getBikeNameCode16().contains(",")) {
            String[] strings = SPBikeUtils.getBikeNameCode16().split(",");
            if (strings.length > 0) {
                binding.tvBikeName.setText(strings[0]);
            }
        }
        Glide.with(binding.ivBikeUrl).load(bikeUrl).into(binding.ivBikeUrl);
        // A missing or failing avatar URL falls back to the default avatar image.
        Glide.with(binding.ivHead).load(UserDataStore.getHeaderUrl()).error(R.mipmap.ic_avatar_default).into(binding.ivHead);
        binding.tvUserNickname.setText(UserDataStore.getNickname());
        binding.tvWechat.setOnClickListener(view -> {
            // The card is captured once, so the snapshot reflects the views as they were at the
            // first press.
            if (bitmap == null) {
                bitmap = ConvertUtils.view2Bitmap(binding.llShare);
            }
            ShareUtils.shareImageWeChat(this,bitmap);
        });
        binding.tvWechatCircle.setOnClickListener(view -> {
            if (bitmap == null) {
                bitmap = ConvertUtils.view2Bitmap(binding.llShare);
            }
            ShareUtils.shareImageWeChatCircle(this,bitmap);
        });
        binding.tvSave.setOnClickListener(view -> {
            if (bitmap == null) {
                bitmap = ConvertUtils.view2Bitmap(binding.llShare);
            }
            // The cached snapshot is written to the album as a PNG.
            File file = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);
            // Only success shows a toast; a null file from a failed save shows nothing.
            if (file != null) {
                ToastUtils.showShort("保存成功");
            }
        });
        setData();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_bike_mileage_statistics_share;
    }

    private void setData() {

    }
}
