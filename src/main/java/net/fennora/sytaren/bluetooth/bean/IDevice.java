package net.fennora.sytaren.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A BLE device found by a scan (remote controller, HUD, TPMS, voice remote), as the BLE service and
 * its client pass it to each other. Two devices are the same when their addresses are.
 */
public class IDevice implements Parcelable {
    /**
     * The kinds of device the scan recognises.
     */
    public enum Type {
        NONE,
        WRC1S,
        MINI,
        DMA,
        TPMS
    }

    @NonNull
    public Type type = Type.NONE;
    @Nullable
    public BluetoothDevice device;
    public String name;
    public String address;
    @Nullable
    public UUID uuid;
    @Nullable
    public byte[] manufacturerData;
    public boolean support_touch;
    public String software_revision;
    public String hardware_revision;
    public int battery = -1;
    public boolean connect_from_system;

    public IDevice(@NonNull Type type, @Nullable BluetoothDevice device, String name, String address,
                   @Nullable UUID uuid, @Nullable byte[] manufacturerData) {
        this.type = type;
        this.device = device;
        this.name = name;
        this.address = address;
        this.uuid = uuid;
        this.manufacturerData = manufacturerData;
    }

    public IDevice(@NonNull IDevice other) {
        this(other.type, other.device, other.name, other.address, other.uuid, other.manufacturerData);
        support_touch = other.support_touch;
        software_revision = other.software_revision;
        hardware_revision = other.hardware_revision;
        battery = other.battery;
        connect_from_system = other.connect_from_system;
    }

    protected IDevice(Parcel in) {
        type = Type.values()[in.readInt()];
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        name = in.readString();
        address = in.readString();
        ParcelUuid parcelUuid = in.readParcelable(ParcelUuid.class.getClassLoader());
        uuid = parcelUuid == null ? null : parcelUuid.getUuid();
        manufacturerData = in.createByteArray();
        support_touch = in.readInt() != 0;
        software_revision = in.readString();
        hardware_revision = in.readString();
        battery = in.readInt();
        connect_from_system = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());
        dest.writeParcelable(device, flags);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeParcelable(uuid == null ? null : new ParcelUuid(uuid), flags);
        dest.writeByteArray(manufacturerData);
        dest.writeInt(support_touch ? 1 : 0);
        dest.writeString(software_revision);
        dest.writeString(hardware_revision);
        dest.writeInt(battery);
        dest.writeInt(connect_from_system ? 1 : 0);
    }

    public static final Creator<IDevice> CREATOR = new Creator<IDevice>() {
        @Override
        public IDevice createFromParcel(Parcel in) {
            return new IDevice(in);
        }

        @Override
        public IDevice[] newArray(int size) {
            return new IDevice[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return address;
    }

    /**
     * The address as shown to the user, without the colons.
     */
    public String getShowMac() {
        return address == null ? "" : address.replace(":", "").toUpperCase(Locale.ROOT);
    }

    /**
     * The firmware version as shown to the user ("V" + software revision), empty when unknown.
     */
    public String getShowVersionCode() {
        return software_revision == null || software_revision.isEmpty() ? "" : "V" + software_revision;
    }

    public int getBondState() {
        BluetoothDevice d = device;
        return d == null ? BluetoothDevice.BOND_NONE : d.getBondState();
    }

    @NonNull
    public String getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.name());
            json.put("name", name);
            json.put("address", address);
            json.put("uuid", uuid == null ? null : uuid.toString());
            json.put("software_revision", software_revision);
            json.put("hardware_revision", hardware_revision);
            json.put("battery", battery);
        } catch (JSONException ignore) {
            // only strings and numbers are put
        }
        return json.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IDevice)) {
            return false;
        }
        return address != null && address.equalsIgnoreCase(((IDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address == null ? 0 : Objects.hashCode(address.toUpperCase(Locale.ROOT));
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + type + ", " + name + ", " + address + "}";
    }
}
