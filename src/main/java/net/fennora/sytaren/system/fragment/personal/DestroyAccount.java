package net.fennora.sytaren.system.fragment.personal;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.BaseRequest;
import net.fennora.sytaren.common.httpapi.response.BaseResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;

/**
 * Phone-side page for deleting the account, the twin of DestroyAccountLayer on the dashboard:
 * asks for confirmation, sends "log-off" and, once it succeeded, closes itself and tells the
 * listener (PersonalDetailsFragment, which then releases the local account and closes too).
 */
public class DestroyAccount extends BaseSystemFragment {

    /** Told when the account is gone, so the page below can release it and close. */
    public interface DestroyAccountListener {
        void onClickBack();
    }

    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected TextView mConfirm;
    protected final Handler mHandler = new Handler();
    @Nullable
    protected DestroyAccountListener listener;

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.rl_left) {
                ActivityBridge.getImpl().popTopFragment();
            } else if (v.getId() == R.id.tv_destroy_account_confirm) {
                showDialog();
            }
        }
    };

    public static DestroyAccount newInstance() {
        return new DestroyAccount();
    }

    @Override
    public String getSelfTag() {
        return "DestroyAccount";
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.layer_destroy_account;
    }

    @Override
    public void assignViews(View view) {
        mRlLeft = view.findViewById(R.id.rl_left);
        mTvTitle = view.findViewById(R.id.tv_title);
        mConfirm = view.findViewById(R.id.tv_destroy_account_confirm);
    }

    @Override
    public void registListener() {
        mRlLeft.setOnClickListener(mSingleClickListener);
        mConfirm.setOnClickListener(mSingleClickListener);
    }

    @Override
    public void doAction() {
        mTvTitle.setText(R.string.system_personal_destroy_account);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /** Holds a single listener; a later call replaces it. */
    public void setOnClickListener(@Nullable DestroyAccountListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        if (getActivity() == null) {
            return;
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hint)
                .setMessage(R.string.system_personal_details_destroy_account_tip_info)
                .setPositiveButton(R.string.system_personal_details_destroy_account_confirm, (dialog, which) -> netDestroyAccount())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public final void netDestroyAccount() {
        SytarenDialogUtil.show();
        DestroyAccountHttp accountHttp = new DestroyAccountHttp();
        accountHttp.setBody(new DestroyAccountRequest());
        accountHttp.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object data, String hint) {
                SytarenDialogUtil.dismiss();
                CToast.show(R.string.system_personal_details_destroy_account_success);
                // As on the dashboard: this page closes 500 ms after the toast, then the listener
                // releases the account.
                mHandler.postDelayed(() -> {
                    ActivityBridge.getImpl().popTopFragment();
                    if (listener != null) {
                        listener.onClickBack();
                    }
                }, 500);
            }

            @Override
            public void onFailure(Throwable t, String hint) {
                SytarenDialogUtil.dismiss();
                CToast.show(R.string.system_personal_details_destroy_account_failure);
                super.onFailure(t, hint);
            }
        });
        accountHttp.post();
    }

    /** The request body carries only what BaseRequest supplies. */
    public static class DestroyAccountRequest extends BaseRequest {
    }

    public static class DestroyAccountHttp extends HttpApiBase<DestroyAccountRequest, Object> {
        @Override
        @NonNull
        public String getApiName() {
            return "log-off";
        }

        @Override
        @Nullable
        public Class getClazz() {
            return BaseResponse.class;
        }
    }
}
