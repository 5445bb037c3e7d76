/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.bluetooth.callback;
// The BLE service's log lines handed to the client's log.

public interface ILogCallback extends android.os.IInterface
{
  /** Default implementation for ILogCallback. */
  public static class Default implements net.fennora.sytaren.bluetooth.callback.ILogCallback
  {
    @Override public void print(long pts, long beginTime, long endTime, int level, java.lang.String tag, java.lang.String msg) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.bluetooth.callback.ILogCallback
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.bluetooth.callback.ILogCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.bluetooth.callback.ILogCallback interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.bluetooth.callback.ILogCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.bluetooth.callback.ILogCallback))) {
        return ((net.fennora.sytaren.bluetooth.callback.ILogCallback)iin);
      }
      return new net.fennora.sytaren.bluetooth.callback.ILogCallback.Stub.Proxy(obj);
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
        case TRANSACTION_print:
        {
          data.enforceInterface(descriptor);
          long _arg0;
          _arg0 = data.readLong();
          long _arg1;
          _arg1 = data.readLong();
          long _arg2;
          _arg2 = data.readLong();
          int _arg3;
          _arg3 = data.readInt();
          java.lang.String _arg4;
          _arg4 = data.readString();
          java.lang.String _arg5;
          _arg5 = data.readString();
          this.print(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.bluetooth.callback.ILogCallback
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
      @Override public void print(long pts, long beginTime, long endTime, int level, java.lang.String tag, java.lang.String msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeLong(pts);
          _data.writeLong(beginTime);
          _data.writeLong(endTime);
          _data.writeInt(level);
          _data.writeString(tag);
          _data.writeString(msg);
          boolean _status = mRemote.transact(Stub.TRANSACTION_print, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().print(pts, beginTime, endTime, level, tag, msg);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static net.fennora.sytaren.bluetooth.callback.ILogCallback sDefaultImpl;
    }
    static final int TRANSACTION_print = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(net.fennora.sytaren.bluetooth.callback.ILogCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.bluetooth.callback.ILogCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void print(long pts, long beginTime, long endTime, int level, java.lang.String tag, java.lang.String msg) throws android.os.RemoteException;
}
