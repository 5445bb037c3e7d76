/*
 * Models one room's state: its descriptive fields, the current user as self, and two id-keyed
 * member containers, onlines and offlines, which the on* event methods keep in step. Member events
 * hold the shared lock while they move a user between the containers. Read helpers such as
 * getAllMember, getOnlineUsers and getUser copy or look up without it. The type code decides
 * membership rules, and type 1 is the only type for which setSelf places self in onlines and
 * getAllMember merges in offline members. Instances travel as a Parcelable whose read order
 * mirrors writeToParcel.
 */
package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.geohash.WGS84Point;
import net.fennora.sytaren.im.utils.HashTableContainer;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.im.utils.IUserContainer;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

public class IRoom implements Parcelable, Cloneable {
    public String roomId;
    public String name;
    public int type;
    public int onlineMember;
    public int totalMember;
    public String sizeStyle; //人数显示样式
    public String bbs;
    public ShareTemplate shareTemplate;
    public IUser self;
    public String noticeContent;
    public long noticeUpdateTime;
    public int noticeType;
    public String destLocation;
    public String destName;
    public String destDistrict;
    public int locationReportFreq; // 对讲位置汇报频率
    public int voiceFreq = 1; // 语音播放频率
    /**
     * Stored in seconds; getRefreshUserSizeRate converts it to milliseconds, so the default 5
     * becomes 5000.
     */
    public int refreshUserSizeRate = 5;
    public boolean locationSharing; // 是否需要自己共享位置
    public int maxSize;
    /**
     * When true, onMemberOnline zeroes coordinates that IMUtil.isChinaCoordinate rejects, and
     * setMemberLocation passes the flag to IMUtil.parseLocation.
     */
    public boolean hideAbroad;
    public Permission permission;
    /**
     * Keyed by user id. Event methods dereference onlines and offlines without null checks, so
     * both must be set before member events arrive; the getters tolerate null.
     */
    public IUserContainer onlines;
    public IUserContainer offlines;
    public ITalkieMessage message;
    public List<IUser> roomIcon;

    /**
     * 获取所有的成员
     *
     * @return 永远不返回null
     */
    @NonNull
    public List<IUser> getAllMember() {
        // Copies into a fresh container, so the result is detached from onlines; no lock is taken
        // here.
        Iterable onlines = this.onlines;
        IUserContainer<IUser> users = IUserContainer.getEmptyContainer();
        if (onlines != null) {
            Iterator<IUser> it = onlines.iterator();
            while (it.hasNext()) {
                IUser user = it.next();
                users.put(user.getId(), user);
            }
        }
        // Only type 1 rooms add offline members; for other types the result holds online members
        // only. With distinct ids, type 1 with 2 online and 3 offline gives 5 members, while type
        // 2 with the same containers gives 2.
        if (isPrivateType()) {
            if (users.isEmpty()) {
                onlines = offlines;
                users = IUserContainer.getEmptyContainer();
                if (onlines != null) {
                    Iterator<IUser> it = onlines.iterator();
                    while (it.hasNext()) {
                        IUser user = it.next();
                        users.put(user.getId(), user);
                    }
                }
            } else {
                if (this.offlines != null && !this.offlines.isEmpty()) {
                    Iterator<IUser> it = this.offlines.iterator();
                    while (it.hasNext()) {
                        IUser user = it.next();
                        users.put(user.getId(), user);
                    }
                }
            }
        }
        // Always a new ArrayList, empty rather than null when there are no members, so callers may
        // modify it freely.
        List<IUser> allMember = new ArrayList<>();
        if (users != null && !users.isEmpty()) {
            Iterator<IUser> it = users.iterator();
            while (it.hasNext()) {
                allMember.add(it.next());
            }
        }
        return allMember;
    }

    @NonNull
    public List<IUser> getOnlineUsers() {
        // Snapshot copy in iteration order; it is empty when the container is null or empty.
        IUserContainer onlines = this.onlines;
        List<IUser> users = new ArrayList<>();
        if (onlines != null && !onlines.isEmpty()) {
            Iterator it = onlines.iterator();
            while (it.hasNext()) {
                IUser user = (IUser) it.next();
                users.add(user);
            }
        }
        return users;
    }

