/*
 * Edits the user's nickname: the input is filled from the change_name argument or setNickname, and
 * on save the trimmed text goes to ChangeNicknamePresent under the field name nick_name. One
 * instance is kept in a static field, handed out by newInstance and cleared when the view is
 * destroyed. The input is disabled while onEasyConnect receives true, which assignViews first
 * reads from notVirtualMapModeConnected on the host BaseActivity.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.present.impl.ChangeNicknamePresent;
import net.fennora.sytaren.system.view.sub_inter.IChangeNicknameView;
import net.fennora.sytaren.theme.Theme;

public final class ChangeNickname extends BaseSystemFragment implements IChangeNicknameView {

    @NonNull
    @Override
    public String getSelfTag() {
        return "ChangeNickname";
    }

    @Nullable
    public static ChangeNickname newInstance() {
        return newInstance(null);
    }

    @Nullable
    public static ChangeNickname newInstance(@Nullable Bundle argument) {
        // The bundle is applied only when a new instance is created; while one exists, later calls
        // return it unchanged and ignore the argument.
        if (INSTANCE == null) {
            INSTANCE = new ChangeNickname();
            if (argument != null) {
                INSTANCE.setArguments(argument);
            }
        }
        return INSTANCE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != INSTANCE) {
            // Clearing the shared instance lets the next newInstance build a fresh fragment that
            // takes new arguments.
            INSTANCE = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresent != null) {
            mPresent.destroy();
        }
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_personal_details_change_nickname;
    }

    public void setNickname(String nickname) {
        // doAction copies this value into the input, so a call made after doAction does not change
        // the shown text.
        mNickname = nickname;
    }

    @Override
    public void getBundleExtras(@Nullable Bundle arguments) {
        if (null != arguments) {
            // A missing key yields null, which leaves the input empty.
            mNickname = arguments.getString("change_name");
        }
    }

    @Override
    public void initPresenter() {
        mPresent = new ChangeNicknamePresent(mFragmentActivity, this);
    }

    @Override
    public void assignViews(@NonNull View view) {
        vBack = view.findViewById(R.id.iv_left);
        mRlLeft = view.findViewById(R.id.rl_left);
        mTvTitle = view.findViewById(R.id.tv_title);
        mEtNickName = view.findViewById(R.id.et_nick_name);
        mBtnSave = view.findViewById(R.id.btn_save);
        // mEtNickName is assigned just above, so the current connection state takes effect on the
        // input at once; mActivity must be a BaseActivity.
        onEasyConnect(((BaseActivity) mActivity).notVirtualMapModeConnected());
    }

    @Override
    public void registListener() {
        mBtnSave.setOnClickListener(mSingleClickListener);
        mRlLeft.setOnClickListener(mSingleClickListener);
    }

    @Override
    public void doAction() {
        setTopTitle();
        mEtNickName.setText(mNickname);
    }

    @Override
    public void onClickTopLeftButton() {
        if (null != mFragmentActivity) {
            mFragmentActivity.onBackPressed();
        }
    }

    @Override
    public void setTopTitle() {
        mTvTitle.setText(mStringBean.system_personal_details_change_nickname);
    }

    @NonNull
    @Override
    public String getFieldName() {
        return "nick_name";
    }

    @NonNull
    @Override
    public String getNickname() {
        // Leading and trailing whitespace is removed, so an all-space entry is saved as an empty
        // string.
        return mEtNickName.getText().toString().trim();
    }

    @Override
    public void onSaveSuccess(String fieldName, String nickname) {
        // Do Nothing
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onEasyConnect(boolean isConnect) {
        super.onEasyConnect(isConnect);
        // The null check covers calls that arrive before assignViews.
        if (mEtNickName != null) mEtNickName.setEnabled(!isConnect);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
        mEtNickName.setTextColor(theme.color(R.color.C_Text_Main));
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            // One listener serves both the back area and the save button, told apart by view id.
            int id = v.getId();
            if (id == R.id.rl_left) {
                hideKeyboard();
                onClickTopLeftButton();
            } else if (id == R.id.btn_save) {
                hideKeyboard();
                // onSaveSuccess here does nothing, so after a save this fragment neither navigates
                // nor updates its views.
                mPresent.clickBtnSave(getFieldName(), getNickname());
            }
        }
    };

    public void hideKeyboard() {

    }

    protected ImageView vBack;
    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected EditText mEtNickName;
    protected Button mBtnSave;
    @Nullable
    protected ChangeNicknamePresent mPresent;
    @Nullable
    protected String mNickname;
    @Nullable
    protected static ChangeNickname INSTANCE;
}
