/*
 * Drives an activation flow: the user enters a phone number, requests a code, types the code and a
 * memo, and submits. On success the screen switches to a panel showing the bound phone, the remark
 * and the time left. The fragment holds the views and the field checks, while
 * FennoraActiveLoginPresent makes the requests and calls back through ILoginView methods such as
 * setCountDown, saveLoginResponse and setPhoneNum. initPresenter must run before doAction and the
 * click paths, which call mPresent without a null check; the lifecycle hooks forward resume, pause
 * and destroy to it.
 */
package net.fennora.sytaren.system.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.trinea.android.common.util.StringUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.fennora.sytaren.bridge.SharePlatform;
import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.common.view.OnTouchClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.present.impl.FennoraActiveLoginPresent;
import net.fennora.sytaren.system.view.sub_inter.ILoginView;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.NumberKeyboardView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activation screen that shows either the phone, verification code and memo form or, once
 * activated, a panel with phone, remark and remaining time. It is the ILoginView driven by
 * FennoraActiveLoginPresent.
 */
public class FennoraActiveFragment extends BaseSystemFragment implements ILoginView {

    public static final String TAG = "FennoraActiveFragment";
    /**
     * Request object the presenter can read through getmLoginRequest or replace through
     * setmLoginRequest; this class never reads its fields itself.
     */
    public LoginRequest mLoginRequest = new LoginRequest();
    public FennoraActiveLoginPresent mPresent;
    public RelativeLayout mRlLeft;
    public TextView mTvTitle;
    public EditText mEtPhone;
    public EditText mEtVerificationCode;
    public EditText mEtMemo;
    public Button mBtnGet;
    public Button mBtnLogin;
    public LinearLayout mLoginContainer;
    public NumberKeyboardView vNumberKeyboard;
    public LinearLayout mLlPhoneLogin;
    public ScrollView sv_main_login;
    public LinearLayout ll_active_success;
    public TextView tv_success_phone;
    public TextView tv_success_memo;
    public TextView tv_success_time;
    /**
     * Shared handler for the back area and the submit button. Submit is refused with a toast when
     * there is no network, before any field check runs.
     */
    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener(1000) {
        @Override
        public void onSingleClick(View v) {
            if (v == mRlLeft) {
                onClickTopLeftButton();
            } else if (v == mBtnLogin) {
                if(!NetUtils.isOpenNetWork(mActivity)){
                    CToast.show(R.string.stander_network_avoid);
                    return ;
                }
                clickBtnLogin();
            }
        }
    };

    @Override
    public void getBundleExtras(Bundle bundle) {
    }

    @Override
    public void initPresenter() {
        mPresent = new FennoraActiveLoginPresent(this, mFragmentActivity);
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_fennora_active_login;
    }

