/*
 * Shows the signed-in user's profile page (avatar, nickname, signature) and lets the user edit
 * each field, log out or start account deletion. Field values are read from SpUtil under "avatar",
 * "nick_name" and "sign", both when the page opens and again when an edit layer returns RESULT_OK.
 * The request codes sent in the click listener are matched again in onLayerResult. Logout checks
 * the network and the stored "X-TOKEN", then posts a logout request; on success it closes the page
 * and runs releaseAccount. Outcomes go to the optional OnActionCallBack, and deletion results are
 * passed on from DestroyAccountLayer.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.ToastHttpCodeMessage;
import net.fennora.sytaren.common.httpapi.api.LoginOutHttp;
import net.fennora.sytaren.common.httpapi.request.LoginOutReqeust;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.GlideRoundImageViewTarget;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class PersonalInfoLayer extends BaseLayer implements DestroyAccountLayer.DestroyAccountListener {
    public static final String TAG = "PersonalInfoLayer";
    public ImageView vAvatar;
    public TextView vTitle;
    public TextView vNikename;
    public TextView vSign;
    /**
     * Optional listener held by the host; every call site checks it for null, so leaving it unset
     * just drops the notifications.
     */
    public OnActionCallBack onActionCallBack;

    public void setOnActionCallBack(OnActionCallBack onActionCallBack) {
        this.onActionCallBack = onActionCallBack;
    }

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_personal_info;
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        vAvatar = root.findViewById(R.id.iv_avatar);
        vTitle = root.findViewById(R.id.tv_title);
        vNikename = root.findViewById(R.id.tv_nikename);
        vSign = root.findViewById(R.id.tv_sign);
        root.findViewById(R.id.item_icon).setOnClickListener(listener);
        root.findViewById(R.id.item_nikename).setOnClickListener(listener);
        root.findViewById(R.id.item_sign).setOnClickListener(listener);
        root.findViewById(R.id.btn_login_out).setOnClickListener(listener);
        root.findViewById(R.id.btn_destroy_account).setOnClickListener(listener);
        // Missing preference values fall back to "", so a new user sees empty nickname and
        // signature fields rather than null text.
        vSign.setText(SpUtil.getString(getContext(), "sign", ""));
        vNikename.setText(SpUtil.getString(getContext(), "nick_name", ""));
        vTitle.setText(getResources().getString(R.string.system_personal_details_title));
        // Back navigation for this page goes through this header view, since onClickBack below
        // does nothing.
        root.findViewById(R.id.rl_left).setOnClickListener(v -> LayerManager.get().pressMirrorBack());
        // Loads the avatar right after vAvatar is bound; setvAvatar needs that field set and a
        // non-null context.
        setvAvatar();
    }

    @Override
    public void onClickBack() {
    }

    public OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (R.id.item_icon == view.getId()) {
                // The request codes 10013, 10022 and 10010 must match the branches in
                // onLayerResult, or the edited field is not reloaded when its layer returns.
                LayerManager.get().startForResult(new GalleryLayer(), 10013);
            } else if (R.id.item_nikename == view.getId()) {
                LayerManager.get().startForResult(new ChangeNicknameLayer(), 10022);
            } else if (R.id.item_sign == view.getId()) {
                LayerManager.get().startForResult(new ChangeSignLayer(), 10010);
            } else if (R.id.btn_login_out == view.getId()) {
                clickLoginOut();
            } else if (R.id.btn_destroy_account == view.getId()) {
                clickDestroyAccount();
            }
        }
    };

    /**
     * Registers this layer as the deletion listener, so DestroyAccountLayer's result comes back
     * through onDestroyAccountResult and is forwarded to onActionCallBack.
     */
    public void clickDestroyAccount() {
        DestroyAccountLayer temp = new DestroyAccountLayer();
        temp.setOnClickListener(this);
        LayerManager.get().add(temp);
    }

    private void clickLoginOut() {
        // The network is checked before the token. With no network the user sees the network
        // message even if not logged in; with a network but an empty "X-TOKEN" no request is sent
        // and error_info is shown.
        if (NetUtils.isOpenNetWork(getContext())) {
            if (!TextUtils.isEmpty(SpUtil.getString(getContext(), "X-TOKEN", ""))) {
                // The loading indicator is dismissed in both onSuccess and onFailure of loginOut,
                // so it is only shown when the request is actually sent.
                MirrorLoadingUtils.show(getContext());
                loginOut();
            } else {
                CToast.show(R.string.error_info);
            }
        } else {
            CToast.show(R.string.stander_network_avoid);
        }
    }

    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onLayerResult(requestCode, resultCode, data);
        // Any RESULT_OK, even with an unmatched request code, still triggers onPersonalInfoSaved.
        // A cancelled edit leaves the views and callback untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
                // The edit layers return no values in data; each field is re-read from SpUtil,
                // which they are expected to have written before returning OK.
                vSign.setText(SpUtil.getString(getContext(), "sign", ""));
            } else if (requestCode == 10022 && resultCode == Activity.RESULT_OK) {
                vNikename.setText(SpUtil.getString(getContext(), "nick_name", ""));
            } else if (requestCode == 10013 && resultCode == Activity.RESULT_OK) {
                setvAvatar();
            }
            if (onActionCallBack != null) {
                onActionCallBack.onPersonalInfoSaved();
            }
        }
    }

    private void loginOut() {
        HttpApiBase http = new LoginOutHttp();
        LoginOutReqeust reqeust = new LoginOutReqeust();
        reqeust.setAction("logout");
        http.setBody(reqeust);
        http.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse object, String rawJsonData) {
                L.e(TAG, "onSuccess   rawJsonData:" + rawJsonData);
                MirrorLoadingUtils.dismiss();
                // The page is closed before the local account state is cleared, and the host hears
                // onLogoutResult(true) only after releaseAccount has run.
                onBackPressed();
                // getCurrentActivity may return null, which releaseAccount accepts and handles by
                // skipping the dialog dismissal.
                releaseAccount((BaseActivity) CheckFrontAppUtils.getCurrentActivity());
                if (onActionCallBack != null) onActionCallBack.onLogoutResult(true);
            }

            @Override
            public void onFailure(Throwable throwable, String rawJsonData) {
                super.onFailure(throwable, rawJsonData);
                L.e(TAG, "onFailure   rawJsonData:" + rawJsonData);
                MirrorLoadingUtils.dismiss();
                // If the layer is no longer attached, the failure toast is skipped. The callback
                // gets no onLogoutResult(false) on this path.
                if (getContext() == null) return;
                MToast.show(R.string.system_exit_fail);
            }
        });
        http.post();
    }

    /**
     * Clears local session state in a fixed order: IM logout, a "dropMusicCollection" event on
     * EventBus, analytics sign-off, cached user info, footprint fields, then the bridge logout and
     * its pre-added app config. Listeners are notified with code 13 last.
     */
    public void releaseAccount(@Nullable BaseActivity baseActivity) {
        ImDispatcher.get().onLogout();
        EventBus.getDefault().post("dropMusicCollection");
        MobclickAgent.onProfileSignOff();
        ToastHttpCodeMessage.clearUserInfo();
        FootMarkUiHelper.resetAllField();//清除当前轨迹记录

        HttpSyncBridge.getImpl().loginOut(); //退出
        HttpSyncBridge.getImpl().clearPreAddAppsConfig(); // 退出的时候要清除推荐应用的信息

        if (baseActivity != null) {
            // The dialog is dismissed through runOnUiThread, so it runs on the main thread
            // whichever thread called releaseAccount.
            baseActivity.runOnUiThread(() -> {
                SytarenDialogUtil.dismiss();
            });
        }
        PersonalInfoChangeManager.get().notifyChange(13);
    }

    public final void setvAvatar() {
        // The same fallback drawable is passed both as Glide's error image and to the rounding
        // target, so a failed load or an empty "avatar" URL still shows a round default icon.
        int errorImageResId = R.drawable.general_icon_im_user_circle;
        RequestOptions options = new RequestOptions()
                .error(errorImageResId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        GlideRoundImageViewTarget target = new GlideRoundImageViewTarget(
                vAvatar,
                (int) getContext().getResources().getDimension(R.dimen.x150),
                errorImageResId);
        // Glide is bound to the application context, so the request is not tied to this layer's
        // lifecycle.
        Glide.with(getContext().getApplicationContext()).asBitmap().load(SpUtil.getString(getContext(), "avatar", ""))
                .apply(options)
                .into(target);
    }

    @Override
    public void onDestroyAccountResult(boolean success) {
        if (onActionCallBack != null)
            onActionCallBack.onDestroyAccountResult(success);
    }

    /**
     * Implemented by the host of this layer to hear about profile edits, logout success and
     * account deletion.
     */
    public interface OnActionCallBack {
        void onPersonalInfoSaved();

        void onLogoutResult(boolean success);

        void onDestroyAccountResult(boolean success);
    }
}
