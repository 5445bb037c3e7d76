/*
 * Screen for binding a phone number: it reads the number and verification code from two text
 * fields and passes button clicks to a BindPhonePersent presenter. The presenter calls back
 * through the view methods to fill in the code, enable or disable the get-code button and show
 * countdown text on it. Lifecycle callbacks resume, pause and destroy the presenter. One shared
 * instance lives in a static field until its view is destroyed. Leaving the screen by back key or
 * top-left button replaces it with the personal details screen.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.present.impl.BindPhonePersent;
import net.fennora.sytaren.system.view.sub_inter.IBindPhoneView;

public final class BindPhoneFragment extends BaseSystemFragment implements IBindPhoneView {
    /**
     * Shared instance handed out by newInstance; cleared in onDestroyView so the next newInstance
     * call builds a fresh fragment instead of reusing one whose view is gone.
     */
    protected static @Nullable BindPhoneFragment INSTANCE;

    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected EditText mEtPhonenumber;
    protected EditText mEtIdentifyingCode;
    protected Button mBtnIdentifyingCode;
    protected Button mBtnNext;
    /**
     * Null until initPresenter runs, which is why the lifecycle callbacks below check it before
     * forwarding.
     */
    protected @Nullable BindPhonePersent mPresent;

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            // Dispatches by view id; the three ids are the views wired in registListener, and any
            // other id is ignored.
            int id = v.getId();
            if (id == R.id.rl_left) {
                onClickTopLeftButton();
            } else if (id == R.id.btn_identifying_code) {
                mPresent.clickGetIdentifyCode();
            } else if (id == R.id.btn_next) {
                mPresent.clickNext();
                hideKeyboard();
            }
        }
    };

    @Override
    public @NonNull String getSelfTag() {
        return "BindPhoneFragment";
    }

    @Override
    public void getBundleExtras(Bundle extras) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresent != null) {
            mPresent.resume();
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
        if (INSTANCE != null) INSTANCE = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresent != null) {
            mPresent.destroy();
        }
    }

    public static @Nullable BindPhoneFragment newInstance() {
        return newInstance(null);
    }

    /**
     * Creates the shared instance on first use. Arguments are replaced only when extras is
     * non-null, so a later call with null keeps the arguments set earlier.
     */
    public static @Nullable BindPhoneFragment newInstance(@Nullable Bundle extras) {
        if (INSTANCE == null) {
            INSTANCE = new BindPhoneFragment();
        }
        if (extras != null) {
            INSTANCE.setArguments(extras);
        }
        return INSTANCE;
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_personal_details_bind_phone;
    }

    @Override
    public void initPresenter() {
        mPresent = new BindPhonePersent(mFragmentActivity, this);
    }

    @Override
    public void assignViews(@NonNull View v) {
        mRlLeft = v.findViewById(R.id.rl_left);
        mTvTitle = v.findViewById(R.id.tv_title);
        mEtPhonenumber = v.findViewById(R.id.et_phonenumber);
        mEtIdentifyingCode = v.findViewById(R.id.et_identifying_code);
        mBtnIdentifyingCode = v.findViewById(R.id.btn_identifying_code);
        mBtnNext = v.findViewById(R.id.btn_next);
    }

    @Override
    public void registListener() {
        mRlLeft.setOnClickListener(mSingleClickListener);
        mBtnIdentifyingCode.setOnClickListener(mSingleClickListener);
        mBtnNext.setOnClickListener(mSingleClickListener);
    }

    @Override
    public void doAction() {
        setTopTitle();
        if (mFragmentActivity != null) {
            // Starts with an empty phone field each time doAction runs while an activity is
            // attached.
            mEtPhonenumber.setText("");
        }

    }

    @Override
    public boolean onBackPressed() {
        onClickTopLeftButton();
        // Returns true after navigating so the back press counts as handled here.
        return true;
    }

    @Override
    public void onClickTopLeftButton() {
        // Both the top-left button and the back key end up here.
        ActivityBridge.getImpl().replaceFragment(PersonalDetailsFragment.newInstance());
    }


    @Override
    public void setTopTitle() {
        mTvTitle.setText(mStringBean.system_personal_details_bind_phone_next);
    }

    @Override
    public @NonNull String getPhoneNum() {
        return mEtPhonenumber.getText().toString();
    }

    @Override
    public @NonNull String getVertifyCode() {
        return mEtIdentifyingCode.getText().toString();
    }

    @Override
    public void setCode(@NonNull String code) {
        // Clears the field with the nullstring resource before writing the code, then puts the
        // cursor after the last character; for a code of 123456 the selection is set to 6.
        mEtIdentifyingCode.setText(R.string.nullstring);
        mEtIdentifyingCode.setText(code);
        mEtIdentifyingCode.setSelection(code.length());
    }

    @Override
    public void setBtnGetNotClick() {
        // Disabled during the countdown; setBtnGetCanClick re-enables it and restores the label
        // that setCountDown overwrote.
        mBtnIdentifyingCode.setEnabled(false);
    }

    @Override
    public void setBtnGetCanClick() {
        mBtnIdentifyingCode.setEnabled(true);
        mBtnIdentifyingCode.setText(mStringBean.system_user_login_text_get);
    }

    @Override
    public void setCountDown(String millisUntilFinished) {
        // Shows the given text as-is on the get-code button; any formatting of the remaining time
        // is done by the caller.
        mBtnIdentifyingCode.setText(millisUntilFinished);
    }

    public void hideKeyboard() {
    }

}