    @Override
    @NonNull
    public String getArgument() {
        return "";
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void setTopTitle() {
        mTvTitle.setText(R.string.fennora_active_title);
    }

    @Override
    public void assignViews(@NonNull View rootView) {
        mRlLeft = (RelativeLayout) rootView.findViewById(R.id.rl_left);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mEtPhone = (EditText) rootView.findViewById(R.id.et_phone);
        mEtMemo = (EditText) rootView.findViewById(R.id.et_memo);
        mEtVerificationCode = (EditText) rootView.findViewById(R.id.et_verification_code);
        mBtnGet = (Button) rootView.findViewById(R.id.btn_get);
        mBtnLogin = (Button) rootView.findViewById(R.id.btn_login);
        mLoginContainer = (LinearLayout) rootView.findViewById(R.id.ll_login_container);
        mLlPhoneLogin = (LinearLayout) rootView.findViewById(R.id.ll_phone_login);
        vNumberKeyboard = (NumberKeyboardView) rootView.findViewById(R.id.number_keyboard);
        // The phone and code fields take digits only from the on-screen NumberKeyboardView, so the
        // system keyboard is suppressed for both; the memo field keeps normal text input.
        NumberKeyboardView.hideEditTextKeyboard(mEtPhone);
        NumberKeyboardView.hideEditTextKeyboard(mEtVerificationCode);
        sv_main_login = (ScrollView) rootView.findViewById(R.id.sv_main_login);
        ll_active_success = (LinearLayout) rootView.findViewById(R.id.ll_active_success);
        tv_success_phone = (TextView) rootView.findViewById(R.id.tv_success_phone);
        tv_success_memo = (TextView) rootView.findViewById(R.id.tv_success_memo);
        tv_success_time = (TextView) rootView.findViewById(R.id.tv_success_time);
        // The phone field starts focused, so the first keypad digits go to it.
        mEtPhone.requestFocus();
        autoLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresent is assigned only in initPresenter, hence the null checks in the lifecycle
        // callbacks.
        if (mPresent != null) {
            mPresent.resume();
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibilityChangedToUser(isVisibleToUser, invokeInResumeOrPause);
        // The layout is reapplied each time the screen becomes visible, not only once in
        // assignViews.
        if (isVisibleToUser) {
            autoLayout();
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresent != null) {
            mPresent.destroy();
        }
    }

    @Override
    public void registListener() {

        // The get-code button uses a touch listener that also reports a voice flag, which is
        // passed through to clickBtnGet.
        mBtnGet.setOnTouchListener(new OnTouchClickListener() {
            @Override
            public void onSingleClick(View view, boolean isVoice) {
                getPhoneVertifyCode(isVoice);
            }
        });

        mRlLeft.setOnClickListener(mSingleClickListener);

        mBtnLogin.setOnClickListener(mSingleClickListener);

        vNumberKeyboard.setActionListener(new NumberKeyboardView.OnActionListener() {
            @Override
            public void onNumberClick(String number) {
                // Digits go to whichever of the two keypad fields has focus, passing 11 as the
                // length argument for the phone and 6 for the code, matching the minimum lengths
                // clickBtnLogin checks. With neither field focused, the key is ignored.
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
        // When the memo field loses focus, the soft keyboard is hidden and the suppression on the
        // keypad fields is applied again, so focusing them next does not bring the system keyboard
        // back.
        mEtMemo.setOnFocusChangeListener((view, focus) -> {
            if (!focus) {
                InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mEtMemo.getWindowToken(), 2);
                NumberKeyboardView.hideEditTextKeyboard(mEtPhone);
                NumberKeyboardView.hideEditTextKeyboard(mEtVerificationCode);
            }
        });
    }

    private void autoLayout() {
        // Forces a single-column layout: the phone form spans the full width at its natural height
        // with no weight, stacked vertically and centered horizontally in the container. The
        // params object is edited in place.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mLlPhoneLogin.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.weight = 0f;
        mLoginContainer.setOrientation(LinearLayout.VERTICAL);
        mLoginContainer.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void getPhoneVertifyCode(boolean isVoice) {
        boolean sucess = clickBtnGet(isVoice);
        // Focus moves to the code field only when the code request went out, so the next keypad
        // input lands there.
        if (sucess) {
            mEtVerificationCode.requestFocus();
        }
    }

    /**
     * A non-empty "fennora_active_phone_num" in SpUtil means activation already happened. In that
     * case the success panel is shown and its data is refreshed from the server; otherwise the
     * form is shown.
     */
    @Override
    public void doAction() {
        setTopTitle();
        mPresent.setPhoneNum();
        String s = SpUtil.getString(getContext(), "fennora_active_phone_num", "");
        if (!TextUtils.isEmpty(s)) {
            sv_main_login.setVisibility(View.GONE);
            ll_active_success.setVisibility(View.VISIBLE);
            // The title set here replaces the one just set by setTopTitle.
            mTvTitle.setText("登录成功");
            getActiveStatus();
        } else {
            sv_main_login.setVisibility(View.VISIBLE);
            ll_active_success.setVisibility(View.GONE);
            mTvTitle.setText(R.string.fennora_active_title);
        }
    }

    @Override
    public LoginRequest getmLoginRequest() {
        return mLoginRequest;
    }

    @Override
    public void setmLoginRequest(LoginRequest mLoginRequest) {
        L.d(TAG, "setmLoginRequest");
        // Stores the request and, if a presenter exists, at once submits the code and memo
        // currently in the fields through the same presenter call that clickBtnLogin uses.
        this.mLoginRequest = mLoginRequest;
        if (mPresent != null) {
            String vertifyCode = getVertifyCode();
            String txt_memo = mEtMemo.getText().toString();
            mPresent.clickBtnLogin(vertifyCode, txt_memo);
        }
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        mEtPhone.setText(phoneNum);
    }

    @NonNull
    @Override
    public String getPhoneNum() {
        String phoneNum = mEtPhone.getText().toString();
        return phoneNum;
    }

    @Override
    public void setBtnGetNotClick() {
        mBtnGet.setEnabled(false);
    }

    @Override
    public void setBtnGetCanClick() {
        mBtnGet.setEnabled(true);
    }

    @Override
    public void setCountDown(String txt) {
        // The presenter drives the get-code button's label during its countdown; enabling and
        // disabling come through setBtnGetNotClick and setBtnGetCanClick.
        mBtnGet.setText(txt);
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
    public void setVerificationCode(String verificationCode) {
        mEtVerificationCode.setText(verificationCode);
    }
    @NonNull
    @Override
    public String getVertifyCode() {
        return mEtVerificationCode.getText().toString();
    }

    @Override
    public boolean clickBtnGet(boolean isVoice) {
        // The network check is skipped when mContext is null, and the phone checks still run.
        if (mContext != null) {
            if(!NetUtils.isOpenNetWork(mContext)){
                CToast.show(R.string.stander_network_avoid);
                return false ;
            }
        }
        // Checks run in order: empty phone, then the presenter's isMatcher test, each with its own
        // toast. Only a number passing both triggers mPresent.getRegularExpression and returns
        // true. For example, an empty field returns false without calling the presenter.
        if (StringUtils.isEmpty(getPhoneNum())) {
            CToast.show(mStringBean.system_user_login_text_please_input_phone);
        } else if (!mPresent.isMatcher(getPhoneNum())) {
            CToast.show(mStringBean.system_user_login_text_erro_phone_number);
        } else {
            mPresent.getRegularExpression();
            return true;
        }
        return false;
    }

    @Override
    public void showProgress() {
        SytarenDialogUtil.show(mActivity.getString(R.string.user_login_ing));
    }

    @Override
    public void hideProgress() {
        SytarenDialogUtil.dismiss();
    }

    @Override
    public void onClickTopLeftButton() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void clickBtnLogin() {
        // Checks stop at the first failure with a toast: phone at least 11 characters, code at
        // least 6, memo not empty. For example, a 10-character phone fails the first check, and
        // the code is never read.
        String phone = getPhoneNum();
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            CToast.show(R.string.tpl_verify_valid_number);
            return;
        }
        String code = getVertifyCode();
        if (TextUtils.isEmpty(code) || code.length() < 6) {
            CToast.show(R.string.tpl_verify_valid_code);
            return;
        }
        String txt_memo = mEtMemo.getText().toString();
        if(TextUtils.isEmpty(txt_memo)){
            CToast.show(R.string.fennora_active_verify_valid_memo);
            return ;
        }

        if (mPresent != null) {
            mPresent.clickBtnLogin(code,txt_memo);
        }
    }

    @Override
    public void clickThridLogin(@NonNull SharePlatform platform) {
    }

    @Override
    public void loginResult(boolean success) {

    }
    @Override
    public void saveLoginResponse(boolean success) {
        L.d(TAG, "save login response:" + success);
        // A false result leaves the form as it is; only success switches to the panel and fetches
        // the status.
        if (success) {
            sv_main_login.setVisibility(View.GONE);
            ll_active_success.setVisibility(View.VISIBLE);
            mTvTitle.setText("登录成功");
            getActiveStatus();
        }
    }

    public final void getActiveStatus() {
        // Asks the presenter for the activation status. Success fills the panel, and failure
        // switches back to the form.
        mPresent.getActiveStatus(new FennoraActiveLoginPresent.OnFennoraActiveListener() {
            @Override
            public void success(JSONObject json) {
                // Phone and remark are set in their own try block, so a missing key here does not
                // stop the expiry time from being shown.
                try {
                    tv_success_phone.setText(json.getString("use_phone_num"));
                    tv_success_memo.setText(json.getString("remark"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // expired_date is parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone
                // and compared with now. If it is missing or does not parse, the time view keeps
                // its old text.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                Date sysDate = new Date(System.currentTimeMillis());
                Date accountDate = null;
                try {
                    accountDate = df.parse(json.getString("expired_date"));
                } catch (ParseException | JSONException e) {
                    L.e(TAG, e.getMessage());
                }
                if (accountDate == null) {
                    return;
                }
                // diff is split into days, hours, minutes and seconds, each taking what the larger
                // units leave. For example, diff = 90,061,000 ms gives days 1, hours 25 - 24 = 1,
                // minutes 1501 - 1440 - 60 = 1 and seconds 90061 - 86400 - 3600 - 60 = 1. Past the
                // expiry diff is negative, and because long division truncates toward zero, the
                // parts come out zero or negative.
                long diff = accountDate.getTime() - sysDate.getTime();//差值单位为毫秒
                long days = diff / (1000 * 60 * 60 * 24);
                long hours = (diff / (1000 * 60 * 60)) - (days * 24);
                long minutes = (diff / (1000 * 60)) - (days * 24 * 60) - (hours * 60);
                long seconds = (diff / 1000) - (days * 24 * 60 * 60) - (hours * 60 * 60) - (minutes * 60);
                String time = "" + days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
                tv_success_time.setText(time);

            }

            @Override
            public void failure(int errcode) {
                // Any error code returns the screen to the form with its original title, even when
                // a stored phone number led here.
                sv_main_login.setVisibility(View.VISIBLE);
                ll_active_success.setVisibility(View.GONE);
                mTvTitle.setText(R.string.fennora_active_title);
            }
        });

    }
}
