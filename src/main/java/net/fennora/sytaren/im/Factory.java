package net.fennora.sytaren.im;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.protocol.http.request.room.ActiveRanking;
import net.fennora.sytaren.im.protocol.http.request.room.Around;
import net.fennora.sytaren.im.protocol.http.request.room.CanInviteRoomList;
import net.fennora.sytaren.im.protocol.http.request.room.Create;
import net.fennora.sytaren.im.protocol.http.request.room.CreateOfflineWithUsers;
import net.fennora.sytaren.im.protocol.http.request.room.InviteUsers;
import net.fennora.sytaren.im.protocol.http.request.room.LatestActiveUserList;
import net.fennora.sytaren.im.protocol.http.request.room.Leave;
import net.fennora.sytaren.im.protocol.http.request.room.RefreshInfo;
import net.fennora.sytaren.im.protocol.http.request.room.SetDestination;
import net.fennora.sytaren.im.protocol.http.request.room.SetName;
import net.fennora.sytaren.im.protocol.http.request.room.SetNotice;
import net.fennora.sytaren.im.protocol.http.request.room.UserList;
import net.fennora.sytaren.im.protocol.http.request.room.channel.ChannelInfo;
import net.fennora.sytaren.im.protocol.http.request.room.channel.ImageUpload;
import net.fennora.sytaren.im.protocol.http.request.room.channel.JoinChannel;
import net.fennora.sytaren.im.protocol.http.request.room_management.Silenced;
import net.fennora.sytaren.im.protocol.http.request.user.CanInviteUserList;
import net.fennora.sytaren.im.protocol.http.request.user.Search;
import net.fennora.sytaren.im.protocol.http.response.room.ActiveRankingResp;
import net.fennora.sytaren.im.protocol.http.response.room.AroundResp;
import net.fennora.sytaren.im.protocol.http.response.room.CreateResp;
import net.fennora.sytaren.im.protocol.http.response.room.InviteUsersResp;
import net.fennora.sytaren.im.protocol.http.response.room.JoinResp;
import net.fennora.sytaren.im.protocol.http.response.room.LatestActiveUserListResp;
import net.fennora.sytaren.im.protocol.http.response.room.LeaveResp;
import net.fennora.sytaren.im.protocol.http.response.room.RefreshInfoResp;
import net.fennora.sytaren.im.protocol.http.response.room.SetDestinationResp;
import net.fennora.sytaren.im.protocol.http.response.room.SetNameResp;
import net.fennora.sytaren.im.protocol.http.response.room.SetNoticeResp;
import net.fennora.sytaren.im.protocol.http.response.room.UserListResp;
import net.fennora.sytaren.im.protocol.http.response.room.channel.JoinChannelResp;
import net.fennora.sytaren.im.protocol.http.response.room_management.SilencedResp;
import net.fennora.sytaren.im.protocol.http.response.user.CanInviteUserListResp;
import net.fennora.sytaren.im.protocol.http.response.user.SearchResp;
import net.fennora.sytaren.im.protocol.http.response.user.userfollow.UserFollowResp;
import net.fennora.sytaren.im.protocol.http.response.user.userfollow.UserUnFollowResp;
import net.fennora.sytaren.im.protocol.http.response.user_message.PicUploadResp;
import net.fennora.sytaren.im.protocol.socket.notify.SilenceNtf;
import net.fennora.sytaren.im.protocol.socket.request.Location;
import net.fennora.sytaren.im.protocol.socket.request.ReqOwnerSpeak;
import net.fennora.sytaren.im.protocol.socket.request.ReqSpeak;
import net.fennora.sytaren.im.protocol.socket.request.Speaking;
import net.fennora.sytaren.im.protocol.socket.request.Text;
import net.fennora.sytaren.im.protocol.socket.response.ReqOwnerSpeakResp;
import net.fennora.sytaren.im.protocol.socket.response.ReqSpeakResp;
import net.fennora.sytaren.im.protocol.socket.response.TextResp;

