/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.bluetooth.callback;
// Events of the DMA (voice remote) link.

public interface IDmaCallback extends android.os.IInterface
{
  /** Default implementation for IDmaCallback. */
  public static class Default implements net.fennora.sytaren.bluetooth.callback.IDmaCallback
  {
    @Override public void onStartScan() throws android.os.RemoteException
    {
    }
    @Override public void onScanDevice(net.fennora.sytaren.bluetooth.bean.IDevice device, boolean isBleDevice) throws android.os.RemoteException
    {
    }
    @Override public void onStopScan() throws android.os.RemoteException
    {
    }
    @Override public void onScanError(java.lang.String scanError) throws android.os.RemoteException
    {
    }
    @Override public void onDeviceConnected(net.fennora.sytaren.bluetooth.bean.IDevice device) throws android.os.RemoteException
    {
    }
    @Override public void onDeviceDisconnected(net.fennora.sytaren.bluetooth.bean.IDevice device, int errorCode) throws android.os.RemoteException
    {
    }
    @Override public void onError(net.fennora.sytaren.bluetooth.bean.IErrorEvent errorEvent) throws android.os.RemoteException
    {
    }
    @Override public void onVerifySuccess(net.fennora.sytaren.bluetooth.bean.IDmaDevice dmaDevice) throws android.os.RemoteException
    {
    }
    @Override public void onStartRecord() throws android.os.RemoteException
    {
    }
    @Override public void onStopRecord() throws android.os.RemoteException
    {
    }
    @Override public void onRecordAudio(byte[] bytes) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.bluetooth.callback.IDmaCallback
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.bluetooth.callback.IDmaCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.bluetooth.callback.IDmaCallback interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.bluetooth.callback.IDmaCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.bluetooth.callback.IDmaCallback))) {
        return ((net.fennora.sytaren.bluetooth.callback.IDmaCallback)iin);
      }
      return new net.fennora.sytaren.bluetooth.callback.IDmaCallback.Stub.Proxy(obj);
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
        case TRANSACTION_onStartScan:
        {
          data.enforceInterface(descriptor);
          this.onStartScan();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onScanDevice:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.IDevice _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.IDevice.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.onScanDevice(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStopScan:
        {
          data.enforceInterface(descriptor);
          this.onStopScan();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onScanError:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.onScanError(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDeviceConnected:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.IDevice _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.IDevice.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onDeviceConnected(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDeviceDisconnected:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.IDevice _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.IDevice.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.onDeviceDisconnected(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onError:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.IErrorEvent _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.IErrorEvent.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onError(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onVerifySuccess:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.IDmaDevice _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.IDmaDevice.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onVerifySuccess(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStartRecord:
        {
          data.enforceInterface(descriptor);
          this.onStartRecord();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStopRecord:
        {
          data.enforceInterface(descriptor);
          this.onStopRecord();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRecordAudio:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          this.onRecordAudio(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.bluetooth.callback.IDmaCallback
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
      @Override public void onStartScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartScan();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onScanDevice(net.fennora.sytaren.bluetooth.bean.IDevice device, boolean isBleDevice) throws android.os.RemoteException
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
          _data.writeInt(((isBleDevice)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onScanDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onScanDevice(device, isBleDevice);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStopScan() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStopScan, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStopScan();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onScanError(java.lang.String scanError) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(scanError);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onScanError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onScanError(scanError);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onDeviceConnected(net.fennora.sytaren.bluetooth.bean.IDevice device) throws android.os.RemoteException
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
          boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceConnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDeviceConnected(device);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onDeviceDisconnected(net.fennora.sytaren.bluetooth.bean.IDevice device, int errorCode) throws android.os.RemoteException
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
          _data.writeInt(errorCode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onDeviceDisconnected, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDeviceDisconnected(device, errorCode);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onError(net.fennora.sytaren.bluetooth.bean.IErrorEvent errorEvent) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((errorEvent!=null)) {
            _data.writeInt(1);
            errorEvent.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onError(errorEvent);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onVerifySuccess(net.fennora.sytaren.bluetooth.bean.IDmaDevice dmaDevice) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((dmaDevice!=null)) {
            _data.writeInt(1);
            dmaDevice.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onVerifySuccess, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onVerifySuccess(dmaDevice);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStartRecord() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStartRecord, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStartRecord();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStopRecord() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStopRecord, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStopRecord();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRecordAudio(byte[] bytes) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(bytes);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRecordAudio, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRecordAudio(bytes);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static net.fennora.sytaren.bluetooth.callback.IDmaCallback sDefaultImpl;
    }
    static final int TRANSACTION_onStartScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onScanDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onStopScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onScanError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onDeviceConnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onDeviceDisconnected = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onVerifySuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onStartRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onStopRecord = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onRecordAudio = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    public static boolean setDefaultImpl(net.fennora.sytaren.bluetooth.callback.IDmaCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.bluetooth.callback.IDmaCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onStartScan() throws android.os.RemoteException;
  public void onScanDevice(net.fennora.sytaren.bluetooth.bean.IDevice device, boolean isBleDevice) throws android.os.RemoteException;
  public void onStopScan() throws android.os.RemoteException;
  public void onScanError(java.lang.String scanError) throws android.os.RemoteException;
  public void onDeviceConnected(net.fennora.sytaren.bluetooth.bean.IDevice device) throws android.os.RemoteException;
  public void onDeviceDisconnected(net.fennora.sytaren.bluetooth.bean.IDevice device, int errorCode) throws android.os.RemoteException;
  public void onError(net.fennora.sytaren.bluetooth.bean.IErrorEvent errorEvent) throws android.os.RemoteException;
  public void onVerifySuccess(net.fennora.sytaren.bluetooth.bean.IDmaDevice dmaDevice) throws android.os.RemoteException;
  public void onStartRecord() throws android.os.RemoteException;
  public void onStopRecord() throws android.os.RemoteException;
  public void onRecordAudio(byte[] bytes) throws android.os.RemoteException;
}
