/*
 * Shows the account page: the nickname saved under "nick_name", a log-out button and a
 * destroy-account button. Log-out asks for confirmation, checks the network and token, shows a
 * loader and posts a logout request. Success or failure of that request ends in the same local
 * cleanup on the main thread, then the page is popped. Destroy-account asks for confirmation and
 * posts to the "log-off" API. Only on success does it clear the account and favorites and back out
 * of the page. The static releaseAccount holds the shared cleanup steps used by both paths.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.ToastHttpCodeMessage;
import net.fennora.sytaren.common.httpapi.api.LoginOutHttp;
import net.fennora.sytaren.common.httpapi.request.BaseRequest;
import net.fennora.sytaren.common.httpapi.request.LoginOutReqeust;
import net.fennora.sytaren.common.httpapi.response.BaseResponse;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.database.dao.UserFavoriteDao;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.bridge.UserSettingInterfaceImpl;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class AccountManagermentLayer extends SettingBaseLayer {
    public TextView item_login_out;
    public TextView tvNickName;
    public TextView nick_name;
    public TextView item_destroy_account;
    /**
     * Kept so showDialog can skip opening a second dialog while one is visible.
     */
    public MirrorStandardDialog confirmDialog;

    @Override
    public String TAG() {
        return "AccountManagermentLayer";
    }

    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            // Mirror screen type 1 in landscape gets a wide layout variant.
            if (OrientationManager.get().getMirrorScreenType() == 1) {
                return R.layout.layer_account_management_wide_land;
            }
            return R.layout.layer_account_management_land;
        } else {
            return R.layout.layer_account_management;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        nick_name.setTextColor(theme.color(R.color.c_t12));
        tvNickName.setTextColor(theme.color(R.color.c_t13));
        item_login_out.setTextColor(theme.colorStateList(R.color.select_log_out_txt));
        item_login_out.setBackground(theme.drawable(getContext(), R.drawable.select_log_out));

        item_destroy_account.setTextColor(theme.colorStateList(R.color.select_destroy_account_txt));
        item_destroy_account.setBackground(theme.drawable(getContext(), R.drawable.select_destroy_account));
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        item_destroy_account = view.findViewById(R.id.item_destroy_account);
        item_destroy_account.setOnClickListener(listener);
        item_login_out = view.findViewById(R.id.item_login_out);
        item_login_out.setOnClickListener(listener);
        // Inside an Activity the log-out button is hidden, so only destroy-account is offered
        // there.
        if (getContext() instanceof Activity) {
            item_login_out.setVisibility(View.GONE);
        }
        tvNickName = view.findViewById(R.id.tv_nick_name);
        nick_name = view.findViewById(R.id.nick_name);
        // With no saved nickname the text is left empty.
        String nickName = SpUtil.getString(getContext(), "nick_name", "");
        tvNickName.setText(nickName);


    }

    public OnSingleClickListener listener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.item_destroy_account) {
                showDialog();
            } else if (v.getId() == R.id.item_login_out) {
                MirrorStandardDialog mirrorStandardDialog = DialogFactory.createDialog(getContext(), MirrorStandardDialog.class);
                if (mirrorStandardDialog != null) {
                    // The enter slot shows the cancel text and the cancel slot shows the exit
                    // text, so the log-out action runs from onCancelClick.
                    mirrorStandardDialog.setEnterText(R.string.easy_conn_dialog_cancel);
                    mirrorStandardDialog.setCancelText(R.string.exit);
                    mirrorStandardDialog.setTitle("");
                    mirrorStandardDialog.setContent(R.string.logout_reconfirm);
                    mirrorStandardDialog.setActionListener(new StandardDialog.OnActionListener() {
                        @Override
                        public void onCancelClick() {
                            // The base handler runs first, and log-out starts after it.
                            super.onCancelClick();
                            clickLoginOut();
                        }
                    });
                    mirrorStandardDialog.show();
                }
            }
        }
    };

    private void clickLoginOut() {
        // The network is checked before the token; a missing or empty token shows an error toast
        // and sends no request.
        if (NetUtils.isOpenNetWork(getContext())) {
            final String token = Accounts.getToken(MainApplication.getInstance());
            if (!TextUtils.isEmpty(token)) {
                // The loader shown here is dismissed in handleLogoutResult, whatever the request
                // outcome.
                MirrorLoadingUtils.show(getContext());
                loginOut();
            } else {
                MToast.show(R.string.error_info);
            }
        } else {
            MToast.show(R.string.stander_network_avoid);
        }
    }

    private void loginOut() {
        HttpApiBase api = new LoginOutHttp();
        LoginOutReqeust loginOutReqeust = new LoginOutReqeust();
        loginOutReqeust.setAction("logout");
        api.setBody(loginOutReqeust);
        // Both callbacks go to one handler, so the local account is cleared even when the server
        // call fails.
        api.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse responseJson, String responseString) {
                handleLogoutResult();
            }

            @Override
            public void onFailure(Throwable throwable, String msg) {
                handleLogoutResult();
            }

            private void handleLogoutResult() {
                L.d(TAG(), "handle logout result");
                // Dismissing the loader and popping layers touch the UI, so the cleanup is posted
                // to the main thread.
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    MirrorLoadingUtils.dismiss();
                    releaseAccount();
                    UserSettingInterfaceImpl.get().userLogout();
                    // In an Activity the phone stack is always popped, and the default stack is
                    // popped only if this layer is its top. Otherwise the phone stack is popped
                    // only if this layer is its top, and the default stack is always popped.
                    if (getContext() instanceof Activity) {
                        if (LayerManager.get().getPhoneImpl() != null) {
                            LayerManager.get().getPhoneImpl().pop();
                        }
                        if (LayerManager.get().getTop() instanceof AccountManagermentLayer) {
                            LayerManager.get().pop();
                        }
                    } else {
                        if (LayerManager.get().getPhoneImpl() != null &&
                                LayerManager.get().getPhoneImpl().getTop() instanceof AccountManagermentLayer) {
                            LayerManager.get().getPhoneImpl().pop();
                        }
                        LayerManager.get().pop();
                    }
                    // Login observers are told only after the account is released and the layers
                    // are popped.
                    CustomMadeManager.get().onUserUserLoginChanged();
                });

            }
        });
        api.post();
    }

    /**
     * Runs the local sign-out steps in a fixed order: IM logout, a "dropMusicCollection" event bus
     * post, the statistics sign-off, clearing the toast helper's user info, the footmark reset,
     * the HTTP bridge logout and config clear, and finally a personal-info change notice with code
     * 13.
     */
    public static void releaseAccount() {
        ImDispatcher.get().onLogout();
        EventBus.getDefault().post("dropMusicCollection");
        removeUmenAccountStats();
        ToastHttpCodeMessage.clearUserInfo();
        FootMarkUiHelper.resetAllField();
        HttpSyncBridge.getImpl().loginOut();
        HttpSyncBridge.getImpl().clearPreAddAppsConfig();
        sendLoginOutByHand();

    }

    private static void removeUmenAccountStats() {
        net.fennora.sytaren.MobclickAgent.onProfileSignOff();
    }

    private static void sendLoginOutByHand() {
        PersonalInfoChangeManager.get().notifyChange(13);
    }

    public void showDialog() {
        // Returns early while an earlier confirmation dialog is still showing.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        confirmDialog = DialogFactory.createDialog(getContext(), MirrorStandardDialog.class);
        if (confirmDialog != null) {
            confirmDialog.setTitle(R.string.system_personal_details_destroy_account_dialog_title);
            // As in the log-out dialog, the labels are swapped, so the destroy request is sent
            // from onCancelClick.
            confirmDialog.setEnterText(R.string.easy_conn_dialog_cancel);
            confirmDialog.setCancelText(R.string.system_personal_details_destroy_account_confirm);
            confirmDialog.setContent(R.string.system_personal_details_destroy_account_dialog_info);
             confirmDialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onCancelClick() {
                    // The request carries only what BaseRequest supplies.
                    DestroyAccountRequest request = new DestroyAccountRequest();
                    HttpApiBase api = new DestroyAccountHttp();
                    api.setBody(request);
                    api.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object responseJson, String responseString) {
                            // On success the user sees a toast, the account and favorites are
                            // cleared, and then the page is backed out of.
                            MToast.show(getContext(), R.string.system_personal_details_destroy_account_success);
                            releaseAccount();
                            UserSettingInterfaceImpl.get().userLogout();
                            UserFavoriteDao.get().loginOut(MainApplication.getInstance());
                            if (getContext() instanceof Activity) {
                                LayerManager.get().getPhoneImpl().onBackPressed();
                                if (LayerManager.get().getTop() instanceof AccountManagermentLayer) {
                                    LayerManager.get().onBackPressed();
                                }

                            } else {
                                // Off the Activity path, the mirror stack is backed out first,
                                // then the phone stack only when this layer is its top.
                                LayerManager.get().pressMirrorBack();
                                if (LayerManager.get().getPhoneImpl() != null &&
                                        LayerManager.get().getPhoneImpl().getTop() instanceof AccountManagermentLayer) {
                                    LayerManager.get().getPhoneImpl().pressMirrorBack();

                                }

                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String msg) {
                            // A failure only shows a toast and then calls the base handler; the
                            // account stays signed in.
                            MToast.show(getContext(), R.string.system_personal_details_destroy_account_failure);
                            super.onFailure(throwable, msg);

                        }
                    });
                    api.post();
                }
            });


            confirmDialog.show();
        }
    }

    /**
     * Inner class with no fields of its own, used as the body of the destroy request.
     */
    public class DestroyAccountRequest extends BaseRequest {

    }

    /**
     * Posts to the "log-off" API name, and the response is parsed as BaseResponse.
     */
    public class DestroyAccountHttp extends HttpApiBase<DestroyAccountLayer.DestroyAccountRequest, Object> {

        @NonNull
        @Override
        public String getApiName() {
            return "log-off";
        }

        @Nullable
        @Override
        public Class getClazz() {
            return BaseResponse.class;
        }
    }
}
