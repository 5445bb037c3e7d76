/*
 * Wraps one POST of an unbind request in an RxJava Observable that emits a single CommonResponse
 * and completes, or fails with the error passed to the HTTP failure callback. Nothing is sent
 * until the Observable is subscribed. The request then runs on a new thread, and results are
 * delivered on the Android main thread.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.ReleaseThird;
import net.fennora.sytaren.common.httpapi.request.ReleaseThirdReqeust;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;
import net.fennora.sytaren.system.model.inter.IUnBindThirdModel;

public class UnBindThirdModel implements IUnBindThirdModel {
    @Override
    public Observable<CommonResponse> getUnBindThirdResponse(ReleaseThirdReqeust request) {
        // A new-thread scheduler is made on each call, so every subscription to the returned
        // Observable gets its own worker thread.
        Scheduler scheduler = Schedulers.newThread();
        return Observable.create((ObservableOnSubscribe<CommonResponse>) emitter -> {
            // If the subscriber disposed before this body runs, no request is sent.
            if (!emitter.isDisposed()) {
                HttpApiBase<ReleaseThirdReqeust, CommonResponse> response = new ReleaseThird();
                response.setBody(request);
                response.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse resp, String msg) {
                        // A null body on success becomes an empty CommonResponse, because RxJava
                        // rejects null in onNext and subscribers would otherwise get an error
                        // instead.
                        if (resp == null) {
                            resp = new CommonResponse();
                        }
                        emitter.onNext(resp);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Throwable t, String e) {
                        emitter.onError(t);
                    }
                });
                response.post();
            }
        }).subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread());
    }
}
