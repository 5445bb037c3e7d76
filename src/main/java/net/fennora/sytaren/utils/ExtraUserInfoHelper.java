package net.fennora.sytaren.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.phone.utils.CustomUtils;

/**
 * Keeps the {@link ExtraUserInfo} (car number, VIP contacts) of a signed-in user in step with the server:
 * {@link #upload} sends the local values after the user changed one ("edit"), {@link #syncExtraUserInfo}
 * fetches the server's copy after login ("get") and stores it on this phone. Nothing is sent while no user
 * is signed in.
 */
public class ExtraUserInfoHelper {
    private static final String TAG = "ExtraUserInfoHelper";
    static final String ACTION_EDIT = "edit";
    static final String ACTION_GET = "get";

    /** The server API of the extra user info. */
    static class ExtraUserInfoHttp extends HttpApiBase<ExtraUserInfoRequest, ExtraUserInfoResponse> {
        @Override
        public String getApiName() {
            return "user-extra-info";
        }

        @Override
        public Class<ExtraUserInfoResponse> getClazz() {
            return ExtraUserInfoResponse.class;
        }
    }

    public ExtraUserInfoHelper() {
    }

    /** Sends this phone's extra user info to the server. */
    public void upload(@Nullable Context context) {
        if (context == null || !isSignedIn(context)) {
            return;
        }
        ExtraUserInfoRequest request = new ExtraUserInfoRequest();
        request.setActions(ACTION_EDIT);
        ExtraUserInfoRequest.Data data = new ExtraUserInfoRequest.Data();
        data.setExtra_info(ExtraUserInfo.fromLocal(context));
        request.setData(data);
        ExtraUserInfoHttp http = new ExtraUserInfoHttp();
        http.setBody(request);
        http.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<ExtraUserInfoResponse>() {
            @Override
            public void onSuccess(ExtraUserInfoResponse response, String content) {
                L.d(TAG, "upload done");
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                L.w(TAG, "upload failed: " + content);
            }
        });
        http.asyncPost();
    }

    /** Fetches the signed-in user's extra info from the server and stores it on this phone. */
    public void syncExtraUserInfo() {
        Context context = MainApplication.getInstance();
        if (context == null || !isSignedIn(context)) {
            return;
        }
        ExtraUserInfoRequest request = new ExtraUserInfoRequest();
        request.setActions(ACTION_GET);
        request.setData(new ExtraUserInfoRequest.Data());
        ExtraUserInfoHttp http = new ExtraUserInfoHttp();
        http.setBody(request);
        http.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<ExtraUserInfoResponse>() {
            @Override
            public void onSuccess(ExtraUserInfoResponse response, String content) {
                if (response != null) {
                    apply(context, response.getExtra_info());
                }
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                super.onFailure(throwable, content);
                L.w(TAG, "sync failed: " + content);
            }
        });
        http.asyncPost();
    }

    /** Stores the server's extra info (JSON of {@link ExtraUserInfo}); values the server lacks stay. */
    static void apply(@NonNull Context context, @Nullable String extraInfoJson) {
        if (TextUtils.isEmpty(extraInfoJson)) {
            return;
        }
        ExtraUserInfo info;
        try {
            info = GsonUtils.fromJson(extraInfoJson, ExtraUserInfo.class);
        } catch (RuntimeException e) {
            L.e(TAG, "bad extra info: " + extraInfoJson);
            return;
        }
        if (info == null) {
            return;
        }
        if (info.car_number != null && info.car_number_province != null) {
            SpUtil.put(context, ExtraUserInfo.KEY_CAR_NUMBER, info.car_number);
            SpUtil.put(context, ExtraUserInfo.KEY_CAR_NUMBER_PROVINCE, info.car_number_province);
        }
        if (!TextUtils.isEmpty(info.vip_contacts)) {
            try {
                CustomUtils.getInstance().saveVip(new JSONObject(info.vip_contacts));
            } catch (JSONException e) {
                L.e(TAG, "bad vip contacts: " + info.vip_contacts);
            }
        }
    }

    private static boolean isSignedIn(@NonNull Context context) {
        return !TextUtils.isEmpty(HttpApiBase.getUserId(context));
    }
}
