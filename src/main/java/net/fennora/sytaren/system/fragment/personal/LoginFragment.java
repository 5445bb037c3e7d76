/*
 * Runs the phone-number login screen. It collects a phone number and SMS code, checks them
 * locally, and hands a LoginRequest to LoginPresent, which reports back through the ILoginView
 * methods (countdown text, button enablement, progress, saveLoginResponse). The third-party
 * buttons also go through the presenter via clickThridLogin, while the mIv360 path uses
 * Login360AccountModel and a token returned by Login360AccountActivity. On success the fragment
 * pops itself, notifies listeners and runs the shade-action callback. An IM callback, registered
 * in onActivityCreated and removed in onDestroyView, may then join a shared room.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.trinea.android.common.util.StringUtils;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.NormalWebviewFragment;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.OnTouchClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.system.Login360AccountActivity;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.model.imodel.impl.Login360AccountModel;
import net.fennora.sytaren.system.present.impl.LoginPresent;
import net.fennora.sytaren.system.view.sub_inter.ILoginView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.TextShowUtils;
import net.fennora.sytaren.utils.WechatUtil;
import net.fennora.sytaren.view.NumberKeyboardView;

import org.greenrobot.eventbus.EventBus;

public final class LoginFragment extends BaseSystemFragment implements ILoginView {
    /**
     * SpUtil key for a previously authorized phone number. assignViews prefills the phone field
     * from it, and doAction asks the presenter for a number only when it is empty.
     */
    public static final String PHONE_NUMBER_AUTH = "phone_number_auth";
    public static final String TAG = "LoginFragment";
    public ImageView vBack;
    public TextView mTvTitle;
    public View vTitleLine;
    public EditText mEtPhone;
    public EditText mEtVerificationCode;
    public Button mBtnGet;
    public Button mBtnLogin;
    /**
     * Created in initPresenter. The lifecycle forwards guard it against null, but clickBtnGet and
     * doAction call it directly.
     */
    public net.fennora.sytaren.system.present.impl.LoginPresent mPresent;
    /**
     * The same object is reused across attempts: clickBtnLogin fills in phone and code on it, and
     * setmLoginRequest replaces it and submits it at once.
     */
    public LoginRequest mLoginRequest = new LoginRequest();
    public TextView mIvWechat;
    public TextView mIvQq;
    public Login360AccountModel mLogin360Account;
    public TextView mIv360;
    /**
     * Starts true and is set false when a third-party button is tapped; onClickTopLeftButton logs
     * the phone-login analytics event only while it is still true.
     */
    public boolean isPhoneNumberLogin = true;
    /**
     * Held weakly so the fragment does not keep the shade-action owner alive;
     * getShadeActionCallback returns null once it is collected or if setShadeAction was never
     * called.
     */
    public WeakReference mShadeActionReference;
    public OnLoginCallback mLoginCallback;
    public LinearLayout llRoot;
    public LinearLayout mLoginContainer;
    public LinearLayout mLlPhoneLogin;
    public net.fennora.sytaren.view.NumberKeyboardView vNumberKeyboard;
    public RelativeLayout rlThirdLogin;
    public CheckBox cbAgree;
    public TextView tvAgree;
    /**
     * One listener for the back, login and all third-party buttons, choosing the branch by view
     * identity.
     */
    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener(1000) {
        @Override
        public void onSingleClick(View view) {
            if (view == vBack) {
                onClickTopLeftButton();
            } else if (view == mBtnLogin) {
                // The network check comes first, so no analytics event is logged and no request is
                // made while offline.
                if (!NetUtils.isOpenNetWork(mActivity)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_CENTER_CLICK_PHONE_NUMBER_LOGIN.toString());
                clickBtnLogin();
            } else if (view == mIvWechat) {
                // Both third-party branches first check that the app is installed. On the UI
                // thread they then show ensure_on_phone when a projection is connected, or
                // login_oauth_verify otherwise, and only after that start the presenter login.
                if (!WechatUtil.isWechatInstalled()) {
                    MToast.show(getContext(), "手机未安装微信");
                    return;
                }
                isPhoneNumberLogin = false;
                if (mFragmentActivity != null) {
                    mFragmentActivity.runOnUiThread(() -> {
                        if (MediaProjectService.getInstance().isProjectionConnected()) {
                            SytarenDialogUtil.show(getString(R.string.ensure_on_phone));
                        } else {
                            SytarenDialogUtil.show(mFragmentActivity.getString(R.string.login_oauth_verify), null, true);
                        }
                        clickThridLogin(SharePlatform.WEIXIN);
                    });
                }
            } else if (view == mIvQq) {
                if (!WechatUtil.isQQInstalled()) {
                    MToast.show(getContext(), "手机未安装QQ");
                    return;
                }
                isPhoneNumberLogin = false;
                if (mFragmentActivity != null) {
                    mFragmentActivity.runOnUiThread(() -> {
                        if (MediaProjectService.getInstance().isProjectionConnected()) {
                            SytarenDialogUtil.show(getString(R.string.ensure_on_phone));
                        } else {
                            SytarenDialogUtil.show(mFragmentActivity.getString(R.string.login_oauth_verify), null, true);
                        }
                        clickThridLogin(SharePlatform.QQ);
                    });
                }
            } else if (view == mIv360) {
                // Unlike the two branches above, this one clears isPhoneNumberLogin before the
                // network check, so an offline tap still marks the session as non-phone.
                isPhoneNumberLogin = false;
                if (!NetUtils.isOpenNetWork(mActivity)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                if (MediaProjectService.getInstance().isProjectionConnected()) {
                    SytarenDialogUtil.show(getString(R.string.ensure_on_phone));
                } else {
                    SytarenDialogUtil.show(mActivity.getString(R.string.login_oauth_verify), null, true);
                }
                // A stored access token skips the external screen and fetches the user id
                // directly. Otherwise Login360AccountActivity starts with request code 0, which
                // onActivityResult matches.
                String token = mLogin360Account.loadAccessToken();
                if (null != token) {
                    mLogin360Account.getUserIdAsync(token);
                } else {
                    Intent intent = new Intent(getActivity(), Login360AccountActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        }
    };

    @Override
    public void getBundleExtras(Bundle bundle) {
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This registration is undone in onDestroyView.
        initImAction();
    }

    /**
     * Forwards the token delivered by onActivityResult; does nothing if initPresenter has not yet
     * created the model.
     */
    public final void on360AccessToken(String token) {
        if (null != mLogin360Account) {
            mLogin360Account.on360AccessToken(token);
        }
    }

    /**
     * Supplied by the host through setOnLoginCallback. loginResult relays each presenter result,
     * while onLogin fires at most once, from onDestroyView, when a login is stored.
     */
    public interface OnLoginCallback {
        void loginResult(boolean isLogin);

        void onLogin();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresent != null) mPresent.resume();
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean callFromParent) {
        super.onVisibilityChangedToUser(isVisibleToUser, callFromParent);
        if (isVisibleToUser) {
            // Reapplies the vertical layout each time the fragment becomes visible to the user
            // again.
            autoLayout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresent != null) mPresent.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The IM callback is removed first; then the presenter is destroyed and any open dialog is
        // closed.
        ImDispatcher.get().unRegisteImCallback(callback);
        if (mPresent != null) mPresent.destroy();
        SytarenDialogUtil.dismiss();
        // The stored login state decides which notification fires. With a login, the host's
        // onLogin runs once and the reference is dropped. Without one, PersonalInfoChangeManager
        // is notified with code 15.
        if (SpUtil.isOnLogin(getContext())) {
            if (mLoginCallback != null) {
                mLoginCallback.onLogin();
                mLoginCallback = null;
            }
        } else {
            PersonalInfoChangeManager.get().notifyChange(15);
        }
    }

    @Override
    public LoginRequest getmLoginRequest() {
        return mLoginRequest;
    }

    @Override
    public void setmLoginRequest(LoginRequest mLoginRequest) {
        L.d(TAG, "setmLoginRequest");
        this.mLoginRequest = mLoginRequest;
        // Replacing the request also submits it, bypassing the field checks in clickBtnLogin.
        if (mPresent != null) mPresent.clickBtnLogin(mLoginRequest);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_user_login;
    }

    @Override
    public void initPresenter() {
        mPresent = new LoginPresent(this, mFragmentActivity);
        // Both collaborators receive this fragment as their view, so they must exist before any
        // click handler or on360AccessToken uses them.
        mLogin360Account = new Login360AccountModel(mFragmentActivity, this);
    }

    @Override
    public void assignViews(@NonNull View view) {
        llRoot = view.findViewById(R.id.ll_root);
        vBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        vTitleLine = view.findViewById(R.id.v_title_line);
        mEtPhone = view.findViewById(R.id.et_phone);
        rlThirdLogin = view.findViewById(R.id.rl_third_login);
        mEtVerificationCode = view.findViewById(R.id.et_verification_code);
        mBtnGet = view.findViewById(R.id.btn_get);
        mBtnLogin = view.findViewById(R.id.btn_login);
        mLoginContainer = view.findViewById(R.id.ll_login_container);
        mLlPhoneLogin = view.findViewById(R.id.ll_phone_login);
        vNumberKeyboard = view.findViewById(R.id.number_keyboard);
        cbAgree = view.findViewById(R.id.cb_agree);
        tvAgree = view.findViewById(R.id.tv_agree);
        // Three layouts by flavor. Config.isMotorGy hides third-party login and the on-screen
        // keypad but shows the agreement checkbox. Config.isMotoOrEasyRide hides all three.
        // Otherwise third-party login and the keypad show, and the system keyboard is suppressed
        // on both fields so input comes from vNumberKeyboard.
        if (Config.isMotorGy()) {
            rlThirdLogin.setVisibility(View.GONE);
            vNumberKeyboard.setVisibility(View.GONE);
            cbAgree.setVisibility(View.VISIBLE);
            setCbAgreeContent(tvAgree);
        } else if (Config.isMotoOrEasyRide()) {
            rlThirdLogin.setVisibility(View.GONE);
            vNumberKeyboard.setVisibility(View.GONE);
            cbAgree.setVisibility(View.GONE);
        } else {
            rlThirdLogin.setVisibility(View.VISIBLE);
            vNumberKeyboard.setVisibility(View.VISIBLE);
            cbAgree.setVisibility(View.GONE);
            NumberKeyboardView.hideEditTextKeyboard(mEtPhone);
            NumberKeyboardView.hideEditTextKeyboard(mEtVerificationCode);
        }
        // A stored phone number is prefilled; without one, focus goes to the phone field so keypad
        // digits have a target.
        String phone = SpUtil.getString(mContext, PHONE_NUMBER_AUTH, "");
        if (!TextUtils.isEmpty(phone)) {
            mEtPhone.setText(phone);
        } else {
            mEtPhone.requestFocus();
        }
        mIvWechat = view.findViewById(R.id.tv_wechat);
        mIvQq = view.findViewById(R.id.tv_qq);
        mIv360 = view.findViewById(R.id.tv_360);
        // mIv360 is hidden whatever the flavor.
        mIv360.setVisibility(View.GONE);
        // Config.isFord additionally hides two third-party buttons, after the flavor branch above
        // has set the container's visibility.
        if (Config.isFord()) {
            mIvWechat.setVisibility(View.GONE);
            mIvQq.setVisibility(View.GONE);
        }
        autoLayout();
        // Applies a hideBackBtn call made before the views existed: the flag was remembered and
        // takes effect here.
        if (needHideBack) vBack.setVisibility(View.GONE);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Recolors each themed view from the given Theme; vNumberKeyboard is the only one
        // null-checked.
        llRoot.setBackgroundColor(theme.color(R.color.C_Main_BG));
        mTvTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vTitleLine.setBackgroundColor(theme.color(R.color.C_List_Line));
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
        mBtnGet.setTextColor(theme.color(R.color.C_Text_Focus));
        mBtnLogin.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_button));
        mIvQq.setTextColor(theme.color(R.color.C_Text_Focus));
        mIvWechat.setTextColor(theme.color(R.color.C_Text_Focus));
        if (vNumberKeyboard != null) {
            vNumberKeyboard.onThemeChange(theme);
        }
        GeneralUtil.setEditTextCursorDrawable(mEtPhone, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        GeneralUtil.setEditTextCursorDrawable(mEtVerificationCode, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
    }

    /**
     * Builds the agreement line from four string pieces. text_index {1, 3} marks the
     * user-agreement and privacy-policy pieces, which get the two spans in that order, so the
     * index array and span array must stay aligned.
     */
    public final void setCbAgreeContent(TextView tvAgree) {
        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        final String[] text = {
                getString(R.string.readed_and_agree),
                getString(R.string.user_agreement_common),
                getString(R.string.and),
                getString(R.string.user_privacy_policy_common)};
        final int[] text_index = {1, 3};
        // Opens the URL from KeyConfig in a NormalWebviewFragment; the same Bundle is set as the
        // fragment's arguments and also passed to addFragment.
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NormalWebviewFragment fragment = new NormalWebviewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", KeyConfig.get().getUserAgreement());
                fragment.setArguments(bundle);
                ActivityBridge.getImpl().addFragment(fragment, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Drops the default underline, so the links stand out only by the C_Text_Link
                // color.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                NormalWebviewFragment fragment = new NormalWebviewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", KeyConfig.get().getUserPrivacyPolicy());
                fragment.setArguments(bundle);
                ActivityBridge.getImpl().addFragment(fragment, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };

        tvAgree.setText(TextShowUtils.spanTextColorClick(this.mActivity, text, text_index, R.color.C_Text_Link,
                new ClickableSpan[]{agreementClick, privacyClick}));
        // A transparent highlight keeps a tapped link from showing a colored background.
        tvAgree.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void registListener() {
        // Uses a touch listener rather than the shared click listener so the long-press flag
        // reaches getPhoneVertifyCode.
        mBtnGet.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View view, boolean longClick) {
                getPhoneVertifyCode(longClick);
            }
        });
        vBack.setOnClickListener(mSingleClickListener);
        mBtnLogin.setOnClickListener(mSingleClickListener);
        mIvWechat.setOnClickListener(mSingleClickListener);
        mIvQq.setOnClickListener(mSingleClickListener);
        mIv360.setOnClickListener(mSingleClickListener);
        // Sends keypad digits to whichever field has focus, passing 11 for the phone field and 6
        // for the code field, the same numbers clickBtnLogin checks against. With neither field
        // focused, presses are ignored.
        vNumberKeyboard.setActionListener(new NumberKeyboardView.OnActionListener() {
            @Override
            public void onNumberClick(String number) {
                if (mEtPhone.hasFocus()) {
                    NumberKeyboardView.onNumberClick(mEtPhone, 11, number);
                } else if (mEtVerificationCode.hasFocus()) {
                    NumberKeyboardView.onNumberClick(mEtVerificationCode, 6, number);
                }
            }

            @Override
            public void onDeleteClick() {
                if (mEtPhone.hasFocus()) {
                    NumberKeyboardView.onDeleteClick(mEtPhone);
                } else if (mEtVerificationCode.hasFocus()) {
                    NumberKeyboardView.onDeleteClick(mEtVerificationCode);
                }
            }

            @Override
            public void onDeleteLongClick() {

            }
        });
    }

    /**
     * Forces the phone panel to full width, natural height and zero weight, and stacks the
     * container vertically and centered. It reads mLlPhoneLogin's params, so assignViews must have
     * run first.
     */
    public final void autoLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlPhoneLogin.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.weight = 0;
        mLoginContainer.setOrientation(LinearLayout.VERTICAL);
        mLoginContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void doAction() {
        // The title comes from mStringBean rather than a string resource.
        setTopTitle();
        // Asks the presenter for a number only when none was saved, so a number prefilled in
        // assignViews is not overwritten.
        if (TextUtils.isEmpty(SpUtil.getString(mContext, PHONE_NUMBER_AUTH, ""))) {
            mPresent.setPhoneNum();
        }
    }


    @Override
    public boolean onBackPressed() {
        // Notifies the shade owner but returns false, leaving the actual back handling to the
        // caller.
        PersonalShadeActionCallback callback = getShadeActionCallback();
        if (null != callback)
            callback.onBack();
        return false;
    }

    public final void getPhoneVertifyCode(boolean longClick) {
        // Focus moves to the code field only when clickBtnGet passed its checks and asked for a
        // code.
        if (clickBtnGet(longClick)) mEtVerificationCode.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragmentActivity != null) {
            // Closes the prompt shown by the mIv360 branch, whatever the result.
            mFragmentActivity.runOnUiThread(SytarenDialogUtil::dismiss);
        }
        // Only result code 1000 for request 0 with data carries a token. For example, a cancelled
        // result (code 0) leaves the model untouched.
        if (resultCode == 1000) {
            if (requestCode == 0 && data != null) {
                String token = data.getStringExtra("access_token");
                on360AccessToken(token);
            }
        }
    }

    public final void initImAction() {
        ImDispatcher.get().registeImCallback(callback);
    }

    /**
     * A successful IM connect triggers processLogin2Im. onSelfOnline reacts only to roomType 1,
     * the type processLogin2Im passes to joinRoom.
     */
    public SafeImCallback callback = new SafeImCallback() {
        @Override
        public void onReqConnect(@NonNull IResult result, String msg) {
            if (result.isOk()) {
                processLogin2Im();
            }
        }

        @Override
        public void onSelfOnline(@NonNull IResult result, IRoom room, int roomType) {
            if (roomType == 1) {
                // Whether joining succeeded or not, the dialog is closed and all fragments are
                // popped before the outcome is reported.
                SytarenDialogUtil.dismiss();
                ActivityBridge.getImpl().popAllFragment();
                if (result.isOk()) {
                    MapSwitchManager.get().toMap();
                } else {
                    String errMsg = "";
                    // Codes -11, -10 and -5 prefer the server's errMsg and fall back to a string
                    // resource. Codes -1 and -2 show nothing. Any other code shows
                    // im_network_error; for example, -3 shows it even when errMsg is set.
                    switch (result.errCode) {
                        case -11:
                            errMsg = TextUtils.isEmpty(result.errMsg) ? mFragmentActivity.getString(R.string.im_over_max_person) : result.errMsg;
                            break;
                        case -10:
                            errMsg = TextUtils.isEmpty(result.errMsg) ? mFragmentActivity.getString(R.string.im_over_max) : result.errMsg;
                            break;
                        case -5:
                            errMsg = TextUtils.isEmpty(result.errMsg) ? mFragmentActivity.getString(R.string.im_room_do_not_exist) : result.errMsg;
                            break;
                        case -2:
                        case -1:
                            errMsg = "";
                            break;
                        default:
                            errMsg = mActivity.getString(R.string.im_network_error);
                            break;
                    }
                    if (!TextUtils.isEmpty(errMsg)) {
                        CToast.show(errMsg);
                    }
                }
            }
        }
    };

    @Override
    public void setPhoneNum(String num) {
        mEtPhone.setText(num);
    }

    @NonNull
    @Override
    public String getPhoneNum() {
        return mEtPhone.getText().toString();
    }

    @Override
    public void setBtnGetNotClick() {
        mBtnGet.setEnabled(false);
    }

    @Override
    public void setBtnGetCanClick() {
        mBtnGet.setEnabled(true);
    }

    /**
     * The presenter drives the code button's countdown through this text, together with the enable
     * and disable calls above.
     */
    @Override
    public void setCountDown(String text) {
        mBtnGet.setText(text);
    }

    @Override
    public void setLoginBtnNotClick() {
        mBtnLogin.setEnabled(false);
    }

    @Override
    public void setLoginBtnCanClick() {
        mBtnLogin.setEnabled(true);
    }

    @Override
    public void setVerificationCode(String code) {
        mEtVerificationCode.setText(code);
    }

    @NonNull
    @Override
    public String getVertifyCode() {
        return mEtVerificationCode.getText().toString();
    }

    @Override
    public boolean clickBtnGet(boolean longClick) {
        // Checks run in order: network (skipped when mContext is null), then a non-empty number,
        // then the presenter's pattern match. Each failure shows a toast and returns false; only
        // when all pass is a code requested.
        if (mContext != null && !NetUtils.isOpenNetWork(mContext)) {
            CToast.show(R.string.stander_network_avoid);
            return false;
        }

        if (StringUtils.isEmpty(getPhoneNum())) {
            CToast.show(mStringBean.system_user_login_text_please_input_phone);
            return false;
        }

        if (!mPresent.isMatcher(getPhoneNum())) {
            CToast.show(mStringBean.system_user_login_text_erro_phone_number);
            return false;
        }
        mPresent.getRegularExpression(false);
        return true;
    }

    @Override
    public void clickThridLogin(@NonNull SharePlatform platform) {
        if (mPresent != null) {
            mPresent.clickThridLogin(platform);
        }
    }

    @Override
    public void showProgress() {
        SytarenDialogUtil.show(mActivity.getString(net.fennora.sytaren.system.R.string.user_login_ing));
    }

    @Override
    public void hideProgress() {
        SytarenDialogUtil.dismiss();
    }

    @Override
    public void loginResult(boolean isLogin) {
        if (mLoginCallback != null) {
            mLoginCallback.loginResult(isLogin);
        }
    }

    @Override
    public void saveLoginResponse(boolean flag) {
        L.d(TAG, "save login response:" + flag);
        hideProgress();
        if (flag) {
            popSelf();
            PersonalInfoChangeManager.get().notifyChange(11);
            EventBus.getDefault().post("syncMusicCollection");
            IKTHomeCallBackmanager.IKTHOmeCallBack callBack = IKTHomeCallBackmanager.Companion.getInstance().getIkthOmeCallBack();
            if (callBack != null) {
                callBack.refreshHomeUserIcon();
            }
            PersonalShadeActionCallback callback = getShadeActionCallback();
            if (null != callback)
                callback.onExecute(getArguments());
        }
    }

    @Override
    public void onClickTopLeftButton() {
        if (mActivity != null) {
            L.i(TAG, "WhichFragmentFrom:" + SpUtil.getString(mActivity, "WhichFragmentFrom", TAG));
            if (isPhoneNumberLogin) {
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_CENTER_CLICK_PHONE_NUMBER_LOGIN.toString());
            }
            mActivity.onBackPressed();
        }
    }

    @Override
    public void clickBtnLogin() {
        final String phone = getPhoneNum();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            CToast.show(R.string.tpl_verify_valid_number);
            return;
        }
        final String code = getVertifyCode();
        if (code.length() <= 0) {
            CToast.show(R.string.tpl_verify_valid_code);
            return;
        }
        if (code.length() < 6) {
            CToast.show(R.string.valid_code_error);
            return;
        }
        if (cbAgree.getVisibility() == View.VISIBLE && !cbAgree.isChecked()) {
            CToast.show(R.string.need_check_agreement_privacy);
            return;
        }
        // Keeps a login type set earlier, for example through setmLoginRequest, and otherwise
        // defaults to "PHONE". The code fills both the SMS password and captcha fields.
        if (TextUtils.isEmpty(mLoginRequest.getLogin_type()))
            mLoginRequest.setLogin_type("PHONE");
        mLoginRequest.setPhone_num(phone);
        mLoginRequest.setSms_password(code);
        mLoginRequest.setCaptcha(code);

        if (null != mPresent) {
            mPresent.clickBtnLogin(mLoginRequest);
        }
    }

    @NonNull
    @Override
    public String getArgument() {
        return SpUtil.getString(mFragmentActivity, "WhichFragmentFrom", LoginFragment.TAG);
    }

    public final void processLogin2Im() {
        // Acts only when the login was opened from "GetOrderInMainFragment" and a token now
        // exists. A missing saved room id shows an error and closes everything. Already being in
        // that room goes straight to the map. Otherwise it joins with type 1, and the result
        // arrives in onSelfOnline.
        if ("GetOrderInMainFragment".equals(SpUtil.getString(mFragmentActivity, "WhichFragmentFrom", LoginFragment.TAG))) {
            if (!TextUtils.isEmpty(Accounts.getToken(MainApplication.getInstance()))) {
                String id = SpUtil.getString(mFragmentActivity, "share_room_id", "");
                if (TextUtils.isEmpty(id)) {
                    CToast.show(R.string.im_room_do_not_exist);
                    SytarenDialogUtil.dismiss();
                    ActivityBridge.getImpl().popAllFragment();
                    return;
                }
                IRoom current = ImDispatcher.get().getCurrentRoom();
                if (current != null && current.getId().equals(id)) {
                    SytarenDialogUtil.dismiss();
                    ActivityBridge.getImpl().popAllFragment();
                    MapSwitchManager.get().toMap();
                    return;
                }
                ImDispatcher.get().joinRoom(id, 1);
            }
        }
    }

    /**
     * Waits until the app is on top or projection data is arriving, re-checking every 100 ms
     * through the view's handler. If the view is gone, the retry stops silently. It then pops the
     * top fragment on the UI thread, but only when hosted by a BaseActivity.
     */
    private void popSelf() {
        if (!CheckFrontAppUtils.isAppRunningOnTop() && !MediaProjectService.isDataReceiving()) {
            if (getView() != null) {
                getView().postDelayed(this::popSelf, 100);
            }

        } else {
            if (mActivity instanceof BaseActivity) {
                mActivity.runOnUiThread(() -> ActivityBridge.getImpl().popTopFragment());
            }
        }

    }

    @Override
    public void setTopTitle() {
        mTvTitle.setText(mStringBean.system_user_login_text_userlogin);
    }

    /**
     * Works before or after assignViews: it hides an existing button now and sets the flag that
     * assignViews reads later.
     */
    public void hideBackBtn() {
        if (vBack != null) {
            vBack.setVisibility(View.GONE);
        }
        needHideBack = true;
    }

    public boolean needHideBack = false;

    /**
     * Passing null stores a reference that yields null, which behaves the same as never setting a
     * callback.
     */
    public void setShadeAction(@Nullable PersonalShadeActionCallback callback) {
        this.mShadeActionReference = new WeakReference<>(callback);
    }

    public final PersonalShadeActionCallback getShadeActionCallback() {
        if (null != mShadeActionReference) {
            return (PersonalShadeActionCallback) mShadeActionReference.get();
        }
        return null;
    }

    public void setOnLoginCallback(@NonNull OnLoginCallback mLoginCallback) {
        this.mLoginCallback = mLoginCallback;
    }
}