/**
 * The presenter's protocol objects, one instance of each, built once with the presenter. HTTP
 * requests are reused: the presenter sets their fields and posts them with the matching callback,
 * which parses the reply and hands it to the presenter. Socket requests emit through the
 * presenter's socket; acks and broadcasts are the listeners the presenter registers on it.
 */
class Factory {

    public final Http http;
    public final Socket socket;

    Factory(@NonNull ImNewPresenter presenter) {
        this.http = new Http(presenter);
        this.socket = new Socket(presenter);
    }

    static class Http {
        public final Requests requests;
        public final Callbacks callbacks;

        Http(ImNewPresenter presenter) {
            this.requests = new Requests();
            this.callbacks = new Callbacks(presenter);
        }

        static class Requests {
            public final Message message = new Message();
            public final Room room = new Room();
            public final RoomManagement roomManagement = new RoomManagement();
            public final User user = new User();
            public final UserRoomSetting userRoomSetting = new UserRoomSetting();
            public final UserSetting userSetting = new UserSetting();

            static class Message {
                public final net.fennora.sytaren.im.protocol.http.request.user_message.PicUpload pic =
                        new net.fennora.sytaren.im.protocol.http.request.user_message.PicUpload();
            }

            static class Room {
                public final ActiveRanking activeRanking = new ActiveRanking();
                public final Around around = new Around();
                public final CanInviteRoomList canInviteRoomList = new CanInviteRoomList();
                public final Channel channel = new Channel();
                public final Create create = new Create();
                public final CreateOfflineWithUsers createOfflineWithUsers = new CreateOfflineWithUsers();
                public final net.fennora.sytaren.im.protocol.http.request.room.Info info =
                        new net.fennora.sytaren.im.protocol.http.request.room.Info();
                public final InviteUsers inviteUsers = new InviteUsers();
                public final net.fennora.sytaren.im.protocol.http.request.room.Join join =
                        new net.fennora.sytaren.im.protocol.http.request.room.Join();
                public final LatestActiveUserList latestActiveUserList = new LatestActiveUserList();
                public final Leave leave = new Leave();
                public final net.fennora.sytaren.im.protocol.http.request.room.RoomList list =
                        new net.fennora.sytaren.im.protocol.http.request.room.RoomList();
                public final net.fennora.sytaren.im.protocol.http.request.room.RoomListNew listNew =
                        new net.fennora.sytaren.im.protocol.http.request.room.RoomListNew();
                public final net.fennora.sytaren.im.protocol.http.request.room.PrivateRoomList privateList =
                        new net.fennora.sytaren.im.protocol.http.request.room.PrivateRoomList();
                public final RefreshInfo refreshInfo = new RefreshInfo();
                public final SetDestination setDestination = new SetDestination();
                public final SetName setName = new SetName();
                public final SetNotice setNotice = new SetNotice();
                public final UserList userList = new UserList();

                static class Channel {
                    public final ImageUpload imageUpload = new ImageUpload();
                    public final ChannelInfo info = new ChannelInfo();
                    public final JoinChannel join = new JoinChannel();
                    public final net.fennora.sytaren.im.protocol.http.request.room.channel.PublicRoomList publicRoomList =
                            new net.fennora.sytaren.im.protocol.http.request.room.channel.PublicRoomList();
                    public final net.fennora.sytaren.im.protocol.http.request.room.channel.RoomAnchor roomAnchor =
                            new net.fennora.sytaren.im.protocol.http.request.room.channel.RoomAnchor();
                }
            }

            static class RoomManagement {
                public final net.fennora.sytaren.im.protocol.http.request.room_management.KickUser kickUser =
                        new net.fennora.sytaren.im.protocol.http.request.room_management.KickUser();
                public final Silenced silence = new Silenced();
            }

            static class User {
                public final CanInviteUserList canInviteUserList = new CanInviteUserList();
                public final Follow follow = new Follow();
                public final net.fennora.sytaren.im.protocol.http.request.user.Info info =
                        new net.fennora.sytaren.im.protocol.http.request.user.Info();
                public final Search search = new Search();

