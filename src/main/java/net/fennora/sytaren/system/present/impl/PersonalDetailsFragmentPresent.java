/*
 * Presenter for a personal-details screen that forwards clicks to IPersonalDetailsView and handles
 * binding third-party accounts. Bind state is read from SpUtil preferences on every call rather
 * than cached. Binding goes through several steps: BindThird starts an UmengAccounts bind with
 * this presenter as listener, and onLoginSuccess builds a BindThirdRequest from the returned map
 * and passes it to requestHttp. When the server rejects the bind with one of three codes,
 * requestHttp opens a confirm dialog that resends the same request with that code. A loading
 * dialog is shown at each step and dismissed when the request completes or fails.
 */
package net.fennora.sytaren.system.present.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Map;

import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.StandardNoTitleDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.BindThirdRequest;
import net.fennora.sytaren.common.httpapi.response.BindThirdResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.imodel.impl.BindThirdModel;
import net.fennora.sytaren.system.model.imodel.impl.HandleException;
import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.view.sub_inter.IPersonalDetailsView;
import net.fennora.sytaren.umeng.UmengAccounts;
import net.fennora.sytaren.umeng.UmengLoginListener;
import net.fennora.sytaren.utils.SpUtil;

public class PersonalDetailsFragmentPresent implements BasePresent, UmengLoginListener {
    protected BaseActivity activity;
    public IPersonalDetailsView view;
    /**
     * String resources held by the screen; system_personal_details_not_bind_text doubles as the
     * marker for "no phone stored".
     */
    protected StringBean mStringBean;
    protected BindThirdModel model;
    protected HandleException<BindThirdResponse> exception;
    @Nullable
    protected PersonalInfoChangeManager receiver;


    public PersonalDetailsFragmentPresent(BaseActivity activity, IPersonalDetailsView view) {
        this.activity = activity;
        this.view = view;
        mStringBean = StringBean.getInstance(activity);
        model = new BindThirdModel();
        exception = new HandleException<>();
    }


    @Override
    public void destroy() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    public void onClickTopLeftButton() {
        view.onClickTopLeftButton();
    }

    public void onClickListViewItem(int position) {
        view.onClickListViewItem(position);

    }

    public void clickAvatar() {
        view.clickAvatar();

    }

    public void clickDestroyAccount() {
        view.clickDestroyAccount();

    }

    public void clickNickName() {
        view.clickNickName();

    }

    /**
     * Compares the stored number against the placeholder text. A missing or empty PHONE entry
     * therefore reads as unbound.
     */
    public boolean isBindPhone() {
        return !getPhoneNum().equals(mStringBean.system_personal_details_not_bind_text);
    }


    @NonNull
    public String getPhoneNum() {
        // The placeholder is the default when the key is absent. An empty stored value is replaced
        // by it as well, so the method never returns "".
        String phoneNum = SpUtil.getString(activity, "PHONE", mStringBean.system_personal_details_not_bind_text);
        if (TextUtils.isEmpty(phoneNum)) {
            phoneNum = mStringBean.system_personal_details_not_bind_text;
        }
        return phoneNum;
    }

    public void clickPhoneNum() {
        view.clickPhoneNum();

    }

    /**
     * Returns true when qq_open_id is missing or empty in preferences; isBindWechat does the same
     * for wechat_open_id.
     */
    public boolean isBindQQ() {
        return TextUtils.isEmpty(SpUtil.getString(activity, "qq_open_id", ""));
    }

    public void clickQQ() {
        view.clickQQ();

    }

    public boolean isBindWechat() {
        return TextUtils.isEmpty(SpUtil.getString(activity, "wechat_open_id", ""));
    }

    public void clickWechat() {
        view.clickWechat();

    }

    public void clickCarModel() {
        view.clickCarModel();
    }

    public void clickSex() {
        view.clickSex();

    }

    public void clickAge() {
        view.clickAge();
    }

    /**
     * The first attempt passes 0 as the model's code argument; showCoverBind resends with the
     * server's error code in its place.
     */
    public void requestHttp(BindThirdRequest request, @Nullable SharePlatform platform) {
        model.getHttpResponse(0, request).subscribe(new Observer<BindThirdResponse>() {
            @Override
            public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

            }

            @Override
            public void onNext(BindThirdResponse response) {
                // A QQ platform notifies with 3, and any other non-null platform with 4. With a
                // null platform nothing is sent.
                if (platform != null) {
                    PersonalInfoChangeManager.get().notifyChange(platform == SharePlatform.QQ ? 3 : 4);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Every error closes the loading dialog. Only the three listed response codes lead
                // to a further dialog; any other failure ends here without a message.
                SytarenDialogUtil.dismiss();
                if(e instanceof HttpApiBase.JsonHttpResponseException){
                    Integer code = ((HttpApiBase.JsonHttpResponseException) e).getCode();
                    // Third-party account already bound to another user: offer to take it over
                    if (code == 3004 ||
                            code == 3005 ||
                            code == 3011) {
                        showCoverBind(code, request);
                    }
                }
            }

            @Override
            public void onComplete() {
                SytarenDialogUtil.dismiss();
            }
        });
    }

