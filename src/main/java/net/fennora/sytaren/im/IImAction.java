/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.im;
/** Calls from the UI process into ImService. */
public interface IImAction extends android.os.IInterface
{
  /** Default implementation for IImAction. */
  public static class Default implements net.fennora.sytaren.im.IImAction
  {
    @Override public void location(double lat, double lon, java.lang.String address, double altitude, float accuracy) throws android.os.RemoteException
    {
    }
    @Override public void setLocation(double lat, double lng) throws android.os.RemoteException
    {
    }
    @Override public void setHttpHeaderLocation(double longitude, double latitude) throws android.os.RemoteException
    {
    }
    @Override public void registerCallback(net.fennora.sytaren.im.IImCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void unregisterCallback(net.fennora.sytaren.im.IImCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _userInfo(java.lang.String userId, java.lang.String roomId, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _userFollow(java.lang.String userId, java.lang.String roomId) throws android.os.RemoteException
    {
    }
    @Override public void _userUnFollow(java.lang.String userId, java.lang.String roomId) throws android.os.RemoteException
    {
    }
    @Override public void _text(net.fennora.sytaren.im.bean.ITalkieMessage msg) throws android.os.RemoteException
    {
    }
    @Override public void _pic(net.fennora.sytaren.im.bean.ITalkieMessage msg) throws android.os.RemoteException
    {
    }
    @Override public void _imageUpload(java.lang.String room, java.lang.String path) throws android.os.RemoteException
    {
    }
    @Override public void _setNotice(java.lang.String room, java.lang.String title, int type2, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _privateRoomList() throws android.os.RemoteException
    {
    }
    @Override public void _publicRoomList() throws android.os.RemoteException
    {
    }
    @Override public void _roomList(java.lang.String sequence, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void _roomListNew(net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void _roomDetail(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void _roomAround(java.lang.String roomId, float lat, float lng, boolean allAround, java.lang.String[] types, float radius, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void _roomInfo(java.lang.String roomId, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void _roomAnchor(java.lang.String roomId) throws android.os.RemoteException
    {
    }
    @Override public void _roomUserList(java.lang.String roomId, int offset, int limit, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void _roomActiveRanking(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void _roomLatestActiveUserList(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
    {
    }
    @Override public void _joinRoom(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _leaveRoom(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _dismissRoom(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _mute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _unmute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _gMute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _gUnmute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _online(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _offline(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void onLogout() throws android.os.RemoteException
    {
    }
    @Override public int reqOwnerSpeak(int from, int why) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void _userCanInviteUserList(java.lang.String userId, java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _createRoom(java.lang.String name, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _createOfflineRoomWithUsers(java.lang.String name, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _createRoomWithUsers(java.lang.String name, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _inviteUsers(java.lang.String roomId, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _kickUser(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _cancelKickUserSideEffect(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void silenceUser(java.lang.String roomId, java.lang.String uid, float duration) throws android.os.RemoteException
    {
    }
    @Override public void cancelSilenceUser(java.lang.String roomId, java.lang.String uid, float duration) throws android.os.RemoteException
    {
    }
    @Override public void _setGRefuseToBeInvitedByStranger(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _setGAllowToBeInvitedByStranger(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _canInviteRoomList(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void reqConnect(java.lang.String destination, java.lang.String url) throws android.os.RemoteException
    {
    }
    @Override public void _getBetweenUserPrivileges(java.lang.String roomId, java.lang.String uid, java.lang.String dest, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _getPrivileges(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _getLayer(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _refreshRoomInfo(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _channelInfo(java.lang.String channelId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _joinChannel(java.lang.String channelId, int onlyAnchor, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _addRoomManager(java.lang.String roomId, java.lang.String src, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _removeRoomManager(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _setRoomOwner(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _changeRoomName(java.lang.String roomId, java.lang.String title, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _changeDestination(java.lang.String roomId, java.lang.String lat, java.lang.String lon, java.lang.String recommend, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _setAliasName(java.lang.String userId, java.lang.String aliasName, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _searchUser(java.lang.String userId, java.lang.String aliasName, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _meFollowUserCount() throws android.os.RemoteException
    {
    }
    @Override public void _meFollowUserList() throws android.os.RemoteException
    {
    }
    @Override public void _followMeUserCount() throws android.os.RemoteException
    {
    }
    @Override public void _followMeUserList() throws android.os.RemoteException
    {
    }
    @Override public void _setLayer(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _openLocationSharing(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void _closeLocationSharing(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
    {
    }
    @Override public void timerRefreshRoomList(boolean isTouchRefresh) throws android.os.RemoteException
    {
    }
    @Override public void refreshRoomDetail(java.lang.String roomId) throws android.os.RemoteException
    {
    }
    @Override public boolean isNewApi() throws android.os.RemoteException
    {
      return false;
    }
    @Override public int reqSpeak(int from, int why) throws android.os.RemoteException
    {
      return 0;
    }
    @Override public void speaking(byte[] buffer, float vol, long extra, int sr, int ch) throws android.os.RemoteException
    {
    }
    @Override public void stopSpeak(int from, boolean why) throws android.os.RemoteException
    {
    }
    @Override public void onTalkieEnabled(boolean enabled) throws android.os.RemoteException
    {
    }
    @Override public java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> getAllRooms() throws android.os.RemoteException
    {
      return null;
    }
    @Override public net.fennora.sytaren.im.bean.IRoom getCurrentRoom() throws android.os.RemoteException
    {
      return null;
    }
    @Override public net.fennora.sytaren.im.IStore getStore() throws android.os.RemoteException
    {
      return null;
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.im.IImAction
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.im.IImAction";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.im.IImAction interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.im.IImAction asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.im.IImAction))) {
        return ((net.fennora.sytaren.im.IImAction)iin);
      }
      return new net.fennora.sytaren.im.IImAction.Stub.Proxy(obj);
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
        case TRANSACTION_location:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          java.lang.String _arg2;
          _arg2 = data.readString();
          double _arg3;
          _arg3 = data.readDouble();
          float _arg4;
          _arg4 = data.readFloat();
          this.location(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setLocation:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          this.setLocation(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setHttpHeaderLocation:
        {
          data.enforceInterface(descriptor);
          double _arg0;
          _arg0 = data.readDouble();
          double _arg1;
          _arg1 = data.readDouble();
          this.setHttpHeaderLocation(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerCallback:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IImCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IImCallback.Stub.asInterface(data.readStrongBinder());
          this.registerCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterCallback:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IImCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IImCallback.Stub.asInterface(data.readStrongBinder());
          this.unregisterCallback(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__userInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          boolean _arg3;
          _arg3 = (0!=data.readInt());
          net.fennora.sytaren.im.IReadyImActionCallback _arg4;
          _arg4 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._userInfo(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__userFollow:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this._userFollow(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__userUnFollow:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this._userUnFollow(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__text:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.ITalkieMessage _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.ITalkieMessage.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this._text(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__pic:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.ITalkieMessage _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.ITalkieMessage.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this._pic(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__imageUpload:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this._imageUpload(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__setNotice:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          net.fennora.sytaren.im.IReadyImActionCallback _arg3;
          _arg3 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._setNotice(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__privateRoomList:
        {
          data.enforceInterface(descriptor);
          this._privateRoomList();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__publicRoomList:
        {
          data.enforceInterface(descriptor);
          this._publicRoomList();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._roomList(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomListNew:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IReadyImActionCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._roomListNew(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomDetail:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._roomDetail(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomAround:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          float _arg1;
          _arg1 = data.readFloat();
          float _arg2;
          _arg2 = data.readFloat();
          boolean _arg3;
          _arg3 = (0!=data.readInt());
          java.lang.String[] _arg4;
          _arg4 = data.createStringArray();
          float _arg5;
          _arg5 = data.readFloat();
          net.fennora.sytaren.im.IReadyImActionCallback _arg6;
          _arg6 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._roomAround(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          net.fennora.sytaren.im.IReadyImActionCallback _arg3;
          _arg3 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._roomInfo(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomAnchor:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this._roomAnchor(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomUserList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          boolean _arg4;
          _arg4 = (0!=data.readInt());
          net.fennora.sytaren.im.IReadyImActionCallback _arg5;
          _arg5 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._roomUserList(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomActiveRanking:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._roomActiveRanking(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__roomLatestActiveUserList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._roomLatestActiveUserList(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__joinRoom:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._joinRoom(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__leaveRoom:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._leaveRoom(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__dismissRoom:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._dismissRoom(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__mute:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IReadyImActionCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._mute(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__unmute:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IReadyImActionCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._unmute(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__gMute:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IReadyImActionCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._gMute(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__gUnmute:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IReadyImActionCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._gUnmute(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__online:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._online(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__offline:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._offline(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLogout:
        {
          data.enforceInterface(descriptor);
          this.onLogout();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_reqOwnerSpeak:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.reqOwnerSpeak(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION__userCanInviteUserList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._userCanInviteUserList(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__createRoom:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._createRoom(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__createOfflineRoomWithUsers:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String[] _arg1;
          _arg1 = data.createStringArray();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._createOfflineRoomWithUsers(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__createRoomWithUsers:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String[] _arg1;
          _arg1 = data.createStringArray();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._createRoomWithUsers(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__inviteUsers:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String[] _arg1;
          _arg1 = data.createStringArray();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._inviteUsers(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__kickUser:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._kickUser(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__cancelKickUserSideEffect:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._cancelKickUserSideEffect(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_silenceUser:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          float _arg2;
          _arg2 = data.readFloat();
          this.silenceUser(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_cancelSilenceUser:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          float _arg2;
          _arg2 = data.readFloat();
          this.cancelSilenceUser(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__setGRefuseToBeInvitedByStranger:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IReadyImActionCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._setGRefuseToBeInvitedByStranger(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__setGAllowToBeInvitedByStranger:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IReadyImActionCallback _arg0;
          _arg0 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._setGAllowToBeInvitedByStranger(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__canInviteRoomList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._canInviteRoomList(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_reqConnect:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.reqConnect(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__getBetweenUserPrivileges:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg3;
          _arg3 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._getBetweenUserPrivileges(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__getPrivileges:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._getPrivileges(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__getLayer:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._getLayer(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__refreshRoomInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._refreshRoomInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__channelInfo:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._channelInfo(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__joinChannel:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          int _arg1;
          _arg1 = data.readInt();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._joinChannel(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__addRoomManager:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          net.fennora.sytaren.im.IReadyImActionCallback _arg3;
          _arg3 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._addRoomManager(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__removeRoomManager:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._removeRoomManager(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__setRoomOwner:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._setRoomOwner(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__changeRoomName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._changeRoomName(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__changeDestination:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg4;
          _arg4 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._changeDestination(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__setAliasName:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._setAliasName(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__searchUser:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._searchUser(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__meFollowUserCount:
        {
          data.enforceInterface(descriptor);
          this._meFollowUserCount();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__meFollowUserList:
        {
          data.enforceInterface(descriptor);
          this._meFollowUserList();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__followMeUserCount:
        {
          data.enforceInterface(descriptor);
          this._followMeUserCount();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__followMeUserList:
        {
          data.enforceInterface(descriptor);
          this._followMeUserList();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__setLayer:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg2;
          _arg2 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._setLayer(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__openLocationSharing:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._openLocationSharing(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION__closeLocationSharing:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          net.fennora.sytaren.im.IReadyImActionCallback _arg1;
          _arg1 = net.fennora.sytaren.im.IReadyImActionCallback.Stub.asInterface(data.readStrongBinder());
          this._closeLocationSharing(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_timerRefreshRoomList:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.timerRefreshRoomList(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_refreshRoomDetail:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          this.refreshRoomDetail(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_isNewApi:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isNewApi();
          reply.writeNoException();
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_reqSpeak:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          int _result = this.reqSpeak(_arg0, _arg1);
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_speaking:
        {
          data.enforceInterface(descriptor);
          byte[] _arg0;
          _arg0 = data.createByteArray();
          float _arg1;
          _arg1 = data.readFloat();
          long _arg2;
          _arg2 = data.readLong();
          int _arg3;
          _arg3 = data.readInt();
          int _arg4;
          _arg4 = data.readInt();
          this.speaking(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_stopSpeak:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.stopSpeak(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onTalkieEnabled:
        {
          data.enforceInterface(descriptor);
          boolean _arg0;
          _arg0 = (0!=data.readInt());
          this.onTalkieEnabled(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getAllRooms:
        {
          data.enforceInterface(descriptor);
          java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> _result = this.getAllRooms();
          reply.writeNoException();
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getCurrentRoom:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IRoom _result = this.getCurrentRoom();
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
        case TRANSACTION_getStore:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.IStore _result = this.getStore();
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
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.im.IImAction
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
      @Override public void location(double lat, double lon, java.lang.String address, double altitude, float accuracy) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(lat);
          _data.writeDouble(lon);
          _data.writeString(address);
          _data.writeDouble(altitude);
          _data.writeFloat(accuracy);
          boolean _status = mRemote.transact(Stub.TRANSACTION_location, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().location(lat, lon, address, altitude, accuracy);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setLocation(double lat, double lng) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(lat);
          _data.writeDouble(lng);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setLocation, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setLocation(lat, lng);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setHttpHeaderLocation(double longitude, double latitude) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeDouble(longitude);
          _data.writeDouble(latitude);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setHttpHeaderLocation, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setHttpHeaderLocation(longitude, latitude);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerCallback(net.fennora.sytaren.im.IImCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerCallback(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterCallback(net.fennora.sytaren.im.IImCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterCallback(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _userInfo(java.lang.String userId, java.lang.String roomId, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(userId);
          _data.writeString(roomId);
          _data.writeInt(type);
          _data.writeInt(((fromCache)?(1):(0)));
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__userInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._userInfo(userId, roomId, type, fromCache, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _userFollow(java.lang.String userId, java.lang.String roomId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(userId);
          _data.writeString(roomId);
          boolean _status = mRemote.transact(Stub.TRANSACTION__userFollow, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._userFollow(userId, roomId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _userUnFollow(java.lang.String userId, java.lang.String roomId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(userId);
          _data.writeString(roomId);
          boolean _status = mRemote.transact(Stub.TRANSACTION__userUnFollow, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._userUnFollow(userId, roomId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _text(net.fennora.sytaren.im.bean.ITalkieMessage msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((msg!=null)) {
            _data.writeInt(1);
            msg.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION__text, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._text(msg);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _pic(net.fennora.sytaren.im.bean.ITalkieMessage msg) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((msg!=null)) {
            _data.writeInt(1);
            msg.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION__pic, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._pic(msg);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _imageUpload(java.lang.String room, java.lang.String path) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(room);
          _data.writeString(path);
          boolean _status = mRemote.transact(Stub.TRANSACTION__imageUpload, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._imageUpload(room, path);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _setNotice(java.lang.String room, java.lang.String title, int type2, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(room);
          _data.writeString(title);
          _data.writeInt(type2);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__setNotice, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._setNotice(room, title, type2, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _privateRoomList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION__privateRoomList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._privateRoomList();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _publicRoomList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION__publicRoomList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._publicRoomList();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomList(java.lang.String sequence, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(sequence);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomList(sequence, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomListNew(net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomListNew, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomListNew(callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomDetail(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomDetail, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomDetail(roomId, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomAround(java.lang.String roomId, float lat, float lng, boolean allAround, java.lang.String[] types, float radius, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeFloat(lat);
          _data.writeFloat(lng);
          _data.writeInt(((allAround)?(1):(0)));
          _data.writeStringArray(types);
          _data.writeFloat(radius);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomAround, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomAround(roomId, lat, lng, allAround, types, radius, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomInfo(java.lang.String roomId, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeInt(type);
          _data.writeInt(((fromCache)?(1):(0)));
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomInfo(roomId, type, fromCache, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomAnchor(java.lang.String roomId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomAnchor, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomAnchor(roomId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomUserList(java.lang.String roomId, int offset, int limit, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeInt(offset);
          _data.writeInt(limit);
          _data.writeInt(type);
          _data.writeInt(((fromCache)?(1):(0)));
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomUserList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomUserList(roomId, offset, limit, type, fromCache, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomActiveRanking(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomActiveRanking, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomActiveRanking(roomId, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _roomLatestActiveUserList(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStrongBinder((((callback!=null))?(callback.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__roomLatestActiveUserList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._roomLatestActiveUserList(roomId, callback);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _joinRoom(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeInt(type);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__joinRoom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._joinRoom(roomId, type, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _leaveRoom(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__leaveRoom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._leaveRoom(roomId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _dismissRoom(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__dismissRoom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._dismissRoom(roomId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _mute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__mute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._mute(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _unmute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__unmute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._unmute(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _gMute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__gMute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._gMute(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _gUnmute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__gUnmute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._gUnmute(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _online(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeInt(type);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__online, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._online(roomId, type, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _offline(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__offline, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._offline(roomId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLogout() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLogout, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onLogout();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public int reqOwnerSpeak(int from, int why) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(from);
          _data.writeInt(why);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reqOwnerSpeak, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().reqOwnerSpeak(from, why);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void _userCanInviteUserList(java.lang.String userId, java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(userId);
          _data.writeString(roomId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__userCanInviteUserList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._userCanInviteUserList(userId, roomId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _createRoom(java.lang.String name, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(name);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__createRoom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._createRoom(name, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _createOfflineRoomWithUsers(java.lang.String name, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(name);
          _data.writeStringArray(uids);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__createOfflineRoomWithUsers, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._createOfflineRoomWithUsers(name, uids, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _createRoomWithUsers(java.lang.String name, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(name);
          _data.writeStringArray(uids);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__createRoomWithUsers, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._createRoomWithUsers(name, uids, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _inviteUsers(java.lang.String roomId, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStringArray(uids);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__inviteUsers, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._inviteUsers(roomId, uids, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _kickUser(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(uid);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__kickUser, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._kickUser(roomId, uid, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _cancelKickUserSideEffect(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(uid);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__cancelKickUserSideEffect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._cancelKickUserSideEffect(roomId, uid, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void silenceUser(java.lang.String roomId, java.lang.String uid, float duration) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(uid);
          _data.writeFloat(duration);
          boolean _status = mRemote.transact(Stub.TRANSACTION_silenceUser, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().silenceUser(roomId, uid, duration);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void cancelSilenceUser(java.lang.String roomId, java.lang.String uid, float duration) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(uid);
          _data.writeFloat(duration);
          boolean _status = mRemote.transact(Stub.TRANSACTION_cancelSilenceUser, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().cancelSilenceUser(roomId, uid, duration);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _setGRefuseToBeInvitedByStranger(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__setGRefuseToBeInvitedByStranger, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._setGRefuseToBeInvitedByStranger(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _setGAllowToBeInvitedByStranger(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__setGAllowToBeInvitedByStranger, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._setGAllowToBeInvitedByStranger(cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _canInviteRoomList(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(uid);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__canInviteRoomList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._canInviteRoomList(roomId, uid, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void reqConnect(java.lang.String destination, java.lang.String url) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(destination);
          _data.writeString(url);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reqConnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().reqConnect(destination, url);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _getBetweenUserPrivileges(java.lang.String roomId, java.lang.String uid, java.lang.String dest, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(uid);
          _data.writeString(dest);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__getBetweenUserPrivileges, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._getBetweenUserPrivileges(roomId, uid, dest, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _getPrivileges(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(src);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__getPrivileges, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._getPrivileges(roomId, src, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _getLayer(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(uid);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__getLayer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._getLayer(roomId, uid, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _refreshRoomInfo(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeInt(type);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__refreshRoomInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._refreshRoomInfo(roomId, type, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _channelInfo(java.lang.String channelId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(channelId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__channelInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._channelInfo(channelId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _joinChannel(java.lang.String channelId, int onlyAnchor, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(channelId);
          _data.writeInt(onlyAnchor);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__joinChannel, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._joinChannel(channelId, onlyAnchor, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _addRoomManager(java.lang.String roomId, java.lang.String src, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(src);
          _data.writeInt(type);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__addRoomManager, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._addRoomManager(roomId, src, type, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _removeRoomManager(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(src);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__removeRoomManager, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._removeRoomManager(roomId, src, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _setRoomOwner(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(src);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__setRoomOwner, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._setRoomOwner(roomId, src, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _changeRoomName(java.lang.String roomId, java.lang.String title, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(title);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__changeRoomName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._changeRoomName(roomId, title, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _changeDestination(java.lang.String roomId, java.lang.String lat, java.lang.String lon, java.lang.String recommend, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(lat);
          _data.writeString(lon);
          _data.writeString(recommend);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__changeDestination, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._changeDestination(roomId, lat, lon, recommend, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _setAliasName(java.lang.String userId, java.lang.String aliasName, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(userId);
          _data.writeString(aliasName);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__setAliasName, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._setAliasName(userId, aliasName, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _searchUser(java.lang.String userId, java.lang.String aliasName, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(userId);
          _data.writeString(aliasName);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__searchUser, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._searchUser(userId, aliasName, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _meFollowUserCount() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION__meFollowUserCount, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._meFollowUserCount();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _meFollowUserList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION__meFollowUserList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._meFollowUserList();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _followMeUserCount() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION__followMeUserCount, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._followMeUserCount();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _followMeUserList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION__followMeUserList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._followMeUserList();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _setLayer(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(src);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__setLayer, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._setLayer(roomId, src, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _openLocationSharing(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__openLocationSharing, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._openLocationSharing(roomId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void _closeLocationSharing(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeStrongBinder((((cb!=null))?(cb.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION__closeLocationSharing, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl()._closeLocationSharing(roomId, cb);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void timerRefreshRoomList(boolean isTouchRefresh) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((isTouchRefresh)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_timerRefreshRoomList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().timerRefreshRoomList(isTouchRefresh);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void refreshRoomDetail(java.lang.String roomId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_refreshRoomDetail, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().refreshRoomDetail(roomId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public boolean isNewApi() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isNewApi, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isNewApi();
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
      @Override public int reqSpeak(int from, int why) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(from);
          _data.writeInt(why);
          boolean _status = mRemote.transact(Stub.TRANSACTION_reqSpeak, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().reqSpeak(from, why);
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void speaking(byte[] buffer, float vol, long extra, int sr, int ch) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeByteArray(buffer);
          _data.writeFloat(vol);
          _data.writeLong(extra);
          _data.writeInt(sr);
          _data.writeInt(ch);
          boolean _status = mRemote.transact(Stub.TRANSACTION_speaking, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().speaking(buffer, vol, extra, sr, ch);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void stopSpeak(int from, boolean why) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(from);
          _data.writeInt(((why)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_stopSpeak, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().stopSpeak(from, why);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onTalkieEnabled(boolean enabled) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(((enabled)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTalkieEnabled, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onTalkieEnabled(enabled);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> getAllRooms() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getAllRooms, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getAllRooms();
          }
          _reply.readException();
          _result = _reply.createTypedArrayList(net.fennora.sytaren.im.bean.IRoomSnapshot.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public net.fennora.sytaren.im.bean.IRoom getCurrentRoom() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        net.fennora.sytaren.im.bean.IRoom _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentRoom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCurrentRoom();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(_reply);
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
      @Override public net.fennora.sytaren.im.IStore getStore() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        net.fennora.sytaren.im.IStore _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getStore, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getStore();
          }
          _reply.readException();
          if ((0!=_reply.readInt())) {
            _result = net.fennora.sytaren.im.IStore.CREATOR.createFromParcel(_reply);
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
      public static net.fennora.sytaren.im.IImAction sDefaultImpl;
    }
    static final int TRANSACTION_location = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_setHttpHeaderLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_unregisterCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION__userInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION__userFollow = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION__userUnFollow = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION__text = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION__pic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION__imageUpload = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION__setNotice = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION__privateRoomList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION__publicRoomList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION__roomList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION__roomListNew = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION__roomDetail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION__roomAround = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION__roomInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION__roomAnchor = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION__roomUserList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION__roomActiveRanking = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION__roomLatestActiveUserList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION__joinRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION__leaveRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION__dismissRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION__mute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION__unmute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION__gMute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION__gUnmute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION__online = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION__offline = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_onLogout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_reqOwnerSpeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION__userCanInviteUserList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION__createRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION__createOfflineRoomWithUsers = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION__createRoomWithUsers = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    static final int TRANSACTION__inviteUsers = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
    static final int TRANSACTION__kickUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
    static final int TRANSACTION__cancelKickUserSideEffect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
    static final int TRANSACTION_silenceUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
    static final int TRANSACTION_cancelSilenceUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
    static final int TRANSACTION__setGRefuseToBeInvitedByStranger = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
    static final int TRANSACTION__setGAllowToBeInvitedByStranger = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
    static final int TRANSACTION__canInviteRoomList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
    static final int TRANSACTION_reqConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
    static final int TRANSACTION__getBetweenUserPrivileges = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
    static final int TRANSACTION__getPrivileges = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
    static final int TRANSACTION__getLayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
    static final int TRANSACTION__refreshRoomInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
    static final int TRANSACTION__channelInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
    static final int TRANSACTION__joinChannel = (android.os.IBinder.FIRST_CALL_TRANSACTION + 52);
    static final int TRANSACTION__addRoomManager = (android.os.IBinder.FIRST_CALL_TRANSACTION + 53);
    static final int TRANSACTION__removeRoomManager = (android.os.IBinder.FIRST_CALL_TRANSACTION + 54);
    static final int TRANSACTION__setRoomOwner = (android.os.IBinder.FIRST_CALL_TRANSACTION + 55);
    static final int TRANSACTION__changeRoomName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 56);
    static final int TRANSACTION__changeDestination = (android.os.IBinder.FIRST_CALL_TRANSACTION + 57);
    static final int TRANSACTION__setAliasName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 58);
    static final int TRANSACTION__searchUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 59);
    static final int TRANSACTION__meFollowUserCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 60);
    static final int TRANSACTION__meFollowUserList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 61);
    static final int TRANSACTION__followMeUserCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 62);
    static final int TRANSACTION__followMeUserList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 63);
    static final int TRANSACTION__setLayer = (android.os.IBinder.FIRST_CALL_TRANSACTION + 64);
    static final int TRANSACTION__openLocationSharing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 65);
    static final int TRANSACTION__closeLocationSharing = (android.os.IBinder.FIRST_CALL_TRANSACTION + 66);
    static final int TRANSACTION_timerRefreshRoomList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 67);
    static final int TRANSACTION_refreshRoomDetail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 68);
    static final int TRANSACTION_isNewApi = (android.os.IBinder.FIRST_CALL_TRANSACTION + 69);
    static final int TRANSACTION_reqSpeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 70);
    static final int TRANSACTION_speaking = (android.os.IBinder.FIRST_CALL_TRANSACTION + 71);
    static final int TRANSACTION_stopSpeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 72);
    static final int TRANSACTION_onTalkieEnabled = (android.os.IBinder.FIRST_CALL_TRANSACTION + 73);
    static final int TRANSACTION_getAllRooms = (android.os.IBinder.FIRST_CALL_TRANSACTION + 74);
    static final int TRANSACTION_getCurrentRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 75);
    static final int TRANSACTION_getStore = (android.os.IBinder.FIRST_CALL_TRANSACTION + 76);
    public static boolean setDefaultImpl(net.fennora.sytaren.im.IImAction impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.im.IImAction getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void location(double lat, double lon, java.lang.String address, double altitude, float accuracy) throws android.os.RemoteException;
  public void setLocation(double lat, double lng) throws android.os.RemoteException;
  public void setHttpHeaderLocation(double longitude, double latitude) throws android.os.RemoteException;
  public void registerCallback(net.fennora.sytaren.im.IImCallback cb) throws android.os.RemoteException;
  public void unregisterCallback(net.fennora.sytaren.im.IImCallback cb) throws android.os.RemoteException;
  public void _userInfo(java.lang.String userId, java.lang.String roomId, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _userFollow(java.lang.String userId, java.lang.String roomId) throws android.os.RemoteException;
  public void _userUnFollow(java.lang.String userId, java.lang.String roomId) throws android.os.RemoteException;
  public void _text(net.fennora.sytaren.im.bean.ITalkieMessage msg) throws android.os.RemoteException;
  public void _pic(net.fennora.sytaren.im.bean.ITalkieMessage msg) throws android.os.RemoteException;
  public void _imageUpload(java.lang.String room, java.lang.String path) throws android.os.RemoteException;
  public void _setNotice(java.lang.String room, java.lang.String title, int type2, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _privateRoomList() throws android.os.RemoteException;
  public void _publicRoomList() throws android.os.RemoteException;
  public void _roomList(java.lang.String sequence, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException;
  public void _roomListNew(net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException;
  public void _roomDetail(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException;
  public void _roomAround(java.lang.String roomId, float lat, float lng, boolean allAround, java.lang.String[] types, float radius, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException;
  public void _roomInfo(java.lang.String roomId, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException;
  public void _roomAnchor(java.lang.String roomId) throws android.os.RemoteException;
  public void _roomUserList(java.lang.String roomId, int offset, int limit, int type, boolean fromCache, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException;
  public void _roomActiveRanking(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException;
  public void _roomLatestActiveUserList(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback callback) throws android.os.RemoteException;
  public void _joinRoom(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _leaveRoom(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _dismissRoom(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _mute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _unmute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _gMute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _gUnmute(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _online(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _offline(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void onLogout() throws android.os.RemoteException;
  public int reqOwnerSpeak(int from, int why) throws android.os.RemoteException;
  public void _userCanInviteUserList(java.lang.String userId, java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _createRoom(java.lang.String name, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _createOfflineRoomWithUsers(java.lang.String name, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _createRoomWithUsers(java.lang.String name, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _inviteUsers(java.lang.String roomId, java.lang.String[] uids, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _kickUser(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _cancelKickUserSideEffect(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void silenceUser(java.lang.String roomId, java.lang.String uid, float duration) throws android.os.RemoteException;
  public void cancelSilenceUser(java.lang.String roomId, java.lang.String uid, float duration) throws android.os.RemoteException;
  public void _setGRefuseToBeInvitedByStranger(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _setGAllowToBeInvitedByStranger(net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _canInviteRoomList(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void reqConnect(java.lang.String destination, java.lang.String url) throws android.os.RemoteException;
  public void _getBetweenUserPrivileges(java.lang.String roomId, java.lang.String uid, java.lang.String dest, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _getPrivileges(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _getLayer(java.lang.String roomId, java.lang.String uid, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _refreshRoomInfo(java.lang.String roomId, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _channelInfo(java.lang.String channelId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _joinChannel(java.lang.String channelId, int onlyAnchor, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _addRoomManager(java.lang.String roomId, java.lang.String src, int type, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _removeRoomManager(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _setRoomOwner(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _changeRoomName(java.lang.String roomId, java.lang.String title, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _changeDestination(java.lang.String roomId, java.lang.String lat, java.lang.String lon, java.lang.String recommend, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _setAliasName(java.lang.String userId, java.lang.String aliasName, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _searchUser(java.lang.String userId, java.lang.String aliasName, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _meFollowUserCount() throws android.os.RemoteException;
  public void _meFollowUserList() throws android.os.RemoteException;
  public void _followMeUserCount() throws android.os.RemoteException;
  public void _followMeUserList() throws android.os.RemoteException;
  public void _setLayer(java.lang.String roomId, java.lang.String src, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _openLocationSharing(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void _closeLocationSharing(java.lang.String roomId, net.fennora.sytaren.im.IReadyImActionCallback cb) throws android.os.RemoteException;
  public void timerRefreshRoomList(boolean isTouchRefresh) throws android.os.RemoteException;
  public void refreshRoomDetail(java.lang.String roomId) throws android.os.RemoteException;
  public boolean isNewApi() throws android.os.RemoteException;
  public int reqSpeak(int from, int why) throws android.os.RemoteException;
  public void speaking(byte[] buffer, float vol, long extra, int sr, int ch) throws android.os.RemoteException;
  public void stopSpeak(int from, boolean why) throws android.os.RemoteException;
  public void onTalkieEnabled(boolean enabled) throws android.os.RemoteException;
  public java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> getAllRooms() throws android.os.RemoteException;
  public net.fennora.sytaren.im.bean.IRoom getCurrentRoom() throws android.os.RemoteException;
  public net.fennora.sytaren.im.IStore getStore() throws android.os.RemoteException;
}