                static class Follow {
                    public final net.fennora.sytaren.im.protocol.http.request.user.userfollow.UserFollow follow =
                            new net.fennora.sytaren.im.protocol.http.request.user.userfollow.UserFollow();
                    public final net.fennora.sytaren.im.protocol.http.request.user.userfollow.UserUnFollow unFollow =
                            new net.fennora.sytaren.im.protocol.http.request.user.userfollow.UserUnFollow();
                    public final net.fennora.sytaren.im.protocol.http.request.user.userfollow.FollowMeCount followMeCount =
                            new net.fennora.sytaren.im.protocol.http.request.user.userfollow.FollowMeCount();
                    public final net.fennora.sytaren.im.protocol.http.request.user.userfollow.FollowMeList followMeList =
                            new net.fennora.sytaren.im.protocol.http.request.user.userfollow.FollowMeList();
                    public final net.fennora.sytaren.im.protocol.http.request.user.userfollow.MeFollowCount meFollowCount =
                            new net.fennora.sytaren.im.protocol.http.request.user.userfollow.MeFollowCount();
                    public final net.fennora.sytaren.im.protocol.http.request.user.userfollow.MeFollowList meFollowList =
                            new net.fennora.sytaren.im.protocol.http.request.user.userfollow.MeFollowList();
                }
            }

            static class UserRoomSetting {
                public final net.fennora.sytaren.im.protocol.http.request.user_room_setting.AliasName aliasName =
                        new net.fennora.sytaren.im.protocol.http.request.user_room_setting.AliasName();
                public final net.fennora.sytaren.im.protocol.http.request.user_room_setting.LocationSharing locationSharing =
                        new net.fennora.sytaren.im.protocol.http.request.user_room_setting.LocationSharing();
            }

            static class UserSetting {
                public final net.fennora.sytaren.im.protocol.http.request.user_setting.AllowInvitedByStranger allowInvitedByStranger =
                        new net.fennora.sytaren.im.protocol.http.request.user_setting.AllowInvitedByStranger();
                public final net.fennora.sytaren.im.protocol.http.request.user_setting.GMute gMute =
                        new net.fennora.sytaren.im.protocol.http.request.user_setting.GMute();
            }
        }

        static class Callbacks {
            public final Message message;
            public final Room room;
            public final RoomManagement roomManagement;
            public final User user;
            public final UserRoomSetting userRoomSetting;
            public final UserSetting userSetting;

            Callbacks(ImNewPresenter presenter) {
                this.message = new Message(presenter);
                this.room = new Room(presenter);
                this.roomManagement = new RoomManagement(presenter);
                this.user = new User(presenter);
                this.userRoomSetting = new UserRoomSetting(presenter);
                this.userSetting = new UserSetting(presenter);
            }

            static class Message {
                public final PicUploadResp pic;

                Message(ImNewPresenter presenter) {
                    this.pic = new PicUploadResp(presenter);
                }
            }

            static class Room {
                public final ActiveRankingResp activeRanking;
                public final AroundResp around;
                public final net.fennora.sytaren.im.protocol.http.response.room.CanInviteRoomListResp canInviteRoomList;
                public final Channel channel;
                public final CreateResp create;
                public final net.fennora.sytaren.im.protocol.http.response.room.CreateOfflineWithUsersResp createOfflineWithUsers;
                public final net.fennora.sytaren.im.protocol.http.response.room.InfoResp info;
                public final InviteUsersResp inviteUsers;
                public final JoinResp join;
                public final LatestActiveUserListResp latestActiveUserList;
                public final LeaveResp leave;
                public final net.fennora.sytaren.im.protocol.http.response.room.RoomListResp list;
                public final net.fennora.sytaren.im.protocol.http.response.room.RoomListNewResp listNew;
                public final net.fennora.sytaren.im.protocol.http.response.room.PrivateRoomListResp privateList;
                public final RefreshInfoResp refreshInfo;
                public final SetDestinationResp setDestination;
                public final SetNameResp setName;
                public final SetNoticeResp setNotice;
                public final UserListResp userList;

