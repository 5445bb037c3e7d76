/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.bluetooth.action;
// What a client asks of the tyre pressure monitor.

public interface ITPMSAction extends android.os.IInterface
{
  /** Default implementation for ITPMSAction. */
  public static class Default implements net.fennora.sytaren.bluetooth.action.ITPMSAction
  {
    @Override public void queryTyreId() throws android.os.RemoteException
    {
    }
    @Override public void querySettings() throws android.os.RemoteException
    {
    }
    @Override public void changePressureMin(int value) throws android.os.RemoteException
    {
    }
    @Override public void changePressureMax(int value) throws android.os.RemoteException
    {
    }
    @Override public void changeTemperatureMax(int value) throws android.os.RemoteException
    {
    }
    @Override public void changePressureUnit(int unit) throws android.os.RemoteException
    {
    }
    @Override public void changeTyre(net.fennora.sytaren.bluetooth.bean.ITyre oldTyre, net.fennora.sytaren.bluetooth.bean.ITyre newTyre) throws android.os.RemoteException
    {
    }
    @Override public void autoStudyTyre(net.fennora.sytaren.bluetooth.bean.ITyre tyre) throws android.os.RemoteException
    {
    }
    @Override public void cancelAutoStudyTyre(net.fennora.sytaren.bluetooth.bean.ITyre tyre) throws android.os.RemoteException
    {
    }
    @Override public void setAlarmSound(boolean enable) throws android.os.RemoteException
    {
    }
    @Override public void setAlarmVibration(boolean enable) throws android.os.RemoteException
    {
    }
    @Override public void setObdAlarmSound(boolean enable) throws android.os.RemoteException
    {
    }
    @Override public void resetDefault() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.bluetooth.action.ITPMSAction
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.bluetooth.action.ITPMSAction";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.bluetooth.action.ITPMSAction interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.bluetooth.action.ITPMSAction asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.bluetooth.action.ITPMSAction))) {
        return ((net.fennora.sytaren.bluetooth.action.ITPMSAction)iin);
      }
      return new net.fennora.sytaren.bluetooth.action.ITPMSAction.Stub.Proxy(obj);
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
        case TRANSACTION_queryTyreId:
        {
          data.enforceInterface(descriptor);
          this.queryTyreId();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_querySettings:
        {
          data.enforceInterface(descriptor);
          this.querySettings();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_changePressureMin:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.changePressureMin(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_changePressureMax:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.changePressureMax(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_changeTemperatureMax:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.changeTemperatureMax(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_changePressureUnit:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.changePressureUnit(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_changeTyre:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.ITyre _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.ITyre.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.bluetooth.bean.ITyre _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.bluetooth.bean.ITyre.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.changeTyre(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_autoStudyTyre:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.ITyre _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.ITyre.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.autoStudyTyre(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cancelAutoStudyTyre:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.bluetooth.bean.ITyre _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.bluetooth.bean.ITyre.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.cancelAutoStudyTyre(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAlarmSound:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setAlarmSound(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setAlarmVibration:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setAlarmVibration(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setObdAlarmSound:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.setObdAlarmSound(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_resetDefault:
        {
          data.enforceInterface(descriptor);
          this.resetDefault();
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.bluetooth.action.ITPMSAction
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
      @Override public void queryTyreId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_queryTyreId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().queryTyreId();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void querySettings() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_querySettings, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().querySettings();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void changePressureMin(int value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_changePressureMin, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().changePressureMin(value);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void changePressureMax(int value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_changePressureMax, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().changePressureMax(value);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void changeTemperatureMax(int value) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(value);
          boolean _status = mRemote.transact(Stub.TRANSACTION_changeTemperatureMax, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().changeTemperatureMax(value);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void changePressureUnit(int unit) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(unit);
          boolean _status = mRemote.transact(Stub.TRANSACTION_changePressureUnit, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().changePressureUnit(unit);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void changeTyre(net.fennora.sytaren.bluetooth.bean.ITyre oldTyre, net.fennora.sytaren.bluetooth.bean.ITyre newTyre) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((oldTyre!=null)) {
            _data.writeInt(1);
            oldTyre.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((newTyre!=null)) {
            _data.writeInt(1);
            newTyre.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_changeTyre, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().changeTyre(oldTyre, newTyre);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void autoStudyTyre(net.fennora.sytaren.bluetooth.bean.ITyre tyre) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((tyre!=null)) {
            _data.writeInt(1);
            tyre.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_autoStudyTyre, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().autoStudyTyre(tyre);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void cancelAutoStudyTyre(net.fennora.sytaren.bluetooth.bean.ITyre tyre) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((tyre!=null)) {
            _data.writeInt(1);
            tyre.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelAutoStudyTyre, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().cancelAutoStudyTyre(tyre);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setAlarmSound(boolean enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAlarmSound, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAlarmSound(enable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setAlarmVibration(boolean enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setAlarmVibration, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setAlarmVibration(enable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setObdAlarmSound(boolean enable) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enable)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_setObdAlarmSound, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setObdAlarmSound(enable);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void resetDefault() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_resetDefault, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().resetDefault();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static net.fennora.sytaren.bluetooth.action.ITPMSAction sDefaultImpl;
    }
    static final int TRANSACTION_queryTyreId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_querySettings = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_changePressureMin = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_changePressureMax = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_changeTemperatureMax = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_changePressureUnit = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_changeTyre = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_autoStudyTyre = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_cancelAutoStudyTyre = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_setAlarmSound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_setAlarmVibration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_setObdAlarmSound = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_resetDefault = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    public static boolean setDefaultImpl(net.fennora.sytaren.bluetooth.action.ITPMSAction impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.bluetooth.action.ITPMSAction getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void queryTyreId() throws android.os.RemoteException;
  public void querySettings() throws android.os.RemoteException;
  public void changePressureMin(int value) throws android.os.RemoteException;
  public void changePressureMax(int value) throws android.os.RemoteException;
  public void changeTemperatureMax(int value) throws android.os.RemoteException;
  public void changePressureUnit(int unit) throws android.os.RemoteException;
  public void changeTyre(net.fennora.sytaren.bluetooth.bean.ITyre oldTyre, net.fennora.sytaren.bluetooth.bean.ITyre newTyre) throws android.os.RemoteException;
  public void autoStudyTyre(net.fennora.sytaren.bluetooth.bean.ITyre tyre) throws android.os.RemoteException;
  public void cancelAutoStudyTyre(net.fennora.sytaren.bluetooth.bean.ITyre tyre) throws android.os.RemoteException;
  public void setAlarmSound(boolean enable) throws android.os.RemoteException;
  public void setAlarmVibration(boolean enable) throws android.os.RemoteException;
  public void setObdAlarmSound(boolean enable) throws android.os.RemoteException;
  public void resetDefault() throws android.os.RemoteException;
}
