/*
 * Defines a Binder callback with eight argument-free readiness notifications, such as room create,
 * join and leave, online and offline, plus the code that carries them across processes.
 * Stub.asInterface gives the local object when the binder is in this process and a Proxy
 * otherwise. Each Proxy method writes the interface token and a transaction code into a Parcel,
 * and Stub.onTransact checks the token and dispatches the code to the matching method. A
 * process-wide default implementation can serve calls the remote side does not handle, and Default
 * supplies empty methods.
 */
package net.fennora.sytaren.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IReadyImActionCallback extends IInterface {

    /**
     * Each callback carries no arguments and no result, so the call itself is the signal;
     * RemoteException reports a failed cross-process delivery.
     */
    void onReadyCreateRoom() throws RemoteException;

    void onReadyJoinRoom() throws RemoteException;

    void onReadyLeaveRoom() throws RemoteException;

    void onReadyOffline() throws RemoteException;

    void onReadyOnline() throws RemoteException;

    void onReadyRoomInfo() throws RemoteException;

    void onReadyTalkieRooms() throws RemoteException;

    void onReadyGetMembersByRoom() throws RemoteException;


    /**
     * Receiving side: a subclass implements the eight callbacks and hands this Binder to the
     * sender.
     */
    public static abstract class Stub extends Binder implements IReadyImActionCallback {

        public Stub() {
            // Registers this object under the descriptor so queryLocalInterface on the same binder
            // returns it, which lets asInterface skip the proxy within one process.
            this.attachInterface(this, "net.fennora.sytaren.im.IReadyImActionCallback");
        }

        public static IReadyImActionCallback asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                // A local hit means plain Java calls with no parceling; otherwise every method
                // becomes a Proxy transaction.
                return (IReadyImActionCallback) ((iin != null && iin instanceof IReadyImActionCallback) ? (IReadyImActionCallback) iin : new IReadyImActionCallback.Stub.Proxy(obj));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 8 must match the TRANSACTION_ constants the Proxy sends:
            // onReadyCreateRoom goes out as FIRST_CALL_TRANSACTION, which is 1, and case 1
            // dispatches it.
            switch (code) {
                case 8:
                    // enforceInterface throws SecurityException when the parcel's token differs
                    // from this descriptor, so a parcel written for another interface never
                    // reaches a callback.
                    data.enforceInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                    onReadyGetMembersByRoom();
                    // Writing no exception marks the reply as successful, so the proxy's
                    // readException returns normally.
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                    onReadyTalkieRooms();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                    onReadyRoomInfo();
                    reply.writeNoException();
                    return true;
                case 5:
                    data.enforceInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                    onReadyOffline();
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                    onReadyOnline();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                    onReadyJoinRoom();
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                    onReadyLeaveRoom();
                    reply.writeNoException();
                    return true;
                case 1:
                    data.enforceInterface("net.fennora.sytaren.im.IReadyImActionCallback");
                    onReadyCreateRoom();
                    reply.writeNoException();
                    return true;
                // This code only asks for the descriptor, so it is answered without a token check
                // and without calling any callback.
                case 1598968902:
                    reply.writeString("net.fennora.sytaren.im.IReadyImActionCallback");
                    return true;
                default:
                    // Codes not listed here go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side for a binder in another process: it keeps only the remote IBinder and turns
         * each call into a transaction that, with flags 0, blocks until the remote method returns.
         */
        public static class Proxy implements IReadyImActionCallback {
            public IBinder binder;

            public Proxy(IBinder remote) {
                this.binder = remote;
            }

            public IBinder asBinder() {
                return this.binder;
            }

            public String getInterfaceDescriptor() {
                return InterfaceDescriptor;
            }


            @Override
            public void onReadyCreateRoom() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, also when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first because Stub.onTransact checks it before dispatching.
                    data.writeInterfaceToken(InterfaceDescriptor);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default implementation is installed, the call is served
                    // locally and readException is skipped.
                    if (!binder.transact(Stub.TRANSACTION_onReadyCreateRoom, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadyCreateRoom();
                        return;
                    }
                    // Rethrows here any exception the remote method reported through the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReadyLeaveRoom() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(InterfaceDescriptor);
                    // Same steps as onReadyCreateRoom with code FIRST_CALL_TRANSACTION + 1, which
                    // Stub dispatches as case 2.
                    if (!binder.transact(Stub.TRANSACTION_onReadyLeaveRoom, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadyLeaveRoom();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReadyJoinRoom() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(InterfaceDescriptor);
                    // Sent as code 3: the TRANSACTION_ constants, not the order of methods in the
                    // interface, decide the code, so join is 3 while leave is 2.
                    if (!binder.transact(Stub.TRANSACTION_onReadyJoinRoom, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadyJoinRoom();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReadyOnline() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(InterfaceDescriptor);
                    // Code 4; the caller waits until the remote onReadyOnline has returned.
                    if (!binder.transact(Stub.TRANSACTION_onReadyOnline, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadyOnline();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReadyOffline() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(InterfaceDescriptor);
                    // Code 5, which case 5 in onTransact routes to onReadyOffline.
                    if (!binder.transact(Stub.TRANSACTION_onReadyOffline, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadyOffline();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReadyRoomInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(InterfaceDescriptor);
                    // Code 6, routed by case 6 to onReadyRoomInfo.
                    if (!binder.transact(Stub.TRANSACTION_onReadyRoomInfo, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadyRoomInfo();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReadyTalkieRooms() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(InterfaceDescriptor);
                    // Code 7, routed by case 7 to onReadyTalkieRooms.
                    if (!binder.transact(Stub.TRANSACTION_onReadyTalkieRooms, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadyTalkieRooms();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onReadyGetMembersByRoom() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(InterfaceDescriptor);
                    // Code 8 is the highest code the Stub handles; another callback needs the next
                    // constant here and a matching case in onTransact.
                    if (!binder.transact(Stub.TRANSACTION_onReadyGetMembersByRoom, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onReadyGetMembersByRoom();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            private static final String InterfaceDescriptor = "net.fennora.sytaren.im.IReadyImActionCallback";
            /**
             * One field for the whole process, written through Stub.setDefaultImpl and read by
             * every proxy method when a transaction goes unhandled.
             */
            public static IReadyImActionCallback sDefaultImpl;

        }

        /**
         * FIRST_CALL_TRANSACTION is 1, so these run from 1 to 8; renumbering one side without the
         * other sends calls to the wrong method.
         */
        static final int TRANSACTION_onReadyCreateRoom = (FIRST_CALL_TRANSACTION);
        static final int TRANSACTION_onReadyLeaveRoom = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onReadyJoinRoom = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onReadyOnline = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onReadyOffline = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onReadyRoomInfo = (FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onReadyTalkieRooms = (FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_onReadyGetMembersByRoom = (FIRST_CALL_TRANSACTION + 7);

        public static boolean setDefaultImpl(IReadyImActionCallback impl) {
            // A second non-null install throws, so the default can be set at most once per
            // process; passing null installs nothing and returns false.
            if (IReadyImActionCallback.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                IReadyImActionCallback.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IReadyImActionCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Every callback does nothing, and asBinder returns null because no binder backs this object,
     * so there is nothing to hand to another process.
     */
    class Default implements IReadyImActionCallback {
        @Override
        public void onReadyCreateRoom() {

        }

        @Override
        public void onReadyJoinRoom() {

        }

        @Override
        public void onReadyLeaveRoom() {

        }

        @Override
        public void onReadyOffline() {

        }

        @Override
        public void onReadyOnline() {

        }

        @Override
        public void onReadyRoomInfo() {

        }

        @Override
        public void onReadyTalkieRooms() {

        }

        @Override
        public void onReadyGetMembersByRoom() {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