                Room(ImNewPresenter presenter) {
                    this.activeRanking = new ActiveRankingResp(presenter);
                    this.around = new AroundResp(presenter);
                    this.canInviteRoomList =
                            new net.fennora.sytaren.im.protocol.http.response.room.CanInviteRoomListResp(presenter);
                    this.channel = new Channel(presenter);
                    this.create = new CreateResp(presenter);
                    this.createOfflineWithUsers =
                            new net.fennora.sytaren.im.protocol.http.response.room.CreateOfflineWithUsersResp(presenter);
                    this.info = new net.fennora.sytaren.im.protocol.http.response.room.InfoResp(presenter);
                    this.inviteUsers = new InviteUsersResp(presenter);
                    this.join = new JoinResp(presenter);
                    this.latestActiveUserList = new LatestActiveUserListResp(presenter);
                    this.leave = new LeaveResp(presenter);
                    this.list = new net.fennora.sytaren.im.protocol.http.response.room.RoomListResp(presenter);
                    this.listNew = new net.fennora.sytaren.im.protocol.http.response.room.RoomListNewResp(presenter);
                    this.privateList = new net.fennora.sytaren.im.protocol.http.response.room.PrivateRoomListResp(presenter);
                    this.refreshInfo = new RefreshInfoResp(presenter);
                    this.setDestination = new SetDestinationResp(presenter);
                    this.setName = new SetNameResp(presenter);
                    this.setNotice = new SetNoticeResp(presenter);
                    this.userList = new UserListResp(presenter);
                }

                static class Channel {
                    public final net.fennora.sytaren.im.protocol.http.response.room.channel.ImageUploadResp imageUpload;
                    public final net.fennora.sytaren.im.protocol.http.response.room.channel.ChannelInfoResp info;
                    public final JoinChannelResp join;
                    public final net.fennora.sytaren.im.protocol.http.response.room.channel.PublicRoomListResp publicRoomList;

                    Channel(ImNewPresenter presenter) {
                        this.imageUpload = new net.fennora.sytaren.im.protocol.http.response.room.channel.ImageUploadResp(presenter);
                        this.info = new net.fennora.sytaren.im.protocol.http.response.room.channel.ChannelInfoResp(presenter);
                        this.join = new JoinChannelResp(presenter);
                        this.publicRoomList =
                                new net.fennora.sytaren.im.protocol.http.response.room.channel.PublicRoomListResp(presenter);
                    }
                }
            }

            static class RoomManagement {
                public final net.fennora.sytaren.im.protocol.http.response.room_management.KickUserResp kickUser;
                public final SilencedResp silence;

                RoomManagement(ImNewPresenter presenter) {
                    this.kickUser = new net.fennora.sytaren.im.protocol.http.response.room_management.KickUserResp(presenter);
                    this.silence = new SilencedResp(presenter);
                }
            }

            static class User {
                public final CanInviteUserListResp canInviteUserList;
                public final Follow follow;
                public final net.fennora.sytaren.im.protocol.http.response.user.InfoResp info;
                public final SearchResp search;

                User(ImNewPresenter presenter) {
                    this.canInviteUserList = new CanInviteUserListResp(presenter);
                    this.follow = new Follow(presenter);
                    this.info = new net.fennora.sytaren.im.protocol.http.response.user.InfoResp(presenter);
                    this.search = new SearchResp(presenter);
                }

                static class Follow {
                    public final UserFollowResp follow;
                    public final UserUnFollowResp unFollow;
                    public final net.fennora.sytaren.im.protocol.http.response.user.userfollow.FollowMeCountResp followMeCount;
                    public final net.fennora.sytaren.im.protocol.http.response.user.userfollow.FollowMeListResp followMeList;
                    public final net.fennora.sytaren.im.protocol.http.response.user.userfollow.MeFollowCountResp meFollowCount;
                    public final net.fennora.sytaren.im.protocol.http.response.user.userfollow.MeFollowListResp meFollowList;

