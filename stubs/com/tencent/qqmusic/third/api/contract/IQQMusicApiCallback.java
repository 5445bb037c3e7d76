// Stand-in for the QQ Music open API (com.tencent.qqmusic.third.api.contract), not served here: the
// AIDL-style callback QQ Music answers an asynchronous request through.
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IQQMusicApiCallback extends IInterface {

    void onReturn(Bundle result) throws RemoteException;

    abstract class Stub extends Binder implements IQQMusicApiCallback {
        private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
