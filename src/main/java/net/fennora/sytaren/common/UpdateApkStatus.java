/*
 * Binder interface with a single query, isAPKDownloading, for asking the update service whether a
 * download is running. Stub is the service-side Binder: it registers itself under DESCRIPTOR and
 * answers transactions in onTransact. asInterface gives clients either that same object, when it
 * lives in the caller's process, or a Proxy that packs each call into a transaction. A single
 * static fallback implementation can be set for the case where a transaction is not handled.
 */
package net.fennora.sytaren.common;

import android.os.IBinder;
import android.os.RemoteException;

public interface UpdateApkStatus extends android.os.IInterface {
    /**
     * @return true on downloading or false on not downloading
     * @throws RemoteException
     */
    boolean isAPKDownloading() throws RemoteException;

    /**
     * Default implementation for UpdateApkStatus.
     */
    class Default implements net.fennora.sytaren.common.UpdateApkStatus {
        @Override
        public boolean isAPKDownloading() {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends android.os.Binder implements net.fennora.sytaren.common.UpdateApkStatus {
        private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.common.UpdateApkStatus";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface on this binder return the
            // object itself.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an net.fennora.sytaren.common.UpdateApkStatus interface,
         * generating a proxy if needed.
         */
        public static net.fennora.sytaren.common.UpdateApkStatus asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is in this process, so calls skip marshalling;
            // otherwise the Proxy sends transactions.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof net.fennora.sytaren.common.UpdateApkStatus))) {
                return ((net.fennora.sytaren.common.UpdateApkStatus) iin);
            }
            return new net.fennora.sytaren.common.UpdateApkStatus.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the framework's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_isAPKDownloading: {
                    // Rejects a transaction whose interface token does not match DESCRIPTOR. The
                    // boolean reply is written as 1 or 0 after the no-exception marker, the same
                    // order that Proxy reads it back.
                    data.enforceInterface(descriptor);
                    boolean _result = this.isAPKDownloading();
                    reply.writeNoException();
                    reply.writeInt(((_result) ? (1) : (0)));
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class Proxy implements net.fennora.sytaren.common.UpdateApkStatus {
            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * @return true on downloading or false on not downloading
             * @throws RemoteException
             */
            @Override
            public boolean isAPKDownloading() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(Stub.TRANSACTION_isAPKDownloading, _data, _reply, 0);
                    // transact returning false means the call was not handled; then a fallback, if
                    // one is set, answers instead.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().isAPKDownloading();
                    }
                    // Rethrows any exception that the remote side wrote into the reply before the
                    // result is read.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // Both parcels are recycled even when the transaction throws, so no pooled
                    // parcel is left unreturned.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            public static net.fennora.sytaren.common.UpdateApkStatus sDefaultImpl;
        }

        /**
         * Transaction code shared by Stub.onTransact and Proxy; both sides must agree on it.
         */
        static final int TRANSACTION_isAPKDownloading = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        /**
         * The fallback can be set only once: a second call throws, and null is ignored, returning
         * false.
         */
        public static boolean setDefaultImpl(net.fennora.sytaren.common.UpdateApkStatus impl) {
            if (net.fennora.sytaren.common.UpdateApkStatus.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                net.fennora.sytaren.common.UpdateApkStatus.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static net.fennora.sytaren.common.UpdateApkStatus getDefaultImpl() {
            return net.fennora.sytaren.common.UpdateApkStatus.Stub.Proxy.sDefaultImpl;
        }
    }
}
