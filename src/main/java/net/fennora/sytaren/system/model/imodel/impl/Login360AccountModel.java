/*
 * Finishes a login through a 360 account. A cached access token can be read with loadAccessToken.
 * on360AccessToken starts getUserIdAsync, which fetches the user's profile from the 360 open API
 * in the background, builds a LoginRequest of type QIHU and hands it to the ILoginView on the UI
 * thread. Any exception on that path hides the view's progress and reports a failed login. The
 * HTTP client is created on the UI thread in the constructor and is shared by all later requests.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.httpapi.request.LoginRequest;
import net.fennora.sytaren.system.view.sub_inter.ILoginView;
import net.fennora.sytaren.utils.L;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Login360AccountModel {
    public ILoginView mLoginView;
    public OkHttpClient mHttpClient;
    public Activity mActivity;

    public Login360AccountModel(Activity activity, ILoginView loginView){
        mActivity = activity;
        mLoginView = loginView;

        // runOnUiThread runs at once when the constructor is called on the UI thread and otherwise
        // queues the creation, so mHttpClient stays null until that runnable has run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHttpClient = new OkHttpClient();
            }
        });
    }

    public void startLogin(){
    }

    @Nullable
    public String loadAccessToken(){
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("account_360", Context.MODE_PRIVATE);
        // The expiry is compared with the current time in milliseconds. With no stored expiry the
        // default 0 is below any current time, so null comes back.
        long expire = sharedPreferences.getLong("expire_360",0);
        long time = System.currentTimeMillis();

        if(expire < time) {
            return null;
        }
        return sharedPreferences.getString("access_token_360", null);
    }

    public void getUserIdAsync(final String access_token){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String uri = String.format("https://openapi.360.cn/user/me.json?access_token=%s", access_token);
                Request userIdRequest = new Request.Builder().url(uri).build();
                try {
                    // The call is synchronous, which is why the whole fetch runs on AsyncTask's
                    // background executor rather than the UI thread.
                    Response response = mHttpClient.newCall(userIdRequest).execute();
                    String result = null;
                    if(response.body() != null) {
                        result = response.body().string();
                    }
                    L.i("Login360AccountModel", "getUserIdAsync " + result);
                    // A null or non-JSON body, or a missing "id", throws here. It ends in the
                    // catch below, which tells the view that the login failed.
                    final JSONObject object = new JSONObject(result);
                    String id = object.getString("id");
                    String nickName = object.optString("name");
                    String avatar = object.optString("avatar");

                    // getString has already thrown if id is absent, so this check only filters out
                    // an empty id, and in that case the view gets no call at all.
                    if(id != null && !id.isEmpty()){
                        final LoginRequest loginRequest = new LoginRequest();
                        loginRequest.setLogin_type("QIHU");
                        loginRequest.setThird_id(id);
                        loginRequest.setThird_nick_name(nickName);
                        loginRequest.setThird_avatar(avatar);

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                L.i("Login360AccountModel", "send login request");
                                mLoginView.setmLoginRequest(loginRequest);
                            }
                        });
                    }

                } catch (Exception e) {
                    L.e("Login360AccountModel", "getUserIdAsync exception " + e.getMessage());
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoginView.hideProgress();
                            mLoginView.loginResult(false);
                        }
                    });
                }
            }
        });
    }

    public void on360AccessToken(@Nullable String accessToken) {
        // the token itself is never written to the log
        L.i("Login360AccountModel", String.format("on360AccessToken :%s", accessToken != null ? "***" : null));
        // A null token ends here without touching the view.
        if(accessToken != null){
            getUserIdAsync(accessToken);
        }
    }
}
