/*
 * Binds a third-party account through the BindThird call of the given type and returns the
 * server's answer as a single-value Observable. The request runs on a fresh thread, and results
 * are delivered on the Android main thread. On success it first compares the nickname, avatar and
 * gender stored in SpUtil with the new user info, notifying PersonalInfoChangeManager once for
 * each field that differs. It then saves the returned user, third-party and reward data through
 * Accounts.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.BindThird;
import net.fennora.sytaren.common.httpapi.request.BindThirdRequest;
import net.fennora.sytaren.common.httpapi.response.BindThirdResponse;
import net.fennora.sytaren.common.httpapi.response.UserInfoEntity;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.system.model.inter.IBindThird;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.SpUtil;

public class BindThirdModel implements IBindThird {
    @Override
    public Observable<BindThirdResponse> getHttpResponse(Integer type, BindThirdRequest data) {
        // Each call makes its own new thread for the subscription, and nothing is shared between
        // calls.
        Scheduler scheduler = Schedulers.newThread();
        return Observable.<BindThirdResponse>create(emitter -> {
            if (emitter.isDisposed()) return;
            HttpApiBase<BindThirdRequest, BindThirdResponse> bindThirdApi = new BindThird(type);
            bindThirdApi.setBody(data);
            bindThirdApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<BindThirdResponse>() {
                @Override
                public void onSuccess(@NonNull BindThirdResponse response, String message) {
                    UserInfoEntity temp = response.getUser_info();
                    // These three values are read before Accounts.saveUserInfo runs, so the
                    // comparisons below use what was stored before this response.
                    String nickName = SpUtil.getString(MainApplication.getInstance(), "nick_name", "");
                    String avatar = SpUtil.getString(MainApplication.getInstance(), "avatar", "");
                    String sex = SpUtil.getString(MainApplication.getInstance(), "gender", "");
                    Accounts.saveUserInfo(temp);
                    if (temp != null) {
                        // A null field in the response never equals the stored string, so it
                        // counts as a change and sends the notification.
                        if (!nickName.equals(temp.getNick_name())) {
                            PersonalInfoChangeManager.get().notifyChange(1);
                        }
                        if (!avatar.equals(temp.getUser_avatar())) {
                            PersonalInfoChangeManager.get().notifyChange(0);
                        }
                        if (!sex.equals(temp.getGender())) {
                            PersonalInfoChangeManager.get().notifyChange(6);
                        }
                    }
                    Accounts.saveUserThirdPartyInfo(response.getUser_third_party_info());
                    Accounts.saveUserRewardInfo(response.getUser_reward_info(), 5);
                    emitter.onNext(response);
                    emitter.onComplete();
                }

                @Override
                public void onFailure(Throwable throwable, String message) {
                    if (emitter.isDisposed()) return;
                    emitter.onError(throwable);
                }
            });
            // post() is called only after the body and listener are set, so the callbacks are in
            // place before the request starts.
            bindThirdApi.post();
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }
}
