/*
 * Guides the user to bind a WeChat account by showing a QR code and switches between a need-bind
 * view and a bound view. At creation it reads cached user info from preferences and builds the QR
 * bitmap from a stored URL. If there is no URL yet, it asks in the background for a new device
 * registration, and an EventBus string later tells it to rebuild the QR. When offline, the view
 * comes from the cache alone. When online, a bind-status request refreshes both the cache and the
 * view. View changes go through updateBindView on the main thread, and the EventBus and theme
 * registrations made in onCreate are removed in onDestroy.
 */
package net.fennora.sytaren.navi.layer;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import io.reactivex.rxjava3.annotations.Nullable;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.HwScanBridge;
import net.fennora.sytaren.bridge.UmengBridge;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MapBaseLayer;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.WeChatDeviceBindHttp;
import net.fennora.sytaren.common.httpapi.api.WechatBindStatusHttp;
import net.fennora.sytaren.common.httpapi.request.WechatBindStatusRequest;
import net.fennora.sytaren.common.httpapi.response.WechatBindStatusResponse;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.BitmapCompressUtils;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.MirrorLoadingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WechatSendLocationGuideLayer extends MapBaseLayer {

    public ImageView qrImage;
    public View needBindLayout;
    public View bindSucceedLayout;
    public ImageView wechatPhoto;
    public TextView nicknameText;
    public TextView scanText;
    public TextView bindStateText;
    public Button unbindButton;
    public MirrorLoadingView loadingView;
    public TextView hintText;
    public TextView useHintText;
    public ViewGroup rootLayout;
    public TextView saveQrText;
    /**
     * JSON of the bound user cached under "sp_wechat_user_info". Null or empty means no account is
     * bound.
     */
    public String wechatUserInfo;
    /**
     * Stays null until a QR URL has been stored. The save button and refreshQrImage skip a null
     * bitmap.
     */
    public Bitmap qrBitmap;
    /**
     * Kept so updateBindView can close the dialog when the bind state changes.
     */
    public MirrorStandardDialog unbindDialog;

    @Override
    public  String TAG() {
        return "WechatSendLocationGuideLayer";
    }

    @Override
    public int getLayoutId() {
        return OrientationManager.get().isLand(getContext()) ? R.layout.layer_wechat_send_location_land
                : R.layout.layer_wechat_send_location_port;
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        qrImage = root.findViewById(R.id.img_qr);
        needBindLayout = root.findViewById(R.id.layout_need_bind);
        bindSucceedLayout = root.findViewById(R.id.layout_bind_succeed);
        wechatPhoto = root.findViewById(R.id.img_wechat_photo);
        nicknameText = root.findViewById(R.id.tv_wechat_nickname);
        scanText = root.findViewById(R.id.tv_scan);
        bindStateText = root.findViewById(R.id.tv_bind_state);
        unbindButton = root.findViewById(R.id.btn_unbind);
        loadingView = root.findViewById(R.id.loading_view);
        hintText = root.findViewById(R.id.tv_hint_text);
        useHintText = root.findViewById(R.id.tv_use_hint);
        saveQrText = root.findViewById(R.id.tv_motor_save_qr);
        rootLayout = root.findViewById(R.id.ll_root);
        unbindButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showUnbindDialog();
            }
        });
        // The save option appears only when the layout has this view and the Config check passes.
        // It saves only if permission is granted and a bitmap exists, and a toast reports success
        // or failure.
        if (saveQrText != null && Config.isMotoOrEasyRide()) {
            saveQrText.setVisibility(View.VISIBLE);
            saveQrText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    PermissionCheck.startCheckPermission(7, (isGranted) -> {
                        if (isGranted) {
                            if(getQrBitmap() != null) {
                                if (BitmapCompressUtils.saveBitmap(getContext(), getQrBitmap())) {
                                    MToast.show(R.string.save_qr_to_local_success);
                                } else {
                                    MToast.show(R.string.save_qr_to_local_fail);
                                }
                            }
                        }
                    });
                }
            });
        }
        String hint = String.format(getContext().getString(R.string.wechat_use_hint), getContext().getString(R.string.app_name));
        useHintText.setText(hint);
        ThemeManager.get().addMapThemeChangeListener(this);
        wechatUserInfo = SpUtil.getString(getContext(), "sp_wechat_user_info", "");
        // With no stored QR URL, createQrBitmap returns null, so a new device bind is requested.
        // The bitmap then arrives through the "event_get_qr_success" event.
        qrBitmap = createQrBitmap();
        if(qrBitmap == null){
            requestDeviceBind();
        }
        // 检查网络
        if (!NetUtils.isOpenNetWork(getContext())) {
            // Offline, the cached user info alone decides whether the need-bind view or the bound
            // view is shown.
            if (TextUtils.isEmpty(wechatUserInfo)) {
                updateBindView(1);
                requestDeviceBind();
            } else {
                updateBindView(2);
                setWechatUserData(wechatUserInfo);
            }
            MToast.show(R.string.stander_network_avoid);
        } else {
            // The loading view stays visible until a response or failure leads to updateBindView,
            // which hides it.
            loadingView.setVisibility(View.VISIBLE);
            HttpApiBase<WechatBindStatusRequest, Object> wechatBindStatusHttp = new WechatBindStatusHttp();
            WechatBindStatusRequest request = new WechatBindStatusRequest();
            request.setUserid(HttpApiBase.getUserId(getContext()));

            try {
                wechatBindStatusHttp.setCustomBody(new JSONObject(GsonUtils.toJson(request)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            wechatBindStatusHttp.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener() {
                @Override
                public void onFailure(Throwable error, String content) {
                    // Timeouts and unknown hosts keep the cached user and restore the view from
                    // it. Any other failure clears the cache, so restoreUserState falls to the
                    // need-bind view and requests a new device bind.
                    if (error instanceof SocketTimeoutException || error instanceof UnknownHostException) {
                        L.d(TAG(), "getBindStatus() timeout or unknown host");
                        CBThreadPoolExecutor.runOnMainThread(() -> restoreUserState());
                    } else {
                        wechatUserInfo = null;
                        SpUtil.remove(getContext(), "sp_wechat_user_info");
                        restoreUserState();
                    }
                }

                @Override
                public void onSuccess(Object object, String content) {
                    WechatBindStatusResponse response = GsonUtils.fromJson(content, WechatBindStatusResponse.class);
                    // The cache is updated on every successful response; one with no user info
                    // clears it.
                    if (response.getUser_info() != null) {
                        wechatUserInfo = GsonUtils.toJson(response.getUser_info());
                        SpUtil.put(getContext(), "sp_wechat_user_info", wechatUserInfo);
                        updateBindView(2);
                        setWechatUserData(wechatUserInfo);
                    } else {
                        wechatUserInfo = null;
                        SpUtil.remove(getContext(), "sp_wechat_user_info");
                        // Without user info the account is treated as unbound, and a device bind
                        // is requested so a QR code can be produced.
                        CBThreadPoolExecutor.runOnMainThread(()->requestDeviceBind());
                    }
                }
            });
            wechatBindStatusHttp.post();
        }
        // The check avoids registering twice, because EventBus rejects a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@Nullable Object msg) {
        if (msg instanceof String) {
            String data = (String) msg;
            if(TextUtils.equals(data, "event_get_qr_success")){
                updateBindView(1);
                qrBitmap = createQrBitmap();
                refreshQrImage();
            }
        }
    }

    @Override
    public boolean useThemeListenerBySelf() {
        // Returns true. The layer registers itself with ThemeManager in onCreate and removes
        // itself in onDestroy.
        return true;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        rootLayout.setBackgroundColor(theme.color(R.color.c_bg));
        loadingView.onThemeChanged(theme);
        nicknameText.setTextColor(theme.color(R.color.c_t12));
        scanText.setTextColor(theme.color(R.color.c_t13));
        bindStateText.setTextColor(theme.color(R.color.c_t13));
        unbindButton.setTextColor(theme.color(R.color.c_t1));
        unbindButton.setBackground(theme.drawable(getContext(), R.drawable.theme_unbind_btn));
        hintText.setTextColor(theme.color(R.color.c_t12));
        useHintText.setTextColor(theme.color(R.color.c_t12));
    }

    /**
     * Empty input does nothing. The JSON must parse and contain headimgurl, sex and nickname,
     * otherwise the JSONException is only logged and the view is not refreshed. The refreshed
     * avatar and name come from Accounts, not from this JSON.
     */
    public void setWechatUserData(String userData) {
        L.d(TAG(), "userData ==  " + userData);
        if (!TextUtils.isEmpty(userData)) {
            try {
                JSONObject userJson = new JSONObject(userData);
                // the lookups only validate that the stored user info is complete
                userJson.getString("headimgurl");
                userJson.getInt("sex");
                userJson.getString("nickname");
                CBThreadPoolExecutor.runOnMainThread(()->refreshUserInfoView());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshUserInfoView(){
        String wechatPhotoUrl = Accounts.getUserAvatar(getContext());

        // One default avatar serves as the placeholder while loading, as the fallback for a null
        // URL and as the error image.
        Glide.with(getContext()).load(wechatPhotoUrl).apply(new RequestOptions()
                        .placeholder(R.drawable.general_icon_im_user_circle)
                        .fallback(R.drawable.general_icon_im_user_circle)
                        .error(R.drawable.general_icon_im_user_circle)).into(wechatPhoto);
        String wechatNickName = Accounts.getUserName(getContext());
        nicknameText.setText(wechatNickName);
    }

    public void showBindSuccess(){
        updateBindView(2);
    }

    public void unBindSuccess(){
        updateBindView(1);
        refreshQrImage();
    }

    private void requestDeviceBind(){
        // The registration id lookup and the device registration call both run on a worker thread,
        // not the main thread.
        CBThreadPoolExecutor.runOnSubThread(()->{
            String id = UmengBridge.getImpl().getRegistrationId();
            WeChatDeviceBindHttp.generateNewDevice(getContext(), id);
        });
    }

    private void refreshQrImage(){
        // Posted to the main thread. A null bitmap leaves the previously shown image in place.
        CBThreadPoolExecutor.runOnMainThread(()->{
            if(qrBitmap != null){
                qrImage.setImageBitmap(qrBitmap);
            }
        });
    }

    /**
     * State 1 shows the need-bind layout and state 2 the bound layout. Any other value leaves both
     * layouts unchanged but still hides the loading view and closes an open unbind dialog.
     */
    private void updateBindView(int state){
        CBThreadPoolExecutor.runOnMainThread(()->{
            loadingView.setVisibility(View.GONE);
            if(state == 1){
                needBindLayout.setVisibility(View.VISIBLE);
                bindSucceedLayout.setVisibility(View.GONE);
            } else if(state == 2){
                needBindLayout.setVisibility(View.GONE);
                bindSucceedLayout.setVisibility(View.VISIBLE);
            }
            if(unbindDialog != null && unbindDialog.isShowing()){
                unbindDialog.dismiss();
            }
        });
    }

    /**
     * Restores the view from cache: an empty cache shows need-bind and requests a new device bind,
     * otherwise it shows the bound view with the cached user.
     */
    private void restoreUserState(){
        if(TextUtils.isEmpty(wechatUserInfo)){
            updateBindView(1);
            requestDeviceBind();
        } else {
            updateBindView(2);
            setWechatUserData(wechatUserInfo);
        }
    }

    public final Bitmap createQrBitmap(){
        // A stored URL U becomes "U#{...}", where the JSON carries the user id, registration id,
        // device type and package name, encoded into a 400 by 400 bitmap. An empty URL returns
        // null.
        String weChatQrCode = SpUtil.getString(getContext(), "SP_WECHAT_DEVICE_QR_URL", "");
        if (TextUtils.isEmpty(weChatQrCode)) {
            L.d(TAG(), "weChatQrCode == null");
            return null;
        }
        String infoString = "{\"userid\":\"" + HttpApiBase.getUserId(getContext()) + "\","
                + "\"deviceToken\":\"" + UmengBridge.getImpl().getRegistrationId() + "\","
                + "\"deviceType\" :\"android\","
                + "\"packageName\" :\"" + getContext().getPackageName() + "\"}";
        weChatQrCode += "#" + infoString;
        L.d(TAG(), "weChatQrCode == " + weChatQrCode);
        return HwScanBridge.getImpl().buildQrBitmap(weChatQrCode, 400, 400);
    }

    private void showUnbindDialog(){
        // The dialog has a single confirm button and cannot be dismissed by touch or back, so the
        // user must press that button. It only explains how to unbind and does not unbind anything
        // itself.
        unbindDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
        if(unbindDialog != null) {
            unbindDialog.setTitle(R.string.wechat_unbind);
            unbindDialog.setContent(getContext().getString(R.string.wechat_unbind_method));
            unbindDialog.setCancelable(false);
            unbindDialog.setCanceledOnTouchOutside(false);
            unbindDialog.setCenterEnterText(R.string.i_know);
            unbindDialog.show();
        }
    }

    private Bitmap getQrBitmap(){
        return qrBitmap;
    }
}
