/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.sdk;
// The SDK's data service as a client app binds it: its callback and state, and audio to play on the car.

public interface IRemoteService extends android.os.IInterface
{
  /** Default implementation for IRemoteService. */
  public static class Default implements net.fennora.sytaren.sdk.IRemoteService
  {
    @Override public void setCallback(java.lang.String packageName, boolean show, net.fennora.sytaren.sdk.IDataCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void setAppStatus(java.lang.String packageName, boolean foreground) throws android.os.RemoteException
    {
    }
    @Override public void setPresentationStatus(java.lang.String packageName, boolean show) throws android.os.RemoteException
    {
    }
    @Override public void startAudio(int sampleRateInHz, int channelCount, int encoding) throws android.os.RemoteException
    {
    }
    @Override public void processAudio(byte[] buffer, int length) throws android.os.RemoteException
    {
    }
    @Override public void stopAudio() throws android.os.RemoteException
    {
    }
    @Override public void startCarMICRecord(boolean start) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.sdk.IRemoteService
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.sdk.IRemoteService";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.sdk.IRemoteService interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.sdk.IRemoteService asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.sdk.IRemoteService))) {
        return ((net.fennora.sytaren.sdk.IRemoteService)iin);
      }
      return new net.fennora.sytaren.sdk.IRemoteService.Stub.Proxy(obj);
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
        case TRANSACTION_setCallback:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          net.fennora.sytaren.sdk.IDataCallback _arg2;
          _arg2 = net.fennora.sytaren.sdk.IDataCallback.Stub.asInterface(data.readStrongBinder());
          this.setCallback(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAppStatus:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.setAppStatus(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setPresentationStatus:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.setPresentationStatus(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startAudio:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          this.startAudio(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_processAudio:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          int _arg1;
          _arg1 = data.readInt();
          this.processAudio(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopAudio:
        {
          data.enforceInterface(descriptor);
          this.stopAudio();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startCarMICRecord:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.startCarMICRecord(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.sdk.IRemoteService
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
      @Override public void setCallback(java.lang.String packageName, boolean show, net.fennora.sytaren.sdk.IDataCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeInt(((show)?(1):(0)));
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setCallback(packageName, show, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setAppStatus(java.lang.String packageName, boolean foreground) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeInt(((foreground)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAppStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAppStatus(packageName, foreground);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setPresentationStatus(java.lang.String packageName, boolean show) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(packageName);
          _data.writeInt(((show)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPresentationStatus, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPresentationStatus(packageName, show);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startAudio(int sampleRateInHz, int channelCount, int encoding) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(sampleRateInHz);
          _data.writeInt(channelCount);
          _data.writeInt(encoding);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startAudio, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startAudio(sampleRateInHz, channelCount, encoding);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void processAudio(byte[] buffer, int length) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(buffer);
          _data.writeInt(length);
          boolean _status = mRemote.transact(Stub.TRANSACTION_processAudio, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().processAudio(buffer, length);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopAudio() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopAudio, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopAudio();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startCarMICRecord(boolean start) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((start)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_startCarMICRecord, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startCarMICRecord(start);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static net.fennora.sytaren.sdk.IRemoteService sDefaultImpl;
    }
    static final int TRANSACTION_setCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setAppStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setPresentationStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_startAudio = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_processAudio = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_stopAudio = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_startCarMICRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    public static boolean setDefaultImpl(net.fennora.sytaren.sdk.IRemoteService impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.sdk.IRemoteService getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void setCallback(java.lang.String packageName, boolean show, net.fennora.sytaren.sdk.IDataCallback callback) throws android.os.RemoteException;
  public void setAppStatus(java.lang.String packageName, boolean foreground) throws android.os.RemoteException;
  public void setPresentationStatus(java.lang.String packageName, boolean show) throws android.os.RemoteException;
  public void startAudio(int sampleRateInHz, int channelCount, int encoding) throws android.os.RemoteException;
  public void processAudio(byte[] buffer, int length) throws android.os.RemoteException;
  public void stopAudio() throws android.os.RemoteException;
  public void startCarMICRecord(boolean start) throws android.os.RemoteException;
}
