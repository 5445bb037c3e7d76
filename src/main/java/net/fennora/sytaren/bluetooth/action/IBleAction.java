/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.bluetooth.action;
// The BLE service's binder: the client's log, and the WRC and HUD actions.

public interface IBleAction extends android.os.IInterface
{
  /** Default implementation for IBleAction. */
  public static class Default implements net.fennora.sytaren.bluetooth.action.IBleAction
  {
    @Override public void setLogCallback(net.fennora.sytaren.bluetooth.callback.ILogCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void unRegister(java.lang.String packageName) throws android.os.RemoteException
    {
    }
    @Override public net.fennora.sytaren.bluetooth.action.IWrcAction getWrcAction() throws android.os.RemoteException
    {
      return null;
    }
    @Override public net.fennora.sytaren.bluetooth.action.IHudAction getHudAction() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.bluetooth.action.IBleAction
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.bluetooth.action.IBleAction";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.bluetooth.action.IBleAction interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.bluetooth.action.IBleAction asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.bluetooth.action.IBleAction))) {
        return ((net.fennora.sytaren.bluetooth.action.IBleAction)iin);
      }
      return new net.fennora.sytaren.bluetooth.action.IBleAction.Stub.Proxy(obj);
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
        case TRANSACTION_setLogCallback:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.callback.ILogCallback _arg0;
          _arg0 = net.fennora.sytaren.bluetooth.callback.ILogCallback.Stub.asInterface(data.readStrongBinder());
          this.setLogCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unRegister:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.unRegister(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getWrcAction:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.action.IWrcAction _result = this.getWrcAction();
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        case TRANSACTION_getHudAction:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.action.IHudAction _result = this.getHudAction();
          reply.writeNoException();
          reply.writeStrongBinder((((_result!=null))?(_result.asBinder()):(null)));
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.bluetooth.action.IBleAction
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
      @Override public void setLogCallback(net.fennora.sytaren.bluetooth.callback.ILogCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setLogCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setLogCallback(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unRegister(java.lang.String packageName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_unRegister, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unRegister(packageName);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public net.fennora.sytaren.bluetooth.action.IWrcAction getWrcAction() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        net.fennora.sytaren.bluetooth.action.IWrcAction _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getWrcAction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getWrcAction();
          }
          _reply.readException();
          _result = net.fennora.sytaren.bluetooth.action.IWrcAction.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public net.fennora.sytaren.bluetooth.action.IHudAction getHudAction() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        net.fennora.sytaren.bluetooth.action.IHudAction _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getHudAction, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getHudAction();
          }
          _reply.readException();
          _result = net.fennora.sytaren.bluetooth.action.IHudAction.Stub.asInterface(_reply.readStrongBinder());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      public static net.fennora.sytaren.bluetooth.action.IBleAction sDefaultImpl;
    }
    static final int TRANSACTION_setLogCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_unRegister = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getWrcAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getHudAction = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    public static boolean setDefaultImpl(net.fennora.sytaren.bluetooth.action.IBleAction impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.bluetooth.action.IBleAction getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void setLogCallback(net.fennora.sytaren.bluetooth.callback.ILogCallback callback) throws android.os.RemoteException;
  public void unRegister(java.lang.String packageName) throws android.os.RemoteException;
  public net.fennora.sytaren.bluetooth.action.IWrcAction getWrcAction() throws android.os.RemoteException;
  public net.fennora.sytaren.bluetooth.action.IHudAction getHudAction() throws android.os.RemoteException;
}
