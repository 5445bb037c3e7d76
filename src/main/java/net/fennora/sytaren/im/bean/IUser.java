package net.fennora.sytaren.im.bean;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.im.constants.BeInvitedStatus;
import net.fennora.sytaren.im.constants.ItemType;
import net.fennora.sytaren.im.constants.Relationship;
import net.fennora.sytaren.im.utils.IMUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A member of a talkie room (or a searched / followed user). Two users are equal when their ids
 * are. Passed across the ImService binder, so every field but the screen point is parceled.
 */
public class IUser implements Parcelable {
    public String id;
    public String name;
    public String aliasName;
    public String avatar;
    public String gender;
    public String birthYear;
    public String car;
    public String city;
    public int level;
    public double latitude;
    public double longitude;
    public double direction;
    public double speed;
    public boolean online;
    public boolean owner;
    /**
     * Management layer in the room; a smaller value ranks higher (owner, managers, members).
     */
    public int layer;
    /**
     * Non-zero while the member is silenced in the room.
     */
    public int silence;
    public boolean select;
    public Relationship relationship;
    public BeInvitedStatus beInvitedStatus;
    public ItemType itemType = ItemType.TYPE_USER;
    /**
     * Position on the map screen, set by the marker helpers; not parceled.
     */
    public Point point;

    public IUser() {
    }

    public IUser(@NonNull Parcel in) {
        id = in.readString();
        name = in.readString();
        aliasName = in.readString();
        avatar = in.readString();
        gender = in.readString();
        birthYear = in.readString();
        car = in.readString();
        city = in.readString();
        level = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        direction = in.readDouble();
        speed = in.readDouble();
        online = in.readByte() != 0;
        owner = in.readByte() != 0;
        layer = in.readInt();
        silence = in.readInt();
        select = in.readByte() != 0;
        int rel = in.readInt();
        relationship = rel < 0 ? null : Relationship.values()[rel];
        int invited = in.readInt();
        beInvitedStatus = invited < 0 ? null : BeInvitedStatus.values()[invited];
        int item = in.readInt();
        itemType = item < 0 ? null : ItemType.values()[item];
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(aliasName);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(birthYear);
        dest.writeString(car);
        dest.writeString(city);
        dest.writeInt(level);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(direction);
        dest.writeDouble(speed);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (owner ? 1 : 0));
        dest.writeInt(layer);
        dest.writeInt(silence);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeInt(relationship == null ? -1 : relationship.ordinal());
        dest.writeInt(beInvitedStatus == null ? -1 : beInvitedStatus.ordinal());
        dest.writeInt(itemType == null ? -1 : itemType.ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IUser> CREATOR = new Creator<IUser>() {
        @Override
        public IUser createFromParcel(Parcel in) {
            return new IUser(in);
        }

        @Override
        public IUser[] newArray(int size) {
            return new IUser[size];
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

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /**
     * The alias set in the room when there is one, else the user's own name.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(aliasName) ? name : aliasName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDirection() {
        return direction;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public boolean isSilenced() {
        return silence != 0;
    }

    public void setSilence(int silence) {
        this.silence = silence;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * True when this is the signed-in account.
     */
    public boolean isSelf() {
        return IMUtil.isSelf(MainApplication.getInstance(), id);
    }

    public Relationship getRelationship() {
        return relationship;
    }

    public void setRelationship(Relationship relationship) {
        this.relationship = relationship;
    }

    public BeInvitedStatus getBeInvitedStatus() {
        return beInvitedStatus;
    }

    public void setBeInvitedStatus(BeInvitedStatus beInvitedStatus) {
        this.beInvitedStatus = beInvitedStatus;
    }

    public ItemType getItemType() {
        return itemType;
    }

    public void setItemType(ItemType itemType) {
        this.itemType = itemType;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    /**
     * The user's main fields as JSON, for LogUtil.LOG_FORMAT_JSON.
     */
    public JSONObject convertLogJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", name);
            json.put("aliasName", aliasName);
            json.put("online", online);
            json.put("owner", owner);
            json.put("layer", layer);
            json.put("silence", silence);
            json.put("latitude", latitude);
            json.put("longitude", longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IUser)) {
            return false;
        }
        return TextUtils.equals(id, ((IUser) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "IUser{id=" + id + ", name=" + getDisplayName() + ", online=" + online + "}";
    }
}
