/*
 * Matches outgoing custom-protocol requests with their replies by sequence number. sendCustomData
 * stamps each request from mSendSeq and, when a callback is given, records it in mPendingRequests
 * and starts a once-a-second timeout checker on the handler thread. onReceiveCmd sends messages
 * whose response sequence is 0 straight to the protocol's callback, and queues every other message
 * to the handler thread, which looks up the pending entry, calls onReceive and drops it. init must
 * supply the pair object before any send or reply, and the handler is created lazily on first use.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CUSTOM_PROTOCOL;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CUSTOM_PROTOCOL;
import net.fennora.sytaren.utils.L;

public class PxcCustomProtocolHandler {

    public Handler mHandler;
    public HandlerThread handlerThread;
    /**
     * Starting at 1 keeps early request numbers apart from 0, which onReceiveCmd reads as "not a
     * reply".
     */
    public AtomicInteger mSendSeq = new AtomicInteger(1);
    public PXCBasePair mPxcBasePair;
    /**
     * Keyed by request number and guarded by its own monitor, because the sending thread, the
     * handler thread and the checker all touch it.
     */
    public final SparseArray<CustomDataResponseItem> mPendingRequests = new SparseArray<>();

    public void init(PXCBasePair pairBase) {
        mPxcBasePair = pairBase;
    }

    public PxcCustomProtocolHandler () {
        handlerThread = new HandlerThread("customProtocol");
        handlerThread.start();
    }

    public final void initHandler() {
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public synchronized void handleMessage(@NonNull Message msg) {
                switch (msg.what) {

                    case 0x01:
                        ECP_C2P_CUSTOM_PROTOCOL protocol = (ECP_C2P_CUSTOM_PROTOCOL)msg.obj;
                        if (protocol != null) {
                            // The head's response sequence is the request number of the send this
                            // message answers.
                            CustomDataHead head = new CustomDataHead(protocol.mCmdBaseReqWithData.getByteData());
                            CustomDataResponseItem responseItem;
                            final int responseSeq = head.getResponseSeq();
                            synchronized (mPendingRequests) {
                                responseItem = mPendingRequests.get(responseSeq);

                            }
                            // The callback runs outside the lock, and the entry is removed only
                            // after onReceive returns.
                            if (responseItem != null) {
                                IOnCustomDataResponse cb = responseItem.iOnCustomDataResponse;
                                cb.onReceive(protocol);
                                synchronized (mPendingRequests) {
                                    mPendingRequests.remove(responseSeq);
                                }

                            } else {
                                L.e("PxcCustomProtocolHandle", "not find:" + responseSeq);
                            }
                        }
                        break;

                }
            }
        };
    }

    public void onReceiveCmd(ECP_C2P_CUSTOM_PROTOCOL protocol) {

        CustomDataHead head = new CustomDataHead(protocol.mCmdBaseReqWithData.getByteData());
        // Replies go through the handler thread so that lookup and timeout expiry run on the same
        // looper.
        if (head.getResponseSeq() == 0) { // 没有请求序号，说明非请求的回复
            protocol.mPxcCallback.onCustomDataReceive(protocol.cloneSelf());
        } else {
            if (mHandler == null) {
                initHandler();
            }
            mHandler.sendMessage(mHandler.obtainMessage(0x01, protocol.cloneSelf()));
        }
    }

    public boolean replayCustomData(Context context, byte[] data, int subCmd, int responseSeq) throws Exception {
        // Replies must carry an odd sub-command: 3 passes, while 4 (remainder 0) and -3 (remainder
        // -1) both throw.
        if (subCmd % 2 !=1) {
            throw new Exception("回复的命令应该是奇数，请确认是否回复了正确的协议指令。");
        }
        final ECP_P2C_CUSTOM_PROTOCOL protocol = new ECP_P2C_CUSTOM_PROTOCOL(context, data);
        protocol.setSubCmd(subCmd);
        // The reply also takes a fresh sequence number, and responseSeq echoes the peer's request
        // so the peer can match it.
        protocol.setSendReq(mSendSeq.getAndIncrement());
        protocol.setResponseSeq(responseSeq);
        return mPxcBasePair.addSendCmdIfConnected(protocol);
    }



    public boolean sendCustomData(ECP_P2C_CUSTOM_PROTOCOL protocol, long timeout, IOnCustomDataResponse response) throws Exception {
        if (protocol.getSubCmd() % 2 != 0) { // 下发的一定是偶数
            throw new Exception("发送的命令应该是偶数，请确认是否发送了正确的协议指令。");
        }
        protocol.setSendReq(mSendSeq.getAndIncrement());
        protocol.setResponseCallBack(response);
        // Without a callback, nothing is tracked, so the request can neither be answered nor time
        // out here.
        if(response != null) {
            CustomDataResponseItem item = new CustomDataResponseItem(protocol.getSendReq(), timeout, response);
            synchronized (mPendingRequests) {
                mPendingRequests.append(item.getRequestNo(), item);
                if (mHandler == null) {
                    initHandler();
                }
                // The checker is started only when the first request becomes pending; removing
                // before posting keeps only one checker pending, however many requests are sent.
                if (mPendingRequests.size() == 1) {
                    mHandler.removeCallbacks(mTimeOutChecker);
                    mHandler.postDelayed(mTimeOutChecker, 1000);
                }
            }
        }
        // The pending entry stays registered even if this returns false, so it is later expired by
        // the checker unless its timeout is -1.
        return mPxcBasePair.addSendCmdIfConnected(protocol);
    }


    /**
     * Ticks every 1000 ms and counts each entry's remaining timeout down by 1000; a timeout of -1
     * never expires. For example, 2500 becomes 1500, then 500, and on the third tick 500 < 1000
     * triggers onTimeOut, about 3 s after the first tick.
     */
    public Runnable mTimeOutChecker = new Runnable() {
        @Override
        public void run() {
            synchronized (mPendingRequests) {
                for (int i = 0; i < mPendingRequests.size(); i++) {
                    final int key = mPendingRequests.keyAt(i);
                    final CustomDataResponseItem item = mPendingRequests.get(key);
                    if (item.mTimeout != -1) {
                        if (item.mTimeout < 1000) {
                            L.d("PxcCustomProtocolHandle", "time out for:" + item.mRequestNo);
                            // timeout!!!
                            mPendingRequests.remove(key);
                            IOnCustomDataResponse cb = item.getOnCustomDataResponse();
                            if (cb != null) {
                                cb.onTimeOut();
                            }
                            // Removing shifts later entries down one index, so stepping back keeps
                            // the next entry from being skipped.
                            i--;

                        } else {
                            // keep update timeout
                            item.mTimeout -= 1000;
                        }
                    }
                }
                // Reschedules itself only while something is pending, so the checker stops once
                // the map is empty.
                if (mPendingRequests.size() > 0) {
                    if (mHandler == null) {
                        initHandler();
                    }
                    mHandler.removeCallbacks(mTimeOutChecker);
                    mHandler.postDelayed(mTimeOutChecker, 1000);
                }
            }
        }
    };

    /**
     * Bookkeeping for one outstanding request: its number, the remaining milliseconds (counted
     * down by the checker) and the reply callback.
     */
    public static class CustomDataResponseItem {
        public int getRequestNo() {
            return mRequestNo;
        }

        public int mRequestNo;

        public long mTimeout;

        public IOnCustomDataResponse getOnCustomDataResponse() {
            return iOnCustomDataResponse;
        }

        public IOnCustomDataResponse iOnCustomDataResponse;

        public CustomDataResponseItem(int requestNo, long timeoutMS, IOnCustomDataResponse cb) {
            mRequestNo = requestNo;
            iOnCustomDataResponse = cb;
            mTimeout = timeoutMS;
        }

    }

    /**
     * 当前类释放资源
     */
    public void release() {
        // This also drops any scheduled timeout checker and queued replies, so pending callbacks
        // are never invoked afterwards.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }

    }


}