                    Follow(ImNewPresenter presenter) {
                        this.follow = new UserFollowResp(presenter);
                        this.unFollow = new UserUnFollowResp(presenter);
                        this.followMeCount =
                                new net.fennora.sytaren.im.protocol.http.response.user.userfollow.FollowMeCountResp(presenter);
                        this.followMeList =
                                new net.fennora.sytaren.im.protocol.http.response.user.userfollow.FollowMeListResp(presenter);
                        this.meFollowCount =
                                new net.fennora.sytaren.im.protocol.http.response.user.userfollow.MeFollowCountResp(presenter);
                        this.meFollowList =
                                new net.fennora.sytaren.im.protocol.http.response.user.userfollow.MeFollowListResp(presenter);
                    }
                }
            }

            static class UserRoomSetting {
                public final net.fennora.sytaren.im.protocol.http.response.user_room_setting.AliasNameResp aliasName;
                public final net.fennora.sytaren.im.protocol.http.response.user_room_setting.LocationSharingResp locationSharing;

                UserRoomSetting(ImNewPresenter presenter) {
                    this.aliasName = new net.fennora.sytaren.im.protocol.http.response.user_room_setting.AliasNameResp(presenter);
                    this.locationSharing =
                            new net.fennora.sytaren.im.protocol.http.response.user_room_setting.LocationSharingResp(presenter);
                }
            }

            static class UserSetting {
                public final net.fennora.sytaren.im.protocol.http.response.user_setting.AllowInvitedByStrangerResp allowInvitedByStranger;
                public final net.fennora.sytaren.im.protocol.http.response.user_setting.GMuteResp gMute;

                UserSetting(ImNewPresenter presenter) {
                    this.allowInvitedByStranger =
                            new net.fennora.sytaren.im.protocol.http.response.user_setting.AllowInvitedByStrangerResp(presenter);
                    this.gMute = new net.fennora.sytaren.im.protocol.http.response.user_setting.GMuteResp(presenter);
                }
            }
        }
    }

    static class Socket {
        public final Requests requests;
        public final Acks acks;
        public final Broadcasts broadcasts;
        public final Events events;

        Socket(ImNewPresenter presenter) {
            this.requests = new Requests(presenter);
            this.acks = new Acks(presenter);
            this.broadcasts = new Broadcasts(presenter);
            this.events = new Events(presenter);
        }

        static class Requests {
            public final net.fennora.sytaren.im.protocol.socket.request.Join join;
            public final Location location;
            public final ReqOwnerSpeak reqOwnerSpeak;
            public final ReqSpeak reqSpeak;
            public final Speaking speaking;
            public final net.fennora.sytaren.im.protocol.socket.request.StopSpeak stopSpeak;
            public final Text text;

            Requests(ImNewPresenter presenter) {
                this.join = new net.fennora.sytaren.im.protocol.socket.request.Join(presenter);
                this.location = new Location(presenter);
                this.reqOwnerSpeak = new ReqOwnerSpeak(presenter);
                this.reqSpeak = new ReqSpeak(presenter);
                this.speaking = new Speaking(presenter);
                this.stopSpeak = new net.fennora.sytaren.im.protocol.socket.request.StopSpeak(presenter);
                this.text = new Text(presenter);
            }
        }

        static class Acks {
            public final net.fennora.sytaren.im.protocol.socket.response.JoinResp join;
            public final ReqOwnerSpeakResp reqOwnerSpeak;
            public final ReqSpeakResp reqSpeak;
            public final net.fennora.sytaren.im.protocol.socket.response.StopSpeakResp stopSpeak;
            public final TextResp text;

            Acks(ImNewPresenter presenter) {
                this.join = new net.fennora.sytaren.im.protocol.socket.response.JoinResp(presenter);
                this.reqOwnerSpeak = new ReqOwnerSpeakResp(presenter);
                this.reqSpeak = new ReqSpeakResp(presenter);
                this.stopSpeak = new net.fennora.sytaren.im.protocol.socket.response.StopSpeakResp(presenter);
                this.text = new TextResp(presenter);
            }
        }

