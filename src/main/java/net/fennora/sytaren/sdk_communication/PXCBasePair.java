/*
 * Manages the links with one peer: inbound control threads (ServerCtrlExecuteThread) kept in
 * mCtrlThreads, and one outbound ReverseServerCtrlExecuteConnection that is given the shared
 * mCmdQueue. Callers queue SendCmdProcessor objects through addSendCmdIfConnected, which refuses
 * them unless the reverse connection is live and the queue is below its close limit. Incoming
 * command handlers are ReceiveCmdProcessor objects keyed by their CMD and exposed through
 * getCmdProcessor. Connect and disconnect events run registered RemoveableRunnable lists and drop
 * one-shot entries after they run. Subclasses register extra processors in their constructors and
 * override hooks such as closeC2P, closeP2C and onControlThreadQuit.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;
import android.util.SparseArray;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CUSTOM_PROTOCOL;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TIPS_RESULT;
import net.fennora.sytaren.sdk_communication.PXC.ECP_RECEIVE_HEART_BEAT;
import net.fennora.sytaren.utils.L;

public abstract class PXCBasePair {
    /**
     * Warning threshold: when more than this many commands are already waiting as a new one is
     * added, onPxcQueueTooBig is reported, but the command is still queued.
     */
    public static int MAX_QUEUE_SIZE = 100;
    /**
     * Hard limit: when the queue already holds this many commands, addSendCmdIfConnected quits the
     * reverse connection, reports onPxcCloseByQueueTooBig and rejects the command.
     */
    public static int MAX_CLOSE_QUEUE_SIZE = 1000;
    /**
     * Return codes of startNewReverseControlThread: failure for a different client, success when a
     * connection was started at once, and waiting when a replacement is being started in the
     * background.
     */
    public final static int RET_FAILURE = -1;
    public final static int RET_SUCCESS = 1;
    public final static int RET_WAITING = 2;
    public final static int SOCKET_SO_TIMEOUT = 3000; //ms
    /**
     * Unbounded queue passed to each ReverseServerCtrlExecuteConnection created here, so commands
     * queued before a reconnect stay for the new connection; only the size checks in
     * addSendCmdIfConnected limit it.
     */
    @NonNull
    protected final LinkedBlockingQueue<SendCmdProcessor> mCmdQueue = new LinkedBlockingQueue<>();
    /**
     * Null before the first start and after release or closeP2C; a non-null value may already have
     * quit, which is why isConnecting checks isQuit as well.
     */
    @Nullable
    protected ReverseServerCtrlExecuteConnection mReverseServerCtrlExecuteConnection;
    /**
     * Single calls on this synchronized collection lock by themselves, but iteration must hold the
     * collection's monitor, as release, dump and isSameClientAddress do.
     */
    protected final Collection<ServerCtrlExecuteThread> mCtrlThreads = Collections.synchronizedCollection(new ArrayList<>());
    protected InetAddress mRemoteAddress;
    protected InetAddress mLocalAddress;
    @NonNull
    public IPxcCallback mPxcCallback;
    public final String TAG;
    /**
     * Keyed by each processor's CMD; a processor registered later with the same CMD replaces the
     * earlier one.
     */
    public SparseArray mReceiveCMDProcessors = new SparseArray<>();
    public PxcCustomProtocolHandler mPxcCustom = new PxcCustomProtocolHandler();
    /**
     * These three lists hold RemoveableRunnable entries without duplicates, because the add
     * methods check contains first; they are run by onDisconnect, mOnDisconnectBeforeSetFlag and
     * onConnect respectively.
     */
    public final Collection mOnDisconnect = Collections.synchronizedCollection(new ArrayList<>());
    public final Collection mOnDisconnectBeforeSetFlag = Collections.synchronizedCollection(new ArrayList<>());
    public final Collection mOnConnect = Collections.synchronizedCollection(new ArrayList<>());
    protected Context mContext;

    /**
     * The heartbeat and custom-protocol receivers are registered before any subclass constructor
     * runs, so a subclass registering the same CMD replaces them; mPxcCustom.init comes last,
     * after the fields it may read are set.
     */
    public PXCBasePair(Context context, String tag, @NonNull IPxcCallback pxcCallback) {
        this.TAG = tag;
        this.mContext = context;
        this.mPxcCallback = pxcCallback;
        registerReceiveCommand(new ECP_RECEIVE_HEART_BEAT(pxcCallback));
        registerReceiveCommand(new ECP_C2P_CUSTOM_PROTOCOL(this, pxcCallback));
        this.mPxcCustom.init(this);
    }

    public void addControlExecuteThread(ServerCtrlExecuteThread thread) {
        // A thread that is already present is ignored, so the same thread never appears twice.
        if (mCtrlThreads.contains(thread)) {
            return;
        }
        synchronized (mCtrlThreads) {
            mCtrlThreads.add(thread);
        }
    }

    public void removeControlExecuteThread(ServerCtrlExecuteThread thread) {
        synchronized (mCtrlThreads) {
            mCtrlThreads.remove(thread);
        }
    }

    /**
     * Only the reverse connection counts; inbound control threads being alive does not make this
     * true.
     */
    public boolean isConnecting() {
        return mReverseServerCtrlExecuteConnection != null && !mReverseServerCtrlExecuteConnection.isQuit();
    }

    public boolean addSendCmdIfConnected(SendCmdProcessor cmd) {
        // When the isMotoOrEasyRide check is true, VR tips result commands are dropped (the log
        // says temporarily) and false is returned, as for any rejected command.
        if(BuildConfigBridge.getImpl().isMotoOrEasyRide() &&cmd instanceof ECP_P2C_VR_TIPS_RESULT){
            L.d(TAG,"两轮车临时不发ECP_P2C_VR_TIPS_RESULT");
            return false;
        }
        try {
            // The size is read before put, so both thresholds compare against commands already
            // waiting: with 101 waiting the new command becomes the 102nd and the warning fires,
            // with 100 waiting it does not.
            int size = mCmdQueue.size();
            // The size limit is checked even while connected; at 1000 waiting the connection is
            // quit and the command is rejected, so the caller sees false in both branches.
            if (!isConnecting() || size >= MAX_CLOSE_QUEUE_SIZE) {
                if(size >= MAX_CLOSE_QUEUE_SIZE){
                    L.e(TAG, "Queue size too big!:"+size);
                    if (mReverseServerCtrlExecuteConnection != null) {
                        mReverseServerCtrlExecuteConnection.quit();
                    }
                    if(mPxcCallback != null){
                        mPxcCallback.onPxcCloseByQueueTooBig();
                    }
                }else{
                    L.d(TAG, "connection disconnected! " + mCtrlThreads.isEmpty() + " or " + (mReverseServerCtrlExecuteConnection == null || mReverseServerCtrlExecuteConnection.isQuit()) + ", cmd:" + cmd);
                }
                return false;
            }
            // put does not block here, because the queue was created without a capacity bound.
            mCmdQueue.put(cmd);
            if(size > MAX_QUEUE_SIZE){
                L.e(TAG, "Queue size big:"+size);
                if(mPxcCallback != null){
                    mPxcCallback.onPxcQueueTooBig();
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception is logged and the method falls through to return false.
            L.e(TAG, e);
        }
        return false;
    }

    public void registerReceiveCommand(@Nullable ReceiveCmdProcessor cmdProcessor) {
        if(null != cmdProcessor){
            // SparseArray.append behaves like put and is cheapest when keys arrive in increasing
            // order; an existing key keeps its slot with the new processor.
            mReceiveCMDProcessors.append(cmdProcessor.getCMD(), cmdProcessor);
        }
    }

    public void removeReceiveCommand(@Nullable ReceiveCmdProcessor cmdProcessor) {
        if(null != cmdProcessor){
            mReceiveCMDProcessors.remove(cmdProcessor.getCMD());
        }
    }

    /**
     * Quits the reverse connection and every control thread, then clears the addresses; queued
     * commands, receive processors and callback lists are kept for a later connection.
     */
    public synchronized void release() {
        L.d(TAG, "release");
        if (mReverseServerCtrlExecuteConnection != null) {
            mReverseServerCtrlExecuteConnection.quit();
            mReverseServerCtrlExecuteConnection = null;
        }
        synchronized (mCtrlThreads) {
            Iterator<ServerCtrlExecuteThread> iterator = mCtrlThreads.iterator();
            while (iterator.hasNext()) {
                ServerCtrlExecuteThread thread = iterator.next();
                thread.quit();
            }
            mCtrlThreads.clear();
        }
        mRemoteAddress = null;
        mLocalAddress = null;
    }

    @NonNull
    public SparseArray<ReceiveCmdProcessor> getCmdProcessor() {
        return mReceiveCMDProcessors;
    }

    public synchronized int startNewReverseControlThread(@NonNull AbstractSocket abstractSocket) throws SocketException {
        // With no live connection the socket is attached at once; onConnect is not called on this
        // path.
        if (mReverseServerCtrlExecuteConnection == null || mReverseServerCtrlExecuteConnection.isQuit()) {
            mReverseServerCtrlExecuteConnection = new ReverseServerCtrlExecuteConnection(mContext, abstractSocket, mCmdQueue, this);
            mReverseServerCtrlExecuteConnection.start();
            L.d(TAG, "start new " + mReverseServerCtrlExecuteConnection.getName() + ", id:"+mReverseServerCtrlExecuteConnection.getId());
            return RET_SUCCESS;
        } else {
            // The same client reconnecting: the old connection is replaced in the background and
            // RET_WAITING is returned at once.
            if (mReverseServerCtrlExecuteConnection.isSameClientAddress(abstractSocket)) {
                final ReverseServerCtrlExecuteConnection oldConnection = mReverseServerCtrlExecuteConnection;
                // Background steps: quit the old connection, wait up to 10 s for its thread to
                // end, pause 1 s, start the new one under the pair lock, then run the onConnect
                // callbacks outside that lock.
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
                    long startTime = System.currentTimeMillis();
                    oldConnection.quit();
                    try {
                        oldConnection.join(10000);
                        Thread.sleep(1000);
                        ReverseServerCtrlExecuteConnection newConnection;
                        synchronized (PXCBasePair.this) {
                            // Released or replaced meanwhile; do not start another connection.
                            if (mReverseServerCtrlExecuteConnection != oldConnection) {
                                abstractSocket.close();
                                return;
                            }
                            newConnection = new ReverseServerCtrlExecuteConnection(mContext, abstractSocket, mCmdQueue, PXCBasePair.this);
                            mReverseServerCtrlExecuteConnection = newConnection;
                            newConnection.start();
                        }
                        onConnect();
                        L.d(TAG, "start new " + newConnection.getName() + " cost:"+(System.currentTimeMillis() - startTime));
                    } catch (Exception e) {
                        L.e(TAG,e);
                    }
                });
                return RET_WAITING;
            } else {
                // The existing connection is left running and the caller gets RET_FAILURE with the
                // new socket untouched.
                L.e(TAG, "close socket because not same client address");
                return RET_FAILURE;
            }
        }
    }

    /**
     * 增加一个在socket断开时执行的回调，removeWhenExecute()为true的回调执行之后会被清除
     */
    public void addDisconnectCallBack(@NonNull RemoveableRunnable runnable){
        if(!mOnDisconnect.contains(runnable)){
            mOnDisconnect.add(runnable);
        }
    }

    public void addDisconnectBeforeSetFlagCallBack(@NonNull RemoveableRunnable runnable){
        if(!mOnDisconnectBeforeSetFlag.contains(runnable)){
            mOnDisconnectBeforeSetFlag.add(runnable);
        }
    }

    public void removeDisconnectCallBack(@NonNull RemoveableRunnable runnable){
        mOnDisconnect.remove(runnable);
    }

    public void addConnectCallBack(@NonNull RemoveableRunnable runnable){
        if(!mOnConnect.contains(runnable)){
            mOnConnect.add(runnable);
        }
    }

    public void removeConnectCallBack(@NonNull RemoveableRunnable runnable){
        mOnConnect.remove(runnable);
    }

    /**
     * Matches the exact runtime class, so subclasses of a listed class stay queued; matches are
     * collected first, then each is removed and told through onRemove. With no classes passed
     * nothing is removed.
     */
    public void removeNotSendFromQueue(Class<?> ... cmd){
        synchronized (mCmdQueue){
            List<SendCmdProcessor> processorList = new ArrayList<>();
            for (SendCmdProcessor processor: mCmdQueue) {
                for (Class<?> clazz: cmd) {
                    if(processor.getClass() == clazz){
                        processorList.add(processor);
                    }
                }
            }
            for (SendCmdProcessor processor: processorList) {
                mCmdQueue.remove(processor);
                processor.onRemove();
            }
        }
    }

    @Nullable
    public String dump() {
        StringBuilder info = new StringBuilder();
        info.append("Cnt:").append(mCtrlThreads.size()).append("\n");
        synchronized (mCtrlThreads) {
            Iterator<ServerCtrlExecuteThread> iterator = mCtrlThreads.iterator();
            while (iterator.hasNext()) {
                iterator.next().dump(info);
            }
        }
        if(mReverseServerCtrlExecuteConnection == null){
            info.append("RSCtrl :").append("null").append("\n");
        }else{
            mReverseServerCtrlExecuteConnection.dump(info);
        }
        return info.toString();
    }

    /**
     * Compares only with the first control thread in iteration order; with no control threads any
     * client is accepted.
     */
    public boolean isSameClientAddress(@NonNull AbstractSocket client) {
        synchronized (mCtrlThreads){
            Iterator<ServerCtrlExecuteThread> iterator = mCtrlThreads.iterator();
            if(iterator.hasNext()){
                ServerCtrlExecuteThread thread = iterator.next();
                return thread.isSameClientAddress(client);
            }
        }
        return true;
    }

    /**
     * A null or closed socket accepts any client; otherwise the socket decides.
     */
    public static boolean isSameClientAddress(@Nullable AbstractSocket socket,@NonNull AbstractSocket client){
        if(socket != null && !socket.isClosed()){
            return socket.isSameClientAddress(client);
        }
        return true;
    }

    @CallSuper
    public void mOnDisconnectBeforeSetFlag(){
        L.d(TAG, "onDisconnectBeforeSetFlag ,cnt:"+mOnDisconnectBeforeSetFlag.size());
        // Entries run in insertion order under the list's lock; those whose removeWhenExecute is
        // true are removed after the loop, since removing from the collection while iterating it
        // would throw ConcurrentModificationException.
        synchronized (mOnDisconnectBeforeSetFlag){
            ArrayList<RemoveableRunnable> list = new ArrayList<>();
            Iterator<RemoveableRunnable> iterator = mOnDisconnectBeforeSetFlag.iterator();
            while(iterator.hasNext()){
                RemoveableRunnable disconnect = iterator.next();
                disconnect.run();
                if(disconnect.removeWhenExecute()){
                    list.add(disconnect);
                }
            }
            for (RemoveableRunnable val : list) {
                mOnDisconnectBeforeSetFlag.remove(val);
            }
        }
    }

    @CallSuper
    public void onDisconnect(){
        L.d(TAG, "onDisconnect ,cnt:"+mOnDisconnect.size());
        // Same run-then-prune pattern as mOnDisconnectBeforeSetFlag.
        synchronized (mOnDisconnect){
            ArrayList<RemoveableRunnable> list = new ArrayList<>();
            Iterator<RemoveableRunnable> iterator = mOnDisconnect.iterator();
            while(iterator.hasNext()){
                RemoveableRunnable disconnect = iterator.next();
                disconnect.run();
                if(disconnect.removeWhenExecute()){
                    list.add(disconnect);
                }
            }
            for (RemoveableRunnable val : list) {
                mOnDisconnect.remove(val);
            }
        }
    }

    @CallSuper
    public void onConnect() {
        L.d(TAG, "onConnect ,cnt:"+mOnConnect.size());
        synchronized (mOnConnect){
            ArrayList<RemoveableRunnable> list = new ArrayList<>();
            Iterator<RemoveableRunnable> iterator = mOnConnect.iterator();
            while(iterator.hasNext()){
                RemoveableRunnable connect = iterator.next();
                // Catching Throwable per runnable means a failing one neither stops the rest nor
                // skips its own removal check.
                try{
                    connect.run();
                }catch (Throwable e){
                    L.e(TAG,e);
                }
                if(connect.removeWhenExecute()){
                    list.add(connect);
                }
            }
            for (RemoveableRunnable val : list) {
                mOnConnect.remove(val);
            }
        }
    }

    public long getThreadId(){
        // -1 stands for no reverse connection.
        if(mReverseServerCtrlExecuteConnection != null){
            return mReverseServerCtrlExecuteConnection.getId();
        }
        return -1;
    }

    /**
     * Empty in the base class; PXCForMCULite overrides both close hooks.
     */
    public void closeC2P() {
    }

    public void closeP2C() {
    }

    public String getRemoteHostAddress(){
        // Returns an empty string rather than null while no remote address is set.
        if(mRemoteAddress == null || mRemoteAddress.getHostAddress() == null){
            return "";
        }
        return mRemoteAddress.getHostAddress();
    }

    public InetAddress getRemoteAddress(){
        return mRemoteAddress;
    }

    public InetAddress getLocalAddress(){
        return mLocalAddress;
    }

    public PxcCustomProtocolHandler getCustomProtocolHandler() {return mPxcCustom;}

    /**
     * The base pair reports 2; PXCForMCULite overrides it with 4.
     */
    public int getHeartBeatFrequency(){
        return 2;
    }

    public void onControlThreadQuit(long threadId) {}

    public void onCtrlPipeConnected(boolean bt2ctrl) {}
}
