/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.bluetooth.action;
// What a client asks of the BLE service for the wireless remote controller.

public interface IWrcAction extends android.os.IInterface
{
  /** Default implementation for IWrcAction. */
  public static class Default implements net.fennora.sytaren.bluetooth.action.IWrcAction
  {
    @Override public void registerWrc(net.fennora.sytaren.bluetooth.callback.IWrcCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void startUiScan() throws android.os.RemoteException
    {
    }
    @Override public void startBackgroundScan() throws android.os.RemoteException
    {
    }
    @Override public void stopScan() throws android.os.RemoteException
    {
    }
    @Override public void connectDevice(net.fennora.sytaren.bluetooth.bean.IDevice device) throws android.os.RemoteException
    {
    }
    @Override public net.fennora.sytaren.bluetooth.bean.IWrcDevice getConnectingDevice() throws android.os.RemoteException
    {
      return null;
    }
    @Override public net.fennora.sytaren.bluetooth.bean.IWrcDevice getConnectedDevice() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void disconnectYetDevice(boolean isActive) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.bluetooth.action.IWrcAction
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.bluetooth.action.IWrcAction";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.bluetooth.action.IWrcAction interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.bluetooth.action.IWrcAction asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.bluetooth.action.IWrcAction))) {
        return ((net.fennora.sytaren.bluetooth.action.IWrcAction)iin);
      }
      return new net.fennora.sytaren.bluetooth.action.IWrcAction.Stub.Proxy(obj);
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
        case TRANSACTION_registerWrc:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.callback.IWrcCallback _arg0;
          _arg0 = net.fennora.sytaren.bluetooth.callback.IWrcCallback.Stub.asInterface(data.readStrongBinder());
          this.registerWrc(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startUiScan:
        {
          data.enforceInterface(descriptor);
          this.startUiScan();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_startBackgroundScan:
        {
          data.enforceInterface(descriptor);
          this.startBackgroundScan();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopScan:
        {
          data.enforceInterface(descriptor);
          this.stopScan();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_connectDevice:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.IDevice _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.IDevice.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.connectDevice(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getConnectingDevice:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.IWrcDevice _result = this.getConnectingDevice();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getConnectedDevice:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.IWrcDevice _result = this.getConnectedDevice();
          reply.writeNoException();
          if ((_result!=null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_disconnectYetDevice:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.disconnectYetDevice(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.bluetooth.action.IWrcAction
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
      @Override public void registerWrc(net.fennora.sytaren.bluetooth.callback.IWrcCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerWrc, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerWrc(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startUiScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startUiScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startUiScan();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void startBackgroundScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_startBackgroundScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().startBackgroundScan();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopScan();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void connectDevice(net.fennora.sytaren.bluetooth.bean.IDevice device) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((device!=null)) {
            _data.writeInt(1);
            device.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_connectDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().connectDevice(device);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public net.fennora.sytaren.bluetooth.bean.IWrcDevice getConnectingDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        net.fennora.sytaren.bluetooth.bean.IWrcDevice _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectingDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getConnectingDevice();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = net.fennora.sytaren.bluetooth.bean.IWrcDevice.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public net.fennora.sytaren.bluetooth.bean.IWrcDevice getConnectedDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        net.fennora.sytaren.bluetooth.bean.IWrcDevice _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getConnectedDevice();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = net.fennora.sytaren.bluetooth.bean.IWrcDevice.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void disconnectYetDevice(boolean isActive) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isActive)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_disconnectYetDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().disconnectYetDevice(isActive);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static net.fennora.sytaren.bluetooth.action.IWrcAction sDefaultImpl;
    }
    static final int TRANSACTION_registerWrc = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_startUiScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_startBackgroundScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_stopScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_connectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getConnectingDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getConnectedDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_disconnectYetDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    public static boolean setDefaultImpl(net.fennora.sytaren.bluetooth.action.IWrcAction impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.bluetooth.action.IWrcAction getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void registerWrc(net.fennora.sytaren.bluetooth.callback.IWrcCallback callback) throws android.os.RemoteException;
  public void startUiScan() throws android.os.RemoteException;
  public void startBackgroundScan() throws android.os.RemoteException;
  public void stopScan() throws android.os.RemoteException;
  public void connectDevice(net.fennora.sytaren.bluetooth.bean.IDevice device) throws android.os.RemoteException;
  public net.fennora.sytaren.bluetooth.bean.IWrcDevice getConnectingDevice() throws android.os.RemoteException;
  public net.fennora.sytaren.bluetooth.bean.IWrcDevice getConnectedDevice() throws android.os.RemoteException;
  public void disconnectYetDevice(boolean isActive) throws android.os.RemoteException;
}