    public void onMemberOnline(@Nullable IUser user, int online, int total) {
        // Counts are stored first, even when user is null, so passing a null user performs a
        // count-only update.
        onlineMember = online;
        totalMember = total;
        if (user != null) {
            try {
                lock.lock();
                // A user equal to self only refreshes self through setSelf and skips the
                // coordinate filter below.
                if (user.equals(self)) {
                    setSelf(user);
                } else {
                    // Drops any offline entry so the user is not held in both containers at once.
                    offlines.remove(user.getId());
                    // 抛弃大陆外的成员
                    boolean abroad = hideAbroad;
                    double lat = user.getLatitude();
                    double lon = user.getLongitude();
                    // Invalid coordinates, or foreign ones when hideAbroad is set, are replaced by
                    // 0,0 on the user object itself before it is stored, so callers holding this
                    // IUser see the change.
                    if (!GeneralUtil.isCoordinateValid(lat, lon) ||
                            (abroad && !IMUtil.isChinaCoordinate(lat, lon))) {
                        user.setLatitude(0);
                        user.setLongitude(0);
                    }
                    onlines.put(user.getId(), user);
                }
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * Guards moves between onlines and offlines. A clone shares this same lock object, because
     * clone copies fields shallowly.
     */
    public ReentrantLock lock = new ReentrantLock();

    public IRoom() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other misaligns every later read. The lock is not parceled, since the
     * field initializer gives each instance a new one, and the parceled voiceFreq and
     * refreshUserSizeRate replace their defaults.
     */
    public IRoom(@NonNull Parcel in) {
        roomId = in.readString();
        name = in.readString();
        type = in.readInt();
        onlineMember = in.readInt();
        totalMember = in.readInt();
        sizeStyle = in.readString();
        bbs = in.readString();
        shareTemplate = in.readParcelable(ShareTemplate.class.getClassLoader());
        self = in.readParcelable(IUser.class.getClassLoader());
        noticeContent = in.readString();
        noticeUpdateTime = in.readLong();
        noticeType = in.readInt();
        destLocation = in.readString();
        destName = in.readString();
        destDistrict = in.readString();
        locationReportFreq = in.readInt();
        voiceFreq = in.readInt();
        refreshUserSizeRate = in.readInt();
        locationSharing = in.readByte() != 0;
        maxSize = in.readInt();
        hideAbroad = in.readByte() != 0;
        permission = in.readParcelable(Permission.class.getClassLoader());
        // Both member containers are resolved through HashTableContainer's class loader.
        onlines = in.readParcelable(HashTableContainer.class.getClassLoader());
        offlines = in.readParcelable(HashTableContainer.class.getClassLoader());
        message = in.readParcelable(ITalkieMessage.class.getClassLoader());
        roomIcon = in.createTypedArrayList(IUser.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(onlineMember);
        dest.writeInt(totalMember);
        dest.writeString(sizeStyle);
        dest.writeString(bbs);
        dest.writeParcelable(shareTemplate, flags);
        dest.writeParcelable(self, flags);
        dest.writeString(noticeContent);
        dest.writeLong(noticeUpdateTime);
        dest.writeInt(noticeType);
        dest.writeString(destLocation);
        dest.writeString(destName);
        dest.writeString(destDistrict);
        dest.writeInt(locationReportFreq);
        dest.writeInt(voiceFreq);
        dest.writeInt(refreshUserSizeRate);
        // Booleans go out as a byte, 1 or 0, matching the readByte() != 0 checks in the
        // constructor.
        dest.writeByte((byte) (locationSharing ? 1 : 0));
        dest.writeInt(maxSize);
        dest.writeByte((byte) (hideAbroad ? 1 : 0));
        dest.writeParcelable(permission, flags);
        dest.writeParcelable(onlines, flags);
        dest.writeParcelable(offlines, flags);
        dest.writeParcelable(message, flags);
        // A null roomIcon is written as a null list and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(roomIcon);
    }

    public static final Creator<IRoom> CREATOR = new Creator<IRoom>() {
        @Override
        public IRoom createFromParcel(@NonNull Parcel source) {
            return new IRoom(source);
        }

        @Override
        public IRoom[] newArray(int size) {
            return new IRoom[size];
        }
    };

    public String getBbs() {
        return bbs;
    }

    public String getDestDistrict() {
        return destDistrict;
    }

    public String getDestLocation() {
        return destLocation;
    }

    public String getDestName() {
        return destName;
    }

    /**
     * 获取形式化的成员数量
     *
     * @return 形式化的成员数量
     */
    public String getFormatMemberSize() {
        // Raises onlineMember to the live container size when the stored count lags: onlineMember
        // 3 with 5 users in onlines becomes 5, while a larger stored count is kept. Reading
        // therefore mutates the field.
        if (onlines != null && onlineMember < onlines.size()) {
            onlineMember = onlines.size();
        }
        return IMUtil.getFormatMemberSize(type, sizeStyle, onlineMember, totalMember);
    }

    public String getId() {
        return roomId;
    }

    public int getLocationReportFreq() {
        return locationReportFreq;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public ITalkieMessage getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public long getNoticeUpdateTime() {
        return noticeUpdateTime;
    }

    /**
     * 在线用户数
     *
     * @return 在线用户
     */
    public int getOnlineMember() {
        return onlineMember;
    }

    public Permission getPermission() {
        return permission;
    }

    /**
     * 获取刷新用户大小频率(单位:ms)
     *
     * @return 刷新频率
     */
    public long getRefreshUserSizeRate() {
        // Seconds to milliseconds: the default 5 gives 5000.
        return refreshUserSizeRate * 1000;
    }

    public List<IUser> getRoomIcon() {
        return roomIcon;
    }

    public @Nullable IUser getSelf() {
        return self;
    }

    public ShareTemplate getShareTemplate() {
        return shareTemplate;
    }

    /**
     * 获取房间人数显示的类型
     *
     * @return 房间人数显示的类型
     */
    public String getSizeStyle() {
        return sizeStyle;
    }

    /**
     * 总用户数
     *
     * @return 总用户数(注意不是在线用户数)
     */
    public int getTotalMember() {
        return totalMember;
    }

    public int getType() {
        return type;
    }

    /**
     * 按id查找在线或离线用户
     *
     * @param id 用户id
     * @return 找到的用户,未找到返回null
     */
    @Nullable
    public IUser getUser(String id) {
        L.p("tag", "=========");
        // The online entry wins, and offlines is searched only when the id is not online; either
        // container may be null.
        IUser user = onlines != null ? (IUser) onlines.get(id) : null;
        if (user == null && offlines != null) {
            user = (IUser) offlines.get(id);
        }
        return user;
    }

    public int getVoiceFreq() {
        return voiceFreq;
    }

    public boolean isHideAbroad() {
        return hideAbroad;
    }

    public boolean isLocationSharing() {
        return locationSharing;
    }

    public boolean isMusic() {
        return type == 3;
    }

    /**
     * 是否为私密房
     *
     * @return true为私密房
     */
    public boolean isPrivateRoom() {
        // Types 1 and 4 count here, while isPrivateType is true for 1 only. Type 4 is also a
        // public type, so pick the predicate a caller actually needs.
        return type == 1 ||
                type == 4;
    }

    public boolean isPrivateType() {
        return type == 1;
    }

    /**
     * 是否为公共频道房
     *
     * @return true为公共频道房
     */
    public boolean isPublicRoom() {
        return type == 2;
    }

    public boolean isPublicType() {
        // Types 2 and 4, whereas isPublicRoom covers only 2.
        return type == 2 ||
                type == 4;
    }

    /**
     * 房间离线成员集
     *
     * @return 离线成员表
     */
    @Nullable
    public IUserContainer<IUser> offlines() {
        return offlines;
    }

    public void onKickUser(String userId) {
        // Removes the id from both containers; unlike onMemberLeave it does not spare self and
        // leaves the counts alone.
        try {
            lock.lock();
            onlines.remove(userId);
            offlines.remove(userId);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 成员离开房间, 永久离开
     *
     * @param id      成员id
     * @param size    在线成员数
     * @param onlines 房间总成员数
     */
    @Nullable
    public IUser onMemberLeave(String id, int size, int onlines) {
        // The parameter named onlines holds the total count and shadows the field, which is why
        // the container is reached as this.onlines.
        onlineMember = size;
        totalMember = onlines;
        IUser removed = null;
        try {
            lock.lock();
            // self must be set, and events about self change only the counts. Returns the removed
            // online entry, or null when the user was only offline or absent.
            if (!self.getId().equals(id)) {
                removed = (IUser) this.onlines.remove(id);
                offlines.remove(id);
            }
        } finally {
            lock.unlock();
        }
        return removed;
    }

    /**
     * 房间成员离线
     *
     * @param id      用户id
     * @param size    在线成员数
     * @param onlines 房间总成员数
     */
    @Nullable
    public IUser onMemberOffline(String id, int size, int onlines) {
        onlineMember = size;
        totalMember = onlines;
        IUser removed = null;
        try {
            lock.lock();
            // Moves the user from onlines to offlines and marks it offline; a user not currently
            // online is left as it is and null is returned.
            if (!self.getId().equals(id)) {
                removed = (IUser) this.onlines.remove(id);
                if (removed != null) {
                    removed.setOnline(false);
                    offlines.put(removed.getId(), removed);
                }
            }
        } finally {
            lock.unlock();
        }
        return removed;
    }

    /**
     * 用所有成员替换在线和离线成员集,
     * 当前账号对应的成员设为self
     *
     * @param members 所有的成员
     */
    public void onReplaceAllMembers(@Nullable List<IUser> members) {
        // A null or empty list keeps the current members instead of clearing them.
        if (null == members || members.isEmpty()) {
            return;
        }
        try {
            lock.lock();
            onlines.clear();
            offlines.clear();
            // Self is matched by comparing the stored account id with the user id as text. When no
            // account id is available, no member becomes self and all are sorted by isOnline
            // alone.
            String selfId = Accounts.getUserId(MainApplication.getInstance());
            for (IUser user : members) {
                if (user == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(selfId) && TextUtils.equals(String.valueOf(user.getId()), selfId)) {
                    // setSelf puts self into onlines only for type 1; for other types self is held
                    // only in the self field.
                    setSelf(user);
                } else {
                    if (user.isOnline()) {
                        onlines.put(user.getId(), user);
                    } else {
                        offlines.put(user.getId(), user);
                    }
                }
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 自我更新,确保自身状态为在线
     */
    public void onUpdateSelf() {
        try {
            lock.lock();
            // Requires self to be set; performs the same container work as setSelf, but under the
            // lock.
            this.self.setOnline(true);
            if (isPrivateType()) {
                offlines.remove(self.getId());
                onlines.put(self.getId(), self);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * 房间在线成员集
     *
     * @return 在线成员
     */
    public IUserContainer<IUser> onlines() {
        return onlines;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public void setDestDistrict(String destDistrict) {
        this.destDistrict = destDistrict;
    }

    public void setDestLocation(String destLocation) {
        this.destLocation = destLocation;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setHideAbroad(int hideAbroad) {
        // 1 means true, and any other value, including 0 or 2, means false.
        this.hideAbroad = hideAbroad == 1;
    }

    public void setId(String roomId) {
        this.roomId = roomId;
    }

    public void setLocationReportFreq(int locationReportFreq) {
        this.locationReportFreq = locationReportFreq;
    }

    public void setLocationSharing(boolean locationSharing) {
        this.locationSharing = locationSharing;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * 设置成员的位置信息
     *
     * @param id          用户id
     * @param location    WGS84字符串
     * @param direction   方向角
     * @param yawRate     速度
     * @return 在线成员集存在时返回其中的用户, 否则返回离线用户; 未找到返回null
     */
    @Nullable
    public IUser setMemberLocation(String id, @NonNull String location, double direction, double yawRate) {
        IUser user = null;
        // 更新离线用户位置
        if (isPrivateType() && offlines != null) {
            user = (IUser) offlines.get(id);
            if (user != null) {
                // A null parse leaves the old coordinates, but direction and speed are still
                // written; yawRate is stored as speed.
                WGS84Point latlng = IMUtil.parseLocation(location, hideAbroad);
                if (latlng != null) {
                    user.setLatitude(latlng.getLatitude());
                    user.setLongitude(latlng.getLongitude());
                }
                user.setDirection(direction);
                user.setSpeed(yawRate);
            }
        }
        // 更新在线用户位置
        if (onlines != null) {
            IUser online = (IUser) onlines.get(id);
            if (online != null) {
                WGS84Point latlng = IMUtil.parseLocation(location, hideAbroad);
                if (latlng != null) {
                    online.setLatitude(latlng.getLatitude());
                    online.setLongitude(latlng.getLongitude());
                }
                online.setDirection(direction);
                online.setSpeed(yawRate);
            }
            // When onlines exists, its lookup result is returned even if null, so a type 1 user
            // found only offline is updated but null comes back.
            return online;
        }
        return user;
    }

    public void setMessage(ITalkieMessage message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public void setNoticeUpdateTime(long noticeUpdateTime) {
        this.noticeUpdateTime = noticeUpdateTime;
    }

    public void setOfflines(IUserContainer<IUser> offlines) {
        this.offlines = offlines;
    }

    public void setOnlineSize(int onlineMember) {
        this.onlineMember = onlineMember;
    }

    public void setOnlines(IUserContainer<IUser> onlines) {
        this.onlines = onlines;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    /**
     * 刷新用户大小频率,默认5秒(单位s)
     *
     * @param refreshUserSizeRate 刷新频率
     */
    public void setRefreshUserSizeRate(int refreshUserSizeRate) {
        this.refreshUserSizeRate = refreshUserSizeRate;
    }

    public void setRoomIcon(List<IUser> roomIcon) {
        this.roomIcon = roomIcon;
    }

    public void setSelf(@NonNull IUser self) {
        // Not locked itself; onMemberOnline and onReplaceAllMembers call it while holding lock.
        // For type 1, self is put in onlines and dropped from offlines, and other types leave both
        // containers untouched.
        this.self = self;
        this.self.setOnline(true);
        if (isPrivateType()) {
            onlines.put(self.getId(), self);
            offlines.remove(self.getId());
        }
    }

    public void setSelfAliasName(String aliasName) {
        // Renames self, then reruns setSelf, so self is marked online again and, for type 1,
        // re-put in onlines.
        self.setAliasName(aliasName);
        setSelf(self);
    }

    public void setShareTemplate(ShareTemplate shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    public void setSizeStyle(String sizeStyle) {
        this.sizeStyle = sizeStyle;
    }

    public void setTotalSize(int total) {
        this.totalMember = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 重命名在线和离线用户
     *
     * @param id 用户id
     * @param newName 新名字
     * @return 在线成员集存在时返回其中的用户, 否则返回离线用户
     */
    @Nullable
    public IUser setUserAliasName(String id, String newName) {
        IUser user = null;
        // Renames the entry in both containers so either copy shows the new name. The return
        // follows setMemberLocation: the onlines result when that container exists, otherwise the
        // offline one.
        if (offlines != null) {
            user = (IUser) offlines.get(id);
            if (user != null) {
                user.setAliasName(newName);
            }
        }
        if (onlines != null) {
            IUser user2 = (IUser) onlines.get(id);
            if (user2 != null) {
                user2.setAliasName(newName);
            }
            return user2;
        }
        return user;
    }

    public void setVoiceFreq(int voiceFreq) {
        this.voiceFreq = voiceFreq;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // Identity is roomId alone, and two rooms with null ids are equal; hashCode uses the same
        // field, so the two stay consistent.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IRoom IRoom = (IRoom) o;
        return roomId != null ? roomId.equals(IRoom.roomId) : IRoom.roomId == null;
    }

    @Override
    public int hashCode() {
        return roomId != null ? roomId.hashCode() : 0;
    }

    @Override
    public IRoom clone() {
        try {
            // Shallow copy: the clone shares the containers, self, lists and lock with this room,
            // so member changes on one show on the other. Returns null if copying fails.
            return (IRoom) super.clone();
        } catch (CloneNotSupportedException e) {
            L.e("IRoom", e.getMessage());
        } catch (Exception e) {
            L.e("IRoom", e.getMessage());
        }
        return null;
    }
}
