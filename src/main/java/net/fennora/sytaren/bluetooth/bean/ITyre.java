package net.fennora.sytaren.bluetooth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import net.fennora.sytaren.bluetooth.constant.Unit;

/**
 * One tyre of a tyre pressure monitor: where it sits, its sensor id, pressure (tenths of a bar,
 * -1 before the first reading), temperature (°C) and the alarm states the sensor reports.
 */
public class ITyre implements Parcelable {
    /**
     * Position of a tyre; order is the number the TPMS device uses for it.
     */
    public enum Orientation {
        LEFT_FRONT((byte) 1, "左前"),
        RIGHT_FRONT((byte) 2, "右前"),
        LEFT_BEHIND((byte) 3, "左后"),
        RIGHT_BEHIND((byte) 4, "右后");

        public final byte order;
        public final String text;

        Orientation(byte order, String text) {
            this.order = order;
            this.text = text;
        }

        @Nullable
        public static Orientation valueOf(byte order) {
            for (Orientation orientation : values()) {
                if (orientation.order == order) {
                    return orientation;
                }
            }
            return null;
        }
    }

    public enum PressureState {
        OK,
        LOW_ALARM,
        HIGH_ALARM,
        SENSOR_INVALID
    }

    public enum TemperatureState {
        OK,
        HIGH
    }

    public enum BatteryState {
        OK,
        LOW
    }

    /** status bits of a tyre reading */
    public static final int STATUS_LOW_PRESSURE = 0x01;
    public static final int STATUS_HIGH_PRESSURE = 0x02;
    public static final int STATUS_HIGH_TEMPERATURE = 0x04;
    public static final int STATUS_LOW_BATTERY = 0x08;
    public static final int STATUS_SENSOR_INVALID = 0x10;

    @Nullable
    public Orientation orientation;
    /** The device's settings (unit and thresholds), shared by its four tyres. */
    public ITPMSDevice.Settings settings;
    @Nullable
    public byte[] id;
    public int pressure = -1;
    public int temperature;
    @NonNull
    public PressureState pressureState = PressureState.OK;
    @NonNull
    public TemperatureState temperatureState = TemperatureState.OK;
    @NonNull
    public BatteryState batteryState = BatteryState.OK;

    public ITyre(@Nullable Orientation orientation, ITPMSDevice.Settings settings) {
        this.orientation = orientation;
        this.settings = settings;
    }

    public ITyre(@NonNull ITyre other, ITPMSDevice.Settings settings) {
        this.orientation = other.orientation;
        this.settings = settings;
        this.id = other.id == null ? null : other.id.clone();
        this.pressure = other.pressure;
        this.temperature = other.temperature;
        this.pressureState = other.pressureState;
        this.temperatureState = other.temperatureState;
        this.batteryState = other.batteryState;
    }

    /**
     * Takes one reading: pressure, temperature and the status bits.
     */
    public void setReading(int pressure, int temperature, int status) {
        this.pressure = pressure;
        this.temperature = temperature;
        if ((status & STATUS_SENSOR_INVALID) != 0) {
            pressureState = PressureState.SENSOR_INVALID;
        } else if ((status & STATUS_LOW_PRESSURE) != 0) {
            pressureState = PressureState.LOW_ALARM;
        } else if ((status & STATUS_HIGH_PRESSURE) != 0) {
            pressureState = PressureState.HIGH_ALARM;
        } else {
            pressureState = PressureState.OK;
        }
        temperatureState = (status & STATUS_HIGH_TEMPERATURE) != 0 ? TemperatureState.HIGH : TemperatureState.OK;
        batteryState = (status & STATUS_LOW_BATTERY) != 0 ? BatteryState.LOW : BatteryState.OK;
    }

    public int getPressure() {
        return pressure;
    }

    /**
     * The sensor id in hex, empty before the device reported it.
     */
    @NonNull
    public String getIdStr() {
        if (id == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : id) {
            builder.append(String.format(Locale.ROOT, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * The pressure in the device's unit: "2.5" bar or "250" kPa.
     */
    @NonNull
    public String getFormatPressure() {
        if (pressure < 0) {
            return "--";
        }
        Unit unit = settings == null ? Unit.BAR : settings.pressureUnit;
        if (unit == Unit.KPA) {
            return String.valueOf(pressure * 10);
        }
        return String.format(Locale.ROOT, "%.1f", pressure / 10f);
    }

    @NonNull
    public String getFormatTemperature() {
        return temperature + "℃";
    }

    protected ITyre(Parcel in) {
        int order = in.readInt();
        orientation = order < 0 ? null : Orientation.values()[order];
        id = in.createByteArray();
        pressure = in.readInt();
        temperature = in.readInt();
        pressureState = PressureState.values()[in.readInt()];
        temperatureState = TemperatureState.values()[in.readInt()];
        batteryState = BatteryState.values()[in.readInt()];
        settings = in.readParcelable(ITPMSDevice.Settings.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orientation == null ? -1 : orientation.ordinal());
        dest.writeByteArray(id);
        dest.writeInt(pressure);
        dest.writeInt(temperature);
        dest.writeInt(pressureState.ordinal());
        dest.writeInt(temperatureState.ordinal());
        dest.writeInt(batteryState.ordinal());
        dest.writeParcelable(settings, flags);
    }

    public static final Creator<ITyre> CREATOR = new Creator<ITyre>() {
        @Override
        public ITyre createFromParcel(Parcel in) {
            return new ITyre(in);
        }

        @Override
        public ITyre[] newArray(int size) {
            return new ITyre[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return "ITyre{" + orientation + ", " + getIdStr() + ", " + pressure + ", " + temperature + ", " + pressureState + "}";
    }
}
