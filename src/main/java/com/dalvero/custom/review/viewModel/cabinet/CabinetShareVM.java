/*
 * Backs a sharing screen for one cabinet, identified by the device code passed to the constructor.
 * Construction runs init, which builds the member-list adapter over cabinetShareBeans and requests
 * the share list from the server. getCode handles the share buttons: it fetches a link, title and
 * description into fields, then picks the QQ or WeChat share from the clicked view's id. Both
 * share methods read those fields. deleteShare removes a member on the server, then removes it
 * from the local list by position.
 */
package com.dalvero.custom.review.viewModel.cabinet;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableField;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.adapter.cabinet.CabinetShareManagerAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.cabinet.CabinetShareBean;
import com.dalvero.custom.review.bean.cabinet.CabinetShareMemberBean;
import com.dalvero.custom.review.net.normal.model.CabinetModel;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

public class CabinetShareVM extends BaseActivityLifecycleVM {
    public CabinetShareManagerAdapter cabinetShareManagerAdapter;
    public ObservableField<String> deviceCode = new ObservableField<>("");//充电柜编码
    /**
     * The adapter's backing list; every removal here must be followed by a notify call.
     */
    private List<CabinetShareMemberBean> cabinetShareBeans = new ArrayList<>();
    /**
     * Filled from getCode's response. Both share methods return early while the URL is still
     * empty, so they do nothing before a fetch succeeds.
     */
    private String shareUrl="";
    private String title = "";
    private String content = "";

    public CabinetShareVM(BaseActivity activity, String deviceCode) {
        super(activity);
        this.deviceCode.set(deviceCode);
        // init is called directly here, so the adapter exists and the list request is under way as
        // soon as construction returns.
        init();
    }

    @Override
    public void init() {
        // The base init runs first, then the adapter is built and the list is requested.
        super.init();
        initAdapter();
        getShareList();
    }

    private void initAdapter() {
        cabinetShareManagerAdapter = new CabinetShareManagerAdapter(R.layout.item_cabinet_share, cabinetShareBeans);
        cabinetShareManagerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
        });
    }

    /**
     * 获取分享信息并分享到第三方
     */
    public void getCode(View view) {
        if (TextUtils.isEmpty(deviceCode.get())) {
            ToastUtils.showShort("设备编号错误");
            return;
        }
        // Each tap fetches fresh share data and does not reuse an earlier response.
        showLoading(mActivity,"正获取数据");
        CabinetModel.getInstance().share(deviceCode.get(), new BaseObserver<CabinetShareBean>() {
            @Override
            public void onSuccess(HttpResult<CabinetShareBean> response) {
                shareUrl = response.getData().getShareUrl();
                title = response.getData().getTitle();
                content = response.getData().getContent();
                // The clicked view chooses the target once the data arrives. Any id other than the
                // two share buttons only stores the data.
                switch (view.getId()) {
                    case R.id.btn_share_qq:
                        //分享qq
                        shareQQ();
                        break;
                    case R.id.btn_share_wx:
                        //分享微信
                        shareWeChat();
                        break;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }


    /**
     * 获取列表
     */
    private void getShareList() {
        // Same empty-code guard as getCode; the list request is skipped with a toast.
        if (TextUtils.isEmpty(deviceCode.get())) {
            ToastUtils.showShort("设备编号错误");
            return;
        }
        showLoading(mActivity,"正在获取数据");
        CabinetModel.getInstance().getListShare(deviceCode.get(), new BaseObserver<List<CabinetShareMemberBean>>() {
            @Override
            public void onSuccess(HttpResult<List<CabinetShareMemberBean>> response) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    /**
     * 删除被分享人
     */
    private void deleteShare(String id, int position) {
        if (TextUtils.isEmpty(deviceCode.get())) {
            ToastUtils.showShort("设备编号错误");
            return;
        }
        showLoading(mActivity,"正在删除被分享人");
        CabinetModel.getInstance().unBindShare(deviceCode.get(), id, new BaseObserver<String>() {
            @Override
            public void onSuccess(HttpResult<String> response) {
                // The list change is posted to the UI thread because the adapter must be notified
                // there. position is the index captured when the request started, so whatever row
                // sits at that index when the callback runs is the one removed.
                ThreadUtils.runOnUiThread(() -> {
                    cabinetShareBeans.remove(position);
                    cabinetShareManagerAdapter.notifyDataSetChanged();
                });
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoading();
            }
        });
    }

    /*
     *分享QQ
     */
    public void shareQQ() {
        // Returns silently when no share link has been fetched yet.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        // The thumbnail comes from a bundled mipmap and is scaled down in size
        // (CompressStyle.SCALE).
        UMImage thumb = new UMImage(mActivity, R.mipmap.cabinet_share_vm_mipmap);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        web.setThumb(thumb);  //缩略图
        web.setDescription(content);

        // Sends the web card to QQ through the Umeng ShareAction. All four callbacks are empty, so
        // start, success, error and cancel produce no feedback here.
        new ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
    }

    /**
     * 分享微信
     */
    public void shareWeChat() {
        // Same early return as shareQQ while no link is stored.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        // Builds the same web card as shareQQ; only the target platform differs.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);//标题
        UMImage thumb = new UMImage(mActivity, R.mipmap.cabinet_share_vm_mipmap);
        thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
        web.setThumb(thumb);  //缩略图
        web.setDescription(content);

        // Sends the card to WeChat with the same empty callbacks, so the result of the share is
        // not reported.
        new ShareAction(mActivity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                })
                .share();
    }
}