        static class Broadcasts {
            public final net.fennora.sytaren.im.protocol.socket.notify.KickUserNtf kicked;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberJoinBcst memberJoin;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberLeaveBcst memberLeave;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberOfflineBcst memberOffline;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberOnlineBcst memberOnline;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberPicBcst memberPic;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberStartSpeakBcst memberStartSpeak;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberTextBcst memberText;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberUserUpdateBcst memberUserUpdate;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.RoomDestinationUpdateBcst roomDestinationUpdate;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.RoomDismissBcst roomDismiss;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.RoomInfoUpdateBcst roomInfoUpdate;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.RoomNameUpdateBcst roomNameUpdate;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.RoomNoticeUpdateBcst roomNoticeUpdate;
            public final SilenceNtf silenced;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.SpeakingBcst speaking;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.StartSpeakBcst startSpeak;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.StopSpeakBcst stopSpeak;

            Broadcasts(ImNewPresenter presenter) {
                this.kicked = new net.fennora.sytaren.im.protocol.socket.notify.KickUserNtf(presenter);
                this.memberJoin = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberJoinBcst(presenter);
                this.memberLeave = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberLeaveBcst(presenter);
                this.memberOffline = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberOfflineBcst(presenter);
                this.memberOnline = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberOnlineBcst(presenter);
                this.memberPic = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberPicBcst(presenter);
                this.memberStartSpeak = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberStartSpeakBcst(presenter);
                this.memberText = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberTextBcst(presenter);
                this.memberUserUpdate = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberUserUpdateBcst(presenter);
                this.roomDestinationUpdate = new net.fennora.sytaren.im.protocol.socket.broadcast.RoomDestinationUpdateBcst(presenter);
                this.roomDismiss = new net.fennora.sytaren.im.protocol.socket.broadcast.RoomDismissBcst(presenter);
                this.roomInfoUpdate = new net.fennora.sytaren.im.protocol.socket.broadcast.RoomInfoUpdateBcst(presenter);
                this.roomNameUpdate = new net.fennora.sytaren.im.protocol.socket.broadcast.RoomNameUpdateBcst(presenter);
                this.roomNoticeUpdate = new net.fennora.sytaren.im.protocol.socket.broadcast.RoomNoticeUpdateBcst(presenter);
                this.silenced = new SilenceNtf(presenter);
                this.speaking = new net.fennora.sytaren.im.protocol.socket.broadcast.SpeakingBcst(presenter);
                this.startSpeak = new net.fennora.sytaren.im.protocol.socket.broadcast.StartSpeakBcst(presenter);
                this.stopSpeak = new net.fennora.sytaren.im.protocol.socket.broadcast.StopSpeakBcst(presenter);
            }
        }

        static class Events {
            public final net.fennora.sytaren.im.protocol.socket.notify.GMuteUpdateNtf gMuteUpdate;
            public final net.fennora.sytaren.im.protocol.socket.notify.InvitedNtf invited;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.CloseLocationSharingBcst locationSharingClose;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.OpenLocationSharingBcst locationSharingOpen;
            public final net.fennora.sytaren.im.protocol.socket.broadcast.MemberLocationBcst memberLocation;

            Events(ImNewPresenter presenter) {
                this.gMuteUpdate = new net.fennora.sytaren.im.protocol.socket.notify.GMuteUpdateNtf(presenter);
                this.invited = new net.fennora.sytaren.im.protocol.socket.notify.InvitedNtf(presenter);
                this.locationSharingClose = new net.fennora.sytaren.im.protocol.socket.broadcast.CloseLocationSharingBcst(presenter);
                this.locationSharingOpen = new net.fennora.sytaren.im.protocol.socket.broadcast.OpenLocationSharingBcst(presenter);
                this.memberLocation = new net.fennora.sytaren.im.protocol.socket.broadcast.MemberLocationBcst(presenter);
            }
        }
    }
}
