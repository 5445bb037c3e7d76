/*
 * Fetches message-center data from the server as RxJava Observables: one call pages through
 * messages, and the other asks for the unread count. Each call first checks network availability
 * and fails with a ConnectException when offline. Otherwise it builds a request typed with
 * MessageCenterConstant.MESSAGE_CENTER_TYPE and posts it through an HttpApiBase subclass whose
 * success and failure callbacks feed the emitter. The work starts on a new thread at subscription.
 * No observeOn is applied, so results arrive on whatever thread the HTTP listener calls back on.
 */
package net.fennora.sytaren.system.model.imodel.impl;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.net.ConnectException;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.MessageCenterDetailHttp;
import net.fennora.sytaren.common.httpapi.api.MessageCenterNotReadlHttp;
import net.fennora.sytaren.common.httpapi.request.MessageCenterNotReadRequest;
import net.fennora.sytaren.common.httpapi.request.MessageCenterRequest;
import net.fennora.sytaren.common.httpapi.response.MessageCenterNotReadResponse;
import net.fennora.sytaren.common.httpapi.response.MessageCenterResponse;
import net.fennora.sytaren.system.dao.MessageCenterConstant;
import net.fennora.sytaren.system.model.imodel.IMessageModel;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class MessageCenterModel implements IMessageModel {

    public static final String TAG = "MessageCenterModel";

    /**
     * currentPage is sent unchanged with a fixed page size of 20, so the page numbering follows
     * the server's convention.
     */
    @Override
    public Observable<MessageCenterResponse> getMessageCenterResponse(int currentPage) {
        Scheduler scheduler = Schedulers.newThread();
        return Observable.create((ObservableOnSubscribe<MessageCenterResponse>) emitter -> {
            // A subscriber that has already disposed gets no network check and no request.
            if (!emitter.isDisposed()) {
                if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                    // Being offline is reported as an error rather than an empty response, so
                    // callers must handle it in onError.
                    emitter.onError(new ConnectException());
                    return;
                }
                MessageCenterRequest messageCenterRequest = new MessageCenterRequest();
                messageCenterRequest.setPage(currentPage);
                messageCenterRequest.setSize(20);
                messageCenterRequest.setType(MessageCenterConstant.MESSAGE_CENTER_TYPE);
                HttpApiBase<MessageCenterRequest, MessageCenterResponse> messageCenterApi = new MessageCenterDetailHttp();
                messageCenterApi.setBody(messageCenterRequest);
                messageCenterApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<MessageCenterResponse>() {
                    @Override
                    public void onSuccess(MessageCenterResponse messageCenterResponse, String tips) {
                        emitter.onNext(messageCenterResponse);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable, String tips) {
                        emitter.onError(throwable);
                        L.d(TAG, "throwable : " + throwable.getMessage());
                        L.d(TAG, "onFailure : " + tips);
                    }
                });
                messageCenterApi.post();
            }
        }).subscribeOn(Schedulers.newThread()).subscribeOn(scheduler);
    }

    /**
     * last_push_newsId is sent as the last news id, together with the last check time read from
     * preferences.
     */
    @Override
    public Observable<MessageCenterNotReadResponse> getMessageCenterNumResponse(long last_push_newsId) {
        Scheduler scheduler = Schedulers.newThread();
        return Observable.create((ObservableOnSubscribe<MessageCenterNotReadResponse>) emitter -> {
            if (!emitter.isDisposed()) {
                if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                    emitter.onError(new ConnectException());
                    return;
                }
                MessageCenterNotReadRequest messageCenterRequest = new MessageCenterNotReadRequest();
                messageCenterRequest.setType(MessageCenterConstant.MESSAGE_CENTER_TYPE);
                messageCenterRequest.setLastNewsId(last_push_newsId);
                // The long stored under "last_pull_message_time" is sent as a decimal string, or
                // as "0" when nothing has been stored; this class only reads that key and never
                // updates it.
                messageCenterRequest.setLastCheckTime(String.valueOf(SpUtil.getLong(MainApplication.getInstance(), "last_pull_message_time", 0)));
                HttpApiBase<MessageCenterRequest, MessageCenterResponse> messageCenterApi = new MessageCenterNotReadlHttp();
                messageCenterApi.setBody(messageCenterRequest);
                messageCenterApi.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<MessageCenterNotReadResponse>() {
                    @Override
                    public void onSuccess(MessageCenterNotReadResponse messageCenterResponse, String tips) {
                       if (emitter != null) {
                           emitter.onNext(messageCenterResponse);
                           emitter.onComplete();
                       }
                    }

                    @Override
                    public void onFailure(@NonNull Throwable throwable, String tips) {
                       if (emitter != null) {
                           emitter.onError(throwable);
                           L.d(TAG, "throwable : " + throwable.getMessage());
                           L.d(TAG, "onFailure : " + tips);
                       }
                    }
                });
                messageCenterApi.post();
            }
        }).subscribeOn(Schedulers.newThread()).subscribeOn(scheduler);
    }
}
