/*
 * Runs a login screen layer that offers WeChat and QQ sign-in, both gated by a privacy-policy
 * checkbox, plus a title-bar link to a phone-number login layer. onCreate finds the views, reads
 * the arguments, creates the LoginPresent, registers the IM callback and then wires the click
 * listeners, because the listeners attach to views found earlier. saveLoginResponse is the
 * ILoginView success callback. It routes by mLoginType to a room list, a game center or a plain
 * pop, notifies listeners, and pops any login layer still on top of either layer stack. onResume
 * takes that same success path when a token already exists, and the lifecycle methods forward to
 * the presenter. The layer also answers a spoken back command.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerLinkTitleView;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.NormalWebviewLayer;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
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
import net.fennora.sytaren.system.bridge.UserSettingInterfaceImpl;
import net.fennora.sytaren.system.fragment.personal.PersonalShadeActionCallback;
import net.fennora.sytaren.system.present.impl.LoginPresent;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.system.view.sub_inter.ILoginView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WechatUtil;

import org.greenrobot.eventbus.EventBus;

public class MirrorLoginDefaultLayer extends SettingBaseLayer implements ILoginView, IVoiceController {
    /**
     * Starts true and is set false as soon as a WeChat or QQ login is started;
     * onClickTopLeftButton reports its statistics action only while this is still true.
     */
    public boolean isPhoneNumberLogin = true;                    //是否使用手机号登录
    public LinearLayout ll_login_wechat;//weixinButton
    public LinearLayout ll_login_qq;

    public ImageView iv_applogo;
    public TextView tv_appname;
    public LinearLayout ll_checkbox;
    /**
     * Raw WeakReference, so holding the shade callback does not keep its owner alive; it stays
     * null until setShadeAction runs and is read back with a cast in getShadeActionCallback.
     */
    public WeakReference mShadeActionReference;

    protected StringBean mStringBean;
    /**
     * Starts as an empty request, so getmLoginRequest returns an object until setmLoginRequest
     * replaces it.
     */
    public LoginRequest mLoginRequest = new LoginRequest();
    /**
     * Stays null when initData finds no top activity, which is why every use of it is
     * null-guarded.
     */
    public LoginPresent mPresent;// 发送登录信息
    // 登录后是否跳转roomList
    // 0:无需跳转
    // 1:跳转到roomList
    // 12：跳转到游戏中心
    public int mLoginType = 0;

    public ConstraintLayout ll_root;
    public LayerLinkTitleView title_view;
    public ImageView iv_icon_wechat;
    public TextView tv_login_wechat;
    public ImageView iv_icon_qq;
    public TextView tv_login_qq;
    /**
     * Created only when mLoginType is 12, and used as the replace target in saveLoginResponse; if
     * reflection fails it stays null.
     */
    public Layer gameLayer;

    //region 隐私政策相关属性
    //region 隐私政策相关控件
    public LinearLayout vPrivacyPolicy;
    public CheckBox vPrivacyPolicyCheckBox;
    public TextView vPrivacyPolicyTextView;
    //endregion
    //endregion

    public SafeImCallback callback = new SafeImCallback() {
        @Override
        public void onReqConnect(@NonNull IResult result, String ip) {
            result.isOk();
        }

        @Override
        public void onSelfOnline(@NonNull IResult result, IRoom room, int status) {
            // Only status 1 is acted on; a successful result moves to the map and a failed one
            // becomes a toast.
            if (status == 1) {
                if (result.isOk()) {
                    //加入房间成功，去地图页
                    MapSwitchManager.get().toMap();
                } else {
                    // Codes -1 and -2 leave the message empty, so no toast is shown; -11, -5 and
                    // -10 prefer the server's errMsg and fall back to a local string; any other
                    // code shows im_network_error. For example, errCode -5 with an empty errMsg
                    // shows im_room_do_not_exist.
                    String errMsg = "";
                    switch (result.errCode) {
                        case -2:
                        case -1:
                            errMsg = "";
                            break;
                        case -11:
                            if (TextUtils.isEmpty(result.errMsg)) {
                                errMsg = getContext().getString(R.string.im_over_max_person);
                            } else {
                                errMsg = result.errMsg;
                            }
                            break;
                        case -5:
                            if (TextUtils.isEmpty(result.errMsg)) {
                                errMsg = getContext().getString(R.string.im_room_do_not_exist);
                            } else {
                                errMsg = result.errMsg;
                            }
                            break;
                        case -10:
                            if (TextUtils.isEmpty(result.errMsg)) {
                                errMsg = getContext().getString(R.string.im_over_max);
                            } else {
                                errMsg = result.errMsg;
                            }
                            break;
                        default:
                            errMsg = getContext().getString(R.string.im_network_error);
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
    public String TAG() {
        return "MirrorLoginDefaultLayer";
    }

    @Override
    public int getLayoutId() {
        // initView uses this same check, so the app logo and name views are looked up only in
        // portrait.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_login_default_land;
        }
        return R.layout.layer_login_default_port;
    }

    @Override
    public void onCreate(@NonNull View view) {
        // initView must run before registListener because the listeners attach to the views it
        // finds; initData creates the presenter and registers the IM callback.
        super.onCreate(view);
        L.d(TAG(), "onCreate()");
        initView(view);
        initData();
        registListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty token means the user is already logged in, so the success path routes and
        // pops this layer, and the presenter resume and voice domain update are skipped.
        String token = Accounts.getToken(getContext());
        if (!TextUtils.isEmpty(token)) {
            L.d(TAG(), "onResume() Accounts.getToken() != null finish");
            saveLoginResponse(true);
            return;
        }
        L.d(TAG(), "onResume() Accounts.getToken() == null");
        if (mPresent != null) {
            mPresent.resume();
        }
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public void onPause() {
        super.onPause();
        L.d(TAG(), "onPause()");
        if (mPresent != null) {
            mPresent.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG(), "onDestroy()");
        if (mPresent != null) {
            mPresent.destroy();
        }
        ImDispatcher.get().unRegisteImCallback(callback);
        SytarenDialogUtil.dismiss();

        // The change code 15 is sent only when no token remains as the layer is destroyed; a
        // successful login already sent 11 from saveLoginResponse.
        String sessionId = Accounts.getToken(getContext());
        if (TextUtils.isEmpty(sessionId)) {
            PersonalInfoChangeManager.get().notifyChange(15);
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without the key yields -1, and with no bundle at all the value stays 0;
            // saveLoginResponse treats both like 0 and simply pops this layer.
            mLoginType = bundle.getInt("KEY_LOGIN_ACTION", -1);
            if (mLoginType == 12) {
                try {
                    // Built by reflection; on failure the stack trace is printed and gameLayer
                    // stays null.
                    gameLayer = GameCenterLayer.class.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
        }
        mStringBean = StringBean.getInstance(getContext());
        // The presenter is created only when a top activity exists. It receives the layer's own
        // context when that is not an Activity; otherwise it receives the top activity.
        Context context = ActivityStackManager.getInstance().getTopActivity();
        if (context != null) {
            mPresent = new LoginPresent(this, !(getContext() instanceof Activity) ? getContext() : context);
        }
        initImAction();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // tv_appname is null in landscape because initView skips it there; the other views are
        // used without checks.
        if (tv_appname != null) {
            tv_appname.setTextColor(theme.color(R.color.c_t1));
        }
        ll_login_wechat.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button_wechat));
        ll_login_qq.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button_qq));
        iv_icon_wechat.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_ic_wechat));
        iv_icon_qq.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_home_ic_qq));
        tv_login_wechat.setTextColor(theme.color(R.color.c_t3));
        tv_login_qq.setTextColor(theme.color(R.color.c_t1));
        vPrivacyPolicyCheckBox.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox));
        // Re-applies the text color from ThemeManager and rebuilds the link spans for the new
        // theme.
        setPrivacyPolicyText();
    }

    private void initView(View view) {
        //点击空白区域防穿透
        ll_root = (ConstraintLayout) view.findViewById(R.id.ll_root);
        ll_root.setFocusable(true);
        ll_root.setClickable(true);

        title_view = (LayerLinkTitleView) view.findViewById(R.id.title_view);
        ll_login_wechat = (LinearLayout) view.findViewById(R.id.ll_login_wechat);
        ll_login_qq = (LinearLayout) view.findViewById(R.id.ll_login_qq);
        // Logo and app name are set up only in portrait.
        if (!OrientationManager.get().isLand(getContext())) {
            iv_applogo = (ImageView) view.findViewById(R.id.iv_applogo);
            OutlineProvider.clipRoundRect(iv_applogo, R.dimen.r_2);

            try {
                // The icon is read from the package manager; if the package is not found, the
                // error is logged and the view keeps whatever the layout gave it.
                PackageManager packageManager = getContext().getPackageManager();
                String packageName = getContext().getPackageName();
                Drawable icon = packageManager.getApplicationIcon(packageName);
                iv_applogo.setImageDrawable(icon);
            } catch (PackageManager.NameNotFoundException e) {
                L.e(TAG(), e);
            }

            tv_appname = (TextView) view.findViewById(R.id.tv_appname);
        }

        iv_icon_wechat = (ImageView) view.findViewById(R.id.iv_icon_wechat);
        tv_login_wechat = (TextView) view.findViewById(R.id.tv_login_wechat);
        iv_icon_qq = (ImageView) view.findViewById(R.id.iv_icon_qq);
        tv_login_qq = (TextView) view.findViewById(R.id.tv_login_qq);

        vPrivacyPolicy = (LinearLayout) view.findViewById(R.id.ll_privacy_policy);
        ll_checkbox = (LinearLayout) view.findViewById(R.id.ll_checkbox);
        vPrivacyPolicyCheckBox = (CheckBox) view.findViewById(R.id.cb_privacy_policy);
        vPrivacyPolicyTextView = (TextView) view.findViewById(R.id.tv_privacy_policy);
        vPrivacyPolicy.setVisibility(View.VISIBLE);

        // The buttons are hidden when the app is missing, and the click listener checks
        // installation again before starting a login.
        ll_login_wechat.setVisibility(WechatUtil.isWechatInstalled() ? View.VISIBLE : View.GONE);
        ll_login_qq.setVisibility(WechatUtil.isQQInstalled() ? View.VISIBLE : View.GONE);
        // Tapping anywhere in the checkbox row toggles the box, not only the box itself.
        ll_checkbox.setOnClickListener(view1 -> vPrivacyPolicyCheckBox.setChecked(!vPrivacyPolicyCheckBox.isChecked()));
    }

    public final void setPrivacyPolicyText() {
        vPrivacyPolicyTextView.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
        vPrivacyPolicyTextView.setAutoLinkMask(Linkify.WEB_URLS);
        //设置超链接可以被打开
        vPrivacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Both anchors get their href from KeyConfig, and Html.fromHtml turns each anchor into a
        // URLSpan covering the link text.
        String htmlString = String.format("<html>我已阅读并同意<a href=%s>《用户协议》</a>和<a href=%s>《隐私政策》</a></html>", KeyConfig.get().getUserAgreement(), KeyConfig.get().getUserPrivacyPolicy());
        Spanned spanned = Html.fromHtml(htmlString);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);

        URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length(), URLSpan.class);
        // Over the range of each URLSpan, a ClickableSpan is added that opens NormalWebviewLayer
        // in-app with the URL in a "url" bundle, on the stack chosen by isOnPhone.
        for (URLSpan span : urlSpans) {
            int start = spannableStringBuilder.getSpanStart(span);
            int end = spannableStringBuilder.getSpanEnd(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", span.getURL());
                    if (isOnPhone()) {
                        LayerManager.get().getPhoneImpl().add(new NormalWebviewLayer(), bundle);
                    } else {
                        LayerManager.get().add(new NormalWebviewLayer(), bundle);
                    }

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Runs on every draw, so the link color follows the current theme; the
                    // underline is turned off.
                    ds.setColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_navy));
                    ds.setUnderlineText(false);

                }
            };
            spannableStringBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        vPrivacyPolicyTextView.setText(spannableStringBuilder);
        // A transparent highlight hides the background flash shown when a link is pressed.
        vPrivacyPolicyTextView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * True only when the context is an Activity; a null context gives false. Callers use it to
     * pick the phone stack from getPhoneImpl or the default LayerManager stack.
     */
    private boolean isOnPhone() {
        if (getContext() != null) {
            return getContext() instanceof Activity;
        }

        return false;
    }

    public void registListener() {
        // Both buttons share one listener, which dispatches on view identity.
        ll_login_wechat.setOnClickListener(mStandardClickListener);
        ll_login_qq.setOnClickListener(mStandardClickListener);
        title_view.setOnTitleBackClickListener(() -> onClickTopLeftButton());
        title_view.setOnLinkTextClickListener(v -> onClickTopRightButton());
    }

    @Override
    public LoginRequest getmLoginRequest() {
        return mLoginRequest;
    }

    /**
     * This and the other empty phone-number and code methods below satisfy ILoginView; this layer
     * has no such inputs.
     */
    @Override
    public void setBtnGetCanClick() {
    }

    @Override
    public void setBtnGetNotClick() {
    }

    @Override
    public void setCountDown(String time) {
    }

    @Override
    public void setLoginBtnCanClick() {
    }

    @Override
    public void setLoginBtnNotClick() {
    }

    @Override
    public void setmLoginRequest(LoginRequest request) {
        L.d(TAG(), "setmLoginRequest");
        // Stores the request and submits it through the presenter at once.
        mLoginRequest = request;
        if (mPresent != null) {
            mPresent.clickBtnLogin(request);
        }
    }

    @Override
    public void setPhoneNum(String num) {
    }

    @Override
    public void setVerificationCode(String code) {
    }

    @NonNull
    @Override
    public String getPhoneNum() {
        return null;
    }

    @NonNull
    @Override
    public String getVertifyCode() {
        return null;
    }

    @Override
    public boolean clickBtnGet(boolean isVoice) {
        return false;
    }

    @Override
    public void clickBtnLogin() {
    }

    @Override
    public void clickThridLogin(SharePlatform platform) {
        // platform must be non-null, since typeName is called on it before the presenter guard.
        L.d(TAG(), "clickThridLogin() " + platform.typeName());
        if (mPresent != null) {
            mPresent.clickThridLogin(platform);
        }
    }

    @Override
    public void loginResult(boolean success) {
    }

    @Override
    public void saveLoginResponse(boolean success) {
        L.d(TAG(), "saveLoginResponse() success=" + success);
        // The loading indicator is dismissed on both success and failure.
        hideProgress();
        if (success) {
            L.d(TAG(), "mLoginType = " + mLoginType);
            // Fetched before routing; for type 1 a present callback suppresses the room-list
            // replace, and the callback runs further down.
            PersonalShadeActionCallback actionCallback = getShadeActionCallback();
            if (mLoginType == 1) {
                if (actionCallback == null) {
                    if (isOnPhone()) {
                        LayerManager.get().getPhoneImpl().replace(RoomListLayer.class);
                    } else {
                        LayerManager.get().replace(RoomListLayer.class);
                    }
                }
            } else if (mLoginType == 12) {
                if (isOnPhone()) {
                    LayerManager.get().getPhoneImpl().replace(gameLayer);
                } else {
                    LayerManager.get().replace(gameLayer);
                }
            } else {
                // Every other value, including 0 and -1, pops this layer.
                popSelf();
            }
            PersonalInfoChangeManager.get().notifyChange(11);
            EventBus.getDefault().post("syncMusicCollection");
            IKTHomeCallBackmanager.IKTHOmeCallBack callBack = IKTHomeCallBackmanager.Companion.getInstance().getIkthOmeCallBack();
            if (callBack != null)
                callBack.refreshHomeUserIcon();

            if (actionCallback != null) {
                actionCallback.onExecute(getArguments());
            }
            // Pops a login layer still on top of either stack. For example, type 1 with a callback
            // set replaces nothing, so this is where the login layer is removed.
            if (LayerManager.get().getPhoneImpl() != null && LayerManager.get().getPhoneImpl().getTop() instanceof MirrorLoginDefaultLayer) {
                LayerManager.get().getPhoneImpl().pop();
            }

            if (LayerManager.get().getTop() instanceof MirrorLoginDefaultLayer) {
                LayerManager.get().pop();
            }

            //管理帐号跟登录状态的变化
            UserSettingInterfaceImpl.get().userLogin();
        }
    }

    @NonNull
    @Override
    public String getArgument() {
        // Reads the same "WhichFragmentFrom" key as onClickTopLeftButton, with "LoginFragment"
        // when it is unset.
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
        String whichFragmentFrom = SpUtil.getString(getContext(), "WhichFragmentFrom", "LoginFragment");
        L.i(TAG(), "WhichFragmentFrom:" + whichFragmentFrom);

        // The statistics action is sent only if no third-party login was started.
        if (isPhoneNumberLogin) {
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_CENTER_CLICK_PHONE_NUMBER_LOGIN.toString());
        }

        // Back is routed through pressMirrorBack on the stack that isOnPhone selects.
        if (isOnPhone()) {
            LayerManager.get().getPhoneImpl().pressMirrorBack();
        } else {
            LayerManager.get().pressMirrorBack();
        }
    }

    public void onClickTopRightButton() {
        L.d(TAG(), "onClickTopRightButton()");
        if (isOnPhone()) {
            // Opens the phone-number login layer through startForResult with request code 114, on
            // the matching stack.
            LayerManager.get().getPhoneImpl().startForResult(new MirrorLoginPhoneNumberLayer(), 114);
        } else {
            LayerManager.get().startForResult(new MirrorLoginPhoneNumberLayer(), 114);
        }
    }

    private void popSelf() {
        if (isOnPhone()) {
            LayerManager.get().getPhoneImpl().pop();
        } else {
            LayerManager.get().pop();
        }
    }

    public void setShadeAction(@Nullable PersonalShadeActionCallback callback) {
        // A null callback is allowed; it is wrapped, and getShadeActionCallback then returns null.
        mShadeActionReference = new WeakReference(callback);
    }

    @Nullable
    private PersonalShadeActionCallback getShadeActionCallback() {
        if (mShadeActionReference != null) {
            return (PersonalShadeActionCallback) mShadeActionReference.get();
        }
        return null;
    }

    private void initImAction() {
        ImDispatcher.get().registeImCallback(callback);
    }

    /**
     * The checks run in a fixed order: privacy consent first, then app installation. An unchecked
     * box therefore shows the privacy toast even when the app is missing. Only when both pass does
     * the code clear isPhoneNumberLogin and hand off to clickThridLogin.
     */
    public final OnSingleClickListener mStandardClickListener = new OnSingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            if (v == ll_login_wechat) {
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
            } else if (v == ll_login_qq) {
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

    /**
     * 检查用户是否已同意隐私政策
     *
     * @return true：已同意； false：未同意
     */
    public final boolean isAgreePrivacyPolicy() {
        return vPrivacyPolicyCheckBox.isChecked();
    }
    //region 语音交互
    @Override
    public String[] getBizTypes() {
        // The single business type this layer declares for voice interaction.
        return new String[]{"usercenter_login"};
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.e(TAG(), "mvwSuccess() text = " + text);
        // performBack is posted to title_view's queue rather than run inline; the method returns
        // true only when the text matched the back pattern.
        if (ITxzController.BACK.matcher(text).matches()) {
            title_view.post(() -> title_view.performBack());
            return true;
        }
        return false;
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }
    //endregion

}
