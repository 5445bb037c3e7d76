/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.bluetooth.action;
// What a client asks of the BLE service for the HUD (dashboard).

public interface IHudAction extends android.os.IInterface
{
  /** Default implementation for IHudAction. */
  public static class Default implements net.fennora.sytaren.bluetooth.action.IHudAction
  {
    @Override public void registerHud(net.fennora.sytaren.bluetooth.callback.IHudCallback callback) throws android.os.RemoteException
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
    @Override public net.fennora.sytaren.bluetooth.bean.IDevice getConnectingDevice() throws android.os.RemoteException
    {
      return null;
    }
    @Override public net.fennora.sytaren.bluetooth.bean.IDevice getConnectedDevice() throws android.os.RemoteException
    {
      return null;
    }
    @Override public void disconnectYetDevice(boolean isActive) throws android.os.RemoteException
    {
    }
    @Override public void sendHudInfo(byte[] msg, int type) throws android.os.RemoteException
    {
    }
    @Override public void changeMtu(int mtu) throws android.os.RemoteException
    {
    }
    @Override public void overrideMtu(int mtu) throws android.os.RemoteException
    {
    }
    @Override public void setNotificationEnabled(boolean enabled) throws android.os.RemoteException
    {
    }
    @Override public void readCharacteristic() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.bluetooth.action.IHudAction
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.bluetooth.action.IHudAction";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.bluetooth.action.IHudAction interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.bluetooth.action.IHudAction asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.bluetooth.action.IHudAction))) {
        return ((net.fennora.sytaren.bluetooth.action.IHudAction)iin);
      }
      return new net.fennora.sytaren.bluetooth.action.IHudAction.Stub.Proxy(obj);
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
        case TRANSACTION_registerHud:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.callback.IHudCallback _arg0;
          _arg0 = net.fennora.sytaren.bluetooth.callback.IHudCallback.Stub.asInterface(data.readStrongBinder());
          this.registerHud(_arg0);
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
          net.fennora.sytaren.bluetooth.bean.IDevice _result = this.getConnectingDevice();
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
          net.fennora.sytaren.bluetooth.bean.IDevice _result = this.getConnectedDevice();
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
        case TRANSACTION_sendHudInfo:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          int _arg1;
          _arg1 = data.readInt();
          this.sendHudInfo(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_changeMtu:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.changeMtu(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_overrideMtu:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.overrideMtu(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setNotificationEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setNotificationEnabled(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_readCharacteristic:
        {
          data.enforceInterface(descriptor);
          this.readCharacteristic();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.bluetooth.action.IHudAction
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
      @Override public void registerHud(net.fennora.sytaren.bluetooth.callback.IHudCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerHud, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerHud(callback);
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
      @Override public net.fennora.sytaren.bluetooth.bean.IDevice getConnectingDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        net.fennora.sytaren.bluetooth.bean.IDevice _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectingDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getConnectingDevice();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = net.fennora.sytaren.bluetooth.bean.IDevice.CREATOR.createFromParcel(_reply);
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
      @Override public net.fennora.sytaren.bluetooth.bean.IDevice getConnectedDevice() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        net.fennora.sytaren.bluetooth.bean.IDevice _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getConnectedDevice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getConnectedDevice();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = net.fennora.sytaren.bluetooth.bean.IDevice.CREATOR.createFromParcel(_reply);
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
      @Override public void sendHudInfo(byte[] msg, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(msg);
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_sendHudInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().sendHudInfo(msg, type);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void changeMtu(int mtu) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(mtu);
          boolean _status = mRemote.transact(Stub.TRANSACTION_changeMtu, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().changeMtu(mtu);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void overrideMtu(int mtu) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(mtu);
          boolean _status = mRemote.transact(Stub.TRANSACTION_overrideMtu, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().overrideMtu(mtu);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setNotificationEnabled(boolean enabled) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enabled)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setNotificationEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setNotificationEnabled(enabled);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void readCharacteristic() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_readCharacteristic, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().readCharacteristic();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static net.fennora.sytaren.bluetooth.action.IHudAction sDefaultImpl;
    }
    static final int TRANSACTION_registerHud = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_startUiScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_startBackgroundScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_stopScan = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_connectDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getConnectingDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getConnectedDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_disconnectYetDevice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_sendHudInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_changeMtu = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_overrideMtu = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_setNotificationEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_readCharacteristic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    public static boolean setDefaultImpl(net.fennora.sytaren.bluetooth.action.IHudAction impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.bluetooth.action.IHudAction getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void registerHud(net.fennora.sytaren.bluetooth.callback.IHudCallback callback) throws android.os.RemoteException;
  public void startUiScan() throws android.os.RemoteException;
  public void startBackgroundScan() throws android.os.RemoteException;
  public void stopScan() throws android.os.RemoteException;
  public void connectDevice(net.fennora.sytaren.bluetooth.bean.IDevice device) throws android.os.RemoteException;
  public net.fennora.sytaren.bluetooth.bean.IDevice getConnectingDevice() throws android.os.RemoteException;
  public net.fennora.sytaren.bluetooth.bean.IDevice getConnectedDevice() throws android.os.RemoteException;
  public void disconnectYetDevice(boolean isActive) throws android.os.RemoteException;
  public void sendHudInfo(byte[] msg, int type) throws android.os.RemoteException;
  public void changeMtu(int mtu) throws android.os.RemoteException;
  public void overrideMtu(int mtu) throws android.os.RemoteException;
  public void setNotificationEnabled(boolean enabled) throws android.os.RemoteException;
  public void readCharacteristic() throws android.os.RemoteException;
}
