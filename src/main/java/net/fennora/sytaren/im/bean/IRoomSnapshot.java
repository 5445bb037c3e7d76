package net.fennora.sytaren.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.utils.IMUtil;

/**
 * The list view of a room: what the room lists show without the member containers. Types follow
 * IRoom: 1 private group, 2 public room, 4 public room that is also listed as private.
 */
public class IRoomSnapshot implements Parcelable {
    public String id;
    public String name;
    public int type;
    public int onlineSize;
    public int totalSize;
    public String memberSizeFormat;
    public String bbs;
    public ShareTemplate shareTemplate;
    public List<IUser> roomIcon;
    public ITalkieMessage lastMessage;
    public String destLocation;
    public String destName;
    public String destDistrict;
    public String noticeContent;
    public int noticeType;
    public boolean selected;

    public IRoomSnapshot() {
    }

    public IRoomSnapshot(@NonNull Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        onlineSize = in.readInt();
        totalSize = in.readInt();
        memberSizeFormat = in.readString();
        bbs = in.readString();
        shareTemplate = in.readParcelable(ShareTemplate.class.getClassLoader());
        roomIcon = in.createTypedArrayList(IUser.CREATOR);
        lastMessage = in.readParcelable(ITalkieMessage.class.getClassLoader());
        destLocation = in.readString();
        destName = in.readString();
        destDistrict = in.readString();
        noticeContent = in.readString();
        noticeType = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(onlineSize);
        dest.writeInt(totalSize);
        dest.writeString(memberSizeFormat);
        dest.writeString(bbs);
        dest.writeParcelable(shareTemplate, flags);
        dest.writeTypedList(roomIcon);
        dest.writeParcelable(lastMessage, flags);
        dest.writeString(destLocation);
        dest.writeString(destName);
        dest.writeString(destDistrict);
        dest.writeString(noticeContent);
        dest.writeInt(noticeType);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IRoomSnapshot> CREATOR = new Creator<IRoomSnapshot>() {
        @Override
        public IRoomSnapshot createFromParcel(Parcel in) {
            return new IRoomSnapshot(in);
        }

        @Override
        public IRoomSnapshot[] newArray(int size) {
            return new IRoomSnapshot[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPrivateType() {
        return type == 1;
    }

    public boolean isPrivateRoom() {
        return type == 1 || type == 4;
    }

    public boolean isPublic() {
        return type == 2 || type == 4;
    }

    /**
     * The own groups are the private ones; public rooms belong to everybody.
     */
    public boolean isMine() {
        return isPrivateType();
    }

    public int getOnlineSize() {
        return onlineSize;
    }

    public void setOnlineSize(int onlineSize) {
        this.onlineSize = onlineSize;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public String getMemberSizeFormat() {
        return memberSizeFormat;
    }

    public void setMemberSizeFormat(String memberSizeFormat) {
        this.memberSizeFormat = memberSizeFormat;
    }

    /**
     * The member count as the list shows it, in the room's size style.
     */
    public String getFormatMemberSize() {
        return IMUtil.getFormatMemberSize(type, memberSizeFormat, onlineSize, totalSize);
    }

    public String getBbs() {
        return bbs;
    }

    public void setBbs(String bbs) {
        this.bbs = bbs;
    }

    public ShareTemplate getShareTemplate() {
        return shareTemplate;
    }

    public void setShareTemplate(ShareTemplate shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    public List<IUser> getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(List<IUser> roomIcon) {
        this.roomIcon = roomIcon;
    }

    public ITalkieMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(ITalkieMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setDestLocation(String destLocation) {
        this.destLocation = destLocation;
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }

    public void setDestDistrict(String destDistrict) {
        this.destDistrict = destDistrict;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
