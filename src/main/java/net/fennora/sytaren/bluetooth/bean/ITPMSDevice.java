package net.fennora.sytaren.bluetooth.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.UUID;

import net.fennora.sytaren.bluetooth.constant.Toggle;
import net.fennora.sytaren.bluetooth.constant.Unit;

/**
 * A tyre pressure monitor with its four tyres and settings. The set* methods take the device's
 * reply frames as TPMSParser builds its requests: 0xFC, length, command, payload, XOR check. The
 * payloads read here are: tyre data, per tyre [position, pressure in 0.1 bar, temperature °C,
 * status bits]; tyre ids, per tyre [position, 4 id bytes]; a studied tyre [position, 4 id bytes];
 * settings [low pressure, high pressure, high temperature, voice alarm]; a swap [position, position];
 * a low/high pressure threshold [1, value, unit]; the temperature threshold [value].
 */
public class ITPMSDevice extends IDevice {
    private static final int PAYLOAD = 3;

    /**
     * The thresholds and alarm switches of the monitor and the phone.
     */
    public static class Settings implements Parcelable {
        public int pressureMin;
        public int pressureMax;
        public int temperatureMax;
        @NonNull
        public Toggle obdVoiceToggle = Toggle.OPEN;
        @NonNull
        public Toggle phoneAlarmSound = Toggle.OPEN;
        @NonNull
        public Toggle phoneAlarmVibration = Toggle.CLOSE;
        @NonNull
        public Unit pressureUnit = Unit.BAR;

        public Settings() {
        }

        public Settings(@NonNull Settings other) {
            pressureMin = other.pressureMin;
            pressureMax = other.pressureMax;
            temperatureMax = other.temperatureMax;
            obdVoiceToggle = other.obdVoiceToggle;
            phoneAlarmSound = other.phoneAlarmSound;
            phoneAlarmVibration = other.phoneAlarmVibration;
            pressureUnit = other.pressureUnit;
        }

        public void setObdVoiceToggle(@NonNull Toggle toggle) {
            obdVoiceToggle = toggle;
        }

        /** reply to the low pressure threshold: [2, 1, value, unit] */
        public void setPressureMin(@NonNull byte[] frame) {
            if (frame.length > PAYLOAD + 1) {
                pressureMin = frame[PAYLOAD + 1] & 0xFF;
            }
        }

        /** reply to the high pressure threshold: [3, 1, value, unit] */
        public void setPressureMax(@NonNull byte[] frame) {
            if (frame.length > PAYLOAD + 1) {
                pressureMax = frame[PAYLOAD + 1] & 0xFF;
            }
        }

        /** reply to the temperature threshold: [-11, value] */
        public void setTemperatureMax(@NonNull byte[] frame) {
            if (frame.length > PAYLOAD) {
                temperatureMax = frame[PAYLOAD] & 0xFF;
            }
        }

        protected Settings(Parcel in) {
            pressureMin = in.readInt();
            pressureMax = in.readInt();
            temperatureMax = in.readInt();
            obdVoiceToggle = Toggle.values()[in.readInt()];
            phoneAlarmSound = Toggle.values()[in.readInt()];
            phoneAlarmVibration = Toggle.values()[in.readInt()];
            pressureUnit = Unit.values()[in.readInt()];
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(pressureMin);
            dest.writeInt(pressureMax);
            dest.writeInt(temperatureMax);
            dest.writeInt(obdVoiceToggle.ordinal());
            dest.writeInt(phoneAlarmSound.ordinal());
            dest.writeInt(phoneAlarmVibration.ordinal());
            dest.writeInt(pressureUnit.ordinal());
        }

