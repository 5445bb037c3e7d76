/*
 * Shows a login screen as a layer where the user signs in with a phone number and SMS code, or
 * through WeChat or QQ. onCreate builds the views, reads the launch arguments and any saved phone
 * number, creates the LoginPresent and registers an IM callback, then wires the listeners; theme
 * colours and the privacy text are applied in onThemeChanged. Digits come from an on-screen number
 * keyboard that writes into whichever field has focus, and the focus listener keeps the activated
 * highlight on the matching row. The buttons check input locally, then hand a filled LoginRequest
 * or a SharePlatform to the presenter, which reports back through ILoginView methods such as
 * setCountDown and saveLoginResponse. On success the layer routes by mLoginType and notifies other
 * parts of the app; onDestroy releases the presenter and the IM callback.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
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
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.common.httpapi.request.LoginRequestOnSdk;
import net.fennora.sytaren.common.httpapi.request.LoginTalkRequest;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.OnTouchClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.game.layer.GameCenterLayer;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.mirror.mirrorview.RoomListLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.personal.PersonalShadeActionCallback;
import net.fennora.sytaren.system.present.impl.LoginPresent;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.view.sub_inter.ILoginView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WechatUtil;
import net.fennora.sytaren.view.MirrorNumberKeyboardView;

import org.greenrobot.eventbus.EventBus;

public class MirrorLoginLayer extends SettingBaseLayer implements ILoginView, IVoiceController {
    /**
     * SpUtil key that initData reads to prefill the phone field; an empty stored value leaves the
     * field empty and focused.
     */
    public static final String PHONE_NUMBER_AUTH = "phone_number_auth";

    /**
     * Cleared when a WeChat or QQ login starts; onClickTopLeftButton only logs its phone-login
     * analytics event while this is still true.
     */
    public boolean isPhoneNumberLogin = true;

    public LinearLayout ll_root;

    public LayerStandardTitleView vTitleView;

    public LinearLayout ll_phone_number;

    public ImageView iv_phone_ico;

    public EditText et_phone;

    public ImageView iv_phone_del;

    public LinearLayout ll_verification_code;

    public ImageView iv_code_ico;

    public EditText et_verification_code;

    public Button btn_get;

    public Button btn_login;

    public TextView tv_qq;

    public TextView tv_wechat;

    public MirrorNumberKeyboardView vNumberKeyboard;

    public LoginPresent mPresent;
    public RelativeLayout rlThirdLogin;

    /**
     * Set in initData; clickBtnGet and setCountDown read its strings, so they rely on initData
     * having run first.
     */
    protected StringBean mStringBean;

    /**
     * Held weakly so this layer does not keep the callback alive; it stays null until
     * setShadeAction is called, and it can be cleared at any time once no other reference remains.
     */
    public WeakReference mShadeActionReference;

    /**
     * Reused across attempts: clickBtnLogin writes the phone and code into it, and sets the login
     * type to PHONE only when none is set yet.
     */
    public LoginRequest mLoginRequest = new LoginRequest();
    public LoginRequestOnSdk mLoginResponseOnSdk = new LoginRequestOnSdk();
    public LoginTalkRequest loginTalkRequest = new LoginTalkRequest();
    /**
     * Stays 0 when the layer has no arguments; with arguments but no KEY_LOGIN_ACTION entry it
     * becomes -1. saveLoginResponse treats 1 and 12 specially and pops the layer for any other
     * value.
     */
    public int mLoginType = 0;
    /**
     * Only built in initData, and only when mLoginType is 12; saveLoginResponse swaps to it after
     * a successful login.
     */
    public Layer gameLayer;
    public CheckBox vPrivacyPolicyCheckBox;
    public TextView vPrivacyPolicyTextView;
    public View vPrivacyPolicy;

    /**
     * Only a gain of focus is handled, because the field gaining focus sets the activated state of
     * both rows at once. The delete icon also calls this directly, since requestFocus on an
     * already focused field fires no focus change.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if(view.getId() == R.id.et_phone && hasFocus){
                ll_phone_number.setActivated(true);
                ll_verification_code.setActivated(false);
            }else if(view.getId() == R.id.et_verification_code && hasFocus){
                ll_phone_number.setActivated(false);
                ll_verification_code.setActivated(true);
            }
        }
    };

    @Override
    public int getLayoutId() {
        // Both layouts must contain every id that initView looks up, because initView casts and
        // uses them without null checks.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_login_land;
        }
        return R.layout.layer_login_port;
    }

    @Override
    public void onCreate(@NonNull View root) {
        // initView must run before initData, which writes into the views, and registListener runs
        // last so no listener fires while fields are being prefilled.
        super.onCreate(root);
        initView(root);
        initData();
        registListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresent stays null when no top activity existed at creation, so every presenter call in
        // this class is guarded.
        if (mPresent != null) {
            mPresent.resume();
        }
        MVWPresenter.getInstance().updatePageDomain();
        // Posted so the rectangles are read after layout; the result is only logged.
        tv_qq.post(() -> {
            Rect qqRect = new Rect();
            tv_qq.getGlobalVisibleRect(qqRect);
            Rect wechatRect = new Rect();
            tv_wechat.getGlobalVisibleRect(wechatRect);
            L.d(TAG(), "onPostCreate() -> qqRect: " + qqRect + " wechatRect: " + wechatRect);
        });
    }

    @Override
    public void onResumeAttach() {
        super.onResumeAttach();
        // Restores focus to the row that was last marked activated, so keyboard routing resumes
        // where the user left off; focus is requested on the row container.
        if (ll_phone_number.isActivated()) {
            ll_phone_number.requestFocus();
        } else if (ll_verification_code.isActivated()) {
            ll_verification_code.requestFocus();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresent != null) {
            mPresent.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresent != null) {
            mPresent.destroy();
        }
        // Pairs with the registration in initImAction, so IM events stop reaching this layer once
        // it is destroyed.
        ImDispatcher.get().unRegisteImCallback(callback);
        SytarenDialogUtil.dismiss();
        // Leaving without a stored token passes change code 15; a successful login passes 11
        // instead, from saveLoginResponse.
        if (TextUtils.isEmpty(Accounts.getToken(getContext()))) {
            PersonalInfoChangeManager.get().notifyChange(15);
        }
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mLoginType = arguments.getInt("KEY_LOGIN_ACTION", -1);
            // Only type 12 needs a target layer built in advance; GameCenterLayer is created
            // through its no-argument constructor by reflection.
            if(mLoginType == 12){
                try {
                    gameLayer = GameCenterLayer.class.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        // The delete icon starts hidden and is shown only when a saved number fills the field.
        iv_phone_del.setVisibility(View.GONE);
        String phone = SpUtil.getString(getContext(), PHONE_NUMBER_AUTH, "");
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
            iv_phone_del.setVisibility(View.VISIBLE);
        }else{
            // With no saved number the phone row gets focus and the highlight, so the first key
            // press on the number keyboard lands in the phone field.
            et_phone.requestFocus();
            ll_phone_number.setActivated(true);
            ll_verification_code.setActivated(false);
        }

        mStringBean = StringBean.getInstance(getContext());

        // The presenter is created only when a top activity exists. It receives this layer's own
        // context when that context is not an Activity, and the top activity otherwise.
        Context topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity != null) {
            mPresent = new LoginPresent(this, !(getContext() instanceof Activity) ? getContext() : topActivity);
        }
        initImAction();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vNumberKeyboard.onThemeChange(theme);
        ll_phone_number.setBackground(theme.drawable(getContext(), R.drawable.theme_system_user_login_input_bg));
        iv_phone_ico.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_login_phone));
        et_phone.setTextColor(theme.color(R.color.c_t1));
        et_phone.setHintTextColor(theme.color(R.color.c_t7));
        GeneralUtil.setEditTextCursorDrawable(et_phone, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
        iv_phone_del.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_login_cancel));

        ll_verification_code.setBackground(theme.drawable(getContext(), R.drawable.theme_system_user_login_input_bg));
        iv_code_ico.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_personal_login_password));
        et_verification_code.setTextColor(theme.color(R.color.c_t1));
        et_verification_code.setHintTextColor(theme.color(R.color.c_t7));
        GeneralUtil.setEditTextCursorDrawable(et_verification_code, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));

        btn_get.setTextColor(theme.color(R.color.c_navy));

        vPrivacyPolicyCheckBox.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox));

        btn_login.setTextColor(theme.color(R.color.c_t3));
        btn_login.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button));

        tv_qq.setTextColor(theme.color(R.color.theme_personal_login_password));
        tv_wechat.setTextColor(theme.color(R.color.theme_personal_login_password));
        setPrivacyPolicyText();
    }

    private void initView(View view) {
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        ll_root.setFocusable(true);
        ll_root.setClickable(true);
        vTitleView = view.findViewById(R.id.title_view);
        ll_phone_number = (LinearLayout) view.findViewById(R.id.ll_phone_number);
        iv_phone_ico = (ImageView) view.findViewById(R.id.iv_phone_ico);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        iv_phone_del = (ImageView) view.findViewById(R.id.iv_phone_del);
        ll_verification_code = (LinearLayout) view.findViewById(R.id.ll_verification_code);
        iv_code_ico = (ImageView) view.findViewById(R.id.iv_code_ico);
        et_verification_code = (EditText) view.findViewById(R.id.et_verification_code);
        btn_get = (Button) view.findViewById(R.id.btn_get);
        btn_login = (Button) view.findViewById(R.id.btn_login);
        tv_qq = (TextView) view.findViewById(R.id.tv_qq);
        tv_wechat = (TextView) view.findViewById(R.id.tv_wechat);
        vNumberKeyboard = (MirrorNumberKeyboardView) view.findViewById(R.id.number_keyboard);
        rlThirdLogin = view.findViewById(R.id.rl_third_login);
        // When Config.isMotoOrEasyRide() is true the third-party row is hidden and the keyboard
        // keeps its layout visibility; otherwise both the row and the keyboard are made visible.
        if(Config.isMotoOrEasyRide()) {
            rlThirdLogin.setVisibility(View.GONE);
        }else{
            rlThirdLogin.setVisibility(View.VISIBLE);
            vNumberKeyboard.setVisibility(View.VISIBLE);
        }

        // Suppresses the system soft keyboard on both fields so digits are entered only through
        // the on-screen number keyboard.
        MirrorNumberKeyboardView.hideEditTextKeyboard(et_phone);
        MirrorNumberKeyboardView.hideEditTextKeyboard(et_verification_code);
        // Returning false lets the EditText still handle the touch itself, so it still gains focus
        // and places the cursor; the extra step runs on ACTION_DOWN only when the host is not an
        // Activity.
        et_phone.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN ) {
                if (!(getContext() instanceof Activity)) {
                    BacKMirrorTools.Companion.hidePopSelect(et_phone);
                }
            }

            return false;
        });
        et_verification_code.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN ){
                if (!(getContext() instanceof Activity)) {
                    BacKMirrorTools.Companion.hidePopSelect(et_verification_code);
                }
            }

            return false;
        });
        vPrivacyPolicy = view.findViewById(R.id.ll_privacy_policy);
        vPrivacyPolicyCheckBox = (CheckBox) view.findViewById(R.id.cb_privacy_policy);
        vPrivacyPolicyTextView = (TextView) view.findViewById(R.id.tv_privacy_policy);


        // The privacy checkbox appears only inside an Activity, which matches isAgreePrivacyPolicy
        // treating every other host as already agreed. Outside an Activity long press is also
        // disabled on both fields.
        if(getContext() instanceof Activity){
            vPrivacyPolicy.setVisibility(View.VISIBLE);
        }else{
            vPrivacyPolicy.setVisibility(View.GONE);
            et_phone.setLongClickable(false);
            et_verification_code.setLongClickable(false);
        }

        // Config.isFord() hides only the two labels; rlThirdLogin keeps the visibility set above.
        if (Config.isFord()) {
            tv_qq.setVisibility(View.GONE);
            tv_wechat.setVisibility(View.GONE);
        }
    }

    private void setPrivacyPolicyText() {
        vPrivacyPolicyTextView.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
        vPrivacyPolicyTextView.setAutoLinkMask(Linkify.WEB_URLS);
        // The movement method is what lets taps reach the ClickableSpans added below.
        vPrivacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());

        String sourceText = String.format("<html>我已阅读并同意<a href=%s>《用户协议》</a>和" +
                "<a href=%s>《隐私政策》</a></html>", KeyConfig.get().getUserAgreement(), KeyConfig.get().getUserPrivacyPolicy());

        // Each URLSpan that Html.fromHtml produced gets a ClickableSpan over the same range that
        // opens its URL in a NormalWebviewLayer on the layer stack; with two anchors the loop runs
        // twice.
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(Html.fromHtml(sourceText));
        URLSpan[] urlSpans = spannableBuilder.getSpans(0, spannableBuilder.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            int start = spannableBuilder.getSpanStart(span);
            int end = spannableBuilder.getSpanEnd(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", span.getURL());
                    LayerManager.get().add(new NormalWebviewLayer(), bundle);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The colour is read from the current theme each time the span is drawn, and
                    // the underline is removed.
                    ds.setColor(ThemeManager.get().getTheme(MirrorLoginLayer.this.getContext()).color(R.color.c_navy));
                    ds.setUnderlineText(false);
                }
            };
            spannableBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        vPrivacyPolicyTextView.setText(spannableBuilder);
        // A transparent highlight hides the selection tint the movement method would show on a
        // tapped link.
        vPrivacyPolicyTextView.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public String TAG() {
        return "MirrorLoginLayer";
    }

    @Override
    public void loginResult(boolean isLogin) {


    }

    public void registListener() {
        // The get-code button uses a touch-based listener, and its clickable flag is passed on to
        // clickBtnGet.
        btn_get.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View v, boolean clickable) {
                getPhoneVertifyCode(clickable);
            }
        });
        btn_login.setOnClickListener(mSingleClickListener);
        tv_qq.setOnClickListener(mStandardClickListener);
        tv_wechat.setOnClickListener(mStandardClickListener);

        vNumberKeyboard.setActionListener(new MirrorNumberKeyboardView.OnActionListener() {
            @Override
            public void onNumberClick(String number) {
                // Digits go to whichever field has focus; when neither has focus the key press is
                // ignored.
                if (et_phone.hasFocus()) {
                    // The limits passed here, 11 for the phone and 6 for the code, are the same
                    // lengths clickBtnLogin requires.
                    MirrorNumberKeyboardView.onNumberClick(et_phone, 11, number);
                    iv_phone_del.setVisibility(View.VISIBLE);
                } else if (et_verification_code.hasFocus()) {
                    MirrorNumberKeyboardView.onNumberClick(et_verification_code, 6, number);
                }
            }

            @Override
            public void onDeleteClick() {
                if (et_phone.hasFocus()) {
                    MirrorNumberKeyboardView.onDeleteClick(et_phone);
                    // After a deletion the icon is visible exactly when the phone field still
                    // holds text.
                    if (et_phone.getText().length() == 0) {
                        iv_phone_del.setVisibility(View.GONE);
                    } else {
                        iv_phone_del.setVisibility(View.VISIBLE);
                    }
                } else if (et_verification_code.hasFocus()) {
                    MirrorNumberKeyboardView.onDeleteClick(et_verification_code);
                }
            }

            @Override
            public void onDeleteLongClick() {

            }
        });

        iv_phone_del.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Focus is requested again after the highlight update and hiding the icon, so the
                // phone field ends up focused.
                et_phone.setText("");
                et_phone.requestFocus();
                focusChangeListener.onFocusChange(et_phone,true);
                iv_phone_del.setVisibility(View.GONE);
                et_phone.requestFocus();
            }
        });
        et_phone.setOnFocusChangeListener(focusChangeListener);
        et_verification_code.setOnFocusChangeListener(focusChangeListener);

        // The title's back arrow goes through onClickTopLeftButton so the analytics step runs
        // before the layer stack goes back.
        vTitleView.setOnTitleBackClickListener(() -> onClickTopLeftButton());
    }

    @Override
    public LoginRequest getmLoginRequest() {
        return mLoginRequest;
    }

    @Override
    public void setmLoginRequest(LoginRequest mLoginRequest) {
        L.d(TAG(), "setmLoginRequest");
        this.mLoginRequest = mLoginRequest;
        if (mPresent != null) {
            mPresent.clickBtnLogin(mLoginRequest);
        }
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        et_phone.setText(phoneNum);
    }

    @NonNull
    @Override
    public String getPhoneNum() {
        return et_phone.getText().toString();
    }

    @Override
    public boolean clickBtnGet(boolean clickable) {
        if (getContext() != null && !NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return false;
        }
        if (StringUtils.isEmpty(getPhoneNum())) {
            MToast.show(mStringBean.system_user_login_text_please_input_phone);
            return false;
        }
        if (mPresent != null) {
            if (!mPresent.isMatcher(getPhoneNum())) {
                MToast.show(mStringBean.system_user_login_text_erro_phone_number);
                return false;
            } else {
                mPresent.getRegularExpression(true);
            }
        }
        return true;
    }

    @Override
    public void setBtnGetNotClick() {
        btn_get.setEnabled(false);
    }

    @Override
    public void setBtnGetCanClick() {
        btn_get.setEnabled(true);
    }

    @Override
    public void setCountDown(String count) {
        Theme theme = ThemeManager.get().getTheme(getContext());
        if (TextUtils.equals(mStringBean.system_user_login_text_get, count)) {
            btn_get.setText(getContext().getString(R.string.system_user_login_text_get_mirror));
            btn_get.setTextColor(theme.color(R.color.c_navy));
        } else {
            btn_get.setText(count);
            btn_get.setTextColor(theme.color(R.color.c_t2));
        }
        btn_get.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void setLoginBtnNotClick() {
        btn_login.setEnabled(false);
    }

    @Override
    public void setLoginBtnCanClick() {
        btn_login.setEnabled(true);
    }

    @Override
    public void setVerificationCode(String verificationCode) {
        et_verification_code.setText(verificationCode);
    }

    @NonNull
    @Override
    public String getVertifyCode() {
        return et_verification_code.getText().toString();
    }

    @Override
    public void clickBtnLogin() {
        String phoneNum = getPhoneNum();
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() < 11) {
            MToast.show(R.string.tpl_verify_valid_number);
            return;
        }
        String code = getVertifyCode();
        if (code.length() <= 0) {
            MToast.show(R.string.tpl_verify_valid_code);
            return;
        }
        if (code.length() < 6) {
            MToast.show(R.string.valid_code_error);
            return;
        }
        if (TextUtils.isEmpty(mLoginRequest.getLogin_type())) {
            mLoginRequest.setLogin_type("PHONE");
        }
        mLoginRequest.setPhone_num(phoneNum);
        mLoginRequest.setSms_password(code);
        if (mPresent != null)
            mPresent.clickBtnLogin(mLoginRequest);
    }

    @Override
    public void clickThridLogin(SharePlatform sharePlatform) {
        if (mPresent != null)
            mPresent.clickThridLogin(sharePlatform);
    }

    /**
     * Checks privacy agreement and network in that order, logs the analytics event, then runs
     * clickBtnLogin; the listener only reacts to btn_login.
     */
    public final OnSingleClickListener mSingleClickListener = new OnSingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            if (v == btn_login) {
                if (!isAgreePrivacyPolicy()) {
                    MToast.show(getContext(), R.string.please_agree_privacy_policy_by_login);
                    return;
                }
                if (!NetUtils.isOpenNetWork(getContext())) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_CENTER_CLICK_PHONE_NUMBER_LOGIN.toString());
                clickBtnLogin();
            }
        }
    };

    /**
     * Each branch checks privacy agreement, then that the app is installed, and clears
     * isPhoneNumberLogin before handing the platform to the presenter.
     */
    public final OnSingleClickListener mStandardClickListener = new OnSingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            if (v == tv_wechat) {
                if (!isAgreePrivacyPolicy()) {
                    MToast.show(getContext(), R.string.please_agree_privacy_policy_by_login);
                    return;
                }
                if (!WechatUtil.isWechatInstalled()) {
                    MToast.show(getContext(), "手机未安装微信");
                    return;
                }
                isPhoneNumberLogin = false;
                clickThridLogin(SharePlatform.WEIXIN);
            } else if (v == tv_qq) {
                if (!isAgreePrivacyPolicy()) {
                    MToast.show(getContext(), R.string.please_agree_privacy_policy_by_login);
                    return;
                }
                if (!WechatUtil.isQQInstalled()) {
                    MToast.show(getContext(), "手机未安装QQ");
                    return;
                }
                isPhoneNumberLogin = false;
                clickThridLogin(SharePlatform.QQ);
            }
        }
    };

    @Override
    public void saveLoginResponse(boolean isSuccess) {
        L.d(TAG(), "save login response:" + isSuccess);
        hideProgress();
        if (isSuccess) {
            L.d(TAG(), "mLoginType = " + mLoginType);
            PersonalShadeActionCallback shadeActionCallback = getShadeActionCallback();
            if (mLoginType == 1) {
                if (shadeActionCallback == null) {
                    LayerManager.get().replace(RoomListLayer.class);
                }
            }else if(mLoginType == 12){
                LayerManager.get().replace(gameLayer);
            } else {
                popSelf();
            }
            PersonalInfoChangeManager.get().notifyChange(11);
            EventBus.getDefault().post("syncMusicCollection");
            IKTHomeCallBackmanager.IKTHOmeCallBack homeCallback = IKTHomeCallBackmanager.Companion.getInstance().getIkthOmeCallBack();
            if(null!=homeCallback){
                homeCallback.refreshHomeUserIcon();
            }
            if (null != shadeActionCallback){shadeActionCallback.onExecute(getArguments());}
        }
    }

    @NonNull
    @Override
    public String getArgument() {
        // Reads the stored "WhichFragmentFrom" value and falls back to "LoginFragment" when
        // nothing is stored.
        return SpUtil.getString(getContext(), "WhichFragmentFrom", "LoginFragment");
    }

    @Override
    public void showProgress() {
        MirrorLoadingUtils.show(getContext());
    }

    @Override
    public void hideProgress() {
        MirrorLoadingUtils.dismiss();
    }

    @Override
    public void setTopTitle() {

    }

    @Override
    public void onClickTopLeftButton() {
        // The value is only logged; navigation does not depend on it.
        String from = SpUtil.getString(getContext(), "WhichFragmentFrom", "LoginFragment");
        L.i(TAG(), "WhichFragmentFrom:" + from);
        // Logs the same event the login button logs, but only while the phone login mode is still
        // active.
        if (isPhoneNumberLogin) {
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_CENTER_CLICK_PHONE_NUMBER_LOGIN.toString());
        }
        LayerManager.get().pressMirrorBack();
    }

    private void popSelf() {
        LayerManager.get().pop();
    }

    /**
     * Null is accepted and simply yields a null lookup later. Without a strong reference held
     * elsewhere the callback can be collected, after which saveLoginResponse acts as if none were
     * set, which for type 1 means opening RoomListLayer.
     */
    public void setShadeAction(@Nullable PersonalShadeActionCallback shadeAction) {
        mShadeActionReference = new WeakReference<>(shadeAction);
    }

    private PersonalShadeActionCallback getShadeActionCallback() {
        return mShadeActionReference != null ? (PersonalShadeActionCallback) mShadeActionReference.get() : null;
    }

    /**
     * 获取手机验证码
     */
    private void getPhoneVertifyCode(boolean clickable) {
        // Focus moves to the code field only when the request passed every check in clickBtnGet.
        if (clickBtnGet(clickable)) {
            et_verification_code.requestFocus();
        }
    }

    /**
     * onSelfOnline acts only when online is 1: success switches to the map, codes -5, -10 and -11
     * show the server message or a matching resource string when that message is empty, -1 and -2
     * show nothing, and any other code shows a generic network error. For example errCode -10 with
     * an empty errMsg shows im_over_max.
     */
    public SafeImCallback callback = new SafeImCallback() {
        @Override
        public void onReqConnect(@androidx.annotation.NonNull IResult result, String roomID) {
            result.isOk();
        }

        @Override
        public void onSelfOnline(@androidx.annotation.NonNull IResult result, IRoom roomInfo, int online) {
            if (online == 1) {
                if (result.isOk()) {
                    MapSwitchManager.get().toMap();
                    return;
                }
                String msg = "";
                switch (result.errCode) {
                    case -5:
                        if (TextUtils.isEmpty(result.errMsg)) {
                            msg = getContext().getString(R.string.im_room_do_not_exist);
                        } else {
                            msg = result.errMsg;
                        }
                        break;
                    case -10:
                        if (TextUtils.isEmpty(result.errMsg)) {
                            msg = getContext().getString(R.string.im_over_max);
                        } else {
                            msg = result.errMsg;
                        }
                        break;
                    case -11:
                        if (TextUtils.isEmpty(result.errMsg)) {
                            msg = getContext().getString(R.string.im_over_max_person);
                        } else {
                            msg = result.errMsg;
                        }
                        break;
                    case -1:
                    case -2:
                        msg = "";
                        break;
                    default:
                        msg = getContext().getString(R.string.im_network_error);
                        break;
                }
                if (!TextUtils.isEmpty(msg)) {
                    CToast.show(msg);
                }
            }
        }
    };

    private void initImAction() {
        ImDispatcher.get().registeImCallback(callback);
    }

    /**
     * Only an Activity host shows the checkbox, so every other host counts as agreed.
     */
    private boolean isAgreePrivacyPolicy() {
        if (getContext() instanceof Activity) {
            return vPrivacyPolicyCheckBox.isChecked();
        }
        return true;
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"usercenter_login"};
    }

    @Override
    public String getStatFriendlyName() {
        return this.TAG();
    }

    @Override
    public List<String> getMvwWords() {
        // Returning null adds no custom voice words; mvwSuccess only reacts to the shared back
        // pattern.
        return null;
    }

    @Override
    public boolean mvwSuccess(String s, IProcessInterceptor iProcessInterceptor) {
        L.e(TAG(), "text = " + s);
        // A phrase matching the back pattern is posted to the title view so performBack runs on
        // its thread, and true marks it handled; any other text returns false.
        if (ITxzController.BACK.matcher(s).matches()) {
            vTitleView.post(() -> vTitleView.performBack());
            return true;
        }
        return false;
    }
}
