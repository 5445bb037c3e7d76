/*
 * Supports a two-step recovery path for failed requests. The first method turns a
 * JsonHttpResponseException into its numeric code and passes any other error through unchanged.
 * The second reruns a BindThird call with that code as its type, saves the returned user, reward
 * and third-party data through Accounts, and emits the response. Both subscribe on a new thread
 * and deliver on the Android main thread.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.BindThird;
import net.fennora.sytaren.common.httpapi.request.BaseRequest;
import net.fennora.sytaren.common.httpapi.request.BindThirdRequest;
import net.fennora.sytaren.common.httpapi.response.BindThirdResponse;
import net.fennora.sytaren.system.model.inter.IHandleException;
import net.fennora.sytaren.utils.Accounts;

public class HandleException<T> implements IHandleException{
	@Override
	public Observable<Integer> onHandException(Throwable e) {
		Scheduler scheduler = Schedulers.newThread();
		return Observable.create(new ObservableOnSubscribe<Integer>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<Integer> emitter) {
				if (emitter.isDisposed()) return;

				if (e instanceof HttpApiBase.JsonHttpResponseException) {
					// The code is turned into text and parsed back. A code that is not a plain
					// integer makes parseInt throw, and RxJava's create turns that into onError.
					emitter.onNext(Integer.parseInt("" + ((HttpApiBase.JsonHttpResponseException) e).getCode()));
					emitter.onComplete();
				}else {
					emitter.onError(e);
				}
			}
		}).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
	}

	@Override
	public Observable<T> onHandException(Integer code, BaseRequest request) {
		Scheduler scheduler = Schedulers.newThread();
		return Observable.create(new ObservableOnSubscribe<T>() {
			@Override
			public void subscribe(@NonNull ObservableEmitter<T> subscriber) {
				if (subscriber.isDisposed()) return;

				// The code becomes the BindThird type argument, the same role that type plays in
				// BindThirdModel.
				HttpApiBase<BindThirdRequest, BindThirdResponse> bindThirdApi = new BindThird(code);
				bindThirdApi.setBody(request);
				bindThirdApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<T>() {
					@Override
					public void onSuccess(T response, String message) {
						// Each response is cast to BindThirdResponse, so T must be that type or
						// the cast throws inside this callback.
						Accounts.saveUserInfo(((BindThirdResponse)response).getUser_info());
                        Accounts.saveUserRewardInfo(((BindThirdResponse)response).getUser_reward_info(), 5);
						Accounts.saveUserThirdPartyInfo(((BindThirdResponse)response).getUser_third_party_info());
						subscriber.onNext(response);
						subscriber.onComplete();
					}

					@Override
					public void onFailure(Throwable throwable, String message) {
						subscriber.onError(throwable);
					}
				});
				bindThirdApi.post();
			}
		}).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
	}
}