        public static final Creator<Settings> CREATOR = new Creator<Settings>() {
            @Override
            public Settings createFromParcel(Parcel in) {
                return new Settings(in);
            }

            @Override
            public Settings[] newArray(int size) {
                return new Settings[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    @NonNull
    public Settings settings = new Settings();
    public ITyre leftFront;
    public ITyre rightFront;
    public ITyre leftBehind;
    public ITyre rightBehind;

    public ITPMSDevice(@NonNull Type type, @Nullable BluetoothDevice device, String name, String address,
                       @Nullable UUID uuid, @Nullable byte[] manufacturerData) {
        super(type, device, name, address, uuid, manufacturerData);
        initTyres();
    }

    public ITPMSDevice(@NonNull ITPMSDevice other) {
        super(other);
        settings = new Settings(other.settings);
        leftFront = new ITyre(other.leftFront, settings);
        rightFront = new ITyre(other.rightFront, settings);
        leftBehind = new ITyre(other.leftBehind, settings);
        rightBehind = new ITyre(other.rightBehind, settings);
    }

    private void initTyres() {
        leftFront = new ITyre(ITyre.Orientation.LEFT_FRONT, settings);
        rightFront = new ITyre(ITyre.Orientation.RIGHT_FRONT, settings);
        leftBehind = new ITyre(ITyre.Orientation.LEFT_BEHIND, settings);
        rightBehind = new ITyre(ITyre.Orientation.RIGHT_BEHIND, settings);
    }

    @NonNull
    public Settings getSettings() {
        return settings;
    }

    public void setSettings(@NonNull Settings settings) {
        this.settings = settings;
        for (ITyre tyre : getTyres()) {
            tyre.settings = settings;
        }
    }

    @NonNull
    public ITyre[] getTyres() {
        return new ITyre[]{leftFront, rightFront, leftBehind, rightBehind};
    }

    @Nullable
    public ITyre getTyre(byte order) {
        ITyre.Orientation orientation = ITyre.Orientation.valueOf(order);
        if (orientation == null) {
            return null;
        }
        switch (orientation) {
            case LEFT_FRONT:
                return leftFront;
            case RIGHT_FRONT:
                return rightFront;
            case LEFT_BEHIND:
                return leftBehind;
            default:
                return rightBehind;
        }
    }

    /** payload bytes of a reply frame (without header, length, command and check byte) */
    @NonNull
    private static byte[] payload(@NonNull byte[] frame) {
        if (frame.length <= PAYLOAD + 1) {
            return new byte[0];
        }
        return Arrays.copyOfRange(frame, PAYLOAD, frame.length - 1);
    }

    public void setTyreData(@NonNull byte[] frame) {
        byte[] p = payload(frame);
        for (int i = 0; i + 3 < p.length; i += 4) {
            ITyre tyre = getTyre(p[i]);
            if (tyre != null) {
                tyre.setReading(p[i + 1] & 0xFF, p[i + 2], p[i + 3] & 0xFF);
            }
        }
    }

    public void setTyreId(@NonNull byte[] frame) {
        byte[] p = payload(frame);
        for (int i = 0; i + 4 < p.length; i += 5) {
            ITyre tyre = getTyre(p[i]);
            if (tyre != null) {
                tyre.id = Arrays.copyOfRange(p, i + 1, i + 5);
            }
        }
    }

    public void setOneTyreData(@NonNull byte[] frame) {
        setTyreId(frame);
    }

    public void setObdSetting(@NonNull byte[] frame) {
        byte[] p = payload(frame);
        if (p.length >= 4) {
            settings.pressureMin = p[0] & 0xFF;
            settings.pressureMax = p[1] & 0xFF;
            settings.temperatureMax = p[2] & 0xFF;
            settings.obdVoiceToggle = Toggle.getToggle(p[3]);
        }
    }

    /**
     * The device swapped two tyres: their positions trade places, the readings stay with the
     * sensors.
     */
    public void setChangeTyreData(@NonNull byte[] frame) {
        byte[] p = payload(frame);
        if (p.length < 2) {
            return;
        }
        ITyre a = getTyre(p[0]);
        ITyre b = getTyre(p[1]);
        if (a == null || b == null || a == b) {
            return;
        }
        ITyre.Orientation orientation = a.orientation;
        a.orientation = b.orientation;
        b.orientation = orientation;
        placeTyre(a);
        placeTyre(b);
    }

    private void placeTyre(@NonNull ITyre tyre) {
        if (tyre.orientation == null) {
            return;
        }
        switch (tyre.orientation) {
            case LEFT_FRONT:
                leftFront = tyre;
                break;
            case RIGHT_FRONT:
                rightFront = tyre;
                break;
            case LEFT_BEHIND:
                leftBehind = tyre;
                break;
            default:
                rightBehind = tyre;
                break;
        }
    }

    public void setPhoneAlarmSound(@NonNull Toggle toggle) {
        settings.phoneAlarmSound = toggle;
    }

    public void setPhoneAlarmVibration(@NonNull Toggle toggle) {
        settings.phoneAlarmVibration = toggle;
    }

    public void setPressureUnit(@NonNull Unit unit) {
        settings.pressureUnit = unit;
    }

    protected ITPMSDevice(Parcel in) {
        super(in);
        Settings s = in.readParcelable(Settings.class.getClassLoader());
        settings = s == null ? new Settings() : s;
        leftFront = in.readParcelable(ITyre.class.getClassLoader());
        rightFront = in.readParcelable(ITyre.class.getClassLoader());
        leftBehind = in.readParcelable(ITyre.class.getClassLoader());
        rightBehind = in.readParcelable(ITyre.class.getClassLoader());
        setSettings(settings);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(settings, flags);
        dest.writeParcelable(leftFront, flags);
        dest.writeParcelable(rightFront, flags);
        dest.writeParcelable(leftBehind, flags);
        dest.writeParcelable(rightBehind, flags);
    }

    public static final Creator<ITPMSDevice> CREATOR = new Creator<ITPMSDevice>() {
        @Override
        public ITPMSDevice createFromParcel(Parcel in) {
            return new ITPMSDevice(in);
        }

        @Override
        public ITPMSDevice[] newArray(int size) {
            return new ITPMSDevice[size];
        }
    };
}
