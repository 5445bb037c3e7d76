/*
 * Screen layer for editing the user's nickname. onCreate binds the title, text field and save
 * button, fills the field, and creates a ChangeNicknamePresent with this layer as its view. A tap
 * on save passes the field name "nick_name" and the trimmed text to the presenter, which reports
 * back through onSaveSuccess. The top-left row pops the layer through LayerManager. Theme changes
 * recolour the back icon, text and cursor, and onDestroy releases the presenter.
 */
package net.fennora.sytaren.system.layer;

import android.os.BaseBundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.present.impl.ChangeNicknamePresent;
import net.fennora.sytaren.system.view.sub_inter.IChangeNicknameView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.SpUtil;

public final class ChangeNicknameLayer extends BaseLayer implements IChangeNicknameView {

    public static final String TAG = "ChangeNicknameLayer";
    @Nullable
    protected static ChangeNicknameLayer INSTANCE;
    protected ImageView vBack;
    protected EditText mEtNickName;
    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected Button mBtnSave;
    @Nullable
    protected String mNickname;

    @Nullable
    protected ChangeNicknamePresent mPresent;

    /**
     * Only stores the value for onCreate to read; arguments carrying "nick_name" replace it there.
     */
    public void setNickname(String nickName) {
        this.mNickname = nickName;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            mNickname = arguments.getString("nick_name");
        }
        vBack = view.findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvTitle.setText(R.string.system_personal_details_change_nickname);
        mEtNickName = (EditText) view.findViewById(R.id.et_nick_name);
        mBtnSave = (Button) view.findViewById(R.id.btn_save);
        mEtNickName.setText(mNickname);

        mPresent = new ChangeNicknamePresent(getContext(), this);

        mBtnSave.setOnClickListener(mSingleClickListener);
        mRlLeft.setOnClickListener(mSingleClickListener);
        // Runs after the argument value was set, so the field finally shows the nickname saved in
        // preferences under "nick_name", or stays empty when none is saved.
        mEtNickName.setText(SpUtil.getString(getContext(), "nick_name", ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresent != null) {
            mPresent.destroy();
        }
    }

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_personal_details_change_nickname;
    }

    @Override
    public void onClickTopLeftButton() {
        LayerManager.get().pressMirrorBack();
    }

    @NonNull
    @Override
    public String getFieldName() {
        return "nick_name";
    }

    /**
     * Read from the text field at click time with leading and trailing whitespace removed, so "
     * abc " is sent as "abc" and all-blank input as an empty string.
     */
    @NonNull
    @Override
    public String getNickname() {
        return mEtNickName.getText().toString().trim();
    }

    @Override
    public void onSaveSuccess(String field, String response) {
        SpUtil.put(getContext(), "nick_name", field);
        setResult(-1);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
        mEtNickName.setTextColor(theme.color(R.color.C_Text_Main));
        GeneralUtil.setEditTextCursorDrawable(mEtNickName, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
    }

    @Override
    public void setTopTitle() {
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View view) {
            // One listener serves both the back row and the save button, so it dispatches by view
            // id; any other id is ignored.
            int id = view.getId();
            if (id == R.id.rl_left) {
                onClickTopLeftButton();
            } else if (id == R.id.btn_save) {
                mPresent.clickBtnSave(getFieldName(), getNickname());
            }
        }
    };

    /**
     * Returns false, so this layer does not consume the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
