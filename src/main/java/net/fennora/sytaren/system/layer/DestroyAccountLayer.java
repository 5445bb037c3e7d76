/*
 * Shows an account-deletion screen whose back button pops the mirror layer stack and whose confirm
 * button opens a confirmation dialog. On confirm, when Config.isMotorGy() holds and the TBox
 * bridge reports a binding, it shows loading, asks the bridge to unbind and waits for
 * onUnbindResult; otherwise it goes straight to netDestroyAccount. That method posts the "log-off"
 * request: success releases the account and, 500 ms later, pops the layer and notifies the
 * listener, while failure dismisses loading, toasts and reports false. onDestroy cancels pending
 * handler work and detaches the TBox status listener.
 */
package net.fennora.sytaren.system.layer;

import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.TBoxBridge;
import net.fennora.sytaren.bridge.TBoxBridgeInterface;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.BaseRequest;
import net.fennora.sytaren.common.httpapi.response.BaseResponse;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class DestroyAccountLayer extends BaseLayer {

    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected TextView mConfirm;
    public Handler mHandler;
    public MirrorStandardDialog confirmDialog;

    public interface DestroyAccountListener {
        void onClickBack();
        void onDestroyAccountResult(boolean isSuccess);
    }

    /**
     * Optional result receiver set through setOnClickListener; every call site checks it for null
     * first.
     */
    public DestroyAccountListener listener;

    /**
     * Shared by both clickable views registered in onCreate and dispatches on view id.
     */
    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            if (v.getId() == R.id.rl_left) {
                LayerManager.get().pressMirrorBack();
            } else if (v.getId() == R.id.tv_destroy_account_confirm) {
                showDialog();
            }
        }
    };

    @Override
    public String TAG() {
        return "DestroyAccountLayer";
    }

    @Override
    public int getLayoutId() {
        // Picks the landscape or portrait layout from the orientation at the moment the layout is
        // inflated.
        return OrientationManager.get().isLand(getContext()) ? R.layout.layer_destroy_account_land : R.layout.layer_destroy_account;
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        // Bound to the thread running onCreate; only used for the delayed navigation after a
        // successful deletion.
        mHandler = new Handler();
        mRlLeft = contentView.findViewById(R.id.rl_left);
        mTvTitle = contentView.findViewById(R.id.tv_title);
        mConfirm = contentView.findViewById(R.id.tv_destroy_account_confirm);
        mRlLeft.setOnClickListener(mSingleClickListener);
        mConfirm.setOnClickListener(mSingleClickListener);
        mTvTitle.setText(R.string.system_personal_destroy_account);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending 500 ms back-navigation so it cannot run after this layer is gone.
        mHandler.removeCallbacksAndMessages(null);
        TBoxBridge.getImpl().removeOnTBoxStatusChangedListener(onTBoxStatusChangedListener);
    }

    public void setTopTitle(){
        mTvTitle.setText(R.string.system_personal_destroy_account);
    }

    public void showDialog() {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated taps do not stack dialogs.
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = DialogFactory.createDialog(getContext(), MirrorStandardDialog.class);
            // The factory may return null, in which case nothing is shown and the tap has no
            // effect.
            if (confirmDialog != null) {
                confirmDialog.setTitle(R.string.hint);
                confirmDialog.setEnterText(R.string.system_personal_details_destroy_account_confirm);
                confirmDialog.setContent(R.string.system_personal_details_destroy_account_tip_info);
                confirmDialog.setActionListener(new StandardDialog.OnActionListener() {
                    @Override
                    public void onEnterClick() {
                        // The loading indicator shown here stays up until the unbind or the server
                        // call reaches a result branch that dismisses it.
                        if (Config.isMotorGy() && TBoxBridge.getImpl().isBinded()){
                            MirrorLoadingUtils.show(getContext());
                            TBoxBridge.getImpl().unboundTbox(false);
                            TBoxBridge.getImpl().addOnTBoxStatusChangedListener(onTBoxStatusChangedListener);
                        }else {
                            netDestroyAccount();
                        }
                    }
                });
                confirmDialog.show();
            }
        }
    }

    public TBoxBridgeInterface.OnTBoxStatusChangedListener onTBoxStatusChangedListener = new TBoxBridgeInterface.OnTBoxStatusChangedListener() {
        @Override
        public void onUnbindResult(boolean result) {
            L.d(TAG(),"onUnbindResult() "+result);
            // On true the loading indicator is left up, because netDestroyAccount's callbacks
            // dismiss it; on false the server request is never sent.
            if (result) {
                netDestroyAccount();
            } else {
                MirrorLoadingUtils.dismiss();
                MToast.show(R.string.system_personal_details_destroy_account_failure);
                if (listener != null) {
                    listener.onDestroyAccountResult(false);
                }
            }
        }

        @Override
        public void onTBoxIdChanged(@Nullable String imei) {

        }
    };

    /**
     * Sends an empty request body; when reached without the TBox path no loading was shown, and
     * the dismiss calls in the callbacks then have nothing visible to close.
     */
    public final void netDestroyAccount() {
        DestroyAccountRequest request = new DestroyAccountRequest();
        DestroyAccountHttp accountHttp = new DestroyAccountHttp();
        accountHttp.setBody(request);
        accountHttp.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<Object>() {
            @Override
            public void onSuccess(Object data, String hint) {
                MirrorLoadingUtils.dismiss();
                CToast.show(R.string.system_personal_details_destroy_account_success);
                // The local account is released before any navigation, so callers notified below
                // already see it cleared.
                AccountManagermentLayer.releaseAccount();
                // Navigation and callbacks run 500 ms later on mHandler: the layer is popped
                // first, then onClickBack, then onDestroyAccountResult(true).
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LayerManager.get().pressMirrorBack();
                        if (listener != null) {
                            listener.onClickBack();
                            listener.onDestroyAccountResult(true);
                        }
                    }
                },500);
            }

            @Override
            public void onFailure(Throwable t, String hint) {
                MirrorLoadingUtils.dismiss();
                MToast.show(R.string.system_personal_details_destroy_account_failure);
                // Base-class failure handling runs after the local toast and before the listener
                // hears of the failure.
                super.onFailure(t, hint);
                if (listener != null) {
                    listener.onDestroyAccountResult(false);
                }
            }
        });
        accountHttp.post();
    }

    /**
     * Carries no fields beyond those of BaseRequest.
     */
    public class DestroyAccountRequest extends BaseRequest{
    }

    /**
     * Declares Object as the data type, while getClazz makes parsing use the BaseResponse shape.
     */
    public class DestroyAccountHttp extends HttpApiBase<DestroyAccountRequest,Object>{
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

    /**
     * Stores the result listener, replacing any earlier one; passing null stops all notifications.
     */
    public void setOnClickListener(DestroyAccountListener listener) {
        this.listener = listener;
    }

}
