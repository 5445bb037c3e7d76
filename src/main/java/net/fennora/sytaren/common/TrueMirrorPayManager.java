/*
 * Decides whether a screen-mirroring feature may start, based on a pay-function record fetched per
 * link channel and a persisted count of trial uses. The outer singleton wraps an implementation
 * object that exists only when Config.isStand() is true; otherwise every query answers false or
 * empty and canTrueMirror runs the callback at once. The implementation loads the cached record
 * and the trial count at construction, refreshes the record over HTTP, and stores raw response
 * JSON back in CustomMadeCache. Whenever the record or count changes, registered listeners receive
 * an effective trial count, which is zero unless the feature is open and the user is neither paid
 * nor expired.
 */
package net.fennora.sytaren.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorDialog;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.UserPayFunction;
import net.fennora.sytaren.common.httpapi.request.UserPayFunctionRequest;
import net.fennora.sytaren.common.httpapi.response.UserPayFunctionResponse;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class TrueMirrorPayManager {

    /**
     * Created lazily by get(); the public constructor can still make independent instances.
     */
    public static TrueMirrorPayManager instance;
    /**
     * Null unless Config.isStand() held at construction, so every outer method checks it before
     * delegating.
     */
    public TrueMirrorPayManagerImpl impl;

    /**
     * Passed as the from argument of canTrueMirror; the one-argument overload uses
     * FROM_VIRTUAL_THIRD_APP.
     */
    public static final int FROM_COVER_LOCK_LAYOUT = 1;
    public static final int FROM_VIRTUAL_THIRD_APP = 2;

    /**
     * Fetches the record for the current link channel and keeps the raw string in the cache and
     * the parsed copy in memory. Unlike requestUserPayFunction3, it sets no timeout, notifies no
     * listeners and ignores failures, and it does nothing when the channel is null or empty.
     */
    public void updateUserPayFunction() {
        if (impl != null) {
            String linkChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
            L.d(TrueMirrorPayManagerImpl.TAG, "updateUserPayFunction() linkChannel: " + linkChannel);
            if (linkChannel != null && linkChannel.length() > 0) {
                HttpApiBase<UserPayFunctionRequest, UserPayFunctionResponse> api = new UserPayFunction();
                UserPayFunctionRequest requestBody = new UserPayFunctionRequest("screenMirror", linkChannel);
                api.setBody(requestBody);
                api.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<UserPayFunctionResponse>() {
                    @Override
                    public void onSuccess(UserPayFunctionResponse response, String responseString) {
                        impl.cache.savePayFunction(linkChannel, responseString);
                        impl.response = response;
                    }

                    @Override
                    public void onFailure(Throwable error, String responseString) {

                    }
                });
                api.post();
            }
        }
    }

    public static class TrueMirrorPayManagerImpl {

        private static final String TAG = "TrueMirrorPayManagerImpl";
        private static final String TRIAL_COUNT_KEY = "key_trialCount";
        private static final String PAY_HARDWARE_ID_KEY = "key_payHardwareId";
        /**
         * Trial count used when none has been persisted yet.
         */
        private static final int DEFAULT_TRIAL_COUNT = 10;
        /**
         * In-memory trial count, persisted under TRIAL_COUNT_KEY whenever it is reduced or
         * cleared.
         */
        public final AtomicInteger trialCount = new AtomicInteger();
        /**
         * Bound to the main looper; carries only the request timeout posted in
         * requestUserPayFunction3.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        public final CustomMadeCache cache = new CustomMadeCache();
        /**
         * Replaced from the cache at construction, by any successful request, or by TEST_LOCAL_API
         * when a request fails while it is still null.
         */
        public UserPayFunctionResponse response;
        public final ArrayList<OnTrialCountChangedCallback> callbacks = new ArrayList<>();
        public MirrorStandardDialog trialDialog;
        public MirrorStandardDialog finishDialog;
        /**
         * Parsed in place of a real response when a request fails or times out and nothing has
         * been loaded yet.
         */
        private static final String TEST_LOCAL_API = "\n" +
                "    {\n" +
                "        \"pay_function\":{\n" +
                "            \"function_name\":\"screenMirror\",\n" +
                "            \"switch_id\":26,\n" +
                "            \"switch_value\":0\n" +
                "        }\n" +
                "    }\n";

        /**
         * Restores state from storage: parses the cached record for the current link channel if
         * one exists, then loads the trial count, falling back to 10 on first run.
         */
        public TrueMirrorPayManagerImpl() {
            String linkChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
            if (linkChannel != null && linkChannel.length() > 0) {
                String localCache = cache.getPayFunction(linkChannel);
                if (localCache != null && localCache.length() > 0) {
                    response = GsonUtils.fromJson(localCache, UserPayFunctionResponse.class);
                }
                L.d(TAG, "newInstance linkChannel: " + linkChannel + " local cache: " + localCache);
            }
            int count = SpUtil.getInt(MainApplication.getInstance(), TRIAL_COUNT_KEY, DEFAULT_TRIAL_COUNT);
            trialCount.set(count);
        }

        /**
         * False when no record is loaded or it lacks pay_function; the same null handling applies
         * to isPaid2 and isPaidExpired2.
         */
        public final boolean isTrueMirrorVipOpen() {
            boolean open = false;
            if (response != null) {
                UserPayFunctionResponse.PayFunction payFunction = response.getPay_function();
                if (payFunction != null && payFunction.isOpen()) {
                    open = true;
                }
            }
            return open;
        }

        public final boolean isPaid2() {
            boolean paid = false;
            if (response != null) {
                UserPayFunctionResponse.PayFunction payFunction = response.getPay_function();
                if (payFunction != null && payFunction.isPaid()) {
                    paid = true;
                }
            }
            return paid;
        }

        public final boolean isPaidExpired2() {
            boolean paidExpired = false;
            if (response != null) {
                UserPayFunctionResponse.PayFunction payFunction = response.getPay_function();
                if (payFunction != null && payFunction.isPaidExpired()) {
                    paidExpired = true;
                }
            }
            return paidExpired;
        }

        /**
         * Clears is_paid on the in-memory record and rewrites the cache for the current channel,
         * so the change survives a restart. It acts only while the feature is open and notifies no
         * listeners.
         */
        public final void removePaid2() {
            if (isTrueMirrorVipOpen()) {
                String linkChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
                if (linkChannel != null && linkChannel.length() > 0) {
                    String json = "";
                    if (response != null) {
                        UserPayFunctionResponse.PayFunction payFunction = response.getPay_function();
                        if (payFunction != null) {
                            payFunction.setIs_paid(0);
                        }
                        json = GsonUtils.toJson(response);
                        cache.savePayFunction(linkChannel, json);
                    }
                    L.d(TAG, "removePaid() linkChannel: " + linkChannel + " mCacheResponse: " + json);
                }
            }
        }

        public void onPxcConnectedChanged(boolean connected) {
        }

        /**
         * Stores "channel.type" as the pay hardware id (for example "abc" and "usb" give
         * "abc.usb"), posts the request, then arms a three-second wait that reports a failure if
         * no answer arrives first.
         */
        public final void requestUserPayFunction3(String linkChannel, String linkType) {
            String payHardwareId = linkChannel + "." + linkType;
            SpUtil.put(MainApplication.getInstance(), PAY_HARDWARE_ID_KEY, payHardwareId);
            L.d(TAG, "requestUserPayFunction() channel: " + linkChannel + " trialCount: " + trialCount.get());
            final String cacheChannel = linkChannel;
            final class ResponseListener implements HttpApiBase.JsonHttpResponseListener<UserPayFunctionResponse> {
                @Override
                public void onSuccess(final UserPayFunctionResponse response, final String responseString) {
                    handler.removeCallbacksAndMessages(null);
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        TrueMirrorPayManagerImpl.this.response = response;
                        cache.savePayFunction(cacheChannel, responseString);
                        // Short-circuit ordering: when the feature is open and paid,
                        // clearTrialCount2 zeroes the count and notifies on its own, so the extra
                        // notify is skipped only when it returned true. In every other case,
                        // including an already-zero count, listeners are notified here.
                        if (!(isTrueMirrorVipOpen() && isPaid2() && clearTrialCount2())) {
                            notifyCallbacksOnMain();
                        }
                    });
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    handler.removeCallbacksAndMessages(null);
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        // A real record already in memory is kept; only an empty state falls back
                        // to TEST_LOCAL_API.
                        if (TrueMirrorPayManagerImpl.this.response == null) {
                            TrueMirrorPayManagerImpl.this.response = GsonUtils.fromJson(TEST_LOCAL_API, UserPayFunctionResponse.class);
                        }
                        notifyCallbacksOnMain();
                    });
                }
            }
            final HttpApiBase<UserPayFunctionRequest, UserPayFunctionResponse> api = new UserPayFunction();
            UserPayFunctionRequest requestBody = new UserPayFunctionRequest("screenMirror", linkChannel);
            api.setBody(requestBody);
            final ResponseListener responseListener = new ResponseListener();
            api.setOnJsonHttpResponseListener(responseListener);
            api.post();
            long waitRequestTimeout = 3 * 1000;
            // Cancels the timeout of any earlier request still pending, so only the latest request
            // can time out.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(() -> {
                // Detaching the listener makes a late HTTP answer ignored once the timeout has
                // reported failure.
                api.setOnJsonHttpResponseListener(null);
                responseListener.onFailure(new SocketTimeoutException("custom wait timeout"), null);
            }, waitRequestTimeout);
            L.d(TAG, "wait request timeout: " + waitRequestTimeout);
        }

        /**
         * Decrements first, then persists and notifies only if the result is zero or more.
         * Example: 10 becomes 9, is stored and broadcast; at 0 the in-memory value drops to -1
         * while storage keeps 0 and nobody is notified.
         */
        public final void reduceTrialCount2() {
            int count = trialCount.decrementAndGet();
            if (count < 0) {
                L.w(TAG, "reduceTrialCount() no has trial count: " + count);
                return;
            }
            SpUtil.put(MainApplication.getInstance(), TRIAL_COUNT_KEY, count);
            L.d(TAG, "reduceTrialCount() count: " + count);
            notifyCallbacksOnMain();
        }

        /**
         * Returns false without writing or notifying when the count is already zero or below;
         * otherwise zeroes, persists and notifies, and returns true, which requestUserPayFunction3
         * relies on to avoid a second notification.
         */
        public final boolean clearTrialCount2() {
            int count = trialCount.get();
            if (count <= 0) {
                L.w(TAG, "clearTrialCount() return because count: " + count);
                return false;
            }
            trialCount.set(0);
            SpUtil.put(MainApplication.getInstance(), TRIAL_COUNT_KEY, trialCount.get());
            L.d(TAG, "clearTrialCount()");
            notifyCallbacksOnMain();
            return true;
        }

        /**
         * With the feature open and unpaid, a positive count shows the trial dialog, and
         * toTrueMirror runs only if the user presses continue; the count is not reduced here. A
         * zero count, or a paid but expired user, gets the finish dialog. A closed feature, or a
         * paid user who has not expired, proceeds straight away. Example: open, unpaid, count 3
         * shows a dialog quoting 3.
         */
        public final void checkCanTrueMirror(TrueMirrorPayManager.Callback callback, int from) {
            if (isTrueMirrorVipOpen()) {
                if (!isPaid2()) {
                    if (trialCount.get() > 0) {
                        MirrorDialog shownTrialDialog = trialDialog;
                        // A dialog that is still showing is reused rather than stacked, and the
                        // method still returns without calling back.
                        if (shownTrialDialog == null || !shownTrialDialog.isShowing()) {
                            trialDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                            if (trialDialog != null) {
                                trialDialog.setCanceledOnTouchOutside(false);
                                trialDialog.setCancelable(false);
                                trialDialog.setTitle(R.string.hint);
                                String content = MainApplication.getInstance().getString(R.string.true_mirror_trail_count_dialog, trialCount.get() + "");
                                trialDialog.setContent(content);
                                trialDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                                trialDialog.setEnterText(R.string.continue_trail);
                                // Clearing the field on dismiss lets the next check build a fresh
                                // dialog.
                                trialDialog.setOnDismissListener(reason -> trialDialog = null);
                                trialDialog.setActionListener(new StandardDialog.OnActionListener() {
                                    @Override
                                    public void onEnterClick() {
                                        super.onEnterClick();
                                        callback.toTrueMirror();
                                    }
                                });
                                trialDialog.show();
                            }
                        }
                        return;
                    } else {
                        showFinishDialog();
                        return;
                    }
                } else if (isPaidExpired2()) {
                    showFinishDialog();
                    return;
                }
            }
            callback.toTrueMirror();
        }

        /**
         * Shows a single non-cancelable notice with one cancel button and no callback; a notice
         * already on screen is left as is.
         */
        public final void showFinishDialog() {
            MirrorDialog shownFinishDialog = finishDialog;
            if (shownFinishDialog == null || !shownFinishDialog.isShowing()) {
                finishDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                if (finishDialog != null) {
                    finishDialog.setCanceledOnTouchOutside(false);
                    finishDialog.setCancelable(false);
                    finishDialog.setTitle(R.string.hint);
                    finishDialog.setContent(R.string.true_mirror_trail_finish_dialog);
                    finishDialog.setCenterEnterText(R.string.easy_conn_dialog_cancel);
                    finishDialog.setOnDismissListener(reason -> finishDialog = null);
                    finishDialog.show();
                }
            }
        }

        /**
         * Ignores a listener that is already registered; a new one is called at once, on the
         * calling thread, with the current effective count.
         */
        public final void addTrialCountCallback(OnTrialCountChangedCallback callback) {
            if (callbacks.contains(callback)) {
                return;
            }
            callbacks.add(callback);
            int callbackTrialCount;
            // Same rule as notifyCallbacks: the real count is reported only while the feature is
            // open and the user is neither paid nor expired; otherwise 0.
            if (isTrueMirrorVipOpen()) {
                if (isPaid2() || isPaidExpired2()) {
                    callbackTrialCount = 0;
                } else {
                    callbackTrialCount = trialCount.get();
                }
            } else {
                callbackTrialCount = 0;
            }
            callback.onTrialCountChanged(callbackTrialCount);
            L.d(TAG, "addOnTrialCountChangedCallback() callback: " + callback + " callbackTrialCount: " + callbackTrialCount);
        }

        public final void removeTrialCountCallback(OnTrialCountChangedCallback callback) {
            boolean remove = callbacks.remove(callback);
            L.d(TAG, "removeOnTrialCountChangedCallback() callback: " + callback + " ret: " + remove);
        }

        public final void notifyCallbacks() {
            // Iterating over a copy lets listeners add or remove themselves during the callback
            // without disturbing the loop.
            ArrayList<OnTrialCountChangedCallback> cloneCallbacks = new ArrayList<>(callbacks);
            if (cloneCallbacks.size() > 0) {
                int callbackTrialCount;
                if (isTrueMirrorVipOpen()) {
                    if (isPaid2() || isPaidExpired2()) {
                        callbackTrialCount = 0;
                    } else {
                        callbackTrialCount = trialCount.get();
                    }
                } else {
                    callbackTrialCount = 0;
                }
                L.d(TAG, "callbackTrailCount() callbackSize: " + cloneCallbacks.size() + " callbackTrialCount: " + callbackTrialCount);
                for (OnTrialCountChangedCallback callback : cloneCallbacks) {
                    callback.onTrialCountChanged(callbackTrialCount);
                }
            }
        }

        /**
         * Hands notifyCallbacks to CBThreadPoolExecutor.runOnMainThread, so listeners see the
         * count computed when it runs rather than when notification was requested.
         */
        public final void notifyCallbacksOnMain() {
            TrueMirrorPayManagerImpl impl = TrueMirrorPayManagerImpl.this;
            CBThreadPoolExecutor.runOnMainThread(() -> impl.notifyCallbacks());
        }
    }

    public void onPxcConnectedChanged(boolean connected) {
        if (impl != null) {
            impl.onPxcConnectedChanged(connected);
        }
    }

    public boolean isPaid() {
        return impl != null && impl.isPaid2();
    }

    public boolean isPaidExpired() {
        return impl != null && impl.isPaidExpired2();
    }

    public boolean showTrueMirrorVip() {
        return impl != null && impl.isTrueMirrorVipOpen();
    }

    public String getPayHardwareId() {
        // Returns the id stored by requestUserPayFunction3, or an empty string when no
        // implementation exists or no request has been made yet.
        return impl != null ? SpUtil.getString(MainApplication.getInstance(), TrueMirrorPayManagerImpl.PAY_HARDWARE_ID_KEY, "") : "";
    }

    public final void requestUserPayFunction2(String linkChannel, String linkType) {
        if (impl != null) {
            impl.requestUserPayFunction3(linkChannel, linkType);
        }
    }

    public void reduceTrialCount() {
        if (impl != null) {
            impl.reduceTrialCount2();
        }
    }

    public void removePaid() {
        if (impl != null) {
            impl.removePaid2();
        }
    }

    public TrueMirrorPayManager() {
        if (Config.isStand()) {
            impl = new TrueMirrorPayManagerImpl();
        }
    }

    /**
     * Double-checked creation under the class lock; the first caller's Config.isStand() result
     * decides whether the shared instance has an implementation.
     */
    public static TrueMirrorPayManager get() {
        if (instance == null) {
            synchronized (TrueMirrorPayManager.class) {
                if (instance == null) {
                    instance = new TrueMirrorPayManager();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the effective trial count, which is 0 whenever trials do not apply.
     */
    public interface OnTrialCountChangedCallback {
        void onTrialCountChanged(int count);
    }

    public void addOnTrialCountChangedCallback(@NonNull OnTrialCountChangedCallback callback) {
        if (impl != null) {
            impl.addTrialCountCallback(callback);
        }
    }

    public void removeOnTrialCountChangedCallback(@NonNull OnTrialCountChangedCallback callback) {
        if (impl != null) {
            impl.removeTrialCountCallback(callback);
        }
    }

    public void clearTrialCount() {
        if (impl != null) {
            impl.clearTrialCount2();
        }
    }

    public interface Callback {
        void toTrueMirror();
    }

    public void canTrueMirror(@NonNull Callback callback) {
        canTrueMirror(callback, FROM_VIRTUAL_THIRD_APP);
    }

    /**
     * Without an implementation the callback runs immediately, so mirroring is never gated in that
     * configuration.
     */
    public void canTrueMirror(@NonNull Callback callback, int from) {
        if (impl != null) {
            impl.checkCanTrueMirror(callback, from);
        } else {
            callback.toTrueMirror();
        }
    }
}
