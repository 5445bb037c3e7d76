/*
 * Sends error reports to the server and keeps failed ones locally for a later retry. report2Server
 * posts a message to a handler on a dedicated HandlerThread, whose handler calls postError off the
 * caller's thread; postError builds a one-error ErrorReportRequest, sends it asynchronously and
 * inserts it into the DAO when the request fails. sync later reads all stored rows, sends them as
 * one batch and deletes exactly those rows once the server answers with success. A single shared
 * instance comes from get().
 */
package net.fennora.sytaren.im.dao;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.httpapi.AppHttpImpl;
import net.fennora.sytaren.common.httpapi.HttpApiResponseData;
import net.fennora.sytaren.common.httpapi.api.ErrorReport;
import net.fennora.sytaren.common.httpapi.request.ErrorReportRequest;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class ReqSpeakErrorReport {
    public static ReqSpeakErrorReport instance;
    /**
     * Shared by the calling thread and the handler thread; SimpleDateFormat is not thread-safe, so
     * every use goes through formatTime, which locks on it.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public ReqSpeakErrorDao dao = new ReqSpeakErrorDao();
    public Handler handler;

    public static ReqSpeakErrorDao getDao(ReqSpeakErrorReport report) {
        return report.dao;
    }

    private static String formatTime(Object time) {
        synchronized (dateFormat) {
            return dateFormat.format(time);
        }
    }

    /**
     * The thread is started before its looper is requested, since getLooper on an unstarted thread
     * has none to give; messages sent to handler then run on that thread.
     */
    public ReqSpeakErrorReport() {
        HandlerThread mWorkspaceThread = new HandlerThread("ReqSpeakReport");
        mWorkspaceThread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        mWorkspaceThread.start();
        handler = new ReqSpeakErrorReportHandler(this, mWorkspaceThread.getLooper());
    }

    /**
     * Creates the shared instance on the first call under the class lock; later calls return the
     * same one.
     */
    public static ReqSpeakErrorReport get() {
        if (instance == null) {
            synchronized (ReqSpeakErrorReport.class) {
                if (instance == null) {
                    instance = new ReqSpeakErrorReport();
                }
            }
        }
        return instance;
    }

    /**
     * Sends every stored row in one request; on success the listener deletes the same list that
     * was sent, so rows inserted meanwhile survive for the next sync, and on failure nothing is
     * deleted and all rows stay.
     */
    public void sync(Context ctx) {
        if (dao == null) {
            return;
        }
        final List<ReqSpeakErrorBean> results = dao.query(ctx);
        if (results == null || results.isEmpty()) {
            return;
        }
        try {
            ArrayList<ErrorReportRequest.Error> errors = new ArrayList<>();
            for (ReqSpeakErrorBean bean : results) {

                ErrorReportRequest.Data data = new ErrorReportRequest.Data();
                data.setName(bean.getName());
                data.setDetail(bean.getDetail());
                data.setError_level(bean.getLevel());

                ErrorReportRequest.Error error = new ErrorReportRequest.Error();
                error.setData(data);
                // Formats the stored millisecond time with the same pattern postError uses, so
                // retried and live reports carry times in one format.
                error.setTime(formatTime(bean.getTime()));
                errors.add(error);
            }

            ErrorReportRequest request = new ErrorReportRequest();
            request.setErrors(errors);

            ErrorReport report = new ErrorReport();
            report.setBody(request);
            report.setOnJsonHttpResponseListener(new AppHttpImpl.OnJsonHttpResponseListener() {
                @Override
                public <T extends HttpApiResponseData> void onSuccess(AppHttpImpl<T> appHttpApi, T response) {
                    ReqSpeakErrorDao dao = getDao(ReqSpeakErrorReport.this);
                    dao.delete(ctx, results);
                }

                @Override
                public <T extends HttpApiResponseData> void onFailure(AppHttpImpl<T> appHttpApi, Throwable error, String content) {

                }
            });
            report.post();
        } catch (Exception e) {
            L.e("ReqSpeakErrorReport", e);
        }
    }

    public static class ReqSpeakErrorReportHandler extends WeakReferenceHandler<ReqSpeakErrorReport> {
        public ReqSpeakErrorReportHandler(ReqSpeakErrorReport instance, Looper loop) {
            super(instance, loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the report through the weak reference; when it yields null the message is
            // dropped without posting.
            ReqSpeakErrorReport report = mWeakReferenceInstance.get();
            switch (msg.what) {
                case 1:
                    // msg.obj carries the Context and the Bundle carries the two strings, as set
                    // up in report2Server.
                    Context ctx = (Context) msg.obj;
                    Bundle data = msg.getData();
                    String detail = data.getString("DETAIL");
                    String roomId = data.getString("ROOM_ID");
                    if (report != null) {
                        ReqSpeakErrorReport.postError(report, ctx, detail, roomId);
                    }
                    break;
            }
        }
    }

    /**
     * Queues the send on the handler thread with what = 1; the name argument travels under the
     * DETAIL key and the detail argument under ROOM_ID, so they reach postError as its detail and
     * roomId.
     */
    public void report2Server(Context ctx, String name, String detail) {
        if (handler == null) {
            return;
        }
        Message message = Message.obtain();
        message.what = 1;
        Bundle data = new Bundle();
        data.putString("DETAIL", name);
        data.putString("ROOM_ID", detail);
        message.setData(data);
        message.obj = ctx;
        handler.sendMessage(message);
    }

    /**
     * The start and end times are formatted as yyyy-MM-dd HH:mm:ss and joined with " - " after a
     * fixed prefix; roomId ends up as postError's roomId.
     */
    public void reportRequest(Context ctx, long startTime, long endTime, String roomId) {
        report2Server(ctx, "\u62a2\u9ea6\u4e2d\u5f3a\u5236\u4e22\u9ea6 " + formatTime(startTime) + " - " + formatTime(endTime)
                , roomId);
    }

    public static void postError(final ReqSpeakErrorReport report, final Context ctx, final String detail, String roomId) {
        try {
            long now = System.currentTimeMillis();
            // With roomId "r1" and user id "42" the name becomes TalkieClientException/r1/42.
            String name = String.format("TalkieClientException/%s/%s", roomId, Accounts.getUserId(ctx));

            ErrorReportRequest.Data data = new ErrorReportRequest.Data();
            data.setName(name);
            data.setDetail(detail);
            // Level 5 is fixed for these reports, and the same 5 is stored when sending fails.
            data.setError_level(5);

            ErrorReportRequest.Error error = new ErrorReportRequest.Error();
            error.setData(data);
            // now is captured once so the sent time, the success log and any stored row all carry
            // the same moment.
            error.setTime(formatTime(now));

            ArrayList<ErrorReportRequest.Error> errors = new ArrayList<>();
            errors.add(error);

            ErrorReportRequest request = new ErrorReportRequest();
            request.setErrors(errors);

            ErrorReport httpRequest = new ErrorReport();
            httpRequest.setBody(request);
            httpRequest.setOnJsonHttpResponseListener(new AppHttpImpl.OnJsonHttpResponseListener() {
                @Override
                public <T extends HttpApiResponseData> void onSuccess(AppHttpImpl<T> appHttpApi, T response) {
                    L.e("ReqSpeakErrorReport", "Success Report->{name=" + name + ", detail=" + detail + " level=5, time:" + formatTime(now));
                }

                @Override
                public <T extends HttpApiResponseData> void onFailure(AppHttpImpl<T> appHttpApi, Throwable error, String content) {
                    // keep the report locally so that sync() can retry it later
                    ReqSpeakErrorDao dao = getDao(report);
                    dao.insert(ctx, name, detail, now, 5);
                }
            });
            httpRequest.asyncPost();
        } catch (Exception e) {
            L.e("ReqSpeakErrorReport", e);
        }
    }

}