    /**
     * Chooses the message from the code: 3004 gives the QQ text, 3005 the WeChat text, and
     * anything else (such as 3011) the phone text. If VirtualDialogFactory returns null, no dialog
     * appears and nothing is resent.
     */
    public void showCoverBind(Integer code, @Nullable BindThirdRequest request) {
        int content = R.string.system_personal_details_cover_bind_phone_text;
        if (code == 3004) {
            content = R.string.system_personal_details_cover_bind_qq_text;
        } else if (code == 3005) {
            content = R.string.system_personal_details_cover_bind_wechat_text;
        }

        StandardNoTitleDialog dialog = VirtualDialogFactory.create(StandardNoTitleDialog.class);
        if (dialog != null) {
            dialog.setContent(content);
            dialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onCancelClick() {
                    SytarenDialogUtil.dismiss();
                }

                @Override
                public void onEnterClick() {
                    // The loading dialog is swapped in only when an activity exists, but the
                    // request is sent either way.
                    if (activity != null) {
                        SytarenDialogUtil.dismiss();
                        SytarenDialogUtil.show(activity.getResources().getString(R.string.system_binding));
                    }
                    BindThirdModel model = new BindThirdModel();
                    // A fresh model sends the same request again, this time with the rejection
                    // code as its first argument.
                    model.getHttpResponse(code, request).subscribe(new Observer<BindThirdResponse>() {
                        @Override
                        public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(BindThirdResponse response) {
                            if (request != null) {
                                // The platform is found by comparing third_name with localized
                                // strings. A name that matches neither string triggers no change
                                // notification.
                                if (request.getThird_name().equals(activity.getString(R.string.system_login_WECHAT))) {
                                    PersonalInfoChangeManager.get().notifyChange(4);
                                } else if (request.getThird_name().equals(activity.getString(R.string.system_login_qq))) {
                                    PersonalInfoChangeManager.get().notifyChange(3);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            SytarenDialogUtil.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            SytarenDialogUtil.dismiss();
                        }
                    });
                }
            });
            dialog.show();
        }
    }

    /**
     * Starts the bind flow. The result arrives later through onLoginSuccess or onLoginFail, which
     * take over the verification dialog shown here.
     */
    public void BindThird(@NonNull SharePlatform platform) {
        if (activity == null) {
            return;
        }
        // When no launch intent exists for that package, a toast is shown and no dialog is opened.
        if (platform == SharePlatform.WEIXIN && activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
            CToast.show(net.fennora.sytaren.common.R.string.share_not_have_wechat_client);
            return;
        }
        SytarenDialogUtil.show(activity.getResources().getString(R.string.oauth_verify));
        UmengAccounts.getInstance().bind(activity, platform, this);
    }

    public final void showError(String error) {
        CToast.show(error);
    }

    @Override
    public void onLoginSuccess(@NonNull SharePlatform type, int event, @NonNull Map<String, String> map) {
        // Callbacks with event 1 are ignored, and the verification dialog stays open.
        if(event == 1)
            return ;
        // The dialog change is posted with runOnUiThread so that it happens on the main thread
        // whichever thread delivers the callback.
        if(activity != null)
            activity.runOnUiThread(() -> SytarenDialogUtil.show(activity.getResources().getString(R.string.system_binding)));
        BindThirdRequest request = new BindThirdRequest();
        String thirdName = type.typeName();
        request.setThird_name(thirdName);
        // Map.get returns null for absent keys, so any missing field is sent as null.
        request.setThird_id(map.get("uid"));
        request.setUnion_id(map.get("unionid"));
        request.setThird_gender(map.get("gender"));
        request.setThird_nick_name(map.get("name"));
        request.setThird_avatar(map.get("iconurl"));
        requestHttp(request, type);
    }

    /**
     * Closes the verification dialog and shows the platform's message as a toast.
     */
    @Override
    public void onLoginFail(SharePlatform type, int errCode, String message) {
        SytarenDialogUtil.dismiss();
        showError(message);
    }
}
