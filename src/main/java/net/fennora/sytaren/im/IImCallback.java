/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package net.fennora.sytaren.im;
/** Events from ImService back to the UI process. */
public interface IImCallback extends android.os.IInterface
{
  /** Default implementation for IImCallback. */
  public static class Default implements net.fennora.sytaren.im.IImCallback
  {
    @Override public void onPicResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException
    {
    }
    @Override public void onTextResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException
    {
    }
    @Override public void publicRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IChannel> list) throws android.os.RemoteException
    {
    }
    @Override public void privateRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> list) throws android.os.RemoteException
    {
    }
    @Override public void onJoinChannelResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IChannel channel, int type) throws android.os.RemoteException
    {
    }
    @Override public void onNetworkState(int state) throws android.os.RemoteException
    {
    }
    @Override public void onLeaveRoom(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException
    {
    }
    @Override public void onSelfOffline(net.fennora.sytaren.im.bean.IResult result, boolean isManual) throws android.os.RemoteException
    {
    }
    @Override public void onSelfOnline(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, int type) throws android.os.RemoteException
    {
    }
    @Override public void onStopSpeak(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onReqSpeakResp(net.fennora.sytaren.im.bean.IResult result, int type, boolean isNeedShowDialog, java.lang.String roomId, java.lang.String clientId, int state, int relTime, int thresholdTime) throws android.os.RemoteException
    {
    }
    @Override public void onSetAliasNameResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String aliasName) throws android.os.RemoteException
    {
    }
    @Override public void onAliasNameChanged(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
    {
    }
    @Override public void onUserInfoResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
    {
    }
    @Override public void onChannelInfo(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IChannel channel, boolean pulled) throws android.os.RemoteException
    {
    }
    @Override public void onRoomInfo(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, boolean pulled) throws android.os.RemoteException
    {
    }
    @Override public void onRoomNameChanged(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, java.lang.String roomName, net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
    {
    }
    @Override public void imageUploadResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String imageUrl) throws android.os.RemoteException
    {
    }
    @Override public void onMemberKickedBcst(net.fennora.sytaren.im.bean.IUser kicker, int type, int reason) throws android.os.RemoteException
    {
    }
    @Override public void onMemberStartSpeak(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
    {
    }
    @Override public void onMemberStopSpeak() throws android.os.RemoteException
    {
    }
    @Override public void onSelfKickedNtf() throws android.os.RemoteException
    {
    }
    @Override public void followMeUserCountResp(net.fennora.sytaren.im.bean.IResult result, int total) throws android.os.RemoteException
    {
    }
    @Override public void meFollowUserCountResp(net.fennora.sytaren.im.bean.IResult result, int total) throws android.os.RemoteException
    {
    }
    @Override public void followMeUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUserFollow> list) throws android.os.RemoteException
    {
    }
    @Override public void meFollowUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUserFollow> list) throws android.os.RemoteException
    {
    }
    @Override public void userFollowResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException
    {
    }
    @Override public void userUnFollowResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException
    {
    }
    @Override public void onMute() throws android.os.RemoteException
    {
    }
    @Override public void onUnmute() throws android.os.RemoteException
    {
    }
    @Override public void onRoomListInfo(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> list) throws android.os.RemoteException
    {
    }
    @Override public void onRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoom> list) throws android.os.RemoteException
    {
    }
    @Override public void onCreateRoom(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onLocation(net.fennora.sytaren.im.bean.IUser user, java.lang.String country, double lat, double lng) throws android.os.RemoteException
    {
    }
    @Override public void onMemberJoined(net.fennora.sytaren.im.bean.IUser user, int roomType, int errCode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onMemberLeft(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onMemberTextBcst(net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException
    {
    }
    @Override public void onMemberPicBcst(net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException
    {
    }
    @Override public void onMemberSpeaking(java.lang.String fromId, byte[] data, int sampleRate, int channels) throws android.os.RemoteException
    {
    }
    @Override public void onPreStopSpeak() throws android.os.RemoteException
    {
    }
    @Override public void onPreReqSpeak(int type, int mode) throws android.os.RemoteException
    {
    }
    @Override public void onSelfCloseLocationShare(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException
    {
    }
    @Override public void onSelfOpenLocationShare(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException
    {
    }
    @Override public void onMemberCloseLocationShare(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
    {
    }
    @Override public void onMemberOpenLocationShare(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
    {
    }
    @Override public void onMemberOffline(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onMemberOnline(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onPublishNoticeBcst(java.lang.String roomId, java.lang.String notice, int reversed, long ts) throws android.os.RemoteException
    {
    }
    @Override public void onParseNoticeFromRoomDetail(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onDismissRoom(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException
    {
    }
    @Override public void onKickUserResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String clientId, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onRoomUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUser> users, net.fennora.sytaren.im.bean.Pagination pagination) throws android.os.RemoteException
    {
    }
    @Override public void onSearchUserResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.Pagination pagination, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException
    {
    }
    @Override public void onInviteUsersResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String[] targets, java.util.List<java.lang.String> failList, net.fennora.sytaren.im.bean.IFailureGroup failureGroup) throws android.os.RemoteException
    {
    }
    @Override public void onRefreshRoomInfoResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onCreateOfflineRoomWithUsersResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onCreateRoomWithUsersResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onSetRoomOwnerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onCanInviteUserListResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
    {
    }
    @Override public void onAddRoomManagerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onRemoveRoomManagerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onReqConnect(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException
    {
    }
    @Override public void onSilencedResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String sessionId, float duration) throws android.os.RemoteException
    {
    }
    @Override public void onSilenceNtf(int type, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException
    {
    }
    @Override public void onCancelSilenceNtf(int type, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException
    {
    }
    @Override public void onCancelSilencedResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String sessionId, float duration) throws android.os.RemoteException
    {
    }
    @Override public void onGUnmuteResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onGMuteResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onBreakSpeakingNtf(int breakSpeakingResult, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException
    {
    }
    @Override public void onChangeRoomNameResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String name) throws android.os.RemoteException
    {
    }
    @Override public void onActiveRankingResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException
    {
    }
    @Override public void onLatestActiveUserListResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, int pageNum, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException
    {
    }
    @Override public void onSetLayerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onGetLayerResp(net.fennora.sytaren.im.bean.IResult result, int layer) throws android.os.RemoteException
    {
    }
    @Override public void onSetGAllowToBeInvitedByStrangerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onSetGRefuseToBeInvitedByStrangerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onCancelKickUserSideEffectResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onCanInviteRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> rooms) throws android.os.RemoteException
    {
    }
    @Override public void onSetNoticeResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String notice, int reversed) throws android.os.RemoteException
    {
    }
    @Override public void onRoomDestinationChanged(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, java.lang.String country, java.lang.String province, java.lang.String city, net.fennora.sytaren.im.bean.IUser opUser) throws android.os.RemoteException
    {
    }
    @Override public void onReqOwnerSpeakResp(net.fennora.sytaren.im.bean.IResult result, int type) throws android.os.RemoteException
    {
    }
    @Override public void onChangeRoomDestinationFinish(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
    {
    }
    @Override public void onRoomListNewResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoom> list) throws android.os.RemoteException
    {
    }
    @Override public void onRoomAroundResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoomAroundInfo roomAround) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements net.fennora.sytaren.im.IImCallback
  {
    private static final java.lang.String DESCRIPTOR = "net.fennora.sytaren.im.IImCallback";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an net.fennora.sytaren.im.IImCallback interface,
     * generating a proxy if needed.
     */
    public static net.fennora.sytaren.im.IImCallback asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof net.fennora.sytaren.im.IImCallback))) {
        return ((net.fennora.sytaren.im.IImCallback)iin);
      }
      return new net.fennora.sytaren.im.IImCallback.Stub.Proxy(obj);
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
        case TRANSACTION_onPicResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.ITalkieMessage _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.ITalkieMessage.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onPicResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onTextResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.ITalkieMessage _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.ITalkieMessage.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onTextResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_publicRoomListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IChannel> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IChannel.CREATOR);
          this.publicRoomListResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_privateRoomListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IRoomSnapshot.CREATOR);
          this.privateRoomListResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onJoinChannelResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IChannel _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IChannel.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          int _arg2;
          _arg2 = data.readInt();
          this.onJoinChannelResp(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onNetworkState:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.onNetworkState(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLeaveRoom:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onLeaveRoom(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelfOffline:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          boolean _arg1;
          _arg1 = (0!=data.readInt());
          this.onSelfOffline(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelfOnline:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          int _arg2;
          _arg2 = data.readInt();
          this.onSelfOnline(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onStopSpeak:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onStopSpeak(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onReqSpeakResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          int _arg5;
          _arg5 = data.readInt();
          int _arg6;
          _arg6 = data.readInt();
          int _arg7;
          _arg7 = data.readInt();
          this.onReqSpeakResp(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5, _arg6, _arg7);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSetAliasNameResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onSetAliasNameResp(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onAliasNameChanged:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onAliasNameChanged(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onUserInfoResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IUser _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onUserInfoResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onChannelInfo:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IChannel _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IChannel.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          this.onChannelInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoomInfo:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          boolean _arg2;
          _arg2 = (0!=data.readInt());
          this.onRoomInfo(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoomNameChanged:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          java.lang.String _arg2;
          _arg2 = data.readString();
          net.fennora.sytaren.im.bean.IUser _arg3;
          if ((0!=data.readInt())) {
            _arg3 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.onRoomNameChanged(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_imageUploadResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.imageUploadResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberKickedBcst:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          this.onMemberKickedBcst(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberStartSpeak:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onMemberStartSpeak(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberStopSpeak:
        {
          data.enforceInterface(descriptor);
          this.onMemberStopSpeak();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelfKickedNtf:
        {
          data.enforceInterface(descriptor);
          this.onSelfKickedNtf();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_followMeUserCountResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.followMeUserCountResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_meFollowUserCountResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.meFollowUserCountResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_followMeUserListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IUserFollow> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IUserFollow.CREATOR);
          this.followMeUserListResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_meFollowUserListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IUserFollow> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IUserFollow.CREATOR);
          this.meFollowUserListResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_userFollowResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.userFollowResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_userUnFollowResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.userUnFollowResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMute:
        {
          data.enforceInterface(descriptor);
          this.onMute();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onUnmute:
        {
          data.enforceInterface(descriptor);
          this.onUnmute();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoomListInfo:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IRoomSnapshot.CREATOR);
          this.onRoomListInfo(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoomListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IRoom> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IRoom.CREATOR);
          this.onRoomListResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCreateRoom:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onCreateRoom(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLocation:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          double _arg2;
          _arg2 = data.readDouble();
          double _arg3;
          _arg3 = data.readDouble();
          this.onLocation(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberJoined:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          net.fennora.sytaren.im.bean.IRoom _arg3;
          if ((0!=data.readInt())) {
            _arg3 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.onMemberJoined(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberLeft:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          net.fennora.sytaren.im.bean.IRoom _arg3;
          if ((0!=data.readInt())) {
            _arg3 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.onMemberLeft(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberTextBcst:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.ITalkieMessage _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.ITalkieMessage.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onMemberTextBcst(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberPicBcst:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.ITalkieMessage _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.ITalkieMessage.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onMemberPicBcst(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberSpeaking:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          byte[] _arg1;
          _arg1 = data.createByteArray();
          int _arg2;
          _arg2 = data.readInt();
          int _arg3;
          _arg3 = data.readInt();
          this.onMemberSpeaking(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPreStopSpeak:
        {
          data.enforceInterface(descriptor);
          this.onPreStopSpeak();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPreReqSpeak:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.onPreReqSpeak(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelfCloseLocationShare:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onSelfCloseLocationShare(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSelfOpenLocationShare:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onSelfOpenLocationShare(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberCloseLocationShare:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onMemberCloseLocationShare(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberOpenLocationShare:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onMemberOpenLocationShare(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberOffline:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          net.fennora.sytaren.im.bean.IRoom _arg3;
          if ((0!=data.readInt())) {
            _arg3 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.onMemberOffline(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onMemberOnline:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IUser _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          int _arg2;
          _arg2 = data.readInt();
          net.fennora.sytaren.im.bean.IRoom _arg3;
          if ((0!=data.readInt())) {
            _arg3 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.onMemberOnline(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onPublishNoticeBcst:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          _arg0 = data.readString();
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          long _arg3;
          _arg3 = data.readLong();
          this.onPublishNoticeBcst(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onParseNoticeFromRoomDetail:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onParseNoticeFromRoomDetail(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onDismissRoom:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onDismissRoom(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onKickUserResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          net.fennora.sytaren.im.bean.IRoom _arg3;
          if ((0!=data.readInt())) {
            _arg3 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg3 = null;
          }
          this.onKickUserResp(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoomUserListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IUser> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IUser.CREATOR);
          net.fennora.sytaren.im.bean.Pagination _arg2;
          if ((0!=data.readInt())) {
            _arg2 = net.fennora.sytaren.im.bean.Pagination.CREATOR.createFromParcel(data);
          }
          else {
            _arg2 = null;
          }
          this.onRoomUserListResp(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSearchUserResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.Pagination _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.Pagination.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IUser> _arg2;
          _arg2 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IUser.CREATOR);
          this.onSearchUserResp(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onInviteUsersResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String[] _arg2;
          _arg2 = data.createStringArray();
          java.util.List<java.lang.String> _arg3;
          _arg3 = data.createStringArrayList();
          net.fennora.sytaren.im.bean.IFailureGroup _arg4;
          if ((0!=data.readInt())) {
            _arg4 = net.fennora.sytaren.im.bean.IFailureGroup.CREATOR.createFromParcel(data);
          }
          else {
            _arg4 = null;
          }
          this.onInviteUsersResp(_arg0, _arg1, _arg2, _arg3, _arg4);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRefreshRoomInfoResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onRefreshRoomInfoResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCreateOfflineRoomWithUsersResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onCreateOfflineRoomWithUsersResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCreateRoomWithUsersResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onCreateRoomWithUsersResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSetRoomOwnerResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onSetRoomOwnerResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCanInviteUserListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onCanInviteUserListResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onAddRoomManagerResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onAddRoomManagerResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRemoveRoomManagerResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onRemoveRoomManagerResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onReqConnect:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          this.onReqConnect(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSilencedResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          float _arg3;
          _arg3 = data.readFloat();
          this.onSilencedResp(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSilenceNtf:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onSilenceNtf(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancelSilenceNtf:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onCancelSilenceNtf(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancelSilencedResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          float _arg3;
          _arg3 = data.readFloat();
          this.onCancelSilencedResp(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onGUnmuteResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onGUnmuteResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onGMuteResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onGMuteResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onBreakSpeakingNtf:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onBreakSpeakingNtf(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onChangeRoomNameResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          this.onChangeRoomNameResp(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onActiveRankingResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IUser> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IUser.CREATOR);
          this.onActiveRankingResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onLatestActiveUserListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          int _arg2;
          _arg2 = data.readInt();
          java.util.List<net.fennora.sytaren.im.bean.IUser> _arg3;
          _arg3 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IUser.CREATOR);
          this.onLatestActiveUserListResp(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSetLayerResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onSetLayerResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onGetLayerResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.onGetLayerResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSetGAllowToBeInvitedByStrangerResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onSetGAllowToBeInvitedByStrangerResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSetGRefuseToBeInvitedByStrangerResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onSetGRefuseToBeInvitedByStrangerResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCancelKickUserSideEffectResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onCancelKickUserSideEffectResp(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onCanInviteRoomListResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> _arg2;
          _arg2 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IRoomSnapshot.CREATOR);
          this.onCanInviteRoomListResp(_arg0, _arg1, _arg2);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSetNoticeResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.lang.String _arg1;
          _arg1 = data.readString();
          java.lang.String _arg2;
          _arg2 = data.readString();
          int _arg3;
          _arg3 = data.readInt();
          this.onSetNoticeResp(_arg0, _arg1, _arg2, _arg3);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoomDestinationChanged:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoom _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoom.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          java.lang.String _arg2;
          _arg2 = data.readString();
          java.lang.String _arg3;
          _arg3 = data.readString();
          java.lang.String _arg4;
          _arg4 = data.readString();
          net.fennora.sytaren.im.bean.IUser _arg5;
          if ((0!=data.readInt())) {
            _arg5 = net.fennora.sytaren.im.bean.IUser.CREATOR.createFromParcel(data);
          }
          else {
            _arg5 = null;
          }
          this.onRoomDestinationChanged(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onReqOwnerSpeakResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          int _arg1;
          _arg1 = data.readInt();
          this.onReqOwnerSpeakResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onChangeRoomDestinationFinish:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          this.onChangeRoomDestinationFinish(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoomListNewResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          java.util.List<net.fennora.sytaren.im.bean.IRoom> _arg1;
          _arg1 = data.createTypedArrayList(net.fennora.sytaren.im.bean.IRoom.CREATOR);
          this.onRoomListNewResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onRoomAroundResp:
        {
          data.enforceInterface(descriptor);
          net.fennora.sytaren.im.bean.IResult _arg0;
          if ((0!=data.readInt())) {
            _arg0 = net.fennora.sytaren.im.bean.IResult.CREATOR.createFromParcel(data);
          }
          else {
            _arg0 = null;
          }
          net.fennora.sytaren.im.bean.IRoomAroundInfo _arg1;
          if ((0!=data.readInt())) {
            _arg1 = net.fennora.sytaren.im.bean.IRoomAroundInfo.CREATOR.createFromParcel(data);
          }
          else {
            _arg1 = null;
          }
          this.onRoomAroundResp(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements net.fennora.sytaren.im.IImCallback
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
      @Override public void onPicResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((message!=null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPicResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPicResp(result, message);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onTextResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((message!=null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onTextResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onTextResp(result, message);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void publicRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IChannel> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_publicRoomListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().publicRoomListResp(result, list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void privateRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_privateRoomListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().privateRoomListResp(result, list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onJoinChannelResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IChannel channel, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((channel!=null)) {
            _data.writeInt(1);
            channel.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onJoinChannelResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onJoinChannelResp(result, channel, type);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onNetworkState(int state) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(state);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onNetworkState, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onNetworkState(state);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLeaveRoom(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          _data.writeString(clientId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLeaveRoom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onLeaveRoom(result, roomId, clientId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSelfOffline(net.fennora.sytaren.im.bean.IResult result, boolean isManual) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(((isManual)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSelfOffline, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSelfOffline(result, isManual);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSelfOnline(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSelfOnline, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSelfOnline(result, room, type);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onStopSpeak(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onStopSpeak, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onStopSpeak(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onReqSpeakResp(net.fennora.sytaren.im.bean.IResult result, int type, boolean isNeedShowDialog, java.lang.String roomId, java.lang.String clientId, int state, int relTime, int thresholdTime) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          _data.writeInt(((isNeedShowDialog)?(1):(0)));
          _data.writeString(roomId);
          _data.writeString(clientId);
          _data.writeInt(state);
          _data.writeInt(relTime);
          _data.writeInt(thresholdTime);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onReqSpeakResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onReqSpeakResp(result, type, isNeedShowDialog, roomId, clientId, state, relTime, thresholdTime);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSetAliasNameResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String aliasName) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(clientId);
          _data.writeString(aliasName);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetAliasNameResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetAliasNameResp(result, clientId, aliasName);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onAliasNameChanged(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAliasNameChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onAliasNameChanged(user);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onUserInfoResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUserInfoResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onUserInfoResp(result, user);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onChannelInfo(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IChannel channel, boolean pulled) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((channel!=null)) {
            _data.writeInt(1);
            channel.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(((pulled)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onChannelInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onChannelInfo(result, channel, pulled);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoomInfo(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, boolean pulled) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(((pulled)?(1):(0)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRoomInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRoomInfo(result, room, pulled);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoomNameChanged(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, java.lang.String roomName, net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomName);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRoomNameChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRoomNameChanged(result, room, roomName, user);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void imageUploadResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String imageUrl) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(imageUrl);
          boolean _status = mRemote.transact(Stub.TRANSACTION_imageUploadResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().imageUploadResp(result, imageUrl);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberKickedBcst(net.fennora.sytaren.im.bean.IUser kicker, int type, int reason) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((kicker!=null)) {
            _data.writeInt(1);
            kicker.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          _data.writeInt(reason);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberKickedBcst, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberKickedBcst(kicker, type, reason);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberStartSpeak(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberStartSpeak, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberStartSpeak(user);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberStopSpeak() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberStopSpeak, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberStopSpeak();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSelfKickedNtf() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSelfKickedNtf, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSelfKickedNtf();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void followMeUserCountResp(net.fennora.sytaren.im.bean.IResult result, int total) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(total);
          boolean _status = mRemote.transact(Stub.TRANSACTION_followMeUserCountResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().followMeUserCountResp(result, total);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void meFollowUserCountResp(net.fennora.sytaren.im.bean.IResult result, int total) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(total);
          boolean _status = mRemote.transact(Stub.TRANSACTION_meFollowUserCountResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().meFollowUserCountResp(result, total);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void followMeUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUserFollow> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_followMeUserListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().followMeUserListResp(result, list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void meFollowUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUserFollow> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_meFollowUserListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().meFollowUserListResp(result, list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void userFollowResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(clientId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_userFollowResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().userFollowResp(result, clientId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void userUnFollowResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(clientId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_userUnFollowResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().userUnFollowResp(result, clientId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMute() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMute();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onUnmute() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onUnmute, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onUnmute();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoomListInfo(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRoomListInfo, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRoomListInfo(result, list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoom> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRoomListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRoomListResp(result, list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCreateRoom(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCreateRoom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCreateRoom(result, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLocation(net.fennora.sytaren.im.bean.IUser user, java.lang.String country, double lat, double lng) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(country);
          _data.writeDouble(lat);
          _data.writeDouble(lng);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLocation, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onLocation(user, country, lat, lng);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberJoined(net.fennora.sytaren.im.bean.IUser user, int roomType, int errCode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(roomType);
          _data.writeInt(errCode);
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberJoined, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberJoined(user, roomType, errCode, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberLeft(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          _data.writeInt(mode);
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberLeft, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberLeft(user, type, mode, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberTextBcst(net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message!=null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberTextBcst, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberTextBcst(message);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberPicBcst(net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((message!=null)) {
            _data.writeInt(1);
            message.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberPicBcst, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberPicBcst(message);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberSpeaking(java.lang.String fromId, byte[] data, int sampleRate, int channels) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(fromId);
          _data.writeByteArray(data);
          _data.writeInt(sampleRate);
          _data.writeInt(channels);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberSpeaking, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberSpeaking(fromId, data, sampleRate, channels);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPreStopSpeak() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPreStopSpeak, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPreStopSpeak();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPreReqSpeak(int type, int mode) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeInt(mode);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPreReqSpeak, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPreReqSpeak(type, mode);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSelfCloseLocationShare(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSelfCloseLocationShare, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSelfCloseLocationShare(result, roomId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSelfOpenLocationShare(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSelfOpenLocationShare, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSelfOpenLocationShare(result, roomId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberCloseLocationShare(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberCloseLocationShare, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberCloseLocationShare(user);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberOpenLocationShare(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberOpenLocationShare, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberOpenLocationShare(user);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberOffline(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          _data.writeInt(mode);
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberOffline, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberOffline(user, type, mode, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onMemberOnline(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((user!=null)) {
            _data.writeInt(1);
            user.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          _data.writeInt(mode);
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMemberOnline, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMemberOnline(user, type, mode, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onPublishNoticeBcst(java.lang.String roomId, java.lang.String notice, int reversed, long ts) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(roomId);
          _data.writeString(notice);
          _data.writeInt(reversed);
          _data.writeLong(ts);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPublishNoticeBcst, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onPublishNoticeBcst(roomId, notice, reversed, ts);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onParseNoticeFromRoomDetail(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onParseNoticeFromRoomDetail, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onParseNoticeFromRoomDetail(result, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onDismissRoom(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onDismissRoom, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onDismissRoom(result, roomId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onKickUserResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String clientId, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          _data.writeString(clientId);
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onKickUserResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onKickUserResp(result, roomId, clientId, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoomUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUser> users, net.fennora.sytaren.im.bean.Pagination pagination) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(users);
          if ((pagination!=null)) {
            _data.writeInt(1);
            pagination.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRoomUserListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRoomUserListResp(result, users, pagination);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSearchUserResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.Pagination pagination, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((pagination!=null)) {
            _data.writeInt(1);
            pagination.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(users);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSearchUserResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSearchUserResp(result, pagination, users);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onInviteUsersResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String[] targets, java.util.List<java.lang.String> failList, net.fennora.sytaren.im.bean.IFailureGroup failureGroup) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          _data.writeStringArray(targets);
          _data.writeStringList(failList);
          if ((failureGroup!=null)) {
            _data.writeInt(1);
            failureGroup.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onInviteUsersResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onInviteUsersResp(result, roomId, targets, failList, failureGroup);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRefreshRoomInfoResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRefreshRoomInfoResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRefreshRoomInfoResp(result, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCreateOfflineRoomWithUsersResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCreateOfflineRoomWithUsersResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCreateOfflineRoomWithUsersResp(result, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCreateRoomWithUsersResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCreateRoomWithUsersResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCreateRoomWithUsersResp(result, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSetRoomOwnerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetRoomOwnerResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetRoomOwnerResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCanInviteUserListResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCanInviteUserListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCanInviteUserListResp(result, room);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onAddRoomManagerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onAddRoomManagerResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onAddRoomManagerResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRemoveRoomManagerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRemoveRoomManagerResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRemoveRoomManagerResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onReqConnect(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(clientId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onReqConnect, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onReqConnect(result, clientId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSilencedResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String sessionId, float duration) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(clientId);
          _data.writeString(sessionId);
          _data.writeFloat(duration);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSilencedResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSilencedResp(result, clientId, sessionId, duration);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSilenceNtf(int type, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeString(roomId);
          _data.writeString(clientId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSilenceNtf, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSilenceNtf(type, roomId, clientId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCancelSilenceNtf(int type, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(type);
          _data.writeString(roomId);
          _data.writeString(clientId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCancelSilenceNtf, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCancelSilenceNtf(type, roomId, clientId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCancelSilencedResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String sessionId, float duration) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(clientId);
          _data.writeString(sessionId);
          _data.writeFloat(duration);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCancelSilencedResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCancelSilencedResp(result, clientId, sessionId, duration);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onGUnmuteResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGUnmuteResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onGUnmuteResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onGMuteResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGMuteResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onGMuteResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onBreakSpeakingNtf(int breakSpeakingResult, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeInt(breakSpeakingResult);
          _data.writeString(roomId);
          _data.writeString(clientId);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBreakSpeakingNtf, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onBreakSpeakingNtf(breakSpeakingResult, roomId, clientId);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onChangeRoomNameResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String name) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          _data.writeString(name);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onChangeRoomNameResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onChangeRoomNameResp(result, roomId, name);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onActiveRankingResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(users);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onActiveRankingResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onActiveRankingResp(result, users);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onLatestActiveUserListResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, int pageNum, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          _data.writeInt(pageNum);
          _data.writeTypedList(users);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onLatestActiveUserListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onLatestActiveUserListResp(result, roomId, pageNum, users);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSetLayerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetLayerResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetLayerResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onGetLayerResp(net.fennora.sytaren.im.bean.IResult result, int layer) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(layer);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onGetLayerResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onGetLayerResp(result, layer);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSetGAllowToBeInvitedByStrangerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetGAllowToBeInvitedByStrangerResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetGAllowToBeInvitedByStrangerResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSetGRefuseToBeInvitedByStrangerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetGRefuseToBeInvitedByStrangerResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetGRefuseToBeInvitedByStrangerResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCancelKickUserSideEffectResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCancelKickUserSideEffectResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCancelKickUserSideEffectResp(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onCanInviteRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> rooms) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(clientId);
          _data.writeTypedList(rooms);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onCanInviteRoomListResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onCanInviteRoomListResp(result, clientId, rooms);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onSetNoticeResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String notice, int reversed) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(roomId);
          _data.writeString(notice);
          _data.writeInt(reversed);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSetNoticeResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onSetNoticeResp(result, roomId, notice, reversed);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoomDestinationChanged(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, java.lang.String country, java.lang.String province, java.lang.String city, net.fennora.sytaren.im.bean.IUser opUser) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((room!=null)) {
            _data.writeInt(1);
            room.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeString(country);
          _data.writeString(province);
          _data.writeString(city);
          if ((opUser!=null)) {
            _data.writeInt(1);
            opUser.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRoomDestinationChanged, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRoomDestinationChanged(result, room, country, province, city, opUser);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onReqOwnerSpeakResp(net.fennora.sytaren.im.bean.IResult result, int type) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeInt(type);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onReqOwnerSpeakResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onReqOwnerSpeakResp(result, type);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onChangeRoomDestinationFinish(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onChangeRoomDestinationFinish, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onChangeRoomDestinationFinish(result);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoomListNewResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoom> list) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          _data.writeTypedList(list);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRoomListNewResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRoomListNewResp(result, list);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onRoomAroundResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoomAroundInfo roomAround) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((result!=null)) {
            _data.writeInt(1);
            result.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          if ((roomAround!=null)) {
            _data.writeInt(1);
            roomAround.writeToParcel(_data, 0);
          }
          else {
            _data.writeInt(0);
          }
          boolean _status = mRemote.transact(Stub.TRANSACTION_onRoomAroundResp, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onRoomAroundResp(result, roomAround);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      public static net.fennora.sytaren.im.IImCallback sDefaultImpl;
    }
    static final int TRANSACTION_onPicResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onTextResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_publicRoomListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_privateRoomListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onJoinChannelResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onNetworkState = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onLeaveRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_onSelfOffline = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_onSelfOnline = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_onStopSpeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_onReqSpeakResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_onSetAliasNameResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_onAliasNameChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_onUserInfoResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_onChannelInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_onRoomInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_onRoomNameChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_imageUploadResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_onMemberKickedBcst = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_onMemberStartSpeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    static final int TRANSACTION_onMemberStopSpeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_onSelfKickedNtf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_followMeUserCountResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_meFollowUserCountResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_followMeUserListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_meFollowUserListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_userFollowResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_userUnFollowResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    static final int TRANSACTION_onMute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 28);
    static final int TRANSACTION_onUnmute = (android.os.IBinder.FIRST_CALL_TRANSACTION + 29);
    static final int TRANSACTION_onRoomListInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 30);
    static final int TRANSACTION_onRoomListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 31);
    static final int TRANSACTION_onCreateRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 32);
    static final int TRANSACTION_onLocation = (android.os.IBinder.FIRST_CALL_TRANSACTION + 33);
    static final int TRANSACTION_onMemberJoined = (android.os.IBinder.FIRST_CALL_TRANSACTION + 34);
    static final int TRANSACTION_onMemberLeft = (android.os.IBinder.FIRST_CALL_TRANSACTION + 35);
    static final int TRANSACTION_onMemberTextBcst = (android.os.IBinder.FIRST_CALL_TRANSACTION + 36);
    static final int TRANSACTION_onMemberPicBcst = (android.os.IBinder.FIRST_CALL_TRANSACTION + 37);
    static final int TRANSACTION_onMemberSpeaking = (android.os.IBinder.FIRST_CALL_TRANSACTION + 38);
    static final int TRANSACTION_onPreStopSpeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 39);
    static final int TRANSACTION_onPreReqSpeak = (android.os.IBinder.FIRST_CALL_TRANSACTION + 40);
    static final int TRANSACTION_onSelfCloseLocationShare = (android.os.IBinder.FIRST_CALL_TRANSACTION + 41);
    static final int TRANSACTION_onSelfOpenLocationShare = (android.os.IBinder.FIRST_CALL_TRANSACTION + 42);
    static final int TRANSACTION_onMemberCloseLocationShare = (android.os.IBinder.FIRST_CALL_TRANSACTION + 43);
    static final int TRANSACTION_onMemberOpenLocationShare = (android.os.IBinder.FIRST_CALL_TRANSACTION + 44);
    static final int TRANSACTION_onMemberOffline = (android.os.IBinder.FIRST_CALL_TRANSACTION + 45);
    static final int TRANSACTION_onMemberOnline = (android.os.IBinder.FIRST_CALL_TRANSACTION + 46);
    static final int TRANSACTION_onPublishNoticeBcst = (android.os.IBinder.FIRST_CALL_TRANSACTION + 47);
    static final int TRANSACTION_onParseNoticeFromRoomDetail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 48);
    static final int TRANSACTION_onDismissRoom = (android.os.IBinder.FIRST_CALL_TRANSACTION + 49);
    static final int TRANSACTION_onKickUserResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 50);
    static final int TRANSACTION_onRoomUserListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 51);
    static final int TRANSACTION_onSearchUserResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 52);
    static final int TRANSACTION_onInviteUsersResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 53);
    static final int TRANSACTION_onRefreshRoomInfoResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 54);
    static final int TRANSACTION_onCreateOfflineRoomWithUsersResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 55);
    static final int TRANSACTION_onCreateRoomWithUsersResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 56);
    static final int TRANSACTION_onSetRoomOwnerResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 57);
    static final int TRANSACTION_onCanInviteUserListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 58);
    static final int TRANSACTION_onAddRoomManagerResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 59);
    static final int TRANSACTION_onRemoveRoomManagerResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 60);
    static final int TRANSACTION_onReqConnect = (android.os.IBinder.FIRST_CALL_TRANSACTION + 61);
    static final int TRANSACTION_onSilencedResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 62);
    static final int TRANSACTION_onSilenceNtf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 63);
    static final int TRANSACTION_onCancelSilenceNtf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 64);
    static final int TRANSACTION_onCancelSilencedResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 65);
    static final int TRANSACTION_onGUnmuteResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 66);
    static final int TRANSACTION_onGMuteResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 67);
    static final int TRANSACTION_onBreakSpeakingNtf = (android.os.IBinder.FIRST_CALL_TRANSACTION + 68);
    static final int TRANSACTION_onChangeRoomNameResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 69);
    static final int TRANSACTION_onActiveRankingResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 70);
    static final int TRANSACTION_onLatestActiveUserListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 71);
    static final int TRANSACTION_onSetLayerResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 72);
    static final int TRANSACTION_onGetLayerResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 73);
    static final int TRANSACTION_onSetGAllowToBeInvitedByStrangerResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 74);
    static final int TRANSACTION_onSetGRefuseToBeInvitedByStrangerResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 75);
    static final int TRANSACTION_onCancelKickUserSideEffectResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 76);
    static final int TRANSACTION_onCanInviteRoomListResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 77);
    static final int TRANSACTION_onSetNoticeResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 78);
    static final int TRANSACTION_onRoomDestinationChanged = (android.os.IBinder.FIRST_CALL_TRANSACTION + 79);
    static final int TRANSACTION_onReqOwnerSpeakResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 80);
    static final int TRANSACTION_onChangeRoomDestinationFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 81);
    static final int TRANSACTION_onRoomListNewResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 82);
    static final int TRANSACTION_onRoomAroundResp = (android.os.IBinder.FIRST_CALL_TRANSACTION + 83);
    public static boolean setDefaultImpl(net.fennora.sytaren.im.IImCallback impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static net.fennora.sytaren.im.IImCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onPicResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException;
  public void onTextResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException;
  public void publicRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IChannel> list) throws android.os.RemoteException;
  public void privateRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> list) throws android.os.RemoteException;
  public void onJoinChannelResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IChannel channel, int type) throws android.os.RemoteException;
  public void onNetworkState(int state) throws android.os.RemoteException;
  public void onLeaveRoom(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException;
  public void onSelfOffline(net.fennora.sytaren.im.bean.IResult result, boolean isManual) throws android.os.RemoteException;
  public void onSelfOnline(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, int type) throws android.os.RemoteException;
  public void onStopSpeak(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onReqSpeakResp(net.fennora.sytaren.im.bean.IResult result, int type, boolean isNeedShowDialog, java.lang.String roomId, java.lang.String clientId, int state, int relTime, int thresholdTime) throws android.os.RemoteException;
  public void onSetAliasNameResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String aliasName) throws android.os.RemoteException;
  public void onAliasNameChanged(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException;
  public void onUserInfoResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException;
  public void onChannelInfo(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IChannel channel, boolean pulled) throws android.os.RemoteException;
  public void onRoomInfo(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, boolean pulled) throws android.os.RemoteException;
  public void onRoomNameChanged(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, java.lang.String roomName, net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException;
  public void imageUploadResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String imageUrl) throws android.os.RemoteException;
  public void onMemberKickedBcst(net.fennora.sytaren.im.bean.IUser kicker, int type, int reason) throws android.os.RemoteException;
  public void onMemberStartSpeak(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException;
  public void onMemberStopSpeak() throws android.os.RemoteException;
  public void onSelfKickedNtf() throws android.os.RemoteException;
  public void followMeUserCountResp(net.fennora.sytaren.im.bean.IResult result, int total) throws android.os.RemoteException;
  public void meFollowUserCountResp(net.fennora.sytaren.im.bean.IResult result, int total) throws android.os.RemoteException;
  public void followMeUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUserFollow> list) throws android.os.RemoteException;
  public void meFollowUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUserFollow> list) throws android.os.RemoteException;
  public void userFollowResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException;
  public void userUnFollowResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException;
  public void onMute() throws android.os.RemoteException;
  public void onUnmute() throws android.os.RemoteException;
  public void onRoomListInfo(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> list) throws android.os.RemoteException;
  public void onRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoom> list) throws android.os.RemoteException;
  public void onCreateRoom(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onLocation(net.fennora.sytaren.im.bean.IUser user, java.lang.String country, double lat, double lng) throws android.os.RemoteException;
  public void onMemberJoined(net.fennora.sytaren.im.bean.IUser user, int roomType, int errCode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onMemberLeft(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onMemberTextBcst(net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException;
  public void onMemberPicBcst(net.fennora.sytaren.im.bean.ITalkieMessage message) throws android.os.RemoteException;
  public void onMemberSpeaking(java.lang.String fromId, byte[] data, int sampleRate, int channels) throws android.os.RemoteException;
  public void onPreStopSpeak() throws android.os.RemoteException;
  public void onPreReqSpeak(int type, int mode) throws android.os.RemoteException;
  public void onSelfCloseLocationShare(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException;
  public void onSelfOpenLocationShare(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException;
  public void onMemberCloseLocationShare(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException;
  public void onMemberOpenLocationShare(net.fennora.sytaren.im.bean.IUser user) throws android.os.RemoteException;
  public void onMemberOffline(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onMemberOnline(net.fennora.sytaren.im.bean.IUser user, int type, int mode, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onPublishNoticeBcst(java.lang.String roomId, java.lang.String notice, int reversed, long ts) throws android.os.RemoteException;
  public void onParseNoticeFromRoomDetail(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onDismissRoom(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId) throws android.os.RemoteException;
  public void onKickUserResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String clientId, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onRoomUserListResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUser> users, net.fennora.sytaren.im.bean.Pagination pagination) throws android.os.RemoteException;
  public void onSearchUserResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.Pagination pagination, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException;
  public void onInviteUsersResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String[] targets, java.util.List<java.lang.String> failList, net.fennora.sytaren.im.bean.IFailureGroup failureGroup) throws android.os.RemoteException;
  public void onRefreshRoomInfoResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onCreateOfflineRoomWithUsersResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onCreateRoomWithUsersResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onSetRoomOwnerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onCanInviteUserListResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room) throws android.os.RemoteException;
  public void onAddRoomManagerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onRemoveRoomManagerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onReqConnect(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId) throws android.os.RemoteException;
  public void onSilencedResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String sessionId, float duration) throws android.os.RemoteException;
  public void onSilenceNtf(int type, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException;
  public void onCancelSilenceNtf(int type, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException;
  public void onCancelSilencedResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.lang.String sessionId, float duration) throws android.os.RemoteException;
  public void onGUnmuteResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onGMuteResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onBreakSpeakingNtf(int breakSpeakingResult, java.lang.String roomId, java.lang.String clientId) throws android.os.RemoteException;
  public void onChangeRoomNameResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String name) throws android.os.RemoteException;
  public void onActiveRankingResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException;
  public void onLatestActiveUserListResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, int pageNum, java.util.List<net.fennora.sytaren.im.bean.IUser> users) throws android.os.RemoteException;
  public void onSetLayerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onGetLayerResp(net.fennora.sytaren.im.bean.IResult result, int layer) throws android.os.RemoteException;
  public void onSetGAllowToBeInvitedByStrangerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onSetGRefuseToBeInvitedByStrangerResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onCancelKickUserSideEffectResp(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onCanInviteRoomListResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String clientId, java.util.List<net.fennora.sytaren.im.bean.IRoomSnapshot> rooms) throws android.os.RemoteException;
  public void onSetNoticeResp(net.fennora.sytaren.im.bean.IResult result, java.lang.String roomId, java.lang.String notice, int reversed) throws android.os.RemoteException;
  public void onRoomDestinationChanged(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoom room, java.lang.String country, java.lang.String province, java.lang.String city, net.fennora.sytaren.im.bean.IUser opUser) throws android.os.RemoteException;
  public void onReqOwnerSpeakResp(net.fennora.sytaren.im.bean.IResult result, int type) throws android.os.RemoteException;
  public void onChangeRoomDestinationFinish(net.fennora.sytaren.im.bean.IResult result) throws android.os.RemoteException;
  public void onRoomListNewResp(net.fennora.sytaren.im.bean.IResult result, java.util.List<net.fennora.sytaren.im.bean.IRoom> list) throws android.os.RemoteException;
  public void onRoomAroundResp(net.fennora.sytaren.im.bean.IResult result, net.fennora.sytaren.im.bean.IRoomAroundInfo roomAround) throws android.os.RemoteException;
}
