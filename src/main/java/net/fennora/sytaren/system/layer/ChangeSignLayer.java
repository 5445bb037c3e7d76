/*
 * Screen layer for editing the personal signature. onCreate fills the text field from the "sign"
 * preference and creates an EditUserInfoModel, and the save button sends the raw text under the
 * field name "personal_sign". On a response the layer broadcasts change code 14 through
 * PersonalInfoChangeManager, stores the signature returned by the server back into "sign", sets a
 * result and pops itself. On error it only shows a toast. Unlike the nickname screen, it calls the
 * model directly with no presenter.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.imodel.impl.EditUserInfoModel;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class ChangeSignLayer extends BaseLayer {

    public static final String TAG = "ChangeSignLayer";
    public ImageView vBack;
    public EditText mEtNickName;
    public RelativeLayout mRlLeft;
    public TextView mTvTitle;
    public Button mBtnSave;
    /**
     * Signature loaded from preferences in onCreate; it is an empty string when none is stored.
     */
    public String sign;
    public EditUserInfoModel model;

    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_change_sign;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        sign = SpUtil.getString(getContext(), "sign", "");
        vBack = view.findViewById(R.id.iv_left);
        mRlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvTitle.setText(R.string.change_sign);
        mEtNickName = (EditText) view.findViewById(R.id.et_nick_name);
        mBtnSave = (Button) view.findViewById(R.id.btn_save);
        mEtNickName.setText(sign);


        mBtnSave.setOnClickListener(mSingleClickListener);
        mRlLeft.setOnClickListener(mSingleClickListener);
        model = new EditUserInfoModel(getContext());

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        GeneralUtil.setEditTextCursorDrawable(mEtNickName, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View view) {
            int id = view.getId();
            if (id == R.id.rl_left) {
                LayerManager.get().pressMirrorBack();
            } else if (id == R.id.btn_save) {
                // Checks connectivity first, so an offline tap shows a toast and sends nothing.
                if (!NetUtils.isOpenNetWork(getContext())) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                // Sent untrimmed, so surrounding spaces reach the server as typed.
                String sign=mEtNickName.getText().toString();

                model.getEditUserInfoResponse("personal_sign",sign).subscribe(new Observer<EditUserInfoResponse>() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(EditUserInfoResponse editUserInfoResponse) {
                        PersonalInfoChangeManager.get().notifyChange(14);
                        // Stores the signature from the response rather than the typed text, so
                        // the preference follows what the server kept.
                        SpUtil.put(getContext(), "sign", editUserInfoResponse.getUser_info().getPersonalized_signature());
                        setResult(-1);
                        // Pops this layer only after success; on error the user stays on the
                        // screen with the text intact.
                        LayerManager.get().pressMirrorBack();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure maps to one generic message, and the error details are
                        // dropped.
                        MToast.show(R.string.unknown_error_try);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    };
}
