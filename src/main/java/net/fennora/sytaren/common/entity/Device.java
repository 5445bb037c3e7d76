/*
 * Holds a Bluetooth accessory's identity, type, battery level, revisions and touch flags, and
 * passes it between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field sequence. type travels as its enum ordinal, with -1 for null, and the
 * two booleans travel as ints 1 or 0. getIDevice converts the record into an IDevice, mapping this
 * local enum onto IDevice.Type case by case.
 */
package net.fennora.sytaren.common.entity;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import net.fennora.sytaren.bluetooth.bean.IDevice;

public class Device implements android.os.Parcelable {

    public enum Type {
        NONE,
        WRC1S,
        MINI,
        TPMS,
    }

    @Nullable
    public Type type = Type.NONE;

    public BluetoothDevice device;

    public String name;

    public String address;

    @Nullable
    public UUID uuid;

    public byte battery;

    public String hardware_revision;

    public String software_revision;

    public boolean support_touch = true;

    public boolean connect_from_system = false;

    public Device() {
    }

    public Device(@NonNull Parcel in) {
        int tmpType = in.readInt();
        // Because the ordinal is stored, reordering or inserting Type constants changes which type
        // a parcel decodes to; -1 restores null.
        this.type = tmpType == -1 ? null : Type.values()[tmpType];
        this.device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        this.name = in.readString();
        this.address = in.readString();
        this.uuid = (UUID) in.readSerializable();
        this.battery = in.readByte();
        this.hardware_revision = in.readString();
        this.software_revision = in.readString();
        // Any int other than 1 reads back as false; writeToParcel only writes 1 or 0.
        this.support_touch = in.readInt() == 1;
        this.connect_from_system = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeParcelable(this.device, flags);
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeSerializable(this.uuid);
        dest.writeByte(this.battery);
        dest.writeString(this.hardware_revision);
        dest.writeString(this.software_revision);
        dest.writeInt(this.support_touch ? 1 : 0);
        dest.writeInt(this.connect_from_system ? 1 : 0);
    }

    public String getShowVersionCode() {
        return String.format("VER %s", software_revision);
    }

    public String getShowMac() {
        // Drops the first six characters of address: for "AA:BB:CC:DD:EE:FF" the result is "MAC
        // CC:DD:EE:FF". Needs a non-null address of at least six characters, otherwise the String
        // calls throw.
        return String.format("MAC %s", this.address.substring(6, this.address.length()));
    }

    public boolean isSupportTouch() {
        // Both flags must be true; with the defaults (support_touch true, connect_from_system
        // false) this returns false.
        return support_touch && connect_from_system;
    }

    @NonNull
    public IDevice getIDevice() {
        IDevice iDevice = new IDevice(IDevice.Type.NONE, this.device, name, this.address, this.uuid, null);
        if (type != null) {
            // NONE and a null type match no case here and leave iDevice.type as set by the
            // constructor call above.
            switch (type) {
                case WRC1S:
                    iDevice.type = IDevice.Type.WRC1S;
                    break;
                case MINI:
                    iDevice.type = IDevice.Type.MINI;
                    break;
                case TPMS:
                    iDevice.type = IDevice.Type.TPMS;
                    break;
            }
        }
        iDevice.device = this.device;
        iDevice.name = name;
        iDevice.address = this.address;
        iDevice.uuid = this.uuid;
        iDevice.battery = this.battery;
        iDevice.hardware_revision = this.hardware_revision;
        iDevice.software_revision = this.software_revision;
        iDevice.support_touch = this.support_touch;
        iDevice.connect_from_system = this.connect_from_system;
        return iDevice;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {

        @Override
        public net.fennora.sytaren.common.entity.Device createFromParcel(@NonNull Parcel in) {
            return new net.fennora.sytaren.common.entity.Device(in);
        }

        @Override
        public net.fennora.sytaren.common.entity.Device[] newArray(int size) {
            return new net.fennora.sytaren.common.entity.Device[size];
        }
    };
}
