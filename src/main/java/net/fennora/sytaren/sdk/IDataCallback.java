/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.sdk;
// A client app of the SDK's data service: what it shows and wants, and what the service sends it.

public interface IDataCallback extends android.os.IInterface
{
  /** Default implementation for IDataCallback. */
  public static class Default implements net.fennora.sytaren.sdk.IDataCallback
  {
    @Override public boolean isPresentationShow() throws android.os.RemoteException
    {
      return false;
    }
    @Override public boolean isReceiveAudioData() throws android.os.RemoteException
    {
      return false;
    }
    @Override public void sendSharedMemory(android.os.SharedMemory memory) throws android.os.RemoteException
    {
    }
    @Override public void sendCaptureConfig(int width, int height, android.view.Surface surface) throws android.os.RemoteException
    {
    }
    @Override public void onConnectStatusChange(boolean isConnected) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.sdk.IDataCallback
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.sdk.IDataCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.sdk.IDataCallback interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.sdk.IDataCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.sdk.IDataCallback))) {
        return ((net.fennora.sytaren.sdk.IDataCallback)iin);
      }
      return new net.fennora.sytaren.sdk.IDataCallback.Stub.Proxy(obj);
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
        case TRANSACTION_isPresentationShow:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isPresentationShow();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_isReceiveAudioData:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isReceiveAudioData();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_sendSharedMemory:
        {
          data.enforceInterface(descriptor);
          android.os.SharedMemory _arg0;
          if ((0!=data.readInt())) {
            _arg0 = android.os.SharedMemory.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.sendSharedMemory(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_sendCaptureConfig:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          android.view.Surface _arg2;
          if ((0!=data.readInt())) {
            _arg2 = android.view.Surface.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.sendCaptureConfig(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onConnectStatusChange:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.onConnectStatusChange(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.sdk.IDataCallback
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
      @Override public boolean isPresentationShow() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isPresentationShow, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isPresentationShow();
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
      @Override public boolean isReceiveAudioData() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isReceiveAudioData, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isReceiveAudioData();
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
      @Override public void sendSharedMemory(android.os.SharedMemory memory) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((memory!=null)) {
            _data.writeInt(1);
            memory.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendSharedMemory, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendSharedMemory(memory);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void sendCaptureConfig(int width, int height, android.view.Surface surface) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(width);
          _data.writeInt(height);
          if ((surface!=null)) {
            _data.writeInt(1);
            surface.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendCaptureConfig, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendCaptureConfig(width, height, surface);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onConnectStatusChange(boolean isConnected) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isConnected)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onConnectStatusChange, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onConnectStatusChange(isConnected);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static net.fennora.sytaren.sdk.IDataCallback sDefaultImpl;
    }
    static final int TRANSACTION_isPresentationShow = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_isReceiveAudioData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_sendSharedMemory = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_sendCaptureConfig = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onConnectStatusChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    public static boolean setDefaultImpl(net.fennora.sytaren.sdk.IDataCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.sdk.IDataCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public boolean isPresentationShow() throws android.os.RemoteException;
  public boolean isReceiveAudioData() throws android.os.RemoteException;
  public void sendSharedMemory(android.os.SharedMemory memory) throws android.os.RemoteException;
  public void sendCaptureConfig(int width, int height, android.view.Surface surface) throws android.os.RemoteException;
  public void onConnectStatusChange(boolean isConnected) throws android.os.RemoteException;
}
