/*
 * Sends one user-profile field edit to the server and returns the result as an Observable that
 * subscribes on a fresh thread and delivers on the Android main thread. The network is checked
 * first through the stored Context, and Config.isMotorGy chooses which of two shapes the request
 * body takes. If the response carries user_info, it is saved with the third-party and reward data
 * through Accounts before the response is emitted. Failures are passed on as errors and logged.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import android.content.Context;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.ConnectException;
import java.util.ArrayList;

import net.fennora.sytaren.common.httpapi.BaseJsonHttpResponseListener;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.EditUserInfo;
import net.fennora.sytaren.common.httpapi.request.ActionsEntity;
import net.fennora.sytaren.common.httpapi.request.EditUserInfoRequest;
import net.fennora.sytaren.common.httpapi.response.EditUserInfoResponse;
import net.fennora.sytaren.system.model.imodel.IImageClipModel;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class EditUserInfoModel implements IImageClipModel {
	/**
	 * Read only for the NetUtils network check before each request.
	 */
	public Context activity;
	public static final String TAG = "EditUserInfoModel";
	public EditUserInfoModel(Context activity) {
		this.activity = activity;
	}
	@Override
	public Observable<EditUserInfoResponse> getEditUserInfoResponse(String fieldName, String fieldValue) {
		Scheduler scheduler = Schedulers.newThread();
		return Observable.create(new ObservableOnSubscribe<EditUserInfoResponse>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<EditUserInfoResponse> subscriber) {
				if (subscriber.isDisposed()) return;
				boolean isOpenNetWork = NetUtils.isOpenNetWork(activity);
				// With no network the request is never built, and subscribers get a
				// ConnectException at once.
				if (!isOpenNetWork) {
					subscriber.onError(new ConnectException());
					return;
				}

				EditUserInfoRequest request = new EditUserInfoRequest();

				/*
				 * 兼容 GY 改版接口
				 * */
				request.setAction(fieldName);
				// The action name is always set. The value goes either directly into data, or into
				// a one-element actions list that pairs fieldName with fieldValue.
				if (Config.isMotorGy()) {
					request.setData(fieldValue);
				} else {
					ArrayList<ActionsEntity> actions = new ArrayList<>();
					ActionsEntity action = new ActionsEntity();
					action.setField_name(fieldName);
					action.setVal(fieldValue);
					actions.add(action);
					request.setActions(actions);
				}
				HttpApiBase<EditUserInfoRequest, EditUserInfoResponse> editUserInfoApiBase = new EditUserInfo();
				editUserInfoApiBase.setBody(request);
				editUserInfoApiBase.setOnJsonHttpResponseListener(new BaseJsonHttpResponseListener<EditUserInfoResponse>() {
					@Override
					public void onSuccess(@NonNull EditUserInfoResponse response, String message) {
						// A success response without user_info saves nothing and emits no value;
						// the subscriber only gets completion.
						if (response.getUser_info() != null) {
                            Accounts.saveUserInfo(response.getUser_info());
                            Accounts.saveUserThirdPartyInfo(response.getUser_third_party_info());
                            Accounts.saveUserRewardInfo(response.getUser_reward_info(), 5);
							subscriber.onNext(response);
						}
						subscriber.onComplete();
					}

					@Override
					public void onFailure(@NonNull Throwable throwable, String message) {
						// The base listener's handling runs first, then the error reaches the
						// subscriber, and the throwable and message are logged.
						super.onFailure(throwable, message);
						subscriber.onError(throwable);
						L.d(TAG, "throwable : " + throwable.getMessage());
						L.d(TAG, "onFailure : " + message);
					}
				});
				// The body and listener are set before post(), so the call goes out with both in
				// place.
				editUserInfoApiBase.post();
			}
		}).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
	}
}
