/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.sdk;
// The keep-alive service's binder: connection and projection state for its notification.

public interface IPxcConnectServiceInterface extends android.os.IInterface
{
  /** Default implementation for IPxcConnectServiceInterface. */
  public static class Default implements net.fennora.sytaren.sdk.IPxcConnectServiceInterface
  {
    @Override public void onPXCConnect() throws android.os.RemoteException
    {
    }
    @Override public void onPXCDisconnect() throws android.os.RemoteException
    {
    }
    @Override public void onProjectionConnected() throws android.os.RemoteException
    {
    }
    @Override public void onProjectionDisconnected() throws android.os.RemoteException
    {
    }
    @Override public void onNotificationContent(java.lang.String name) throws android.os.RemoteException
    {
    }
    @Override public boolean isForeground() throws android.os.RemoteException
    {
      return false;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.sdk.IPxcConnectServiceInterface
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.sdk.IPxcConnectServiceInterface";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.sdk.IPxcConnectServiceInterface interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.sdk.IPxcConnectServiceInterface asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.sdk.IPxcConnectServiceInterface))) {
        return ((net.fennora.sytaren.sdk.IPxcConnectServiceInterface)iin);
      }
      return new net.fennora.sytaren.sdk.IPxcConnectServiceInterface.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onPXCConnect:
        {
          data.enforceInterface(descriptor);
          this.onPXCConnect();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPXCDisconnect:
        {
          data.enforceInterface(descriptor);
          this.onPXCDisconnect();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onProjectionConnected:
        {
          data.enforceInterface(descriptor);
          this.onProjectionConnected();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onProjectionDisconnected:
        {
          data.enforceInterface(descriptor);
          this.onProjectionDisconnected();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onNotificationContent:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onNotificationContent(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isForeground:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isForeground();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.sdk.IPxcConnectServiceInterface
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onPXCConnect() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPXCConnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPXCConnect();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPXCDisconnect() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPXCDisconnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPXCDisconnect();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onProjectionConnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onProjectionConnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onProjectionConnected();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onProjectionDisconnected() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onProjectionDisconnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onProjectionDisconnected();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onNotificationContent(java.lang.String name) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(name);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onNotificationContent, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onNotificationContent(name);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isForeground() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isForeground, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isForeground();
          }
          _reply.readException();
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static net.fennora.sytaren.sdk.IPxcConnectServiceInterface sDefaultImpl;
    }
    static final int TRANSACTION_onPXCConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onPXCDisconnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onProjectionConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onProjectionDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onNotificationContent = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_isForeground = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    public static boolean setDefaultImpl(net.fennora.sytaren.sdk.IPxcConnectServiceInterface impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.sdk.IPxcConnectServiceInterface getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onPXCConnect() throws android.os.RemoteException;
  public void onPXCDisconnect() throws android.os.RemoteException;
  public void onProjectionConnected() throws android.os.RemoteException;
  public void onProjectionDisconnected() throws android.os.RemoteException;
  public void onNotificationContent(java.lang.String name) throws android.os.RemoteException;
  public boolean isForeground() throws android.os.RemoteException;
}
