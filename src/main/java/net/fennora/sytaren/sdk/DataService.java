/*
 * Exposes the SDK's binder interface to client apps and forwards each call to the shared
 * ECSDKService singleton, which holds the client callbacks, the car display info and the host's
 * listener. Every stub method checks the data-service permission, then hands audio and microphone
 * calls to the listener, or drops them with a warning if none is set. setCallback is the entry
 * point a client uses to register. It immediately replays the known capture size, surface and
 * connection state, so a client binding late still learns them. onBind returns no binder while the
 * listener reports neutral.
 */
package net.fennora.sytaren.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

public class DataService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        L.d("DataService", "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        L.d("DataService", "onStartCommand");
        // Keeps the base class's default restart behaviour; the intent is not inspected.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("DataService", "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding requires the SDK data-service permission. Each stub method checks it again for
        // its own incoming call. Outside an incoming IPC (onBind itself, or a client in this
        // process) the check is of this app's own grant, which the manifest requests.
        enforceCallingOrSelfPermission("fennora.sdk.permission.DATA_SERVICE", "onBind");
        L.d("DataService", "onBind current thread: " + Thread.currentThread().getName());
        // The listener is null until ECSDKService.init runs, and in that case a stub is still
        // returned.
        ECSDKService.ServiceListener serviceListener = ECSDKService.getInstance().getServiceListener();
        // The framework normally calls onBind once per distinct intent and reuses the result, so
        // this neutral check applies at first bind rather than on every client connection.
        if (serviceListener != null && serviceListener.isNeutral()) {
            return null;
        } else {
            return new ServiceStubImpl();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        L.d("DataService", "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Stub methods run on binder threads, so calls from several clients can reach the singleton
     * concurrently.
     */
    public class ServiceStubImpl extends IRemoteService.Stub {

        public final ECSDKService mECSDKService;

        private ServiceStubImpl() {
            mECSDKService = ECSDKService.getInstance();
        }

        @Override
        public void setCallback(String packageName, boolean show, IDataCallback callback) throws RemoteException {
            // setAppStatus runs first, so with show true the package becomes current before its
            // callback is stored and before the status replay below.
            enforceCallingOrSelfPermission("fennora.sdk.permission.DATA_SERVICE", "setCallback");
            setAppStatus(packageName, show);
            // Replaces any callback already registered under the same package name.
            mECSDKService.setAIDLCallback(packageName, callback);
            CarInfo carInfo = mECSDKService.getCarInfo();
            // Without car info nothing is replayed yet; clients receive the config later through
            // ECSDKService.sendCaptureConfig, and the surface may still be null here if the image
            // reader has not been created.
            if (carInfo != null && callback != null) {
                L.d("ServiceStubImpl", "send carInfo to:" + packageName + "," + carInfo);
                // 发送车机虚拟屏的相关信息
                callback.sendCaptureConfig(carInfo.getVirtualDisplayWidth(), carInfo.getVirtualDisplayHeight(), mECSDKService.getSurface());
                // 发送当前的连接状态
                callback.onConnectStatusChange(mECSDKService.isConnecting());
            }
        }

        @Override
        public void setAppStatus(String packageName, boolean foreground) throws RemoteException {
            enforceCallingOrSelfPermission("fennora.sdk.permission.DATA_SERVICE", "setAppStatus");
            Log.i("ServiceStubImpl", "setAppStatus:" + packageName + "," + foreground);
            mECSDKService.setAppStatus(packageName, foreground);
            // Only a move to the foreground changes the current package, so a background report
            // leaves the last foreground package in place.
            if (foreground) {
                mECSDKService.setCurrentPackageName(packageName);
            }
        }

        @Override
        public void setPresentationStatus(String packageName, boolean show) throws RemoteException {
            enforceCallingOrSelfPermission("fennora.sdk.permission.DATA_SERVICE", "setPresentationStatus");
            Log.i("ServiceStubImpl", "setPresentationStatus:" + packageName + "," + show);
            mECSDKService.setPresentationStatus(packageName, show);
            ECSDKService.ServiceListener serviceListener = mECSDKService.getServiceListener();
            // Only hiding triggers a redraw request; showing just logs through
            // setPresentationStatus.
            if (serviceListener != null && !show) {
                serviceListener.postInvalidate();
            }
        }

        @Override
        public void startAudio(int sampleRateInHz, int channelCount, int encoding) throws RemoteException {
            enforceCallingOrSelfPermission("fennora.sdk.permission.DATA_SERVICE", "startAudio");
            ECSDKService.ServiceListener serviceListener = mECSDKService.getServiceListener();
            if (serviceListener != null) {
                serviceListener.start(sampleRateInHz, channelCount, encoding);
            } else {
                Log.w("ServiceStubImpl", "listener is null");
            }
        }

        @Override
        public void processAudio(byte[] buffer, int length) throws RemoteException {
            enforceCallingOrSelfPermission("fennora.sdk.permission.DATA_SERVICE", "processAudio");
            ECSDKService.ServiceListener serviceListener = mECSDKService.getServiceListener();
            if(serviceListener != null) {
                // Buffer and length pass through unchecked; any bounds handling is up to the
                // listener.
                serviceListener.process(buffer, length);
            } else {
                Log.w("ServiceStubImpl", "listener is null");
            }
        }

        @Override
        public void stopAudio() throws RemoteException {
            enforceCallingOrSelfPermission("fennora.sdk.permission.DATA_SERVICE", "stopAudio");
            ECSDKService.ServiceListener serviceListener = mECSDKService.getServiceListener();
            if(serviceListener != null) {
                serviceListener.stop();
            } else {
                Log.w("ServiceStubImpl", "listener is null");
            }
        }

        @Override
        public void startCarMICRecord(boolean start) throws RemoteException {
            enforceCallingOrSelfPermission("fennora.sdk.permission.DATA_SERVICE", "startCarMICRecord");
            ECSDKService.ServiceListener serviceListener = mECSDKService.getServiceListener();
            if(serviceListener != null) {
                serviceListener.startCarMICRecord(start);
            } else {
                Log.w("ServiceStubImpl", "listener is null");
            }
        }
    }

}
