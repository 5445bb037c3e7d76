// Stand-in for the QQ Music open API (com.tencent.qqmusic.third.api.contract), not served here: the AIDL
// interface of QQ Music's service, which lives in the QQ Music app. Its wire protocol is not part of this
// stand-in, so a binder from another process answers every call with a RemoteException.
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IQQMusicApi extends IInterface {

    Bundle execute(String action, Bundle params) throws RemoteException;

    void executeAsync(String action, Bundle params, IQQMusicApiCallback callback) throws RemoteException;

    Bundle registerEventListener(List<String> events, IQQMusicApiEventListener listener) throws RemoteException;

    Bundle unregisterEventListener(List<String> events, IQQMusicApiEventListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IQQMusicApi {
        private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApi";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IQQMusicApi asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IQQMusicApi) {
                return (IQQMusicApi) local;
            }
            return new Unreachable(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Unreachable implements IQQMusicApi {
            private final IBinder remote;

            Unreachable(IBinder remote) {
                this.remote = remote;
            }

            private RemoteException unavailable() {
                return new RemoteException("QQ Music service protocol not available");
            }

            @Override
            public Bundle execute(String action, Bundle params) throws RemoteException {
                throw unavailable();
            }

            @Override
            public void executeAsync(String action, Bundle params, IQQMusicApiCallback callback)
                    throws RemoteException {
                throw unavailable();
            }

            @Override
            public Bundle registerEventListener(List<String> events, IQQMusicApiEventListener listener)
                    throws RemoteException {
                throw unavailable();
            }

            @Override
            public Bundle unregisterEventListener(List<String> events, IQQMusicApiEventListener listener)
                    throws RemoteException {
                throw unavailable();
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
